/*
 * Forwards a click on the item list's back button to the host activity's onBackPressed, like a
 * back key press.
 */
package app.screens.info;

import android.view.View;

public final class BackButtonListener implements View.OnClickListener {
    public final ItemListFragment fragment;

    public BackButtonListener(ItemListFragment itemListFragment) {
        this.fragment = itemListFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.getActivity().onBackPressed();
    }
}
