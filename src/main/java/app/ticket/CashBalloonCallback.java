/*
 * Event listener that reloads the purchase list fragment's purchases on the UI thread whenever an
 * event arrives, ignoring the event data.
 */
package app.ticket;

import android.app.Activity;

import app.events.EventListener;

public final class CashBalloonCallback implements EventListener {

    public final PurchaseListFragment presenter;

    @Override
    public final void onEvent(Object data) {
        PurchaseListFragment fragment = this.presenter;
        Activity currentActivity = fragment.getActivity();
        // A fragment with no activity has no UI thread to post to, so the event is dropped.
        if (currentActivity != null) {
            currentActivity.runOnUiThread(() -> fragment.loadPurchases());
        }
    }

    public CashBalloonCallback(PurchaseListFragment presenter) {
        this.presenter = presenter;
    }
}
