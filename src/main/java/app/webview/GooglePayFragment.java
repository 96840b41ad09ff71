/*
 * Partner-page WebView screen that also launches external login and payment flows. It sets url to
 * the partner URL before the base view loads it. It also adds three bus subscriptions fed by
 * WebAppBridge calls: GOOGLE_LOGIN opens the login URL in a custom tab, GOOGLE_PAY opens the
 * payment URL with a return address, and PIC_PAY starts the PicPay app or a store page.
 */
package app.webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.events.EventBus;
import app.events.EventType;
import app.ui.AppConfig;
import app.ui.UpdateHelper;
import app.web.WebUrls;

public class GooglePayFragment extends BuyFragment {

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {

		url = WebUrls.getPartnerUrl();
		// Subscribed before super.onCreateView. EventBus.unsubscribe(this) in onDestroyView drops
		// these subscriptions as well.
		EventBus.subscribe( EventType.GOOGLE_PAY, this, this::openGooglePay );
		EventBus.subscribe( EventType.PIC_PAY, this, this::openPicPay );
		EventBus.subscribe( EventType.GOOGLE_LOGIN, this, this::openGoogleLogin );

		return super.onCreateView( inflater, container, savedInstanceState );
	}

	private void openGoogleLogin( Object event ) {
		androidx.fragment.app.FragmentActivity activity = getActivity();

		if( activity != null ) {
			UpdateHelper.openInCustomTab( activity, Uri.parse( WebUrls.getGoogleLoginUrl() ) );
		}
	}

	/**
	 * The payload is the string passed to WebAppBridge.sendGPay; a null or empty one opens
	 * nothing.
	 */
	private void openGooglePay( Object event ) {
		String payUrl = (String) event;
		androidx.fragment.app.FragmentActivity activity = getActivity();

		if( activity != null && payUrl != null && !payUrl.isEmpty() ) {
			// The event string is used as a full URL and a return URL is appended with &, so it
			// must already contain a query. For appScheme myapp the suffix is
			// &returnUrl=myapp%3A%2F%2Fgpay%3Ftoken%3D%23TOKEN%23.
			UpdateHelper.openInCustomTab( activity, Uri.parse( payUrl + "&returnUrl=" + Uri.encode( AppConfig.appScheme + "://gpay?token=#TOKEN#" ) ) );
		}
	}

	private void openPicPay( Object event ) {
		final String url = (String) event;
		Activity activity = getActivity();

		if( activity != null && url != null && !url.isEmpty() ) {
			// setPackage limits this view intent to the PicPay app, so without that app
			// startActivity throws and openPicPayIntent's fallback runs.
			Intent intent = new Intent( Intent.ACTION_VIEW, Uri.parse( url ) );
			intent.setPackage( "com.picpay" );
			// The intent is built on the calling thread but started on the UI thread.
			activity.runOnUiThread( () -> openPicPayIntent( intent ) );
		}
	}

	/**
	 * Tries the PicPay app first; if that throws, it opens the store app through a market URI, and
	 * if no activity handles that, the Play Store web page.
	 */
	private void openPicPayIntent( Intent intent ) {
		try {
			startActivity( intent );
		} catch( Exception ignored ) {
			try {
				//noinspection SpellCheckingInspection,HardCodedStringLiteral
				startActivity( new Intent( "android.intent.action.VIEW", Uri.parse( "market://details?id=com.picpay" ) ) );
			} catch( ActivityNotFoundException ignored2 ) {
				//noinspection HardCodedStringLiteral
				startActivity( new Intent(
						"android.intent.action.VIEW",
						Uri.parse( "https://play.google.com/store/apps/details?id=com.picpay" )
				) );
			}
		}
	}
}
