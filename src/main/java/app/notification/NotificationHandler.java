/*
 * Handles taps on push notifications delivered through OneSignal. It reads an action type and a
 * JSON string of parameters from the payload's additional data, then sends the user to the
 * matching pager tab; incomplete URLEXT or AREA requests are first downgraded to NOTIFY. NOTIFY,
 * and AREA with an item id, fetch a detail record through the REST client, map it into a
 * ContentItem and add a DetailFragment inside the MORE tab, cancelling after three seconds and
 * falling back to a menu entry on failure. When the MORE fragment is not attached, the target goes
 * into AreaCacheHolder's static pendingItem or pendingDetail fields instead.
 */
package app.notification;

import android.os.Handler;
import android.text.format.DateFormat;

import br.com.renlavex.core.MainActivity;

import app.ui.AppConfig;
import app.ui.R;
import app.screens.info.AreaCacheHolder;
import app.screens.info.AreaRegistry;
import app.screens.info.ContentItem;
import app.screens.info.DetailFragment;
import app.pager.TabItem;
import app.webview.BuyFragment;
import app.web.WebUrls;
import app.web.api.ApiClient;
import app.inbox.model.ReportArea.ReportAreaMedia;
import app.inbox.model.ReportArea.ReportItem;
import app.inbox.model.TrackedNotification;
import app.inbox.model.TrackedNotification.TrackedNotificationImage;

import com.onesignal.OneSignal;
import com.onesignal.OSNotificationOpenResult;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Routes an opened push notification to the screen named by its action type.
 */
