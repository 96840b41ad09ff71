/*
 * Hides the loading overlay and cancels the pending timeout on the UI thread; does nothing without
 * an attached activity.
 */
package app.webview;

import app.events.EventListener;

public final class HideProgressListener implements EventListener {

	public final BuyFragment fragment;

	@Override
	public final void onEvent( Object event ) {
		fragment.hideLoadingOnUi();
	}

	public HideProgressListener( BuyFragment fragment ) {
		this.fragment = fragment;
	}
}
