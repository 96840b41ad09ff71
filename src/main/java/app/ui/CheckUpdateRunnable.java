/*
 * Wraps the blocking UpdateHelper.checkForUpdate call for one activity as a Runnable for a
 * background thread.
 */
package app.ui;

import br.com.renlavex.core.MainActivity;

public final class CheckUpdateRunnable implements Runnable {
    public final MainActivity activity;

    public CheckUpdateRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        UpdateHelper.checkForUpdate(activity);
    }
}
