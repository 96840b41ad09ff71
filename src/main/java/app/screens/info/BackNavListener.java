package app.screens.info;

import android.view.View;

/**
 * Back button of a SettingsFragment; delegates to the host activity's back handling.
 */
public final class BackNavListener implements View.OnClickListener {
    public final SettingsFragment fragment;

    public BackNavListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.getActivity().onBackPressed();
    }
}
