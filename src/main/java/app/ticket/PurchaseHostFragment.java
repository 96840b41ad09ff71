/*
 * Hosts one PurchaseListFragment and forwards reset and back presses to it. On a fresh start it
 * adds the list under FRAGMENT_TAG, and after recreation it finds the restored instance by that
 * tag.
 */
package app.ticket;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.ui.R;
import app.screens.home.BackHandler;

public class PurchaseHostFragment extends Fragment implements BackHandler {

    private PurchaseListFragment purchaseList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_purchase_host, container, false);
        
        // The add happens only on a fresh start, because the fragment manager restores the earlier
        // instance itself and a second add would stack a duplicate.
        if (savedInstanceState == null) {
            purchaseList = new PurchaseListFragment();
            getFragmentManager().beginTransaction()
                .add(R.id.fragment_container, purchaseList, PurchaseListFragment.FRAGMENT_TAG)
                .commit();
        } else {
            purchaseList = (PurchaseListFragment) getFragmentManager().findFragmentByTag(PurchaseListFragment.FRAGMENT_TAG);
        }

        return view;
    }

    @Override
    public void onReset() {
        if (purchaseList != null) {
            purchaseList.onReset();
        }
    }

    @Override
    public boolean handleBack() {
        if (purchaseList != null) {
            return purchaseList.handleBack();
        }
        // With no list child, back is not consumed.
        return false;
    }
}
