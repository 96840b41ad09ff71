package app.webview;

import android.app.Activity;

import app.events.EventListener;

/**
 * Runs goBackOnUi on the UI thread. Nothing happens when getActivity() returns null.
 */
public final class BackListener implements EventListener {

	public final BuyFragment fragment;

	@Override
	public final void onEvent( Object event ) {
		BuyFragment target = fragment;
		Activity activity = target.getActivity();

		if( activity != null ) {
			activity.runOnUiThread( () -> target.goBackOnUi() );
		}
	}

	public BackListener( BuyFragment fragment ) {
		this.fragment = fragment;
	}
}
