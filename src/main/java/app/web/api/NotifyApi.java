/*
 * Declares the Retrofit calls to the fidelity API. These cover notification lists, counts, details
 * and click tracking; report area lists, details and counts; the home form promotions; and push
 * registration. Every path starts with the loyalty code and carries a device id. Where a veloxId
 * segment is present, it takes the user id from UserSession. authPush registers a push id for a
 * signed-in user, as UserSession.syncPushAuth does, while updatePushAuth also sends an enabled
 * flag as a path segment.
 */
package app.web.api;

import app.inbox.model.BadgeCount;
import app.inbox.model.Notification;
import app.inbox.model.Promotion;
import app.inbox.model.ReportArea;
import app.inbox.model.TrackedNotification;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface NotifyApi {
	/**
	 * The user id is the last segment; the loyalty code and device id come first.
	 */
	@GET("api/Notify/List/{loyaltyCode}/{deviceId}/{veloxId}")
	Call<List<Notification>> getNotifyList(@Path("loyaltyCode") String loyaltyCode,
												@Path("deviceId") String deviceId,
												@Path("veloxId") String userId);

	@GET("api/Notify/Status/{loyaltyCode}/{deviceId}/{veloxId}")
	Call<BadgeCount> getNotifyStatus(@Path("loyaltyCode") String loyaltyCode,
										@Path("deviceId") String deviceId,
										@Path("veloxId") String userId);

	/**
	 * code picks the notification, placed between the device id and the user id.
	 */
	@GET("api/Notify/Details/{loyaltyCode}/{deviceId}/{code}/{veloxId}")
	Call<TrackedNotification> getNotifyDetails(@Path("loyaltyCode") String loyaltyCode,
														   @Path("deviceId") String deviceId,
														   @Path("code") String code,
														   @Path("veloxId") String userId);

	/**
	 * Click tracking returns no body, so the result type is Void.
	 */
	@GET("api/Notify/Click/{loyaltyCode}/{deviceId}/{id}")
	Call<Void> notifyClick(@Path("loyaltyCode") String loyaltyCode,
						  @Path("deviceId") String deviceId,
						  @Path("id") String id);

	/**
	 * Report area calls take no user id; the area is named by reportAreaCode, right after the
	 * loyalty code.
	 */
	@GET("api/ReportArea/List/{loyaltyCode}/{reportAreaCode}/{deviceId}")
	Call<ReportArea> getReportAreaList(@Path("loyaltyCode") String loyaltyCode,
								  @Path("reportAreaCode") String reportAreaCode,
								  @Path("deviceId") String deviceId);

	@GET("api/ReportArea/Details/{loyaltyCode}/{reportAreaCode}/{deviceId}/{code}")
	Call<ReportArea.ReportItem> getReportAreaDetails(@Path("loyaltyCode") String loyaltyCode,
										@Path("reportAreaCode") String reportAreaCode,
										@Path("deviceId") String deviceId,
										   @Path("code") String code);

	/**
	 * Returns a BadgeCount, the same type as getNotifyStatus, so both counts can be read the same
	 * way.
	 */
	@GET("api/ReportArea/Status/{loyaltyCode}/{reportAreaCode}/{deviceId}")
	Call<BadgeCount> getReportAreaStatus(@Path("loyaltyCode") String loyaltyCode,
										@Path("reportAreaCode") String reportAreaCode,
										@Path("deviceId") String deviceId);

	@GET("api/HomeForm/List/{loyaltyCode}/{deviceId}")
	Call<List<Promotion>> getHomeForm(@Path("loyaltyCode") String loyaltyCode,
										@Path("deviceId") String deviceId);

	/**
	 * UserSession.syncPushAuth passes the same OneSignal id here as both pushId and deviceId.
	 */
	@POST("api/Notify/AuthPush/{loyaltyCode}/{pushId}/{deviceId}/{veloxId}")
	Call<Void> authPush(@Path("loyaltyCode") String loyaltyCode,
							@Path("pushId") String pushId,
							@Path("deviceId") String deviceId,
							@Path("veloxId") String userId);

	/**
	 * Retrofit writes the boolean segment as "true" or "false" through its string value.
	 */
	@PUT("api/Notify/AuthPush/{loyaltyCode}/{pushId}/{deviceId}/{enabled}/{veloxId}")
	Call<Void> updatePushAuth(@Path("loyaltyCode") String loyaltyCode,
									  @Path("pushId") String pushId,
									  @Path("deviceId") String deviceId,
									  @Path("enabled") boolean enabled,
									  @Path("veloxId") String userId);
}
