/*
 * Groups fixed int identifiers by kind (attributes, booleans, colors, drawables, ids, layouts,
 * dimensions, animations, strings) in nested holder classes, plus styleable tables that pair
 * ordered attribute-id arrays with index constants. Nothing here computes anything: every member
 * is a compile-time constant or a static array built once when the class initializes. The one
 * cross-link is that the styleable arrays repeat values declared in AttrIds, so the two places
 * must be changed together.
 */
package app.resources;

/**
 * The outer class and each nested class are final and have private constructors, so none can be
 * created or subclassed and all access is through static fields.
 */
public final class AppResources {

    private AppResources() {
    }

    /**
     * Several of these values reappear as entries in the StyleableResources arrays, so changing
     * one here without the matching array entry would make the two disagree.
     */
    public static final class AttrIds {
        /**
         * Same value as the last entry of STYLEABLE_3_ATTRS, which is read at index
         * STYLEABLE_3_ATTRS_2.
         */
        public static final int ATTR_002A = 2130968618;
        /**
         * Same value as STYLEABLE_10_ATTRS at index 5; ATTR_00F3, ATTR_00F4, ATTR_00F5 and
         * ATTR_0202 fill indexes 6 to 9 of that array in this order.
         */
        public static final int ATTR_00EA = 2130968810;
        /**
         * ATTR_00EC through ATTR_00F1 are, in this order, the six entries of STYLEABLE_6_ATTRS, so
         * for example ATTR_00EE sits at STYLEABLE_6_ATTRS_2.
         */
        public static final int ATTR_00EC = 2130968812;
        public static final int ATTR_00ED = 2130968813;
        public static final int ATTR_00EE = 2130968814;
        public static final int ATTR_00EF = 2130968815;
        public static final int ATTR_00F0 = 2130968816;
        public static final int ATTR_00F1 = 2130968817;
        public static final int ATTR_00F3 = 2130968819;
        public static final int ATTR_00F4 = 2130968820;
        public static final int ATTR_00F5 = 2130968821;
        public static final int ATTR_0202 = 2130969090;

        private AttrIds() {
        }
    }

    /**
     * Each field holds an int identifier, not a true or false value.
     */
    public static final class BoolResources {
        public static final int BOOL_007C = 2131099772;
        public static final int BOOL_007D = 2131099773;
        public static final int BOOL_0088 = 2131099784;
        public static final int BOOL_008A = 2131099786;

        private BoolResources() {
        }
    }

    /**
     * Two runs of consecutive values: COLOR_0350 to COLOR_0356 (seven) and COLOR_03C2 to
     * COLOR_03D0 (fifteen).
     */
    public static final class ColorResources {
        public static final int COLOR_0350 = 2131166032;
        public static final int COLOR_0351 = 2131166033;
        public static final int COLOR_0352 = 2131166034;
        public static final int COLOR_0353 = 2131166035;
        public static final int COLOR_0354 = 2131166036;
        public static final int COLOR_0355 = 2131166037;
        public static final int COLOR_0356 = 2131166038;
        public static final int COLOR_03C2 = 2131166146;
        public static final int COLOR_03C3 = 2131166147;
        public static final int COLOR_03C4 = 2131166148;
        public static final int COLOR_03C5 = 2131166149;
        public static final int COLOR_03C6 = 2131166150;
        public static final int COLOR_03C7 = 2131166151;
        public static final int COLOR_03C8 = 2131166152;
        public static final int COLOR_03C9 = 2131166153;
        public static final int COLOR_03CA = 2131166154;
        public static final int COLOR_03CB = 2131166155;
        public static final int COLOR_03CC = 2131166156;
        public static final int COLOR_03CD = 2131166157;
        public static final int COLOR_03CE = 2131166158;
        public static final int COLOR_03CF = 2131166159;
        public static final int COLOR_03D0 = 2131166160;

        private ColorResources() {
        }
    }

    /**
     * DRAWABLE_00BB to DRAWABLE_00C6 are twelve consecutive values.
     */
    public static final class DrawableResources {
        public static final int DRAWABLE_00BB = 2131230907;
        public static final int DRAWABLE_00BC = 2131230908;
        public static final int DRAWABLE_00BD = 2131230909;
        public static final int DRAWABLE_00BE = 2131230910;
        public static final int DRAWABLE_00BF = 2131230911;
        public static final int DRAWABLE_00C0 = 2131230912;
        public static final int DRAWABLE_00C1 = 2131230913;
        public static final int DRAWABLE_00C2 = 2131230914;
        public static final int DRAWABLE_00C3 = 2131230915;
        public static final int DRAWABLE_00C4 = 2131230916;
        public static final int DRAWABLE_00C5 = 2131230917;
        public static final int DRAWABLE_00C6 = 2131230918;

        private DrawableResources() {
        }
    }

    /**
     * Declaration order differs from value order (ID_0160 and ID_0161 come first); this has no
     * effect because each constant is read by name.
     */
    public static final class IdResources {
        public static final int ID_0160 = 2131296608;
        public static final int ID_0161 = 2131296609;
        public static final int ID_002F = 2131296303;
        public static final int ID_0031 = 2131296305;
        public static final int ID_0032 = 2131296306;
        public static final int ID_0038 = 2131296312;
        public static final int ID_0039 = 2131296313;
        public static final int ID_0046 = 2131296326;
        public static final int ID_0055 = 2131296341;
        public static final int ID_0073 = 2131296371;
        public static final int ID_00B4 = 2131296436;
        public static final int ID_00C0 = 2131296448;
        public static final int ID_00C1 = 2131296449;
        public static final int ID_00C9 = 2131296457;
        public static final int ID_00CA = 2131296458;
        public static final int ID_00D1 = 2131296465;
        public static final int ID_00D2 = 2131296466;
        public static final int ID_00F0 = 2131296496;
        public static final int ID_00F1 = 2131296497;
        public static final int ID_00F3 = 2131296499;
        public static final int ID_00F4 = 2131296500;
        public static final int ID_0117 = 2131296535;
        public static final int ID_0118 = 2131296536;
        public static final int ID_014F = 2131296591;
        public static final int ID_0150 = 2131296592;
        public static final int ID_0151 = 2131296593;
        public static final int ID_0154 = 2131296596;
        public static final int ID_0155 = 2131296597;

