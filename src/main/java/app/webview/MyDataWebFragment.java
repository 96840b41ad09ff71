package app.webview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ui.AppConfig;
import app.web.WebUrls;

public class MyDataWebFragment extends BuyFragment {

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
		// Must be set before super.onCreateView loads url. An appToken of xyz gives the suffix
		// Login?ReturnUrl=/WebView/P-xyz/Meus-dados.
		url = WebUrls.getPartnerUrl() + "Login?ReturnUrl=/WebView/P-" + AppConfig.appToken + "/Meus-dados";

		return super.onCreateView( inflater, container, savedInstanceState );
	}
}
