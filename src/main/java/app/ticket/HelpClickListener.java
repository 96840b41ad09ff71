/*
 * Click handler that makes the purchase list fragment reload its purchases on each tap, whichever
 * view was tapped.
 */
package app.ticket;

import android.view.View;

public final class HelpClickListener implements View.OnClickListener {

    public final PurchaseListFragment parent;

    @Override
    public final void onClick(View view) {
        this.parent.loadPurchases();
    }

    public HelpClickListener(PurchaseListFragment parent) {
        this.parent = parent;
    }

}
