package app.screens.info;

import android.view.View;

/**
 * Back button of an InfoPageFragment; delegates to the host activity's back handling.
 */
public final class BackNavListener implements View.OnClickListener {
    public final InfoPageFragment fragment;

    public BackNavListener(InfoPageFragment infoPageFragment) {
        this.fragment = infoPageFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.fragment.p().onBackPressed();
    }
}
