/*
 * Backs a view pager with the shared static tab list. The page count, titles and fragments all
 * come from that list, so it must be filled before the pager asks for pages.
 */
package app.pager;

import android.content.Context;

import androidx.fragment.app.Fragment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class PageAdapter extends FragmentPagerAdapter {

    public static ArrayList<TabItem> tabs = new ArrayList<>();

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    @NonNull
    public Fragment getItem(int position) {
        try {
            // Builds a new instance through the class's no-argument constructor. If that fails,
            // the stack trace is printed and null is returned.
            return tabs.get(position).fragmentClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    @Nullable
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).title;
    }

    public PageAdapter(@NonNull FragmentManager fm, Context context) {
        super(fm);
    }

}
