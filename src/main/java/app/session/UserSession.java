/*
 * Holds the signed-in user's id and token in static fields, fills them from the account API or
 * from the activity's private preferences, and writes each change back to those preferences. An
 * empty user id means signed out, and several methods check isLoggedIn before acting. login and
 * requestToken run their HTTP calls synchronously and block the calling thread, so they belong off
 * the main thread. Saving a session also registers the push id for the user. Logging out clears
 * the web cookies, posts a LOGOUT event and drops the saved orders.
 */
package app.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import br.com.renlavex.core.MainActivity;

import app.ui.AppConfig;
import app.events.EventBus;
import app.events.EventType;
import app.web.WebUrls;
import app.web.api.ApiClient;
import app.web.api.model.LoginResponse;

import com.onesignal.OneSignal;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserSession {
	private static String token = "";
	private static String userId = "";

	public static String getToken() {
		return token;
	}

	public static String getUserId() {
		return userId;
	}

	/**
	 * Returns false on an IO failure, a non-2xx status or an empty body. On success both fields
	 * are set before saveSession writes them and registers push.
	 */
	public static boolean login(String googleToken) {
		Call<LoginResponse> request = ApiClient.accountApi.googleLogin(googleToken);
		Response<LoginResponse> httpResponse;
		try {
			httpResponse = request.execute();
		} catch (IOException ex) {
			return false;
		}
		if (httpResponse.isSuccessful()) {
			LoginResponse response = httpResponse.body();
			if (response != null) {
				UserSession.userId = response.getUserId();
				UserSession.token = response.getToken();
				UserSession.saveSession();
				return true;
			}
		}
		return false;
	}

	public static boolean isLoggedIn() {
		try {
			// A null id, as a response field or an argument could supply, makes isEmpty throw; the
			// catch reports that as signed out.
			return !userId.isEmpty();
		} catch (Exception ex) {
			return false;
		}
	}

	/**
	 * MainActivity.instance must already be set, because the preferences belong to that activity.
	 * Missing keys load as empty strings, which read as signed out.
	 */
	public static void loadSession() {
		SharedPreferences sp = MainActivity.instance.getPreferences(Context.MODE_PRIVATE);
		userId = sp.getString("userid", "");
		token = sp.getString("token", "");
	}

	/**
	 * Saved orders are only returned while signed in; otherwise the result is an empty string.
	 */
	public static String getSavedOrders() {
		if (isLoggedIn()) {
			return MainActivity.instance.getPreferences(Context.MODE_PRIVATE).getString("orders", "");
		}
		return "";
	}

	public static boolean requestToken(String userId) {
		Call<String> request = ApiClient.accountApi.requestUserToken(userId);
		Response<String> httpResponse;
		try {
			httpResponse = request.execute();
		} catch (IOException ex) {
			return false;
		}
		if (httpResponse.isSuccessful()) {
			// The response body is taken as the token for the given id; the id itself is stored as
			// passed.
			UserSession.userId = userId;
			token = httpResponse.body();
			saveSession();
			return true;
		}
		return false;
	}

	public static void logout() {
		// Does nothing when already signed out, so the LOGOUT event is not posted twice.
		if (isLoggedIn()) {
			userId = "";
			token = "";

			// The fields are cleared first, so saveSession takes its remove branch and skips push
			// registration.
			saveSession();

			// API 22 and newer can flush the cookie store directly; older versions need a
			// CookieSyncManager started around the changes and synced afterwards.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
				CookieManager webCookieManager = CookieManager.getInstance();
				// Blanking these two cookies on the site URL, then removing session cookies, ends
				// the web session so the WebView is signed out as well.
				webCookieManager.setCookie(WebUrls.getSiteUrl(), "ASP.NET_SessionId=");
				webCookieManager.setCookie(WebUrls.getSiteUrl(), "vlx-velox=");
				webCookieManager.removeSessionCookie();
				CookieManager.getInstance().flush();
			} else {
				CookieSyncManager syncManager = CookieSyncManager.createInstance(MainActivity.instance);
				syncManager.startSync();

				CookieManager webCookieManager = CookieManager.getInstance();
				webCookieManager.setCookie(WebUrls.getSiteUrl(), "ASP.NET_SessionId=");
				webCookieManager.setCookie(WebUrls.getSiteUrl(), "vlx-velox=");
				webCookieManager.removeSessionCookie();

				syncManager.stopSync();
				syncManager.sync();
			}

			EventBus.post(EventType.LOGOUT);

			// Runs after the fields are cleared, so saveOrders removes the key instead of storing
			// an empty string.
			saveOrders("");
		}
	}

	public static void saveSession() {
		SharedPreferences.Editor editor = MainActivity.instance.getPreferences(Context.MODE_PRIVATE).edit();
		// When signed out, both keys are removed rather than saved as empty strings.
		if (isLoggedIn()) {
			editor.putString("userid", userId);
			editor.putString("token", token);
		} else {
			editor.remove("userid");
			editor.remove("token");
		}
		editor.apply();
		syncPushAuth();
	}

	public static void saveOrders(String orders) {
		SharedPreferences.Editor editor = MainActivity.instance.getPreferences(Context.MODE_PRIVATE).edit();
		if (isLoggedIn()) {
			editor.putString("orders", orders);
		} else {
			editor.remove("orders");
		}
		editor.apply();
	}

	/**
	 * Only registers when signed in; the request is sent once OneSignal reports its ids.
	 */
	public static void syncPushAuth() {
		if (isLoggedIn()) {
			// The first id is sent both as push id and as device id; the result is ignored
			OneSignal.idsAvailable((push, code) -> ApiClient.notifyApi.authPush(AppConfig.loyaltyCode, push, push, getUserId()).enqueue(new Callback<Void>() {
				@Override public void onResponse(Call<Void> call, Response<Void> response) { }

				@Override public void onFailure(Call<Void> call, Throwable t) { }
			}));
		}
	}
}
