package f.a.a.a.m1.pager;

import android.content.Context;

import androidx.fragment.app.Fragment;

import e.b.h0;
import e.b.i0;
import e.p.b.i_2;
import e.p.b.n;

import java.util.ArrayList;

public class PageAdapter extends n {

    /**
     * Static, so all adapters and TabItem.indexOfTag share one tab order.
     */
    public static ArrayList<TabItem> tabs = new ArrayList<>();

    @Override
    public int e() {
        return tabs.size();
    }

    @Override
    @h0
    public Fragment v(int position) {
        try {
            // Builds a new fragment by reflection on each call; any failure is printed and yields
            // null.
            return tabs.get(position).fragmentClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    @i0
    public CharSequence g(int position) {
        return tabs.get(position).title;
    }

    public PageAdapter(@h0 i_2 fm, Context context) {
        super(fm);
    }

}
