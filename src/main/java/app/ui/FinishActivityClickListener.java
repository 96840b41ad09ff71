/*
 * Click handler that calls UpdateHelper.openPlayStore with its activity and then finishes that
 * activity, in that order.
 */
package app.ui;

import android.app.Activity;
import android.view.View;

public final class FinishActivityClickListener implements View.OnClickListener {
    public final Activity activity;

    public FinishActivityClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        UpdateHelper.openPlayStore(activity);
        activity.finish();
    }
}