        private IdResources() {
        }
    }

    public static final class LayoutResources {
        public static final int LAYOUT_000F = 2131361807;

        private LayoutResources() {
        }
    }

    /**
     * Three pairs of consecutive values: 004C/004D, 0054/0055 and 0059/005A.
     */
    public static final class DimenResources {
        public static final int DIMEN_004C = 2131492940;
        public static final int DIMEN_004D = 2131492941;
        public static final int DIMEN_0054 = 2131492948;
        public static final int DIMEN_0055 = 2131492949;
        public static final int DIMEN_0059 = 2131492953;
        public static final int DIMEN_005A = 2131492954;

        private DimenResources() {
        }
    }

    public static final class AnimResources {
        public static final int ANIM_0048 = 2131755080;

        private AnimResources() {
        }
    }

    /**
     * Only STRING_01D4 and STRING_01D5 are consecutive; the rest are spread out.
     */
    public static final class StringResources {
        public static final int STRING_0121 = 2131820833;
        public static final int STRING_0122 = 2131820834;
        public static final int STRING_0124 = 2131820836;
        public static final int STRING_0127 = 2131820839;
        public static final int STRING_0129 = 2131820841;
        public static final int STRING_01D4 = 2131821012;
        public static final int STRING_01D5 = 2131821013;

        private StringResources() {
        }
    }

    /**
     * Each int[] lists attribute ids in a fixed order, and each NAME_k constant holds k, the
     * position of one attribute in the array of that name. The number in each array name equals
     * its length, and its index constants run from 0 to length minus 1.
     */
    public static final class StyleableResources {
        public static final int STYLEABLE_3_ATTRS_0 = 0;
        public static final int STYLEABLE_3_ATTRS_1 = 1;
        public static final int STYLEABLE_3_ATTRS_2 = 2;
        public static final int STYLEABLE_6_ATTRS_0 = 0;
        public static final int STYLEABLE_6_ATTRS_1 = 1;
        public static final int STYLEABLE_6_ATTRS_2 = 2;
        public static final int STYLEABLE_6_ATTRS_3 = 3;
        public static final int STYLEABLE_6_ATTRS_4 = 4;
        public static final int STYLEABLE_6_ATTRS_5 = 5;
        /**
         * Indexes 0 to 4 of STYLEABLE_10_ATTRS hold values not declared in AttrIds; indexes 5 to 9
         * hold AttrIds values.
         */
        public static final int STYLEABLE_10_ATTRS_0 = 0;
        public static final int STYLEABLE_10_ATTRS_1 = 1;
        public static final int STYLEABLE_10_ATTRS_2 = 2;
        public static final int STYLEABLE_10_ATTRS_3 = 3;
        public static final int STYLEABLE_10_ATTRS_4 = 4;
        public static final int STYLEABLE_10_ATTRS_5 = 5;
        public static final int STYLEABLE_10_ATTRS_6 = 6;
        public static final int STYLEABLE_10_ATTRS_7 = 7;
        public static final int STYLEABLE_10_ATTRS_8 = 8;
        public static final int STYLEABLE_10_ATTRS_9 = 9;
        /**
         * Inserting, removing or reordering an entry in any of these arrays shifts every later
         * position, so the index constants after that point would name a different attribute.
         */
        public static final int[] STYLEABLE_3_ATTRS = new int[]{16843173, 16843551, 2130968618};
        public static final int[] STYLEABLE_6_ATTRS = new int[]{2130968812, 2130968813, 2130968814, 2130968815, 2130968816, 2130968817};
        public static final int[] STYLEABLE_10_ATTRS = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130968810, 2130968819, 2130968820, 2130968821, 2130969090};
        /**
         * None of its twelve entries is declared in AttrIds. Its index constants are split around
         * STYLEABLE_2_ATTRS, which has no effect because they are read by name.
         */
        public static final int[] STYLEABLE_12_ATTRS = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        public static final int STYLEABLE_12_ATTRS_0 = 0;
        public static final int STYLEABLE_12_ATTRS_1 = 1;
        public static final int STYLEABLE_12_ATTRS_2 = 2;
        /**
         * Its first entry equals the first entry of STYLEABLE_3_ATTRS, so both tables hold that
         * attribute at index 0.
         */
        public static final int[] STYLEABLE_2_ATTRS = new int[]{16843173, 16844052};
        public static final int STYLEABLE_12_ATTRS_3 = 3;
        public static final int STYLEABLE_12_ATTRS_4 = 4;
        public static final int STYLEABLE_12_ATTRS_5 = 5;
        public static final int STYLEABLE_12_ATTRS_6 = 6;
        public static final int STYLEABLE_12_ATTRS_7 = 7;
        public static final int STYLEABLE_12_ATTRS_8 = 8;
        public static final int STYLEABLE_12_ATTRS_9 = 9;
        public static final int STYLEABLE_12_ATTRS_10 = 10;
        public static final int STYLEABLE_12_ATTRS_11 = 11;
        public static final int STYLEABLE_2_ATTRS_0 = 0;
        public static final int STYLEABLE_2_ATTRS_1 = 1;

        private StyleableResources() {
        }
    }
}
