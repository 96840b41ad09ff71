package app.webview;

import android.app.Activity;

import app.events.EventListener;

/**
 * Runs goBackOnUi on the UI thread. Nothing happens when p() returns null.
 */
public final class BackListener implements EventListener {

	public final BuyFragment fragment;

	@Override
	public final void onEvent( Object event ) {
		BuyFragment target = fragment;
		Activity ac = target.getActivity();

		if( ac != null ) {
			ac.runOnUiThread( () -> target.goBackOnUi() );
		}
	}

	public BackListener( BuyFragment fragment ) {
		this.fragment = fragment;
	}
}
