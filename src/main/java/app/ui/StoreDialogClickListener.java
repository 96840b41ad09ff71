/*
 * On click, opens the app's store page through UpdateHelper.openPlayStore and then dismisses the
 * held dialog, as the optional-update dialog's store button does.
 */
package app.ui;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

public final class StoreDialogClickListener implements View.OnClickListener {
    public final Activity activity;
    public final AlertDialog dialog;

    @Override
    public final void onClick(View view) {
        UpdateHelper.openPlayStore(activity);
        dialog.dismiss();
    }

    public StoreDialogClickListener(Activity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
}
