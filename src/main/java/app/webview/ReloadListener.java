/*
 * Bus listener that, while an activity is attached, runs refreshPage on the UI thread: in loyalty
 * mode it reloads the original url, otherwise the current page.
 */
package app.webview;

import android.app.Activity;

import app.events.EventListener;

public final class ReloadListener implements EventListener {

	public final BuyFragment fragment;

	@Override
	public final void onEvent( Object event ) {
		BuyFragment target = fragment;
		Activity activity = target.getActivity();

		if( activity != null ) {
			activity.runOnUiThread( () -> target.refreshPage() );
		}
	}

	public ReloadListener( BuyFragment fragment ) {
		this.fragment = fragment;
	}
}