public class NotificationHandler implements OneSignal.NotificationOpenedHandler {
    /**
     * Runs once per opened notification; each action except AREA is queued on the view pager
     * rather than run in this callback.
     */
    @Override
    public void notificationOpened(final OSNotificationOpenResult result) {
        // A notification sent without custom data has a null additionalData, and there is nothing
        // to route.
        final JSONObject payload = result.notification.payload.additionalData;
        if (payload == null) {
            return;
        }

        // A missing actionType becomes the empty string, which ends the method at the isEmpty
        // check below.
        String action = payload.optString("actionType", "");
        // actionParams arrives as a JSON text inside a string field, not as a nested object, so it
        // is parsed separately; bad JSON leaves actionParams null.
        final String actionParamStr = payload.optString("actionParams", "");
        JSONObject actionParams = null;
        if (!actionParamStr.isEmpty()) {
            try {
                actionParams = new JSONObject(actionParamStr);
            } catch (JSONException ignored) {
            }
        }

        if ("URLEXT".equals(action)) {
            // optString yields an empty string for a missing key, so url is never null here.
            String url = actionParams == null ? "" : actionParams.optString("url");
            // A missing URL, or the literal placeholder value, is treated as no link and the tap
            // falls back to NOTIFY.
            if (url.isEmpty() || "{{SURVEY_URL}}".equals(url)) {
                action = "NOTIFY";
            }
        }

        // An AREA action needs an area code to look up; without one it is handled as NOTIFY
        // instead.
        if ("AREA".equals(action) && (actionParams == null || actionParams.optString("areaCode").isEmpty())) {
            action = "NOTIFY";
        }

        if (action.isEmpty()) {
            return;
        }

        // Action strings that match no case fall through the switch and nothing happens.
        switch (action) {
            case "NOTIFY":
                // The raw parameter string is passed on, and openNotification parses it again.
                MainActivity.instance.viewPager.post(() -> this.openNotification(actionParamStr));
                break;
            case "BUY":
                MainActivity.instance.viewPager.post(() -> {
                    JSONObject params = null;
                    if (!actionParamStr.isEmpty()) {
                        try {
                            params = new JSONObject(actionParamStr);
                        } catch (JSONException ignored) {
                        }
                    }

                    // The tab is switched without animation before the fragment is fetched, so the
                    // BUY page is already showing when its URL loads.
                    int buyTabIndex = TabItem.indexOfTag("BUY");
                    MainActivity.instance.viewPager.setCurrentItem(buyTabIndex, false);

                    // Asks the pager adapter for the fragment at the BUY position and casts it, so
                    // that tab must hold a BuyFragment.
                    final BuyFragment buyFragment = (BuyFragment) MainActivity.instance.tabsAdapter.instantiateItem(MainActivity.instance.viewPager, buyTabIndex);
                    // With a url parameter, it is appended to the partner base URL and loaded with
                    // authentication; otherwise the fragment's default page loads with optional
                    // authentication.
                    if (params != null && !params.optString("url").isEmpty()) {
                        buyFragment.urlRequested = true;
                        buyFragment.loadUrlWithAuth(WebUrls.getPartnerUrl() + params.optString("url"), true);
                    } else {
                        buyFragment.loadUrlOptionalAuth(true);
                    }
                });
                break;

            // Unlike the other cases, this branch runs directly in the notification callback
            // instead of being posted to the pager.
            case "AREA":
                JSONObject params = null;
                if (!actionParamStr.isEmpty()) {
                    try {
                        params = new JSONObject(actionParamStr);
                    } catch (JSONException ignored) {
                    }
                }
                if (params != null && !params.optString("areaCode").isEmpty()) {
                    // The registry key is the area code with an AREA_ prefix; for example,
                    // areaCode 7 gives AREA_7.
                    final String areaId = "AREA_" + params.optString("areaCode");
                    // Only a registered area gets a detail fetch; an unknown key skips straight to
                    // the list handling below.
                    if (AreaRegistry.indexOfKey(areaId) > -1) {
                        TabItem.indexOfTag("MORE");

                        // An item id asks for one item's detail; without an id the area itself is
                        // opened further down.
                        if (!params.optString("id").isEmpty()) {
                            // keepDialog is raised before the request and lowered again in the
                            // success path on the UI thread.
                            AreaCacheHolder.keepDialog = true;
                            Call<ReportItem> areaCall = ApiClient.notifyApi.getReportAreaDetails(AppConfig.loyaltyCode, params.optString("areaCode"), "0", params.optString("id"));
                            // Give up on the request after three seconds.
                            final Handler handler = new Handler();
                            // A cancelled Retrofit call reports through onFailure, so hitting the
                            // timeout leads to the same area-list fallback as a network error.
                            final Runnable cancelRunnable = areaCall::cancel;
                            handler.postDelayed(cancelRunnable, 3000);

                            areaCall.enqueue(new Callback<ReportItem>() {
                                @Override
                                public void onResponse(Call<ReportItem> call, Response<ReportItem> response) {
                                    // Non-2xx responses and empty bodies are sent to onFailure by
                                    // hand, so every unusable result opens the area list.
                                    if (!response.isSuccessful()) {
                                        onFailure(call, null);
                                        return;
                                    }

                                    ReportItem item = response.body();
                                    if (item == null) {
                                        onFailure(call, null);
                                        return;
                                    }

                                    // Title, subtitle and content text are copied across; content
                                    // goes into label, while body is kept for the formatted date.
                                    ContentItem contentItem = new ContentItem();
                                    contentItem.title = item.getTitle();
                                    contentItem.subtitle = item.getSubTitle();
                                    contentItem.label = item.getContent();

                                    try {
                                        // The pattern has no zone, so the time is read in the
                                        // device's default zone. An unparsable date leaves
                                        // contentItem.body unset.
                                        Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(item.getPublDate());
                                        // The date is reduced to day/month/year and the time is
                                        // dropped; parse reads from the start of the text, so
                                        // trailing characters such as milliseconds are ignored.
                                        contentItem.body = DateFormat.format("dd/MM/yyyy", date).toString();
                                    } catch (ParseException ignored) {
                                    }

                                    // Media entries are applied in list order: a later icon,
                                    // banner or video replaces an earlier one, album entries are
                                    // appended, and unknown codes or media types are skipped.
                                    List<ReportAreaMedia> medias = item.getMedias();
                                    if (medias != null) {
                                        for (ReportAreaMedia media : medias) {
                                            switch (media.getMediaCode()) {
                                                case "NOTIFY_ICON":
                                                case "AREA_ICON":
                                                    contentItem.imageUrl = media.getMediaUrl();
                                                    break;
                                                case "NOTIFYDET_MEDIA":
                                                case "AREADET_MEDIA":
                                                    if (media.getMediaType().equals("image")) {
                                                        contentItem.bannerUrl = media.getMediaUrl();
                                                    } else if (media.getMediaType().equals("video")) {
                                                        contentItem.videoUrl = media.getMediaUrl();
                                                    }
                                                    break;
                                                case "NOTIFYDET_ALBUM":
                                                case "AREADET_ALBUM":
                                                    contentItem.images.add(media.getMediaUrl());
                                                    break;
                                            }
                                        }
                                    }

                                    // Screen changes are wrapped in runOnUiThread so they run on
                                    // the main thread whichever thread delivers this callback.
                                    int moreTabIndex = TabItem.indexOfTag("MORE");
                                    MainActivity.instance.runOnUiThread(() -> {
                                        MainActivity.instance.viewPager.setCurrentItem(moreTabIndex, false);
                                        // The MORE tab's fragment is found by tag and must be an
                                        // AreaCacheHolder; it is null when it has not been
                                        // attached yet.
                                        AreaCacheHolder area = (AreaCacheHolder) MainActivity.instance.getSupportFragmentManager().findFragmentByTag("MORE_FRAGMENT");

                                        // keepDialog is reset only when the dialog was
                                        // still showing.
                                        if (MainActivity.instance.loadingDialog != null && MainActivity.instance.loadingDialog.isShowing()) {
                                            MainActivity.instance.loadingDialog.dismiss();
                                            AreaCacheHolder.keepDialog = false;
                                        }
                                        if (area != null) {
                                            // The detail is added on top of the area container,
                                            // not replacing it, with an enter animation, no exit
                                            // animation and no back-stack entry.
                                            area.getFragmentManager().beginTransaction().setCustomAnimations(R.anim.fragment_enter, 0).add(R.id.more_container, new DetailFragment(contentItem)).commit();
                                        } else {
                                            // With no MORE fragment to host it, the finished
                                            // ContentItem is kept in the static pendingDetail
                                            // field instead of being shown.
                                            AreaCacheHolder.pendingDetail = contentItem;
                                        }
                                    });
                                }

                                @Override
                                public void onFailure(Call<ReportItem> call, Throwable t) {
                                    // Removes the pending three-second cancel so it does not fire
                                    // after the call has already ended.
                                    handler.removeCallbacks(cancelRunnable);

                                    int moreTabIndex = TabItem.indexOfTag("MORE");
                                    MainActivity.instance.viewPager.setCurrentItem(moreTabIndex, false);
                                    AreaCacheHolder area = (AreaCacheHolder) MainActivity.instance.getSupportFragmentManager().findFragmentByTag("MORE_FRAGMENT");
                                    if (area != null) {
                                        // The menu entry at the area's registry index is selected,
                                        // with the fragment passed as the event data; this index
                                        // was already checked to exist.
                                        AreaCacheHolder.menuItems.get(AreaRegistry.indexOfKey(areaId)).onSelected.onEvent(area);
                                    } else {
                                        // The area key is stored as pendingItem in place of
                                        // opening it.
                                        AreaCacheHolder.pendingItem = areaId;
                                    }
                                }
                            });
                            // Returns so that the list handling below does not also open the area
                            // while the detail request is running.
                            return;
                        }
                    }

                    // Reached when there is no item id, or the area key is not registered.
                    int moreTabIndex = TabItem.indexOfTag("MORE");
                    MainActivity.instance.viewPager.setCurrentItem(moreTabIndex, false);
                    AreaCacheHolder area = (AreaCacheHolder) MainActivity.instance.getSupportFragmentManager().findFragmentByTag("MORE_FRAGMENT");
                    if (area != null) {
                        int areaIndex = AreaRegistry.indexOfKey("AREA_" + params.optString("areaCode"));
                        // An unregistered code leaves the MORE tab selected with nothing opened.
                        // When the fragment is absent, it is still stored as pendingItem.
                        if (areaIndex == -1) {
                            return;
                        }
                        AreaCacheHolder.menuItems.get(areaIndex).onSelected.onEvent(area);
                    } else {
                        AreaCacheHolder.pendingItem = "AREA_" + params.optString("areaCode");
                    }
                }
                break;
            // LOJA always opens a store page in the BUY tab; categoria wins over especifico when
            // both are present.
            case "LOJA":
                MainActivity.instance.viewPager.post(() -> {
                    JSONObject storeParams = null;
                    if (!actionParamStr.isEmpty()) {
                        try {
                            storeParams = new JSONObject(actionParamStr);
                        } catch (JSONException ignored) {
                        }
                    }

                    int buyTabIndex = TabItem.indexOfTag("BUY");
                    final BuyFragment buyFragment = (BuyFragment) MainActivity.instance.tabsAdapter.instantiateItem(MainActivity.instance.viewPager, buyTabIndex);

                    String sellPath;
                    if (storeParams != null && !storeParams.optString("categoria").isEmpty()) {
                        buyFragment.urlRequested = true;
                        // For example, categoria 12 gives the partner URL followed by LOJA12.
                        sellPath = WebUrls.getPartnerUrl() + "LOJA" + storeParams.optString("categoria");
                    } else if (storeParams != null && !storeParams.optString("especifico").isEmpty()) {
                        buyFragment.urlRequested = true;
                        sellPath = WebUrls.getPartnerUrl() + "PRODUTO" + storeParams.optString("especifico");
                    } else {
                        // With neither parameter, urlRequested is left as it was and the store
                        // root path is loaded.
                        sellPath = WebUrls.getPartnerUrl() + "LOJA";
                    }

                    // The URL is loaded before the tab is switched, and the one-argument
                    // setCurrentItem uses the pager's default scrolling.
                    buyFragment.loadUrlWithAuth(sellPath, true);
                    MainActivity.instance.viewPager.setCurrentItem(buyTabIndex);
                });
                break;

            case "BOMBO":
                MainActivity.instance.viewPager.post(() -> {
                    int buyTabIndex = TabItem.indexOfTag("BUY");
                    final BuyFragment bombocineFragment = (BuyFragment) MainActivity.instance.tabsAdapter.instantiateItem(MainActivity.instance.viewPager, buyTabIndex);
                    // Loads the partner page with a fixed query flag in the BUY tab, then switches
                    // to it.
                    bombocineFragment.loadUrlWithAuth(WebUrls.getPartnerUrl() + "?chooseBomboCine=true", true);
                    MainActivity.instance.viewPager.setCurrentItem(buyTabIndex);
                });
                break;
            case "LOYALTY":
                MainActivity.instance.viewPager.post(() -> {
                    // With loyalty enabled it has its own tab. Otherwise the LOYALTY area opens
                    // inside MORE, or is stored as pendingItem.
                    if (AppConfig.loyaltyEnabled) {
                        int loyaltyTabIndex = TabItem.indexOfTag("LOYALTY");
                        // The loyalty tab's fragment is also cast to BuyFragment and loads its
                        // default page with optional authentication.
                        final BuyFragment loyaltyFragment = (BuyFragment) MainActivity.instance.tabsAdapter.instantiateItem(MainActivity.instance.viewPager, loyaltyTabIndex);
                        loyaltyFragment.loadUrlOptionalAuth(true);
                        MainActivity.instance.viewPager.setCurrentItem(loyaltyTabIndex);
                    } else {
                        int moreTabIndex = TabItem.indexOfTag("MORE");
                        MainActivity.instance.viewPager.setCurrentItem(moreTabIndex, false);
                        AreaCacheHolder area = (AreaCacheHolder) MainActivity.instance.getSupportFragmentManager().findFragmentByTag("MORE_FRAGMENT");
                        if (area != null) {
                            // This registry key has no AREA_ prefix, unlike the area codes.
                            AreaCacheHolder.menuItems.get(AreaRegistry.indexOfKey("LOYALTY")).onSelected.onEvent(area);
                        } else {
                            AreaCacheHolder.pendingItem = "LOYALTY";
                        }
                    }
                });
                break;
        }
    }

