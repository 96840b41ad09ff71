package app.ui;

import android.app.Activity;
import android.view.View;

import e.c.b.d_2;

/**
 * Opens the store listing, then dismisses the dialog. The activity stays open, unlike on the
 * required-update path.
 */
public final class StoreDialogClickListener implements View.OnClickListener {
    public final Activity activity;
    public final d_2 dialog;

    @Override
    public final void onClick(View view) {
        Activity activity = this.activity;
        d_2 dialog = this.dialog;
        UpdateHelper.openPlayStore(activity);
        dialog.dismiss();
    }

    public StoreDialogClickListener(Activity activity, d_2 dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
}
