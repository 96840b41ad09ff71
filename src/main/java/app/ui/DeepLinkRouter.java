/*
 * Turns a Promotion's action type and JSON action parameter into navigation: switching
 * MainActivity's pager to a tab, loading a URL into the buy or loyalty web fragment, opening an
 * external link, or showing a detail page in the MORE container. route parses the parameter once,
 * then one switch case per action type does the work. Tab fragments are reached through
 * MainActivity.instance and its tabsAdapter, so that activity must exist before route runs. AREA
 * and NOTIFY may fetch content through ApiClient.notifyApi and build the detail page in a Retrofit
 * callback. When that fetch fails, NOTIFY falls back to the notifications list, while AREA leaves
 * the screen as it was.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.format.DateFormat;
import android.view.View;

import androidx.fragment.app.Fragment;

import br.com.renlavex.core.MainActivity;

import app.events.EventBus;
import app.events.EventType;
import app.inbox.model.Promotion;
import app.inbox.model.ReportArea;
import app.inbox.model.TrackedNotification;
import app.notification.ui.NotificationsPageAction;
import app.screens.info.AreaCacheHolder;
import app.screens.info.AreaFragment;
import app.screens.info.AreaRegistry;
import app.screens.info.ContentItem;
import app.screens.info.DetailFragment;
import app.web.WebUrls;
import app.web.api.ApiClient;

import app.pager.TabItem;
import app.webview.BuyFragment;
import app.webview.LoyaltyFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class DeepLinkRouter {
    /**
     * frag is the fragment showing the promotion; several cases remove it or use its activity and
     * fragment manager, so it is expected to be attached when route is called.
     */
    public static void route (View v, Promotion promo, Fragment frag){
        // params stays null when the action type is empty or the parameter is not valid JSON;
        // every case that reads it checks for null first, and BOMBO and LOYALTY never read it.
        JSONObject params = null;
        if (!promo.getActionType().isEmpty()) {
            try {
                params = new JSONObject(promo.getActionParam());
            } catch (JSONException e) {
                params = null;
            }
        }
        // An action type that matches none of these labels, an empty one included, falls through
        // the switch and changes nothing.
        switch (promo.getActionType()) {
            case "AREA":
                // Needs a non-empty areaCode, which is prefixed to build the registry key:
                // areaCode "12" is looked up as "AREA_12", and a key that is not found (-1) ends
                // the case with no change.
                if (params == null || params.optString("areaCode").isEmpty()) return;
                int areaPos = AreaRegistry.indexOfKey("AREA_" + params.optString("areaCode"));
                if (areaPos > -1) {
                    int tabPos = TabItem.indexOfTag("MORE");
                    AreaFragment moreFrag = (AreaFragment) MainActivity.instance.tabsAdapter.instantiateItem(MainActivity.instance.viewPager, tabPos);
                    if (!params.optString("id").isEmpty()) {
                        ApiClient.notifyApi.getReportAreaDetails(AppConfig.loyaltyCode, params.optString("areaCode"), "0", params.optString("id")).enqueue(new Callback<ReportArea.ReportItem>() {
                            @Override
                            public void onResponse(Call<ReportArea.ReportItem> call, Response<ReportArea.ReportItem> response) {
                                // The response can arrive after frag has left the screen; it is
                                // dropped then, so no transaction runs against a fragment that is
                                // no longer added.
                                if (!frag.isAdded()) return;
                                if (!response.isSuccessful()) {
                                    // Unsuccessful responses and null bodies both go to onFailure,
                                    // which is empty, so frag stays on screen and nothing new
                                    // opens.
                                    onFailure(call, null);
                                    return;
                                }
                                ReportArea.ReportItem item = response.body();
                                if (item != null) {
                                    ContentItem contentItem = new ContentItem();
                                    contentItem.title = item.getTitle();
                                    contentItem.subtitle = item.getSubTitle();
                                    contentItem.label = item.getContent();
                                    try {
                                        // Reformats the yyyy-MM-dd'T'HH:mm:ss publication time as
                                        // dd/MM/yyyy; a string in another format raises
                                        // ParseException, which leaves body unset.
                                        contentItem.body = DateFormat.format("dd/MM/yyyy", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(item.getPublDate())).toString();
                                    } catch (ParseException ex) {
                                    }
                                    List<ReportArea.ReportAreaMedia> medias = item.getMedias();
                                    if (medias != null) {
                                        // Media are sorted by code. Both icon codes set imageUrl,
                                        // so the last icon in the list wins. Detail media become
                                        // the banner or the video by type, and other types are
                                        // skipped. Album entries are appended to images in list
                                        // order.
                                        for (ReportArea.ReportAreaMedia media : medias) {
                                            switch (media.getMediaCode()) {
                                                case "NOTIFY_ICON":
                                                case "AREA_ICON":
                                                    contentItem.imageUrl = media.getMediaUrl();
                                                    break;
                                                case "NOTIFYDET_MEDIA":
                                                case "AREADET_MEDIA":
                                                    if (media.getMediaType().equals("image"))
                                                        contentItem.bannerUrl = media.getMediaUrl();
                                                    else if (media.getMediaType().equals("video"))
                                                        contentItem.videoUrl = media.getMediaUrl();
                                                    break;
                                                case "NOTIFYDET_ALBUM":
                                                case "AREADET_ALBUM":
                                                    contentItem.images.add(media.getMediaUrl());
                                                    break;
                                            }
                                        }
                                    }
                                    // One transaction on the MORE fragment's manager removes frag
                                    // and adds the DetailFragment to more_container with enter and
                                    // exit animations; this path does not change the pager's
                                    // current tab.
                                    moreFrag.getFragmentManager().beginTransaction().setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit).remove(frag).add(R.id.more_container, new DetailFragment(contentItem)).commit();
                                } else {
                                    onFailure(call, null);
                                }
                            }

                            @Override
                            public void onFailure(Call<ReportArea.ReportItem> call, Throwable t) {
                            }
                        });
                    } else {
                        // Without an id, frag is removed first, then this area's menu entry is run
                        // against the MORE fragment.
                        frag.getFragmentManager().beginTransaction().setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit).remove(frag).commit();
                        // The AreaRegistry index is used directly in AreaCacheHolder.menuItems, so
                        // both must keep the same order.
                        AreaCacheHolder.menuItems.get(areaPos).onSelected.onEvent(moreFrag);
                    }
                }
                break;
            case "BOMBO":
                // Loads the partner URL with ?chooseBomboCine=true appended into the BUY tab's
                // fragment, then selects that tab, then posts CLOSE_HOME.
                int shopPos = TabItem.indexOfTag("BUY");
                BuyFragment shopFrag = (BuyFragment) MainActivity.instance.tabsAdapter.instantiateItem(MainActivity.instance.viewPager, shopPos);
                shopFrag.loadUrlWithAuth(WebUrls.getPartnerUrl() + "?chooseBomboCine=true", true);
                MainActivity.instance.viewPager.setCurrentItem(shopPos);
                EventBus.post(EventType.CLOSE_HOME);
                break;
            case "URLEXT":
                // Does nothing without a non-empty url; otherwise the url goes to the system as a
                // VIEW intent and frag stays in place.
                if (params != null && !params.optString("url").isEmpty())
                    frag.getActivity().startActivity(new Intent("android.intent.action.VIEW", Uri.parse(params.optString("url"))));
                break;
            case "NOTIFY":
                // frag is removed at once, before the code knows whether a detail page can be
                // shown.
                frag.getFragmentManager().beginTransaction().setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit).remove(frag).commit();
                int moreTabPos = TabItem.indexOfTag("MORE");
                if (params != null && !params.optString("id", "").isEmpty()) {
                    // Sends the loyalty code, the stored pushid preference ("-1" when none was
                    // saved), the notification id and an empty string.
                    Call<TrackedNotification> call = ApiClient.notifyApi.getNotifyDetails(AppConfig.loyaltyCode, frag.getActivity().getPreferences(Context.MODE_PRIVATE).getString("pushid", "-1"), params.optString("id"), "");
                    // new Handler() binds to the calling thread's Looper, so route must run on a
                    // thread that has one, such as the main thread.
                    final Handler handler = new Handler();
                    final Runnable cancelRunnable = call::cancel;
                    // A call still pending after 3000 ms is cancelled; Retrofit reports a
                    // cancelled call through onFailure, so a slow reply leads to the
                    // notifications-list fallback.
                    handler.postDelayed(cancelRunnable, 3000);
                    call.enqueue(new Callback<TrackedNotification>() {
                        @Override
                        public void onResponse(Call<TrackedNotification> call, Response<TrackedNotification> response) {
                            handler.removeCallbacks(cancelRunnable);
                            // An error response or missing body returns without the fallback,
                            // leaving frag removed and no detail page shown.
                            if (response == null || !response.isSuccessful())
                                return;
                            TrackedNotification item = response.body();
                            if (item != null) {
                                ContentItem contentItem = new ContentItem();
                                try {
                                    contentItem.body = DateFormat.format("dd/MM/yyyy", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(item.getNotifyMoment())).toString();
                                } catch (ParseException ex) {
                                }
                                contentItem.title = item.getTitle();
                                contentItem.subtitle = item.getSubTitle();
                                contentItem.label = item.getContent();
                                List<TrackedNotification.TrackedNotificationImage> medias = item.getImages();
                                if (medias != null) {
                                    for (TrackedNotification.TrackedNotificationImage media : medias) {
                                        switch (media.getMediaCode()) {
                                            case "NOTIFY_ICON":
                                            case "AREA_ICON":
                                                contentItem.imageUrl = media.getMediaUrl();
                                                break;
                                            case "NOTIFYDET_MEDIA":
                                            case "AREADET_MEDIA":
                                                if (media.getMediaType().equals("image"))
                                                    contentItem.bannerUrl = media.getMediaUrl();
                                                else if (media.getMediaType().equals("video"))
                                                    contentItem.videoUrl = media.getMediaUrl();
                                                break;
                                            case "NOTIFYDET_ALBUM":
                                            case "AREADET_ALBUM":
                                                contentItem.images.add(media.getMediaUrl());
                                                break;
                                        }
                                    }
                                }
                                final int moreTab = TabItem.indexOfTag("MORE");
                                // Switches to MORE without a scroll animation, then adds the
                                // detail page over the fragment tagged MORE_FRAGMENT; nothing is
                                // removed, and the exit animation is 0.
                                MainActivity.instance.runOnUiThread(() -> {
                                    MainActivity.instance.viewPager.setCurrentItem(moreTab,false);
                                    AreaCacheHolder registryFrag = (AreaCacheHolder) MainActivity.instance.getSupportFragmentManager().findFragmentByTag("MORE_FRAGMENT");
                                    registryFrag.getFragmentManager().beginTransaction().setCustomAnimations(R.anim.fragment_enter, 0).add(R.id.more_container, new DetailFragment(contentItem)).commit();
                                });
                            }
                        }

                        @Override
                        public void onFailure(Call<TrackedNotification> call, Throwable t) {
                            // Reached on a network error or the 3000 ms cancel: the MORE tab is
                            // shown and its notifications menu entry is run on the fragment tagged
                            // MORE_FRAGMENT.
                            handler.removeCallbacks(cancelRunnable);
                            int moreTab = TabItem.indexOfTag("MORE");
                            MainActivity.instance.viewPager.setCurrentItem(moreTab,false);
                            AreaCacheHolder registryFrag = (AreaCacheHolder) MainActivity.instance.getSupportFragmentManager().findFragmentByTag("MORE_FRAGMENT");
                            // Same ordering rule as for AREA: the AreaRegistry index is read from
                            // AreaCacheHolder.menuItems.
                            int notificationsIndex = AreaRegistry.indexOfKey("NOTIFICATIONS");
                            AreaCacheHolder.menuItems.get(notificationsIndex).onSelected.onEvent(registryFrag);
                        }
                    });
                } else {
                    // Without an id, the notifications page opens on the MORE AreaFragment at
                    // once, with no network call.
                    AreaFragment moreFrag = (AreaFragment) MainActivity.instance.tabsAdapter.instantiateItem(MainActivity.instance.viewPager, moreTabPos);
                    new NotificationsPageAction().onEvent(moreFrag);
                }
                break;
            case "LOJA":
                int buyPos = TabItem.indexOfTag("BUY");
                BuyFragment buyFrag = (BuyFragment) MainActivity.instance.tabsAdapter.instantiateItem(MainActivity.instance.viewPager, buyPos);
                // categoria wins over especifico: categoria 12 loads the partner URL followed by
                // LOJA12. The plain store page leaves urlRequested as it was instead of resetting
                // it.
                if (params != null && !params.optString("categoria").isEmpty()) {
                    buyFrag.urlRequested = true;
                    buyFrag.loadUrlWithAuth(WebUrls.getPartnerUrl() + "LOJA" + params.optString("categoria"), true);
                } else if (params != null && !params.optString("especifico").isEmpty()) {
                    buyFrag.urlRequested = true;
                    buyFrag.loadUrlWithAuth(WebUrls.getPartnerUrl() + "PRODUTO" + params.optString("especifico"), true);
                } else {
                    buyFrag.loadUrlWithAuth(WebUrls.getPartnerUrl() + "LOJA", true);
                }
                MainActivity.instance.viewPager.setCurrentItem(buyPos);
                EventBus.post(EventType.CLOSE_HOME);
                break;
            case "BUY":
                int position = TabItem.indexOfTag("BUY");
                BuyFragment shopFragment = (BuyFragment) MainActivity.instance.tabsAdapter.instantiateItem(MainActivity.instance.viewPager, position);
                // The url parameter is appended to the partner URL as given, so url "x/1" loads
                // the partner URL followed by x/1 and sets urlRequested; with no url,
                // loadUrlOptionalAuth(true) runs and urlRequested keeps its value.
                if (params != null && !params.optString("url").isEmpty()) {
                    shopFragment.urlRequested = true;
                    shopFragment.loadUrlWithAuth(WebUrls.getPartnerUrl() + params.optString("url"), true);
                } else
                    shopFragment.loadUrlOptionalAuth(true);
                MainActivity.instance.viewPager.setCurrentItem(position);
                EventBus.post(EventType.CLOSE_HOME);
                break;
            case "LOYALTY":
                // When loyalty is on, the LOYALTY tab's fragment, cast to BuyFragment, loads its
                // page and is selected; otherwise frag is replaced in more_container by a
                // LoyaltyFragment that opens the loyalty login URL.
                if (AppConfig.loyaltyEnabled) {
                    // Reuses the position variable declared in the BUY case, which Java allows
                    // because all cases share one switch scope; it is assigned here before use.
                    position = TabItem.indexOfTag("LOYALTY");
                    BuyFragment loyaltyFragment = (BuyFragment) MainActivity.instance.tabsAdapter.instantiateItem(MainActivity.instance.viewPager, position);
                    loyaltyFragment.loadUrlOptionalAuth(true);
                    MainActivity.instance.viewPager.setCurrentItem(position);
                    EventBus.post(EventType.CLOSE_HOME);
                }
                else
                    frag.getFragmentManager().beginTransaction().setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit).remove(frag)
                            .add(R.id.more_container, new LoyaltyFragment("Fidelidade", WebUrls.getLoyaltyLoginUrl()))
                            .commit();
                break;
        }
    }
}