    /**
     * Without an item id it opens the NOTIFICATIONS menu entry; with one it fetches that
     * notification and shows it as a detail page, in the same way as the AREA path.
     */
    private void openNotification(final String actionParams) {
        JSONObject params = null;
        if (!actionParams.isEmpty()) {
            try {
                params = new JSONObject(actionParams);
            } catch (JSONException ignored) {
            }
        }
        // Unparsable parameters and a missing id both lead to the notifications list.
        if (params == null || params.optString("id").isEmpty()) {
            int moreTabIndex = TabItem.indexOfTag("MORE");
            MainActivity.instance.viewPager.setCurrentItem(moreTabIndex, false);
            AreaCacheHolder area = (AreaCacheHolder) MainActivity.instance.getSupportFragmentManager().findFragmentByTag("MORE_FRAGMENT");
            if (area != null) {
                AreaCacheHolder.menuItems.get(AreaRegistry.indexOfKey("NOTIFICATIONS")).onSelected.onEvent(area);
            } else {
                AreaCacheHolder.pendingItem = "NOTIFICATIONS";
            }
            return;
        }

        AreaCacheHolder.keepDialog = true;
        // Only the item id comes from the payload; the other arguments are fixed values passed as
        // they stand.
        final Call<TrackedNotification> notificationDetailCall = ApiClient.notifyApi.getNotifyDetails(AppConfig.loyaltyCode, "-1", params.optString("id"), "");

        // Give up on the request after three seconds.
        final Handler handler = new Handler();
        final Runnable cancelRunnable = notificationDetailCall::cancel;
        handler.postDelayed(cancelRunnable, 3000);

        notificationDetailCall.enqueue(new Callback<TrackedNotification>() {
            @Override
            public void onResponse(Call<TrackedNotification> call, Response<TrackedNotification> response) {
                // Any response, usable or not, clears the three-second cancel first.
                handler.removeCallbacks(cancelRunnable);

                // An empty or rejected response falls back to the list, as a failure does.
                if (response == null || !response.isSuccessful()) {
                    onFailure(call, null);
                    return;
                }
                TrackedNotification notification = response.body();
                if (notification == null) {
                    onFailure(call, null);
                    return;
                }

                ContentItem contentItem = new ContentItem();

                try {
                    // Same zone-less parse as the area path; a bad date leaves contentItem.body
                    // unset.
                    Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(notification.getNotifyMoment());
                    contentItem.body = DateFormat.format("dd/MM/yyyy", date).toString();
                } catch (ParseException ignored) {
                }

                contentItem.title = notification.getTitle();
                contentItem.subtitle = notification.getSubTitle();
                contentItem.label = notification.getContent();
                // Images are mapped with the same media-code rules as the area detail: the last
                // icon, banner or video wins, and album entries are appended in order.
                List<TrackedNotificationImage> images = notification.getImages();
                if (images != null) {
                    for (TrackedNotificationImage notificationImage : images) {
                        switch (notificationImage.getMediaCode()) {
                            case "NOTIFY_ICON":
                            case "AREA_ICON":
                                contentItem.imageUrl = notificationImage.getMediaUrl();
                                break;
                            case "NOTIFYDET_MEDIA":
                            case "AREADET_MEDIA":
                                if (notificationImage.getMediaType().equals("image")) {
                                    contentItem.bannerUrl = notificationImage.getMediaUrl();
                                } else if (notificationImage.getMediaType().equals("video")) {
                                    contentItem.videoUrl = notificationImage.getMediaUrl();
                                }
                                break;
                            case "NOTIFYDET_ALBUM":
                            case "AREADET_ALBUM":
                                contentItem.images.add(notificationImage.getMediaUrl());
                                break;
                        }
                    }
                }
                int moreTabIndex = TabItem.indexOfTag("MORE");
                MainActivity.instance.runOnUiThread(() -> {
                    MainActivity.instance.viewPager.setCurrentItem(moreTabIndex, false);
                    AreaCacheHolder area = (AreaCacheHolder) MainActivity.instance.getSupportFragmentManager().findFragmentByTag("MORE_FRAGMENT");
                    // The loading dialog is dismissed, and keepDialog lowered, only when the
                    // dialog exists and is still showing.
                    if (MainActivity.instance.loadingDialog != null && MainActivity.instance.loadingDialog.isShowing()) {
                        MainActivity.instance.loadingDialog.dismiss();
                        AreaCacheHolder.keepDialog = false;
                    }
                    if (area != null) {
                        // The notification detail is added over the MORE container with the same
                        // enter animation, not replacing it.
                        area.getFragmentManager().beginTransaction().setCustomAnimations(R.anim.fragment_enter, 0).add(R.id.more_container, new DetailFragment(contentItem)).commit();
                    } else {
                        AreaCacheHolder.pendingDetail = contentItem;
                    }
                });
            }

            @Override
            public void onFailure(Call<TrackedNotification> call, Throwable t) {
                // Reached on network errors, the timeout cancel, or the manual calls above; it
                // opens the notifications list.
                handler.removeCallbacks(cancelRunnable);

                int moreTabIndex = TabItem.indexOfTag("MORE");
                MainActivity.instance.viewPager.setCurrentItem(moreTabIndex, false);
                AreaCacheHolder area = (AreaCacheHolder) MainActivity.instance.getSupportFragmentManager().findFragmentByTag("MORE_FRAGMENT");
                if (area != null) {
                    // The NOTIFICATIONS menu entry is selected with the fragment as the event
                    // data.
                    AreaCacheHolder.menuItems.get(AreaRegistry.indexOfKey("NOTIFICATIONS")).onSelected.onEvent(area);
                } else {
                    // With no MORE fragment attached, the NOTIFICATIONS key is left in pendingItem
                    // in place of opening the list.
                    AreaCacheHolder.pendingItem = "NOTIFICATIONS";
                }
            }
        });
    }
}
