package app.web.api;

import android.os.Handler;
import android.os.Looper;

import app.ui.AppConfig;
import app.web.WebUrls;

import okhttp3.OkHttpClient;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
	public static AccountApi accountApi;
	public static NotifyApi notifyApi;

	private static OkHttpClient createTrustAllClient() {
		try {
			final TrustManager[] trustAllCerts = {
					new X509TrustManager() {
						@Override public void checkClientTrusted(java.security.cert.X509Certificate[] chain, String authType) { }
						@Override public void checkServerTrusted(java.security.cert.X509Certificate[] chain, String authType) { }
						@Override public java.security.cert.X509Certificate[] getAcceptedIssuers() {
							return new java.security.cert.X509Certificate[]{};
                        }}
			};

			final SSLContext sslContext = SSLContext.getInstance("SSL");
			sslContext.init(null, trustAllCerts, new java.security.SecureRandom());
			final javax.net.ssl.SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
			final OkHttpClient.Builder builder = new OkHttpClient.Builder();
			builder.connectTimeout(100L, TimeUnit.SECONDS);
			builder.readTimeout(100L, TimeUnit.SECONDS);
			builder.writeTimeout(100L, TimeUnit.SECONDS);
			builder.sslSocketFactory(sslSocketFactory, (X509TrustManager)trustAllCerts[0]);
			builder.hostnameVerifier(new HostnameVerifier() {
				@Override
				public boolean verify(String hostname, SSLSession session) {
					return true;
				}
			});
			return builder.build();
		} catch (Exception ex) {
			throw new RuntimeException(ex);
        }
	}

	public static void initApis() {
		Retrofit.Builder accountBuilder = new Retrofit.Builder().baseUrl(WebUrls.getWebAppApiUrl())
				.addConverterFactory(GsonConverterFactory.create());

		Retrofit.Builder notifyBuilder = new Retrofit.Builder().baseUrl(WebUrls.getFidelityApiUrl())
				.addConverterFactory(GsonConverterFactory.create());
		// Retrofit picks the main thread for callbacks only when it takes the VM for Android by its
		// name; the callbacks touch views, so they go to the main thread on every host.
		Executor mainThread = command -> new Handler(Looper.getMainLooper()).post(command);
		accountBuilder.callbackExecutor(mainThread);
		notifyBuilder.callbackExecutor(mainThread);
		if (!AppConfig.production) {
			accountBuilder.client(createTrustAllClient());
			notifyBuilder.client(createTrustAllClient());
		}

		ApiClient.accountApi = accountBuilder.build().create(AccountApi.class);
		ApiClient.notifyApi = notifyBuilder.build().create(NotifyApi.class);
	}
}
