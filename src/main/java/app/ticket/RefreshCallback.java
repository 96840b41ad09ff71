package app.ticket;

import android.app.Activity;

import app.events.EventListener;

public final class RefreshCallback implements EventListener {

    public final PurchaseListFragment presenter;

    @Override
    public final void onEvent(Object obj) {
        PurchaseListFragment presenter1 = this.presenter;
        Activity currentActivity = presenter1.getActivity();
        // Events with no activity attached are dropped; otherwise onReset runs on the UI thread,
        // whatever thread delivered the event.
        if (currentActivity != null) {
            currentActivity.runOnUiThread(() -> presenter1.onReset());
        }
    }

    public RefreshCallback(PurchaseListFragment presenter) {
        this.presenter = presenter;
    }
}
