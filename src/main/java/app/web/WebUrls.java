/*
 * Builds the app's web and API addresses from the site URL, which comes from a debug override or
 * from the production or staging choice in AppConfig. Partner pages sit under the WebView path
 * plus a P- segment holding the app token. appendAuthParams rewrites a page URL so it carries the
 * user's token and the dark-theme flag, and isInternalUrl decides which hosts count as the app's
 * own.
 */
package app.web;

import android.net.Uri;

import app.ui.AppConfig;
import app.ui.DebugSettings;
import app.session.UserSession;

public class WebUrls {
	public static String baseUrl = "";

	public static String withAppToken(String url) {
		return appendAuthParams(url, false);
	}

	public static String appendAuthParams(String url, boolean useSecondToken) {
		try {
			Uri uri = Uri.parse(url);
			String scheme = uri.getScheme();
			// A URL without a scheme borrows the scheme of the WebView URL, and falls back to
			// https if that has none either.
			if (scheme == null || scheme.isEmpty()) {
				scheme = Uri.parse(getWebViewUrl()).getScheme();
				if (scheme == null || scheme.isEmpty()) {
					scheme = "https";
				}
			}
			String base = scheme + "://" +
					uri.getAuthority() +
					uri.getPath();

			String fragment = uri.getFragment();
			if (fragment != null && !fragment.isEmpty()) {
				base += "#" + fragment;
			}
			Uri.Builder builder = Uri.parse(base).buildUpon();
			for (String key : uri.getQueryParameterNames()) {
				if (!key.equals("app_token") && !key.equals("alternate_theme")) {
					builder.appendQueryParameter(key, uri.getQueryParameter(key));
				}
			}
			if (UserSession.isLoggedIn()) {
				builder.appendQueryParameter(useSecondToken ? "app_token_other" : "app_token", UserSession.getToken());
			}
			// The theme flag is only added once AppConfig.sessionStarted is set, as "true" or
			// "false".
			if (AppConfig.sessionStarted) {
				builder.appendQueryParameter("alternate_theme", Boolean.toString(AppConfig.darkTheme).toLowerCase());
			}
			return builder.toString();
		} catch (Exception ex) {
			// Any parse or build failure gives back the input unchanged.
			return url;
		}
	}

	public static String getSiteUrl() {
		if (DebugSettings.enabled) {
			String apiUrl = DebugSettings.getBaseUrl();
			if (!apiUrl.isEmpty()) {
				return apiUrl.substring(0, apiUrl.length() - 1);
			}
		}
		return AppConfig.production ? "https://mainsite.example" : "https://teste-master.stagingsite.example";
	}

	public static String getHelpUrl() {
		return getPartnerUrl() + "Atendimento/Ajuda-e-Contato?whatsapp=true";
	}

	public static String getCouponsUrl() {
		return getPartnerUrl() + "Meus-Cupons";
	}

	public static String getGoogleLoginUrl() {
		if (UserSession.isLoggedIn()) {
			// When signed in, the return address uses the appaddlogin: prefix and the token goes
			// in as app_token_other. When signed out, it uses app: and carries no token. #ID#
			// stays literal inside the encoded return address.
			return appendAuthParams(getPartnerUrl() + "externallogin/?provider=Google&returnUrl=" + Uri.encode("appaddlogin:" + AppConfig.appScheme + "://glogin?id=#ID#"), true);
		} else {
			return getPartnerUrl() + "externallogin/?provider=Google&returnUrl=" + Uri.encode("app:" + AppConfig.appScheme + "://glogin?id=#ID#");
		}
	}

	public static String getHalfPriceUrl() {
		return getPartnerUrl() + "Atendimento/Meia-Entrada";
	}

	public static String getFidelityApiUrl() {
		if (DebugSettings.enabled) {
			// With debug settings on, forceApi 1 pins the production host and 2 pins staging; any
			// other value falls back to AppConfig.production.
			if (DebugSettings.forceApi == 1) {
				return "https://fidapi.mainsite.example/";
			} else if (DebugSettings.forceApi == 2) {
				return "https://teste-master-fidapi.stagingsite.example/";
			}
		}
		return AppConfig.production ? "https://fidapi.mainsite.example/" : "https://teste-master-fidapi.stagingsite.example/";

	}

	public static String getLoyaltyLoginUrl() {
		return getPartnerUrl() + "Login/Loyalty";
	}

	public static String getPartnerUrl() {
		return getWebViewUrl() + "P-" + AppConfig.appToken + "/";
	}

	public static String getPrivacyUrl() {
		return getPartnerUrl() + "Atendimento/Privacidade-e-Seguranca";
	}

	public static String getTermsUrl() {
		return getPartnerUrl() + "Atendimento/Condicoes-Contratuais";
	}

	public static String getCinemasUrl() {
		return getPartnerUrl() + "Locais/Cinema";
	}

	public static String getWebAppApiUrl() {
		if (DebugSettings.enabled) {
			if (DebugSettings.forceApi == 1) {
				return "https://api.mainsite.example/WebView/api/v1/WebApp/";
			} else if (DebugSettings.forceApi == 2) {
				return getWebViewUrl() + "api/v1/WebApp/";
			}
		}
		// In production the web app API lives on its own host; otherwise it sits under the WebView
		// path of the site.
		return (AppConfig.production ? "https://api.mainsite.example/WebView/" : getWebViewUrl()) + "api/v1/WebApp/";
	}

	public static String getWebViewUrl() {
		return getSiteUrl() + "/WebView/";
	}

	public static boolean isInternalUrl(String url) {
		// With debug settings on and the filter disabled, every URL counts as internal.
		if (DebugSettings.enabled && DebugSettings.disableFilter) {
			return true;
		}
		Uri uri = Uri.parse(url);
		String host = uri.getHost();
		if (host == null) {
			return false;
		}

		String path = uri.getPath();

		// Putting a dot before both sides matches the exact host or any subdomain, but not a
		// longer name with the same ending. For example, "api.mainsite.example" matches
		// ".mainsite.example", while "othermainsite.example" does not.
		if (("." + host).endsWith("." + Uri.parse(getWebAppApiUrl()).getHost())) {
			return true;
		} else if (("." + host).endsWith(".mainsite.example")) {
			return true;
		} else if (("." + host).endsWith(".facebook.com")) {
			// Facebook hosts count only for OAuth dialog paths or /login.php.
			if (path != null && (path.contains("dialog/oauth") || path.equals("/login.php"))) {
				return true;
			}
		}

		// Staging hosts count as internal only while debug settings are on.
		return DebugSettings.enabled && ("." + host).endsWith(".stagingsite.example");
	}
}
