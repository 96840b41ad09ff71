/*
 * Dialog click handler that ignores which button was pressed and moves the activity's view pager
 * to the tab whose position TabItem.indexOfTag gives for ACCOUNT.
 */
package app.ui;

import android.content.DialogInterface;

import br.com.renlavex.core.MainActivity;

import app.pager.TabItem;

public final class AccountTabClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public AccountTabClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.viewPager.setCurrentItem(TabItem.indexOfTag("ACCOUNT"));
    }
}
