/*
 * Opens a notifications list on top of a host fragment and fills it from the remote notification
 * service. onEvent adds an ItemListFragment whose listener calls loadNotifications with that
 * list's adapter. loadNotifications reads the stored push id, requests the list and turns each
 * Notification into a ContentItem with text, date and media. Each item gets a button action that
 * reports the click to the server, then routes by action type to a detail view, the browser, an
 * area screen or a web tab of the main pager. The shared MainActivity.instance pager and tabs
 * adapter, and the AreaRegistry and AreaCacheHolder lists, are read only when an item is clicked.
 */
package app.notification.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.format.DateFormat;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.renlavex.core.MainActivity;

import app.ui.AppConfig;
import app.ui.R;
import app.screens.info.AreaCacheHolder;
import app.screens.info.AreaFragment;
import app.screens.info.AreaRegistry;
import app.screens.info.ContentItem;
import app.screens.info.DetailFragment;
import app.screens.info.ItemListFragment;
import app.pager.TabItem;
import app.webview.BuyFragment;
import app.webview.LoyaltyFragment;
import app.events.EventListener;
import app.events.EventBus;
import app.events.EventType;
import app.session.UserSession;
import app.web.WebUrls;
import app.web.api.ApiClient;
import app.inbox.model.Notification;
import app.inbox.model.ReportArea;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the fragment whose manager owns R.id.more_container; every screen this class opens,
 * except tab switches and the browser, is stacked into that container.
 */
public class NotificationsPageAction implements EventListener<Fragment> {

