/*
 * Popup menu handler that passes each chosen item to the purchase list fragment's filter handling
 * and reports every click as consumed.
 */
package app.ticket;

import android.view.MenuItem;
import android.widget.PopupMenu;

public final class MenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

    public final PurchaseListFragment presenter;

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        this.presenter.onFilterItemSelected(menuItem);
        return true;
    }

    public MenuItemClickListener(PurchaseListFragment presenter) {
        this.presenter = presenter;
    }
}
