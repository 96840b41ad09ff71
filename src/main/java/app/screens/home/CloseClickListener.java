/*
 * Forwards a click on any view to the given IntroFragment's removeSelf, which takes that fragment
 * out through its fragment manager.
 */
package app.screens.home;

import android.view.View;

public final class CloseClickListener implements View.OnClickListener {
    public final IntroFragment fragment;

    @Override
    public final void onClick(View view) {
        this.fragment.removeSelf();
    }

    public CloseClickListener(IntroFragment fragment) {
        this.fragment = fragment;
    }
}
