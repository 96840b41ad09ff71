package app.webview;

import android.app.Activity;

import app.events.EventListener;

/**
 * Reloads the original url with the token on the UI thread. Skipped when getActivity() returns null.
 */
public final class LogoutListener implements EventListener {

	public final BuyFragment fragment;

	@Override
	public final void onEvent( Object event ) {
		BuyFragment target = fragment;
		Activity activity = target.getActivity();

		if( activity != null ) {
			activity.runOnUiThread( () -> target.reloadUrlOnUi() );
		}
	}

	public LogoutListener( BuyFragment fragment ) {
		this.fragment = fragment;
	}
}
