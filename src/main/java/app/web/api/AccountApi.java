/*
 * Declares the Retrofit calls to the account web app API, resolved against the base URL that
 * ApiClient gives this interface. It covers Google sign-in, fetching or reloading a user token, a
 * version check for the partner on Android, and the user's order list. UserSession uses
 * googleLogin and requestUserToken.
 */
package app.web.api;

import app.web.api.model.LoginResponse;
import app.inbox.model.OrderSummary;
import app.inbox.model.VersionInfo;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface AccountApi {
	@POST("GoogleLogin")
	Call<LoginResponse> googleLogin(@Query("googleToken") String googleToken);

	@POST("Token")
	Call<String> requestUserToken(@Query("userId") String userId);

	@PUT("ReloadToken")
	Call<String> refreshToken(@Query("userId") String userId, @Query("Token") String token);

	@GET("GetVersion/{partnerCode}/ANDROID/{version}")
	Call<VersionInfo> getVersion(@Path("partnerCode") String partnerCode,
							  @Path("version") int version);

	/**
	 * The fixed query string in the template goes out on every call, along with the two path
	 * segments.
	 */
	@GET("GetOrders/{userToken}/{partnerCode}?getCanceled=true&allowHtml=true")
	Call<List<OrderSummary>> getOrders(@Path("userToken") String userToken,
									@Path("partnerCode") String partnerCode);
}
