/*
 * Describes one menu entry: either a plain entry with key, label, icon and selection handler, or a
 * section marker made by the no-argument constructor. The static lookups scan
 * AreaCacheHolder.menuItems in order, skip sections and return the first entry whose key matches.
 */
package app.screens.info;

import androidx.fragment.app.Fragment;

import app.events.EventListener;

import java.util.ArrayList;

public class AreaRegistry {
    public String key;
    public String label;
    public int iconRes;
    public EventListener<Fragment> onSelected;
    public boolean isSection;

    public AreaRegistry() {
        isSection = true;
    }

    public AreaRegistry(String key, String label, int iconRes, EventListener<Fragment> onSelected) {
        this.key = key;
        this.label = label;
        this.iconRes = iconRes;
        this.onSelected = onSelected;
    }

    public static AreaRegistry findByKey(String targetKey) {
        ArrayList<AreaRegistry> menuItems = AreaCacheHolder.menuItems;
        for (int i = 0; i < menuItems.size(); i++) {
            // Sections are skipped before the key check, because their key is left null.
            if (!menuItems.get(i).isSection && menuItems.get(i).key.equals(targetKey)) {
                return menuItems.get(i);
            }
        }

        return null;
    }

    /**
     * The returned position counts sections, so it equals the row's child index in the menu
     * container; -1 means no match.
     */
    public static int indexOfKey(String targetKey) {
        ArrayList<AreaRegistry> menuItems = AreaCacheHolder.menuItems;
        for (int i = 0; i < menuItems.size(); i++) {
            if (!menuItems.get(i).isSection && menuItems.get(i).key.equals(targetKey)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Inherits the no-argument constructor, so every instance is a section.
     */
    public static class MenuSectionItem extends AreaRegistry { }
}
