/*
 * Creates the two Retrofit services and holds them in static fields. initApis must run before
 * UserSession or any other caller uses accountApi or notifyApi, since both stay null until then.
 * The account API is based on WebUrls.getWebAppApiUrl and the notify API on getFidelityApiUrl,
 * each with Gson conversion and callbacks posted to the main thread. Outside production, each
 * service gets its own OkHttp client that uses the platform's default trust store and 100-second
 * timeouts.
 */
package app.web.api;

import app.ui.AppConfig;
import app.web.WebUrls;

import okhttp3.OkHttpClient;
import okhttp3.internal.tls.OkHostnameVerifier;

import java.security.KeyStore;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
	public static AccountApi accountApi;
	public static NotifyApi notifyApi;

	private static OkHttpClient createClient() {
		try {
			final TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null KeyStore makes the factory use the system's default trusted certificates.
			trustManagerFactory.init((KeyStore) null);
			final TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();

			final SSLContext sslContext = SSLContext.getInstance("SSL");
			sslContext.init(null, trustManagers, new java.security.SecureRandom());
			final javax.net.ssl.SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
			final OkHttpClient.Builder builder = new OkHttpClient.Builder();
			builder.connectTimeout(100L, TimeUnit.SECONDS);
			builder.readTimeout(100L, TimeUnit.SECONDS);
			builder.writeTimeout(100L, TimeUnit.SECONDS);
			// OkHttp takes the trust manager together with the socket factory; the first manager
			// from the default factory is used as the X509 one.
			builder.sslSocketFactory(sslSocketFactory, (X509TrustManager)trustManagers[0]);
			builder.hostnameVerifier(new HostnameVerifier() {
				@Override
				public boolean verify(String hostname, SSLSession session) {
					// Delegates to OkHttp's standard hostname check.
					return OkHostnameVerifier.INSTANCE.verify(hostname, session);
				}
			});
			return builder.build();
		} catch (Exception ex) {
			// Setup errors are rethrown unchecked, so initApis fails outright instead of returning
			// a half-built client.
			throw new RuntimeException(ex);
        }
	}

	public static void initApis() {
		Retrofit.Builder accountBuilder = new Retrofit.Builder().baseUrl(WebUrls.getWebAppApiUrl())
				.addConverterFactory(GsonConverterFactory.create());

		Retrofit.Builder notifyBuilder = new Retrofit.Builder().baseUrl(WebUrls.getFidelityApiUrl())
				.addConverterFactory(GsonConverterFactory.create());
		// Callbacks run on the main thread, as Retrofit's Android platform runs them on a device.
		java.util.concurrent.Executor mainThread = new android.os.Handler(android.os.Looper.getMainLooper())::post;
		accountBuilder.callbackExecutor(mainThread);
		notifyBuilder.callbackExecutor(mainThread);
		// Production keeps Retrofit's default OkHttp client.
		if (!AppConfig.production) {
			accountBuilder.client(createClient());
			notifyBuilder.client(createClient());
		}

		// The base URLs are read once, here, so a later change to debug or production settings
		// only takes effect after another initApis call.
		ApiClient.accountApi = accountBuilder.build().create(AccountApi.class);
		ApiClient.notifyApi = notifyBuilder.build().create(NotifyApi.class);
	}
}
