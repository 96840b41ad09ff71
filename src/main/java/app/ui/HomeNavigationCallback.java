/*
 * Event listener that ignores its argument and calls UpdateHelper.openPlayStore with the activity
 * it was built with, on every event.
 */
package app.ui;

import br.com.renlavex.core.MainActivity;

import app.events.EventListener;

public final class HomeNavigationCallback implements EventListener {
    public final MainActivity activity;

    public HomeNavigationCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onEvent(Object arg) {
        UpdateHelper.openPlayStore(activity);
    }
}
