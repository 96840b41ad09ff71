package app.screens.info;

import android.view.View;

/**
 * Back button of an InfoPageFragment; delegates to the host activity's back handling.
 */
public final class BackNavListener implements View.OnClickListener {
    public final SettingsFragment fragment;

    public BackNavListener(SettingsFragment infoPageFragment) {
        this.fragment = infoPageFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.fragment.getActivity().onBackPressed();
    }
}
