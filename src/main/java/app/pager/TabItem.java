/*
 * Describes one pager tab, with its tag, title, icon, fragment class and tint settings, and finds
 * a tab's position by tag in the list the pager adapter reads.
 */
package app.pager;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public class TabItem {

    public int iconRes;

    public String tag;

    public String title;

    public Class<? extends Fragment> fragmentClass;

    public int selectedTint = -1;

    public int titleTextSize;

    public int unselectedTint = -1;

    public TabItem(String tag, String title, Class<? extends Fragment> fragmentClass, int icon) {
        this.tag = tag;
        this.title = title;
        this.fragmentClass = fragmentClass;
        // titleTextSize stays 0.
        this.iconRes = icon;
    }

    /**
     * Returns the index of the tab with the given tag
     * @return -1 if not found
     */
    public static int indexOfTag(String tag) {
        ArrayList<TabItem> tabs = PageAdapter.tabs;
        for (int i = 0; i < tabs.size(); i++) {
            // Each stored tag must be non-null, since equals is called on it. With duplicate tags,
            // the index of the first match is returned.
            if (tabs.get(i).tag.equals(tag)) {
                return i;
            }
        }
        return -1;
    }

}
