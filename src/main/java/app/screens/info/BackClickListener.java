/*
 * Forwards a click on the detail screen's back button to the host activity's onBackPressed, like a
 * back key press.
 */
package app.screens.info;

import android.view.View;

public final class BackClickListener implements View.OnClickListener {
    public final DetailFragment fragment;

    public BackClickListener(DetailFragment detailFragment) {
        this.fragment = detailFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.getActivity().onBackPressed();
    }
}
