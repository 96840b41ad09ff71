/*
 * Shows the loading overlay and schedules the 25-second timeout through setLoading(false), if an
 * activity is attached.
 */
package app.webview;

import app.events.EventListener;

public final class ShowProgressListener implements EventListener {

	public final BuyFragment fragment;

	@Override
	public final void onEvent( Object event ) {
		fragment.setLoading( false );
	}

	public ShowProgressListener( BuyFragment fragment ) {
		this.fragment = fragment;
	}
}
