/*
 * Methods that page JavaScript can call once BuyFragment registers the shared instance as
 * JSInterface. Most of them only post or dispatch an EventBus event, passing on the page's string
 * when there is one, and leave the work to subscribers such as BuyFragment and GooglePayFragment.
 * sendLogin and sendLogout act on UserSession directly. JavaScript interface calls arrive on a
 * WebView background thread, and most of BuyFragment's handlers move their work onto the UI
 * thread.
 */
package app.webview;

import android.net.Uri;
import android.webkit.JavascriptInterface;

import app.events.EventBus;
import app.events.EventType;
import app.session.UserSession;

import java.util.List;

public class WebAppBridge {

	/**
	 * Lets the page ask for optional native features: the six names below return true, and any
	 * other string returns false.
	 */
	@JavascriptInterface
	public boolean appHasFeature( String feature ) {

		switch( feature ) {
			case "GoogleLogin":
			case "PicPay":
			case "GooglePay":
			case "Delivery":
			case "Survey":
			case "Clipboard":
				return true;

		}

		return false;
	}

	/**
	 * CLOSE_POPUP is the same event that the popup's backdrop and close button post; closeModal
	 * posts it too.
	 */
	@SuppressWarnings( "UnusedDeclaration" )
	@JavascriptInterface
	public void closeCheckin() {
		EventBus.post( EventType.CLOSE_POPUP );
	}

	@SuppressWarnings( "UnusedDeclaration" )
	@JavascriptInterface
	public void closeModal() {
		closeCheckin();
	}

	@SuppressWarnings( "UnusedDeclaration" )
	@JavascriptInterface
	public void googleLogin() {
		// GooglePayFragment answers GOOGLE_LOGIN by opening the login URL in a custom tab.
		EventBus.post( EventType.GOOGLE_LOGIN );
	}

	@SuppressWarnings( "UnusedDeclaration" )
	@JavascriptInterface
	public void morePage( String pageName ) {
		EventBus.dispatch( EventType.MOREPAGE, pageName );
	}

	@SuppressWarnings( "UnusedDeclaration" )
	@JavascriptInterface
	public void openBrowser( String url ) {
		EventBus.dispatch( EventType.OPEN_BROWSER, url );
	}

	@SuppressWarnings( "UnusedDeclaration" )
	@JavascriptInterface
	public void openPopup( String url ) {
		EventBus.dispatch( EventType.OPEN_POPUP, url );
	}

	@SuppressWarnings( "UnusedDeclaration" )
	@JavascriptInterface
	public void refreshPurchases() {
		EventBus.post( EventType.REFRESH_PURCHASES );
	}

	@SuppressWarnings( "UnusedDeclaration" )
	@JavascriptInterface
	public void sendBack() {
		// BuyFragment answers BACK with the activity's back press on the UI thread;
		// sendBackTickets sends the same event.
		EventBus.post( EventType.BACK );
	}

	@SuppressWarnings( "UnusedDeclaration" )
	@JavascriptInterface
	public void sendBackTickets() {
		sendBack();
	}

	@SuppressWarnings( "UnusedDeclaration" )
	@JavascriptInterface
	public void sendGPay( String orderData ) {
		// GooglePayFragment reads this payload as the payment URL and appends a return URL to it.
		EventBus.dispatch( EventType.GOOGLE_PAY, orderData );
	}

	@SuppressWarnings( "UnusedDeclaration" )
	@JavascriptInterface
	public void sendLogin( String userId ) {
		// Requests a token only when no one is logged in or a different user id arrives. If the
		// request succeeds, it posts RELOAD_WEBVIEW, which refreshes BuyFragment's page. The same
		// logged-in user id does nothing.
		if( !UserSession.isLoggedIn() || !UserSession.getUserId().equals( userId ) ) {
			if( UserSession.requestToken( userId ) ) {
				EventBus.post( EventType.RELOAD_WEBVIEW );
			}
		}
	}

	@SuppressWarnings( "UnusedDeclaration" )
	@JavascriptInterface
	public void sendLogout() {
		// Logout runs only when a session is logged in.
		if( UserSession.isLoggedIn() ) {
			UserSession.logout();
		}
	}

	@SuppressWarnings( "UnusedDeclaration" )
	@JavascriptInterface
	public void sendLoyalty( String params ) {
		EventBus.dispatch( EventType.LOYALTY, params );
	}

	@JavascriptInterface
	public void sendNativeUrl( String params ) {
		EventBus.dispatch( EventType.NATIVEURL, params );
	}

	@JavascriptInterface
	public void sendNavigate( String url ) {
		EventBus.dispatch( EventType.NAVIGATE, url );
	}

	@SuppressWarnings( "UnusedDeclaration" )
	@JavascriptInterface
	public void sendPicPay( String url ) {
		// GooglePayFragment opens this URL in the PicPay app, or in a store page when the app
		// can't be started.
		EventBus.dispatch( EventType.PIC_PAY, url );
	}

	@SuppressWarnings( "UnusedDeclaration" )
	@JavascriptInterface
	public void sendYouTube( String url ) {
		// Only the last path segment is dispatched: a URL whose path is /embed/abc123 gives
		// abc123.
		List<String> parts = Uri.parse( url ).getPathSegments();
		EventBus.dispatch( EventType.YOUTUBE, parts.get( parts.size() - 1 ) );
	}

	@SuppressWarnings( "UnusedDeclaration" )
	@JavascriptInterface
	public void share( String text ) {
		EventBus.dispatch( EventType.SHARE, text );
	}

	@SuppressWarnings( "UnusedDeclaration" )
	@JavascriptInterface
	public void writeToClipboard( String text ) {
		EventBus.dispatch( EventType.WRITE_CLIPBOARD, text );
	}
}
