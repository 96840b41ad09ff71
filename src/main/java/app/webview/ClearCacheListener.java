/*
 * Clears the fragment's WebView cache, disk files included, then reloads the current page, calling
 * webView directly on the calling thread.
 */
package app.webview;

import app.events.EventListener;

public final class ClearCacheListener implements EventListener {

	public final BuyFragment fragment;

	@Override
	public final void onEvent( Object event ) {
		fragment.webView.clearCache( true );
		fragment.webView.reload();
	}

	public ClearCacheListener( BuyFragment fragment ) {
		this.fragment = fragment;
	}
}
