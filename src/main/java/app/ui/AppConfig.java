/*
 * Process-wide settings in mutable static fields, with no locking, that other classes read and
 * write directly; DeepLinkRouter, for one, reads loyaltyCode for its API calls and loyaltyEnabled
 * to choose the loyalty route.
 */
package app.ui;

import androidx.fragment.app.Fragment;

import br.com.renlavex.core.MainActivity;

import app.screens.home.HomeFragment;

import java.util.List;

public class AppConfig {

    public static boolean firstRun = false;
    public static String appToken;
    public static boolean isActive = true;
    public static int selectedTabIndex;
    public static boolean sessionStarted;
    public static boolean tabsLoaded;
    public static boolean debugMode;
    public static int introOverlayIcon = 0;
    public static String loyaltyCode;
    public static boolean pushEnabled;
    public static boolean loyaltyEnabled;
    /**
     * DeepLinkRouter passes its own "Fidelidade" literal to LoyaltyFragment and does not read this
     * field, so editing this value does not change that title.
     */
    public static String loyaltyTabName = "Fidelidade";
    public static String appScheme;
    public static boolean notificationsEnabled;
    public static List<Tab> tabList;
    public static Class<? extends MainActivity> mainActivityClass;
    /**
     * Holds HomeFragment until some code assigns another class.
     */
    public static Class<? extends Fragment> defaultFragmentClass = HomeFragment.class;

    public static boolean shouldReload = false;
    public static boolean production;
    public static boolean darkTheme;

    /**
     * Configuração de uma aba do app.
     */
    public static class Tab {
        public String code;
        public String label;
        public int iconRes;

        public Tab(String code, String label, int iconRes) {
            this.code = code;
            this.label = label;
            this.iconRes = iconRes;
        }
    }
}
