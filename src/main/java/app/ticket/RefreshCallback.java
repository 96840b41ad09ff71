/*
 * Event listener that resets the purchase list fragment on the UI thread whenever an event
 * arrives, without reading the event data.
 */
package app.ticket;

import android.app.Activity;

import app.events.EventListener;

public final class RefreshCallback implements EventListener {

    public final PurchaseListFragment presenter;

    @Override
    public final void onEvent(Object data) {
        PurchaseListFragment fragment = this.presenter;
        Activity currentActivity = fragment.getActivity();
        // Skipped while the fragment has no activity, since there is nothing to run the reset on.
        if (currentActivity != null) {
            currentActivity.runOnUiThread(() -> fragment.onReset());
        }
    }

    public RefreshCallback(PurchaseListFragment presenter) {
        this.presenter = presenter;
    }
}
