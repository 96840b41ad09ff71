/*
 * Hosts the menu fragment in its own container layout and forwards tab reset and back handling to
 * it. On a fresh start it adds a new AreaCacheHolder under its TAG; after a state restore it looks
 * that tag up instead of adding a second one.
 */
package app.screens.info;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.ui.R;
import app.screens.home.BackHandler;

public class AreaFragment extends Fragment implements BackHandler {
    private AreaCacheHolder moreFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_more_container, container, false);
        if (savedInstanceState == null) {
            moreFragment = new AreaCacheHolder();
            getFragmentManager().beginTransaction().add(R.id.more_container, moreFragment, AreaCacheHolder.TAG).commit();
        } else {
            moreFragment = (AreaCacheHolder) getFragmentManager().findFragmentByTag(AreaCacheHolder.TAG);
        }
        return view;
    }

    @Override
    public void onReset() {
        if (moreFragment != null) moreFragment.onReset();
    }

    @Override
    public boolean handleBack() {
        // Without a menu instance the back press is not consumed.
        return moreFragment != null && moreFragment.handleBack();
    }

}
