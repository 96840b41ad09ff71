/*
 * Click handler that sets closeRequested, so BuyFragment.handleBack stops holding the press, and
 * then starts the activity's back press.
 */
package app.webview;

import android.view.View;

public final class BackClickListener implements View.OnClickListener {

	public final LoyaltyFragment fragment;

	@Override
	public final void onClick( View view ) {
		fragment.closeRequested = true;
		fragment.getActivity().onBackPressed();
	}

	public BackClickListener( LoyaltyFragment fragment ) {
		this.fragment = fragment;
	}
}