    @Override
    public void onEvent(Fragment hostFragment) {
        // Whenever ItemListFragment invokes this listener with its adapter, the whole list is
        // fetched again; the host fragment is captured so later clicks can push screens from it.
        EventListener<ItemListFragment.ItemAdapter> listener = (adapter) -> {
            loadNotifications(hostFragment, adapter);

        };

        // add rather than replace stacks the list over whatever the container already shows; the
        // exit animation of 0 means none is set for fragments leaving in this transaction.
        hostFragment.getFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.fragment_enter, 0)
                .add(R.id.more_container, new ItemListFragment("Notificações", listener))
                .commit();
    }

    /**
     * Shows the refresh spinner, fetches the list and on success rebuilds adapter.items from
     * scratch, then notifies the adapter, hides the spinner and sets the empty state. On a failed
     * or non-successful call only the spinner stops, so the items already shown stay.
     */
    private void loadNotifications(Fragment hostFragment, ItemListFragment.ItemAdapter adapter) {
        SwipeRefreshLayout refreshLayout = adapter.getRefreshLayout();

        refreshLayout.setRefreshing(true);
        // The push id comes from the activity's private preferences; when the key is missing the
        // empty string is sent to the server as it is.
        SharedPreferences sharedPref = hostFragment.getActivity().getPreferences(Context.MODE_PRIVATE);
        String pushid = sharedPref.getString("pushid", "");

        // The request is keyed by loyalty code, push id and user id; Retrofit on Android delivers
        // the callback on the main thread, which the adapter and fragment calls below rely on.
        ApiClient.notifyApi.getNotifyList(AppConfig.loyaltyCode, pushid, UserSession.getUserId())
                .enqueue(new retrofit2.Callback<List<Notification>>() {
                    @Override
                    public void onResponse(Call<List<Notification>> call, Response<List<Notification>> response) {
                        if (response.isSuccessful()) {
                            List<Notification> notifications = response.body();
                            // Items are cleared only after a successful response, so a failed
                            // refresh keeps the old list; a null body still clears it and ends in
                            // the empty state.
                            adapter.items.clear();

                            // One formatter is shared by every notification in this response; the
                            // pattern has no zone, so times are read in the device's default zone,
                            // and parse ignores any text after the seconds.
                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

                            if (notifications != null) {
                                for (Notification notification : notifications) {
                                    // actionParam is parsed here only to decide whether the action
                                    // can be kept; malformed JSON is swallowed and leaves it null,
                                    // as an empty param string does.
                                    JSONObject actionParam = null;

                                    // The action param is expected to be non-null; an empty string
                                    // means the notification carries no parameters.
                                    if (!notification.getActionParam().isEmpty()) {
                                        try { actionParam = new JSONObject(notification.getActionParam()); }
                                        catch (JSONException e) {}
                                    }

                                    // Actions without a usable target fall back to a plain notification
                                    if ("URLEXT".equals(notification.getActionType())) {
                                        // optString returns an empty string for a missing key, so
                                        // a URLEXT with no param, unparseable JSON or {"url":""}
                                        // becomes NOTIFY, as does a url equal to the literal
                                        // template text "{{SURVEY_URL}}".
                                        String url = actionParam != null ? actionParam.optString("url") : "";

                                        if (url.isEmpty() || "{{SURVEY_URL}}".equals(url))
                                            notification.setActionType("NOTIFY");
                                    }

                                    // An AREA action with no parsable param or no areaCode is
                                    // likewise turned into NOTIFY, so its button later opens the
                                    // detail view instead of doing nothing.
                                    if ("AREA".equals(notification.getActionType())) {
                                        if (actionParam == null || actionParam.optString("areaCode").isEmpty())
                                            notification.setActionType("NOTIFY");
                                    }

                                    // The notification title becomes the item label and its
                                    // subtitle becomes the item title; the body is copied
                                    // unchanged.
                                    ContentItem item = new ContentItem();
                                    item.label = notification.getTitle();
                                    item.title = notification.getSubTitle();
                                    item.body = notification.getContent();

                                    // The display date is reformatted as day/month/year; an
                                    // unparseable moment leaves subtitle unset instead of failing
                                    // the whole list.
                                    try {
                                        item.subtitle = DateFormat.format("dd/MM/yyyy", format.parse(notification.getNotifyMoment())).toString();
                                    }
                                    catch (ParseException e) {}

                                    // Media entries are applied in list order: icon, banner and
                                    // video fields are overwritten, so the last matching entry
                                    // wins, while album entries accumulate. Unknown media codes
                                    // are ignored.
                                    List<Notification.NotificationImage> images = notification.getImages();

                                    if (images != null) {
                                        for (Notification.NotificationImage image : images) {
                                            // NOTIFY_ICON and AREA_ICON both fill imageUrl, so
                                            // whichever appears later in the list is the one kept.
                                            switch (image.getMediaCode()) {
                                                case "NOTIFY_ICON":
                                                    item.imageUrl = image.getMediaUrl();
                                                    break;
                                                case "NOTIFYDET_ALBUM":
                                                case "AREADET_ALBUM":
                                                    item.images.add(image.getMediaUrl());
                                                    break;
                                                case "AREA_ICON":
                                                    item.imageUrl = image.getMediaUrl();
                                                    break;
                                                case "NOTIFYDET_MEDIA":
                                                case "AREADET_MEDIA":
                                                    // The media type must be exactly "image" or "video";
                                                    // any other value leaves both banner and video unset
                                                    // for that entry.
                                                    if (image.getMediaType().equals("image"))
                                                        item.bannerUrl = image.getMediaUrl();
                                                    else if (image.getMediaType().equals("video"))
                                                        item.videoUrl = image.getMediaUrl();
                                                    break;
                                            }
                                        }
                                    }


                                    // Built per notification and capturing it with pushid, so each
                                    // item reports and routes on its own data; navigation starts
                                    // right after the report is queued, without waiting for the
                                    // server.
                                    item.onButtonClick = () -> {
                                        // clearStack is true for every BuyFragment load below,
                                        // since nothing in this lambda changes it.
                                        Boolean clearStack = true;
                                        // finalItem is the same object as item, and the NOTIFY
                                        // branch passes it to the detail view.
                                        ContentItem finalItem = item;

                                        // The click report runs in the background; only a
                                        // successful reply posts REFRESH_NOTIFICATION_COUNT so
                                        // listeners can update their count, and a non-successful
                                        // one goes to onFailure, which does nothing.
                                        ApiClient.notifyApi.notifyClick(AppConfig.loyaltyCode, pushid, notification.getCode().toString())
                                                .enqueue(new retrofit2.Callback<Void>() {
                                                    @Override
                                                    public void onResponse(Call<Void> call, Response<Void> response) {
                                                        if (response.isSuccessful()) {
                                                            EventBus.post(EventType.REFRESH_NOTIFICATION_COUNT);
                                                        } else
                                                            onFailure(call, null);
                                                    }

                                                    @Override
                                                    public void onFailure(Call<Void> call, Throwable t) {

                                                    }
                                                });

                                        // The param is parsed again at click time from the same
                                        // string, so it matches the actionParam used earlier to
                                        // decide the action type.
                                        JSONObject parsedParam = null;

                                        if (!notification.getActionParam().isEmpty()) {
                                            try { parsedParam = new JSONObject(notification.getActionParam()); }
                                            catch (JSONException e) {}
                                        }

                                        // The action type is read at click time, so any earlier
                                        // downgrade to NOTIFY applies; with a null type the click
                                        // is still reported but nothing opens.
                                        if (notification.getActionType() == null)
                                            return;

                                        switch (notification.getActionType()) {
                                            case "NOTIFY":
                                                // NOTIFY opens this item's detail view in the host
                                                // container.
                                                hostFragment.getFragmentManager()
                                                        .beginTransaction()
                                                        .setCustomAnimations(R.anim.fragment_enter, 0)
                                                        .add(R.id.more_container, new DetailFragment(finalItem))
                                                        .commit();
                                            break;
                                            case "URLEXT":
                                                // URLEXT hands the url to any app that handles
                                                // ACTION_VIEW; without a usable url nothing opens.
                                                if (parsedParam != null && !parsedParam.optString("url").isEmpty())
                                                    hostFragment.getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(parsedParam.optString("url"))));
                                            break;
                                            case "AREA":
                                                if (parsedParam != null && !parsedParam.optString("areaCode").isEmpty()) {
                                                    // The registry key is the area code with an "AREA_"
                                                    // prefix, so areaCode "12" looks up "AREA_12"; -1
                                                    // means the area is unknown and nothing opens.
                                                    int position = AreaRegistry.indexOfKey("AREA_"+parsedParam.optString("areaCode"));
                                                    if (position > -1) {
                                                        // The page at the MORE tab is cast to AreaFragment,
                                                        // and its fragment manager hosts the area screens;
                                                        // the pager is not switched to that tab here.
                                                        int areaPosition = TabItem.indexOfTag("MORE");
                                                        AreaFragment fragment = (AreaFragment) MainActivity.instance.tabsAdapter.instantiateItem(MainActivity.instance.viewPager, areaPosition);

                                                        if (!parsedParam.optString("id").isEmpty()) {
                                                            // With an item id the item's details are fetched,
                                                            // passing "0" as the third argument, and shown in a
                                                            // detail view; without one the area's own menu entry
                                                            // is run instead.
                                                            ApiClient.notifyApi.getReportAreaDetails(AppConfig.loyaltyCode, parsedParam.optString("areaCode"), "0", parsedParam.optString("id"))
                                                                    .enqueue(new retrofit2.Callback<ReportArea.ReportItem>() {
                                                                        @Override
                                                                        public void onResponse(Call<ReportArea.ReportItem> call, Response<ReportArea.ReportItem> response) {
                                                                            if (response.isSuccessful()) {
                                                                                ReportArea.ReportItem newsItem = response.body();

                                                                                // A successful call with an empty body is handled
                                                                                // like a failure, which does nothing.
                                                                                if (newsItem == null) {
                                                                                    onFailure(call, null);
                                                                                    return;
                                                                                }

                                                                                // This item is built only for the fetched report
                                                                                // item and shadows the notification's item, which
                                                                                // the area detail view does not use.
                                                                                ContentItem item = new ContentItem();
                                                                                item.label = newsItem.getTitle();
                                                                                item.title = newsItem.getSubTitle();
                                                                                item.body = newsItem.getContent();

                                                                                try {
                                                                                    item.subtitle = DateFormat.format("dd/MM/yyyy", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(newsItem.getPublDate())).toString();
                                                                                } catch (ParseException e) {}

                                                                                List<ReportArea.ReportAreaMedia> images = newsItem.getMedias();

                                                                                if (images != null) {
                                                                                    for (ReportArea.ReportAreaMedia image : images) {
                                                                                        // The media mapping is the same as for
                                                                                        // notifications, with the two icon codes merged into
                                                                                        // one case.
                                                                                        switch (image.getMediaCode()) {
                                                                                            case "AREA_ICON":
                                                                                            case "NOTIFY_ICON":
                                                                                                item.imageUrl = image.getMediaUrl();
                                                                                                break;
                                                                                            case "NOTIFYDET_ALBUM":
                                                                                            case "AREADET_ALBUM":
                                                                                                item.images.add(image.getMediaUrl());
                                                                                                break;
                                                                                            case "NOTIFYDET_MEDIA":
                                                                                            case "AREADET_MEDIA":
                                                                                                if (image.getMediaType().equals("image"))
                                                                                                    item.bannerUrl = image.getMediaUrl();
                                                                                                else if (image.getMediaType().equals("video"))
                                                                                                    item.videoUrl = image.getMediaUrl();
                                                                                                break;
                                                                                        }
                                                                                    }
                                                                                }

                                                                                // Pushed with both enter and exit animations into
                                                                                // the area fragment's container, not through the
                                                                                // host fragment.
                                                                                fragment.getFragmentManager()
                                                                                        .beginTransaction()
                                                                                        .setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit)
                                                                                        .add(R.id.more_container, new DetailFragment(item))
                                                                                        .commit();
                                                                            } else
                                                                                onFailure(call, null);
                                                                        }

                                                                        @Override
                                                                        public void onFailure(Call<ReportArea.ReportItem> call, Throwable t) {

                                                                        }
                                                                    });
                                                        } else {
                                                            // Only the animations are set and no fragment is
                                                            // added, so this commit changes no screens before
                                                            // the menu handler runs.
                                                            fragment.getFragmentManager()
                                                                    .beginTransaction()
                                                                    .setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit)
                                                                    .commit();

                                                            // The registry position is used as an index into
                                                            // AreaCacheHolder.menuItems, so both lists must keep the
                                                            // same order.
                                                            AreaCacheHolder.menuItems.get(position).onSelected.onEvent(fragment);
                                                        }
                                                    }
                                                }
                                            break;
                                            case "LOYALTY":
                                                // When loyalty is enabled the LOYALTY tab's page,
                                                // cast to BuyFragment, loads and the pager switches
                                                // to it; otherwise a loyalty login page opens in the
                                                // host container.
                                                if (AppConfig.loyaltyEnabled) {
                                                    int loyaltyPosition = TabItem.indexOfTag("LOYALTY");
                                                    BuyFragment fragment = (BuyFragment) MainActivity.instance.tabsAdapter.instantiateItem(MainActivity.instance.viewPager, loyaltyPosition);

                                                    fragment.loadUrlOptionalAuth(clearStack);

                                                    MainActivity.instance.viewPager.setCurrentItem(loyaltyPosition);
                                                } else {
                                                    hostFragment.getFragmentManager()
                                                            .beginTransaction()
                                                            .setCustomAnimations(R.anim.fragment_enter, 0)
                                                            .add(R.id.more_container, new LoyaltyFragment("Fidelidade", WebUrls.getLoyaltyLoginUrl()))
                                                            .commit();
                                                }
                                            break;
                                            case "PRODUTO":
                                                // PRODUTO joins the partner URL, "PRODUTO" and the
                                                // url param with no separator, so url "123" loads
                                                // the partner URL followed by "PRODUTO123"; with no
                                                // url the store front "LOJA" loads.
                                                int buyPosition = TabItem.indexOfTag("BUY");
                                                BuyFragment fragment = (BuyFragment) MainActivity.instance.tabsAdapter.instantiateItem(MainActivity.instance.viewPager, buyPosition);

                                                // urlRequested is set only when a specific page is
                                                // loaded. Without a url, the store front page loads.
                                                if (parsedParam != null && !parsedParam.optString("url").isEmpty()) {
                                                    // The flag is set before the load and only on the
                                                    // specific-page path.
                                                    fragment.urlRequested = true;
                                                    fragment.loadUrlWithAuth(WebUrls.getPartnerUrl() + "PRODUTO" + parsedParam.optString("url"), clearStack);
                                                    MainActivity.instance.viewPager.setCurrentItem(buyPosition);
                                                } else {
                                                    fragment.loadUrlWithAuth(WebUrls.getPartnerUrl() + "LOJA", clearStack);
                                                    MainActivity.instance.viewPager.setCurrentItem(buyPosition);
                                                }
                                                break;
                                            case "BUY":
                                                // buyPosition and fragment were declared in the
                                                // PRODUTO case; Java switch cases share one scope,
                                                // so later cases reassign them rather than declare
                                                // new ones.
                                                buyPosition = TabItem.indexOfTag("BUY");
                                                fragment = (BuyFragment) MainActivity.instance.tabsAdapter.instantiateItem(MainActivity.instance.viewPager, buyPosition);

                                                // BUY appends the url param directly to the partner
                                                // URL; without one the tab's page loads through
                                                // loadUrlOptionalAuth.
                                                if (parsedParam != null && !parsedParam.optString("url").isEmpty()) {
                                                    fragment.urlRequested = true;
                                                    fragment.loadUrlWithAuth(WebUrls.getPartnerUrl() + parsedParam.optString("url"), clearStack);
                                                    MainActivity.instance.viewPager.setCurrentItem(buyPosition);
                                                }
                                                else {
                                                    fragment.loadUrlOptionalAuth(clearStack);
                                                    MainActivity.instance.viewPager.setCurrentItem(buyPosition);
                                                }

                                                break;
                                            case "LOJA":
                                                buyPosition = TabItem.indexOfTag("BUY");
                                                fragment = (BuyFragment) MainActivity.instance.tabsAdapter.instantiateItem(MainActivity.instance.viewPager, buyPosition);

                                                // For LOJA, categoria takes precedence: a param with
                                                // both keys loads the category page and especifico
                                                // is ignored; with neither the store front loads.
                                                if (parsedParam != null && !parsedParam.optString("categoria").isEmpty()) {
                                                    fragment.urlRequested = true;
                                                    fragment.loadUrlWithAuth(WebUrls.getPartnerUrl() + "LOJA" + parsedParam.optString("categoria"), clearStack);
                                                    MainActivity.instance.viewPager.setCurrentItem(buyPosition);
                                                } else if (parsedParam != null && !parsedParam.optString("especifico").isEmpty()) {
                                                    fragment.urlRequested = true;
                                                    fragment.loadUrlWithAuth(WebUrls.getPartnerUrl() + "PRODUTO" + parsedParam.optString("especifico"), clearStack);
                                                    MainActivity.instance.viewPager.setCurrentItem(buyPosition);
                                                }
                                                else {
                                                    fragment.loadUrlWithAuth(WebUrls.getPartnerUrl() + "LOJA", clearStack);
                                                    MainActivity.instance.viewPager.setCurrentItem(buyPosition);
                                                }
                                                break;
                                            case "BOMBO":
                                                buyPosition = TabItem.indexOfTag("BUY");
                                                fragment = (BuyFragment) MainActivity.instance.tabsAdapter.instantiateItem(MainActivity.instance.viewPager, buyPosition);

                                                // BOMBO always loads the partner URL with the same
                                                // fixed query, whatever the param holds.
                                                fragment.loadUrlWithAuth(WebUrls.getPartnerUrl() + "?chooseBomboCine=true", clearStack);

                                                MainActivity.instance.viewPager.setCurrentItem(buyPosition);
                                            // BOMBO reaches this point after its last step, and
                                            // default only leaves the switch, so any other action
                                            // type reports the click and opens nothing.
                                            default:
                                                break;
                                        }
                                    };

                                    // Items with text or a banner open the detail view; others run the action directly
                                    if ((item.body != null && !item.body.isEmpty()) || (item.bannerUrl != null && !item.bannerUrl.isEmpty())) {
                                        // The detail view receives the item itself, so its button
                                        // action is whatever onButtonClick holds when the detail
                                        // view uses it.
                                        item.onItemClick = () -> {
                                            hostFragment
                                                    .getFragmentManager()
                                                    .beginTransaction()
                                                    .setCustomAnimations(R.anim.fragment_enter, 0)
                                                    .add(R.id.more_container, new DetailFragment(item))
                                                    .commit();
                                        };
                                    }
                                    else {
                                        // Items with no text and no banner run the button action
                                        // directly on tap, including the click report.
                                        item.onItemClick = item.onButtonClick;
                                    }

                                    // This runs after onItemClick was set, so a NOTIFY item
                                    // without body or banner keeps the action on tap while the
                                    // item carries no button action.
                                    if ("NOTIFY".equals(notification.getActionType())) {
                                        item.onButtonClick = null;
                                    }

                                    // Items are added in the order the server returned them.
                                    adapter.items.add(item);
                                }
                            }

                            // The adapter is notified once, after the whole list has been rebuilt.
                            adapter.notifyDataSetChanged();
                            refreshLayout.setRefreshing(false);
                            // The empty-state message is shown only when no item was added, such
                            // as for a null or empty body.
                            adapter.setEmptyState("Não há notificações disponíveis.", adapter.items.isEmpty());
                        } else
                            onFailure(call, null);
                    }

                    // Failure, including a non-successful response routed here, only hides the
                    // spinner; the list keeps its current items and the empty state is left as it
                    // was.
                    @Override
                    public void onFailure(Call<List<Notification>> call, Throwable t) {
                        refreshLayout.setRefreshing(false);
                    }
                });
    }
}
