package app.webview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ui.AppConfig;
import app.web.WebUrls;

public class PreloadedWebFragment extends LoyaltyFragment {
	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
		// These must be set before super.onCreateView, which reads url, pageTitle, hideCloseButton
		// and loyaltyMode.
		url = WebUrls.getLoyaltyLoginUrl();
		pageTitle = AppConfig.loyaltyTabName;
		hideCloseButton = true;
		loyaltyMode = true;

		return super.onCreateView( inflater, container, savedInstanceState );
	}
}
