/*
 * Runs the app's main screen: a tab strip tied to a view pager whose pages come from the static
 * PageAdapter.tabs list, a More area whose menu entries each add a screen to the more container,
 * and a popup container that holds one full-screen overlay at a time. onCreate applies the terms
 * gate, builds the tabs and menu entries, wires the pager and tab listeners, and subscribes event
 * bus handlers that navigate, open URLs or popups, copy text or share. Area menu entries load
 * their rows from the report API and turn each row's action into a detail screen or a jump to a
 * pager tab. Push ids from OneSignal are stored under "pushid" and registered with the backend.
 * The static instance, popupShowing and currentPopup fields are shared state that callbacks and
 * event handlers read to reach the live activity and its overlay.
 */
package br.com.renlavex.core;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import br.com.renlavex.core.terms.TermsActivity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;

import app.ui.AccountTabClickListener;
import app.ui.AppConfig;
import app.ui.CheckUpdateRunnable;
import app.ui.DebugSettings;
import app.ui.HomeNavigationCallback;
import app.ui.R;
import app.ui.UpdateHelper;
import app.screens.home.BackHandler;
import app.screens.home.LandscapeVideoFragment;
import app.screens.home.VideoPlayerFragment;
import app.screens.info.AboutFragment;
import app.screens.info.AreaCacheHolder;
import app.screens.info.AreaFragment;
import app.screens.info.AreaRegistry;
import app.screens.info.ContentItem;
import app.screens.info.DetailFragment;
import app.screens.info.ItemListFragment;
import app.screens.info.ItemListFragment.ItemAdapter;
import app.screens.info.SettingsFragment;
import app.notification.ui.NotificationsPageAction;
import app.pager.PageAdapter;
import app.pager.TabItem;
import app.ticket.PurchaseHostFragment;
import app.ticket.PurchaseListFragment;
import app.webview.MyDataWebFragment;
import app.webview.BuyFragment;
import app.webview.GooglePayFragment;
import app.webview.WebAppBridge;
import app.webview.LoyaltyFragment;
import app.webview.PreloadedWebFragment;
import app.events.EventBus;
import app.events.EventListener;
import app.events.EventType;
import app.notification.NotificationHandler;
import app.theme.ThemeManager;
import app.session.UserSession;
import app.web.WebUrls;
import app.web.api.ApiClient;
import app.inbox.model.ReportArea;
import app.inbox.model.TrackedNotification;

import com.onesignal.OneSignal;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract base for the main activity. Subclasses can override the empty onPrepareStart,
 * onDrawerBuilt and onTabsBuilt hooks and can set dialogTheme before the loading dialog is built.
 */
public abstract class MainActivity extends AppCompatActivity {
    /**
     * Set in onCreate before the layout is inflated and cleared in onDestroy. Area row actions,
     * popup code and the notification callbacks reach the activity through this field, so they
     * rely on an activity being alive when they run.
     */
    public static MainActivity instance;

    public TabLayout tabLayout;
    public ViewPager viewPager;
    public ViewGroup fragmentContainer;
    public PageAdapter tabsAdapter;
    /**
     * Created on the first back press that no popup or page consumes, then reused. A second back
     * press while it is still shown finishes the activity.
     */
    public Snackbar snackbar;

    /**
     * When true, the next page selection skips the onReset call on the newly selected page. The
     * page change listener clears it after every selection, so one set covers exactly one
     * selection.
     */
    private static boolean tabSwitchPending = false;
    /**
     * Read and cleared by the HOME menu entry, which then adds the home fragment with no enter
     * animation. onCreate sets it when it jumps to the More tab at startup.
     */
    public static boolean returningHome = false;
    public Dialog loadingDialog;
    /**
     * Theme passed to the loading dialog in onCreate. It stays 0 unless a subclass assigns it
     * before that dialog is built.
     */
    public int dialogTheme;

    /**
     * Set together with currentPopup whenever an overlay is added to the popup container, and
     * cleared together with it in closePopup. While true, back presses go to currentPopup first,
     * and the popup and video events are ignored. Both fields are static, so onCreate resets this
     * flag for a new activity.
     */
    public static boolean popupShowing;
    public static BackHandler currentPopup;

    /**
     * Filled by onCreate with the location prompt when notifications are enabled, instead of
     * posting that prompt after one second.
     */
    public static Runnable pendingStartAction = null;

    public static GoogleApiClient googleApiClient;
    public static final String googleClientId = "YOUR_CLIENT_ID.apps.googleusercontent.com";
    /**
     * onActivityResult matches this code to pick out the Google sign-in result. googleApiClient is
     * created in onCreate, disconnected once a sign-in result has been handled, and set to null in
     * onDestroy.
     */
    public static int googleSignInRequestCode = 11;


    /**
     * onPrepareStart runs just before the landscape video popup on a fresh start that passes
     * UpdateHelper.checkFirstLaunch with notifications enabled. onDrawerBuilt runs after every
     * More entry is added, and onTabsBuilt runs after the tab list is rebuilt.
     */
    public void onPrepareStart() {}
    public void onDrawerBuilt() {}
    public void onTabsBuilt() {}

    /**
     * Appends one More entry for each configured tab, keyed "AREA_" followed by the tab code, so a
     * tab with code X gets the key AREA_X. A null or empty tab list adds nothing. When
     * buildDrawerItems calls this, the entries land between NOTIFICATIONS and CONTACT. Each
     * callback captures its own tab, so selecting an entry loads that tab's items.
     */
    public void addAreaItems() {
        if (AppConfig.tabList == null || AppConfig.tabList.isEmpty()) return;
        ArrayList<AreaRegistry> entries = AreaCacheHolder.menuItems;
        for (final AppConfig.Tab item : AppConfig.tabList) {
            entries.add(new AreaRegistry("AREA_" + item.code, item.label, item.iconRes, (Fragment running) -> openAreaList(item, running)));
        }
    }

    /**
     * Adds an ItemListFragment titled with the tab label to the More container of the fragment
     * that handled the selection. The list fragment is given a listener; when the listener
     * receives the list's adapter, it fetches this tab's rows into that adapter.
     */
    private void openAreaList(final AppConfig.Tab item, Fragment running) {

        final EventListener<ItemAdapter> listener = (ItemAdapter adapter) -> {
            loadAreaItems(item, running, adapter);
        };

        FragmentTransaction trans = running.getFragmentManager().beginTransaction();
        trans.setCustomAnimations(R.anim.fragment_enter, 0);
        trans.add(R.id.more_container, new ItemListFragment(item.label, listener));
        trans.commit();
    }

    private void loadAreaItems(AppConfig.Tab item, Fragment running, ItemAdapter adapter) {

        // The spinner stays on for the whole request. A successful reply turns it off at the end
        // of onResponse, and a failure turns it off in onFailure.
        SwipeRefreshLayout refreshLayout = adapter.getRefreshLayout();
        refreshLayout.setRefreshing(true);

        // The push id stored by registerPushId identifies the device to the report API. An empty
        // string is sent until a push id has been saved.
        String pushToken = getPreferences(MODE_PRIVATE).getString("pushid", "");
        final Call<ReportArea> call = ApiClient.notifyApi.getReportAreaList(AppConfig.loyaltyCode, item.code, pushToken);
        call.enqueue(new Callback<ReportArea>() {
            @Override
            public void onResponse(Call<ReportArea> call, Response<ReportArea> response) {
                // A non-2xx reply goes through onFailure with a null throwable. That only stops
                // the spinner and leaves the current rows on screen.
                if (!response.isSuccessful()) {
                    onFailure(call, null);
                    return;
                }

                ReportArea body = response.body();
                // A null body skips the rebuild, but the code after this block still notifies the
                // adapter and updates the empty state.
                if (body != null) {

                    // The list is cleared only once a body has arrived, so a failed refresh keeps
                    // the previous rows visible.
                    adapter.items.clear();
                    List<ReportArea.ReportItem> items = body.getItems();

                    // Parses timestamps as date, a literal T, then hours, minutes and seconds with
                    // no zone. The row body shows the result as day/month/year.
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

                    if (items != null && !items.isEmpty()) {
                        for (final ReportArea.ReportItem reportItem : items) {
                            final ContentItem contentItem = new ContentItem();

                            contentItem.title = reportItem.getTitle();
                            contentItem.subtitle = reportItem.getSubTitle();
                            contentItem.label = reportItem.getContent();

                            try {
                                contentItem.body = DateFormat.format("dd/MM/yyyy", formatter.parse(reportItem.getPublDate())).toString();
                            } catch (ParseException e) {
                                // unparseable date leaves the body empty
                            }
                            // Maps each media entry by its code. A detail media entry becomes the
                            // banner when its type is image or the video when its type is video.
                            // Album entries are appended to images in list order, and icon entries
                            // set the row thumbnail. When several entries fill the same single
                            // slot, the last one wins, and codes not listed here are ignored.
                            List<ReportArea.ReportAreaMedia> medias = reportItem.getMedias();
                            if (medias != null) {
                                for (ReportArea.ReportAreaMedia media : medias) {
                                    switch (media.getMediaCode()) {
                                        case "AREADET_MEDIA":
                                        case "NOTIFYDET_MEDIA":
                                            if (media.getMediaType().equals("image")) {
                                                contentItem.bannerUrl = media.getMediaUrl();
                                            } else if (media.getMediaType().equals("video")) {
                                                contentItem.videoUrl = media.getMediaUrl();
                                            }
                                            break;

                                        case "AREADET_ALBUM":
                                        case "NOTIFYDET_ALBUM":
                                            contentItem.images.add(media.getMediaUrl());
                                            break;

                                        case "NOTIFY_ICON":
                                        case "AREA_ICON":
                                            contentItem.imageUrl = media.getMediaUrl();
                                    }
                                }
                            }

                            // The first tap on a row runs openItem. openItem reports the item,
                            // replaces onItemClick and onButtonClick on this same ContentItem, and
                            // opens the detail screen. Later taps on the row use the handlers it
                            // installed.
                            contentItem.onItemClick = new Runnable() {
                                @Override
                                public void run() {
                                    openItem(item, reportItem, contentItem);
                                }

                                private void openItem(AppConfig.Tab item, ReportArea.ReportItem reportItem, final ContentItem contentItem) {
                                    // Fire-and-forget view report. Any reply, successful or not,
                                    // posts REFRESH_NOTIFICATION_COUNT so listeners can refresh
                                    // the badge, and failures are ignored.
                                    final Call<ReportArea.ReportItem> call = ApiClient.notifyApi.getReportAreaDetails(AppConfig.loyaltyCode, item.code, pushToken, reportItem.getCode().toString());
                                    call.enqueue(new Callback<ReportArea.ReportItem>() {
                                        @Override
                                        public void onResponse(Call<ReportArea.ReportItem> call, Response<ReportArea.ReportItem> response) {
                                            EventBus.post(EventType.REFRESH_NOTIFICATION_COUNT);
                                        }

                                        @Override
                                        public void onFailure(Call<ReportArea.ReportItem> call, Throwable t) {
                                        }
                                    });

                                    // An action parameter that is not valid JSON is handled as if
                                    // there were none. getActionParam is dereferenced directly, so
                                    // it must not return null here.
                                    JSONObject jsonData = null;
                                    if (!reportItem.getActionParam().isEmpty()) {
                                        try {
                                            jsonData = new JSONObject(reportItem.getActionParam());
                                        } catch (JSONException je) {
                                            jsonData = null;
                                        }
                                    }

                                    // External links without a usable URL are shown as plain area content
                                    if ("URLEXT".equals(reportItem.getActionType())) {
                                        String url = jsonData != null ? jsonData.optString("url") : "";
                                        // The placeholder survey value also counts as unusable.
                                        // The action type is rewritten on reportItem itself, and
                                        // markItemRead reads the same object, so the button and
                                        // row tap then follow the AREA branch instead of opening a
                                        // browser.
                                        if (url.isEmpty() || "{{SURVEY_URL}}".equals(url)) {
                                            reportItem.setActionType("AREA");
                                        }
                                    }

                                    // The detail screen's button runs the item's action through
                                    // markItemRead.
                                    contentItem.onButtonClick = () -> markItemRead(item, reportItem, contentItem);

                                    // With neither text content nor a banner, the detail screen
                                    // would show nothing, so later row taps run the action
                                    // directly. Otherwise later row taps reopen the detail screen.
                                    if ((contentItem.label == null || contentItem.label.isEmpty()) && (contentItem.bannerUrl == null || contentItem.bannerUrl.isEmpty())) {
                                        contentItem.onItemClick = contentItem.onButtonClick;
                                    } else {
                                        contentItem.onItemClick = () -> {
                                            FragmentTransaction trans = running.getFragmentManager().beginTransaction();
                                            trans.setCustomAnimations(R.anim.fragment_enter, 0);
                                            trans.add(R.id.more_container, new DetailFragment(contentItem));
                                            trans.commit();
                                        };
                                    }

                                    // Plain area items (type AREA, null or empty) get no action
                                    // button. A row tap copied above from onButtonClick keeps the
                                    // markItemRead handler even after this clears the button.
                                    if ("AREA".equals(reportItem.getActionType()) || reportItem.getActionType() == null || "".equals(reportItem.getActionType())) {
                                        contentItem.onButtonClick = null;
                                    }

                                    // The detail screen opens on this first tap whatever the
                                    // checks above decided. Only later taps depend on the
                                    // onItemClick just assigned.
                                    FragmentTransaction trans = running.getFragmentManager().beginTransaction();
                                    trans.setCustomAnimations(R.anim.fragment_enter, 0);
                                    trans.add(R.id.more_container, new DetailFragment(contentItem));
                                    trans.commit();
                                }

                                // Runs the item's action. It first reports the item again; only a
                                // successful reply refreshes the badge count. It then parses the
                                // action parameter and dispatches on the action type. Each case
                                // that switches tabs gets that page's fragment from the adapter by
                                // tag index, loads a URL into it, and then selects the page.
                                private void markItemRead(AppConfig.Tab item, ReportArea.ReportItem reportItem, final ContentItem contentItem) {
                                    final Call<ReportArea.ReportItem> call = ApiClient.notifyApi.getReportAreaDetails(AppConfig.loyaltyCode, item.code, pushToken, reportItem.getCode().toString());
                                    call.enqueue(new Callback<ReportArea.ReportItem>() {
                                        @Override
                                        public void onResponse(Call<ReportArea.ReportItem> call, Response<ReportArea.ReportItem> response) {
                                            if (!response.isSuccessful()) {
                                                this.onFailure(call, null);
                                                return;
                                            }

                                            EventBus.post(EventType.REFRESH_NOTIFICATION_COUNT);
                                        }

                                        @Override
                                        public void onFailure(Call<ReportArea.ReportItem> call, Throwable t) {
                                        }
                                    });

                                    JSONObject jsonData = null;
                                    if (!reportItem.getActionParam().isEmpty()) {
                                        try {
                                            jsonData = new JSONObject(reportItem.getActionParam());
                                        } catch (JSONException je) {
                                            jsonData = null;
                                        }
                                    }

                                    // A null action type stops after the report, because a switch
                                    // on a null String throws NullPointerException. Action types
                                    // not listed below do nothing.
                                    if (reportItem.getActionType() == null) return;
                                    switch (reportItem.getActionType()) {
                                        case "AREA":
                                            FragmentTransaction trans = running.getFragmentManager().beginTransaction();
                                            trans.setCustomAnimations(R.anim.fragment_enter, 0);
                                            trans.add(R.id.more_container, new DetailFragment(contentItem));
                                            trans.commit();
                                            // falls through to the notification handling

                                        case "NOTIFY":
                                            // Pager index of the MORE tab. Both the successful
                                            // fetch and the failure fallback switch to it before
                                            // opening a screen inside it.
                                            final int drawerIndex = TabItem.indexOfTag("MORE");
                                            // A non-empty notification id fetches that
                                            // notification's own detail. Without one, the
                                            // notifications list opens on the More page.
                                            if (jsonData != null && !"".equals(jsonData.optString("id", ""))) {
                                                // Uses "-1" as the push id when none has been
                                                // stored, unlike the empty default the list request
                                                // uses.
                                                final Call<TrackedNotification> notifyCall = ApiClient.notifyApi.getNotifyDetails(AppConfig.loyaltyCode, running.getActivity().getPreferences(MODE_PRIVATE).getString("pushid", "-1"), jsonData.optString("id"), "");
                                                // If the fetch has not finished within 3000 ms, it
                                                // is cancelled and Retrofit reports it through
                                                // onFailure. Both callbacks remove the pending
                                                // cancel so a completed call is not cancelled
                                                // afterwards. The Handler binds to the looper of the
                                                // thread running this action.
                                                final Handler timeout = new Handler();
                                                final Runnable cancelCall = notifyCall::cancel;
                                                timeout.postDelayed(cancelCall, 3000);

                                                notifyCall.enqueue(new Callback<TrackedNotification>() {

                                                    @Override
                                                    public void onResponse(Call<TrackedNotification> call, Response<TrackedNotification> response) {
                                                        timeout.removeCallbacks(cancelCall);

                                                        // An unsuccessful or empty reply does nothing. Only
                                                        // a transport failure or the timeout cancel falls
                                                        // back to the notifications list.
                                                        if (response != null && response.isSuccessful()) {
                                                            TrackedNotification notification = response.body();
                                                            if (notification != null) {

                                                                // Builds a separate ContentItem from the
                                                                // notification, using the same date format and media
                                                                // mapping as the area rows.
                                                                final ContentItem notificationItem = new ContentItem();
                                                                try {
                                                                    notificationItem.body = DateFormat.format("dd/MM/yyyy", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(notification.getNotifyMoment())).toString();
                                                                } catch (ParseException e) {
                                                                    // unparseable date leaves the body empty
                                                                }
                                                                notificationItem.title = notification.getTitle();
                                                                notificationItem.subtitle = notification.getSubTitle();
                                                                notificationItem.label = notification.getContent();

                                                                List<TrackedNotification.TrackedNotificationImage> medias = notification.getImages();
                                                                if (medias != null) {
                                                                    for (TrackedNotification.TrackedNotificationImage media : medias) {
                                                                        switch (media.getMediaCode()) {
                                                                            case "AREADET_MEDIA":
                                                                            case "NOTIFYDET_MEDIA":
                                                                                if (media.getMediaType().equals("image")) {
                                                                                    notificationItem.bannerUrl = media.getMediaUrl();
                                                                                } else if (media.getMediaType().equals("video")) {
                                                                                    notificationItem.videoUrl = media.getMediaUrl();
                                                                                }
                                                                                break;

                                                                            case "AREADET_ALBUM":
                                                                            case "NOTIFYDET_ALBUM":
                                                                                notificationItem.images.add(media.getMediaUrl());
                                                                                break;

                                                                            case "NOTIFY_ICON":
                                                                            case "AREA_ICON":
                                                                                notificationItem.imageUrl = media.getMediaUrl();
                                                                        }
                                                                    }
                                                                }
                                                                // Switches to the More tab without animation, finds
                                                                // the More fragment by its "MORE_FRAGMENT" tag, and
                                                                // stacks the detail screen in that fragment's
                                                                // container. The cast result is used directly, so a
                                                                // fragment with that tag must already exist.
                                                                instance.runOnUiThread(() -> {
                                                                    instance.viewPager.setCurrentItem(drawerIndex, false);
                                                                    AreaCacheHolder frag = (AreaCacheHolder) instance.getSupportFragmentManager().findFragmentByTag("MORE_FRAGMENT");
                                                                    FragmentTransaction detailTrans = frag.getFragmentManager().beginTransaction();
                                                                    detailTrans.setCustomAnimations(R.anim.fragment_enter, 0);
                                                                    detailTrans.add(R.id.more_container, new DetailFragment(notificationItem));
                                                                    detailTrans.commit();
                                                                });
                                                            }
                                                        }
                                                    }

                                                    @Override
                                                    public void onFailure(Call<TrackedNotification> call, Throwable t) {
                                                        // After a failure or timeout, the user still lands
                                                        // on the More tab, where the NOTIFICATIONS entry's
                                                        // callback opens the notifications list inside the
                                                        // More fragment.
                                                        timeout.removeCallbacks(cancelCall);
                                                        instance.viewPager.setCurrentItem(drawerIndex, false);
                                                        AreaCacheHolder frag = (AreaCacheHolder) instance.getSupportFragmentManager().findFragmentByTag("MORE_FRAGMENT");
                                                        AreaCacheHolder.menuItems.get(AreaRegistry.indexOfKey("NOTIFICATIONS")).onSelected.onEvent(frag);
                                                    }
                                                });
                                            } else {
                                                // Asks the adapter for the MORE page's fragment, and
                                                // the notifications page action runs against it.
                                                AreaFragment frag = (AreaFragment) instance.tabsAdapter.instantiateItem(instance.viewPager, drawerIndex);
                                                new NotificationsPageAction().onEvent(frag);
                                            }
                                            break;

                                        // Loads the partner URL followed by "PRODUTO" and the url
                                        // parameter into the BUY page; for example, a url value of
                                        // 42 gives the partner URL with PRODUTO42 appended.
                                        // urlRequested is set only on this specific-product path.
                                        // Without a url, the store page (partner URL plus "LOJA")
                                        // loads instead.
                                        case "PRODUTO":
                                            int index = TabItem.indexOfTag("BUY");
                                            BuyFragment buyTab = (BuyFragment) instance.tabsAdapter.instantiateItem(instance.viewPager, index);

                                            if (jsonData != null && !jsonData.optString("url").isEmpty()) {
                                                buyTab.urlRequested = true;
                                                String paramUrl = "";

                                                paramUrl = WebUrls.getPartnerUrl() + "PRODUTO";
                                                paramUrl += jsonData.optString("url");
                                                buyTab.loadUrlWithAuth(paramUrl, true);

                                                instance.viewPager.setCurrentItem(index);
                                            } else {
                                                String paramUrl = "";
                                                paramUrl = WebUrls.getPartnerUrl() + "LOJA";
                                                buyTab.loadUrlWithAuth(paramUrl, true);

                                                instance.viewPager.setCurrentItem(index);
                                            }
                                            break;

                                        // A categoria value takes precedence over an especifico
                                        // value. The category is appended after "LOJA" and the
                                        // specific product after "PRODUTO". With neither, the
                                        // plain store page loads. Each path selects the BUY page
                                        // after loading.
                                        case "LOJA":
                                            index = TabItem.indexOfTag("BUY");
                                            buyTab = (BuyFragment) instance.tabsAdapter.instantiateItem(instance.viewPager, index);

                                            if (jsonData != null && !jsonData.optString("categoria").isEmpty()) {
                                                buyTab.urlRequested = true;
                                                String paramUrl = "";

                                                paramUrl = WebUrls.getPartnerUrl() + "LOJA";
                                                paramUrl += jsonData.optString("categoria");
                                                buyTab.loadUrlWithAuth(paramUrl, true);

                                                instance.viewPager.setCurrentItem(index);
                                            } else if (jsonData != null && !jsonData.optString("especifico").isEmpty()) {
                                                buyTab.urlRequested = true;
                                                String paramUrl = "";

                                                paramUrl = WebUrls.getPartnerUrl() + "PRODUTO";
                                                paramUrl += jsonData.optString("especifico");
                                                buyTab.loadUrlWithAuth(paramUrl, true);

                                                instance.viewPager.setCurrentItem(index);
                                            } else {
                                                String paramUrl = "";
                                                paramUrl = WebUrls.getPartnerUrl() + "LOJA";
                                                buyTab.loadUrlWithAuth(paramUrl, true);

                                                instance.viewPager.setCurrentItem(index);
                                            }
                                            break;

                                        // Loads the partner URL with the chooseBomboCine query
                                        // flag into the BUY page.
                                        case "BOMBO":
                                            index = TabItem.indexOfTag("BUY");
                                            buyTab = (BuyFragment) instance.tabsAdapter.instantiateItem(instance.viewPager, index);
                                            buyTab.loadUrlWithAuth(WebUrls.getPartnerUrl() + "?chooseBomboCine=true", true);
                                            instance.viewPager.setCurrentItem(index);
                                            break;

                                        // Hands the url to the system with a view intent. Items
                                        // rewritten to AREA in openItem never reach this case.
                                        case "URLEXT":
                                            if (jsonData != null && !jsonData.optString("url").isEmpty()) {
                                                running.getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(jsonData.optString("url"))));
                                            }
                                            break;

                                        // A url parameter is appended directly to the partner URL
                                        // and marks urlRequested. Without one, the BUY page loads
                                        // through loadUrlOptionalAuth.
                                        case "BUY":
                                            index = TabItem.indexOfTag("BUY");
                                            buyTab = (BuyFragment) instance.tabsAdapter.instantiateItem(instance.viewPager, index);

                                            if (jsonData != null && !jsonData.optString("url").isEmpty()) {
                                                buyTab.urlRequested = true;
                                                String url = jsonData.optString("url");
                                                url = WebUrls.getPartnerUrl() + url;
                                                buyTab.loadUrlWithAuth(url, true);
                                                instance.viewPager.setCurrentItem(index);
                                            } else {
                                                buyTab.loadUrlOptionalAuth(true);
                                                instance.viewPager.setCurrentItem(index);
                                            }
                                            break;

                                        // With loyalty enabled, LOYALTY is a pager tab (see
                                        // buildTabs), and that page loads its URL. Otherwise the
                                        // loyalty login page opens as a LoyaltyFragment in the
                                        // More container.
                                        case "LOYALTY":
                                            if (AppConfig.loyaltyEnabled) {
                                                index = TabItem.indexOfTag("LOYALTY");
                                                BuyFragment loyaltyTab = (BuyFragment) instance.tabsAdapter.instantiateItem(instance.viewPager, index);
                                                loyaltyTab.loadUrlOptionalAuth(true);
                                                instance.viewPager.setCurrentItem(index);
                                            } else {
                                                FragmentTransaction loyaltyTrans = running.getFragmentManager().beginTransaction();
                                                loyaltyTrans.setCustomAnimations(R.anim.fragment_enter, 0);
                                                loyaltyTrans.add(R.id.more_container, new LoyaltyFragment("Fidelidade", WebUrls.getLoyaltyLoginUrl()));
                                                loyaltyTrans.commit();
                                            }
                                            break;
                                    }
                                }
                            };

                            // Rows are added in the order the server returned them.
                            adapter.items.add(contentItem);
                        }
                    }
                }

                // Runs for every successful HTTP reply, including one with a null body, so the
                // empty-state message matches the list that is now shown.
                adapter.notifyDataSetChanged();
                adapter.setEmptyState("N\u00e3o h\u00e1 promo\u00e7\u00f5es dispon\u00edveis.", adapter.items.isEmpty());
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<ReportArea> call, Throwable t) {
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Rebuilds the static tab list in display order: LOYALTY first only when loyalty is enabled,
     * then BUY, ACCOUNT, PURCHASES and MORE. Tab strip positions follow this order; for example,
     * BUY is at position 1 with loyalty enabled and at position 0 without it. The list is static,
     * so it outlives the activity, and onCreate rebuilds it only on a fresh start or when it is
     * empty.
     */
    private void buildTabs() {
        ArrayList<TabItem> tabs = PageAdapter.tabs;
        tabs.clear();

        if (AppConfig.loyaltyEnabled) {
            tabs.add(new TabItem("LOYALTY", "Fidelidade", PreloadedWebFragment.class, R.drawable.ic_loyalty_tab));
        }

        tabs.add(new TabItem("BUY", "Comprar", GooglePayFragment.class, R.drawable.ic_buy_tab));
        tabs.add(new TabItem("ACCOUNT", "Minha Conta", MyDataWebFragment.class, R.drawable.ic_account_tab));
        tabs.add(new TabItem("PURCHASES", "Compras", PurchaseHostFragment.class, R.drawable.ic_purchases_tab));

        tabs.add(new TabItem("MORE", "Mais", AreaFragment.class, R.drawable.ic_more_tab));

        onTabsBuilt();
    }

    /**
     * Clears and rebuilds the static More menu list on every onCreate. Each entry pairs a key,
     * label and icon with a callback that receives the fragment hosting the menu, and most
     * callbacks add a screen to its More container. HOME is present only once tabs are loaded,
     * LOYALTY only when it is not a pager tab, and COUPONS only outside the first run. Several
     * callbacks look up their own label by key at the moment they are selected.
     */
    private void buildDrawerItems() {
        ArrayList<AreaRegistry> entries = AreaCacheHolder.menuItems;
        entries.clear();

        if (AppConfig.tabsLoaded) {
            entries.add(new AreaRegistry("HOME", "Home", R.drawable.ic_home, (Fragment running) -> {
                // The default fragment class is created through its no-argument constructor. If
                // that throws, the stack trace is printed and no screen is added.
                try {
                    FragmentTransaction trans = running.getFragmentManager().beginTransaction();

                    if (!returningHome) {
                        trans.setCustomAnimations(R.anim.fragment_enter, 0);
                    } else {
                        // The startup jump to the More tab shows home without animation, then
                        // clears the flag so later selections of HOME animate again.
                        trans.setCustomAnimations(0, 0);
                        returningHome = false;
                    }

                    trans.add(R.id.more_container, AppConfig.defaultFragmentClass.newInstance());
                    trans.commit();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                }
            }));
        }

        // Both of these entries switch the pager to the BUY tab instead of adding a screen to the
        // More container.
        entries.add(new AreaRegistry("MOVIES", "Filmes", R.drawable.ic_movies, this::openMovies));
        entries.add(new AreaRegistry("THEATERS", "Cinemas", R.drawable.ic_theaters, this::openTheaters));

        if (!AppConfig.loyaltyEnabled) {
            entries.add(new AreaRegistry("LOYALTY", "Fidelidade", R.drawable.ic_loyalty,
                    (Fragment frag) -> {
                        FragmentTransaction trans = frag.getFragmentManager().beginTransaction();
                        trans.setCustomAnimations(R.anim.fragment_enter, 0);
                        trans.add(R.id.more_container, new LoyaltyFragment(AreaRegistry.findByKey("LOYALTY").label, WebUrls.getLoyaltyLoginUrl(), true));
                        trans.commit();
                    }));
        }

        if (!AppConfig.firstRun) {
            entries.add(new AreaRegistry("COUPONS", "Meus Cupons", R.drawable.ic_coupons, this::openCoupons));
        }
        entries.add(new AreaRegistry("TERMS", "Condi\u00e7\u00f5es Contratuais", R.drawable.ic_terms,
                (Fragment frag) -> {
                    FragmentTransaction trans = frag.getFragmentManager().beginTransaction();
                    trans.setCustomAnimations(R.anim.fragment_enter, 0);
                    trans.add(R.id.more_container, new LoyaltyFragment(AreaRegistry.findByKey("TERMS").label, WebUrls.getTermsUrl()));
                    trans.commit();
                }));

        // This is the key that markItemRead's failure fallback looks up to open the notifications
        // list.
        entries.add(new AreaRegistry("NOTIFICATIONS", "Notifica\u00e7\u00f5es", R.drawable.ic_notifications,
                (Fragment frag) -> {
                    new NotificationsPageAction().onEvent(frag);
                }));

        // Area tab entries are inserted at this point in the menu.
        addAreaItems();

        entries.add(new AreaRegistry("CONTACT", "Ajuda & Contato", R.drawable.ic_contact,
                (Fragment frag) -> {
                    FragmentTransaction trans = frag.getFragmentManager().beginTransaction();
                    trans.setCustomAnimations(R.anim.fragment_enter, 0);
                    trans.add(R.id.more_container, new LoyaltyFragment(AreaRegistry.findByKey("CONTACT").label, WebUrls.getHelpUrl()));
                    trans.commit();
                }));

        entries.add(new AreaRegistry("PRIVACY", "Privacidade e Seguran\u00e7a", R.drawable.ic_privacy,
                (Fragment frag) -> {
                    FragmentTransaction trans = frag.getFragmentManager().beginTransaction();
                    trans.setCustomAnimations(R.anim.fragment_enter, 0);
                    trans.add(R.id.more_container, new LoyaltyFragment(AreaRegistry.findByKey("PRIVACY").label, WebUrls.getPrivacyUrl()));
                    trans.commit();
                }));

        entries.add(new AreaRegistry("HALFTICKET", "Meia-Entrada", R.drawable.ic_half_ticket,
                (Fragment frag) -> {
                    FragmentTransaction trans = frag.getFragmentManager().beginTransaction();
                    trans.setCustomAnimations(R.anim.fragment_enter, 0);
                    trans.add(R.id.more_container, new LoyaltyFragment(AreaRegistry.findByKey("HALFTICKET").label, WebUrls.getHalfPriceUrl()));
                    trans.commit();
                }));

        entries.add(new AreaRegistry("ABOUT", "Sobre o App", R.drawable.ic_about,
                (Fragment frag) -> {
                    FragmentTransaction trans = frag.getFragmentManager().beginTransaction();
                    trans.setCustomAnimations(R.anim.fragment_enter, 0);
                    trans.add(R.id.more_container, new AboutFragment());
                    trans.commit();
                }));

        // The RATE entry's callback is a HomeNavigationCallback bound to this activity.
        entries.add(new AreaRegistry("RATE", "Avalie nosso aplicativo", R.drawable.ic_rate, new HomeNavigationCallback(this)));
        entries.add(new AreaRegistry("SETTINGS", "Configura\u00e7\u00f5es", R.drawable.ic_settings,
                (Fragment frag) -> {
                    FragmentTransaction trans = frag.getFragmentManager().beginTransaction();
                    trans.setCustomAnimations(R.anim.fragment_enter, 0);
                    trans.add(R.id.more_container, new SettingsFragment());
                    trans.commit();
                }));

        onDrawerBuilt();
    }

    /**
     * Asks the adapter for the BUY page's fragment, loads its default URL with
     * loadUrlOptionalAuth, and then selects that page.
     */
    private void openMovies(Fragment frag) {
        int idx = TabItem.indexOfTag("BUY");
        BuyFragment buyTab = (BuyFragment) tabsAdapter.instantiateItem(viewPager, idx);
        buyTab.loadUrlOptionalAuth(true);
        viewPager.setCurrentItem(idx);
    }

    /**
     * Same steps as openMovies, but loads the cinemas URL.
     */
    private void openTheaters(Fragment frag) {
        int idx = TabItem.indexOfTag("BUY");
        BuyFragment buyTab = (BuyFragment) tabsAdapter.instantiateItem(viewPager, idx);
        buyTab.loadUrlWithAuth(WebUrls.getCinemasUrl(), true);
        viewPager.setCurrentItem(idx);
    }

    /**
     * Logged-in users get the coupons page in the More container. Others get a dialog whose
     * positive button is handled by AccountTabClickListener and whose negative button only closes
     * it.
     */
    private void openCoupons(Fragment frag) {
        if (UserSession.isLoggedIn()) {
            FragmentTransaction trans = frag.getFragmentManager().beginTransaction();
            trans.setCustomAnimations(R.anim.fragment_enter, 0);
            trans.add(R.id.more_container, new LoyaltyFragment(AreaRegistry.findByKey("COUPONS").label, WebUrls.getCouponsUrl()));
            trans.commit();
        } else {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Login necess\u00e1rio");

            builder.setMessage("\u00c9 necess\u00e1rio realizar login para acessar Meus Cupons");
            builder.setPositiveButton("Realizar Login", new AccountTabClickListener(this));
            builder.setNegativeButton("Cancelar", null);
            final AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    /**
     * For PURCHASES, sets PurchaseListFragment.forceReload before switching so the purchase list
     * reloads. An unknown key gives index -1 and leaves the pager where it is.
     */
    private void selectTabByKey(String tabKey) {

        if ("PURCHASES".equals(tabKey)) {
            PurchaseListFragment.forceReload = true;
        }

        int index = TabItem.indexOfTag(tabKey);
        if (index != -1) {
            viewPager.setCurrentItem(TabItem.indexOfTag(tabKey));
        }
    }

    /**
     * Ignored while any popup is showing, so only one overlay exists at a time. The value must be
     * the video URL as a String.
     */
    private void onYoutubeAction(Object value) {
        if (popupShowing) {
            return;
        }

        final String url = (String) value;
        runOnUiThread(() -> showVideoPopup(url));
    }

    /**
     * Records the fragment as the current popup before adding it, so back presses reach it right
     * away. It also makes the popup container visible and fades the fragment in.
     */
    private void showVideoPopup(String url) {
        final VideoPlayerFragment frag = new VideoPlayerFragment(url);
        currentPopup = frag;
        popupShowing = true;
        fragmentContainer.setVisibility(View.VISIBLE);

        final FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        trans.setCustomAnimations(android.R.animator.fade_in, 0);
        trans.add(R.id.popupContainer, frag);
        trans.commit();
    }

    /**
     * Null or empty URLs are dropped. Other URLs go through openSurvey, which adds the return
     * link.
     */
    private void onOpenBrowserAction(Object value) {
        final String url = (String) value;
        if (url != null && !url.isEmpty()) {
            runOnUiThread(() -> openSurvey(url));
        }
    }

    /**
     * Ignored for a null or empty URL and while another popup is showing.
     */
    private void onOpenPopupAction(Object value) {
        final String url = (String) value;
        if (url != null && !url.isEmpty() && !popupShowing) {
            runOnUiThread(() -> showPopup(url));
        }
    }

    /**
     * The URL is passed through WebUrls.withAppToken, and the LoyaltyFragment is added with no
     * animation, using the same popup bookkeeping as the video popup.
     */
    private void showPopup(String url) {
        final LoyaltyFragment frag = new LoyaltyFragment("", WebUrls.withAppToken(url), false, true, true);
        currentPopup = frag;
        popupShowing = true;
        instance.fragmentContainer.setVisibility(View.VISIBLE);

        final FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        trans.setCustomAnimations(0, 0);
        trans.add(R.id.popupContainer, frag);
        trans.commit();
    }

    /**
     * Fades the current popup's view to fully transparent and removes the fragment only when that
     * animation ends. A popup without a view is left in place, and popupShowing stays true.
     */
    private void onClosePopupAction(Object value) {
        final Fragment frag = (Fragment) currentPopup;
        if (frag != null && frag.getView() != null) {
            frag.getView().animate().alpha(0f).withEndAction(() -> closePopup(frag));
        }
    }

    /**
     * Clears the popup state before removing the fragment, so new popups are accepted again. The
     * container's visibility is not changed.
     */
    private void closePopup(Fragment frag) {
        currentPopup = null;
        popupShowing = false;

        final FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        trans.remove(frag);
        trans.commit();
    }

    /**
     * The value must be a String or null.
     */
    private void onLoyaltyAction(Object value) {
        final String url = (String) value;
        runOnUiThread(() -> showLoyalty(url));
    }

    /**
     * A null or empty URL loads the loyalty page's default through loadUrlOptionalAuth; any other
     * URL is loaded with auth. Nothing happens when there is no LOYALTY tab, which is the case
     * when loyalty is disabled.
     */
    private void showLoyalty(String url) {
        int idx = TabItem.indexOfTag("LOYALTY");
        if (idx != -1) {
            viewPager.setCurrentItem(idx);
            BuyFragment frag = (BuyFragment) tabsAdapter.instantiateItem(viewPager, idx);
            if (url != null && !url.isEmpty()) {
                frag.loadUrlWithAuth(url, true);
            } else {
                frag.loadUrlOptionalAuth(true);
            }
        }
    }

    /**
     * The value must be a non-null String, since isEmpty is called on it. Empty strings are
     * skipped.
     */
    private void onNativeUrlAction(Object value) {
        final String url = (String) value;
        if (!url.isEmpty()) {
            runOnUiThread(() -> openUrl(url));
        }
    }

    private void openUrl(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * The copied text is also used as the clip's label.
     */
    private void onWriteClipboardAction(Object value) {
        final String text = (String) value;
        if (text != null && !text.isEmpty()) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText(text, text));
        }
    }

    /**
     * Expects a JSON string with optional title, text and url. Parts are joined with CRLF, and an
     * empty title or url is left out: title "A", text "B" and an empty url give "A" CRLF "B". The
     * title is also sent as the subject. Null, empty or malformed input shares nothing.
     */
    private void onShareAction(Object value) {
        if (value == null || "".equals(value)) return;

        JSONObject jsonReq;
        try {
            jsonReq = new JSONObject((String) value);
        } catch (JSONException jse) {
            return;
        }

        String title = jsonReq.optString("title", "");
        String sendText = jsonReq.optString("text", "");
        String sendUrl = jsonReq.optString("url", "");

        String fullShare = ("".equals(title) ? "" : (title + "\r\n")) + sendText +
                (("".equals(sendUrl) ? "" : ("\r\n" + sendUrl)));

        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, fullShare);
        startActivity(Intent.createChooser(intent, "Compartilhe"));
    }

    /**
     * Opens the URL with a returnApp parameter pointing back to the app's
     * survey deep link.
     */
    private void openSurvey(String url) {
        final String returnUrl = AppConfig.appScheme + "://survey";
        String fullUrl = url;
        // Picks the separator from whether the URL already has a query: a URL without '?' gets
        // "?returnApp=", and one with a query gets "&returnApp=". The return link is
        // percent-encoded, so its scheme separator stays inside the parameter value.
        fullUrl += url.contains("?") ? "&" : "?";
        fullUrl += "returnApp=" + android.net.Uri.encode(returnUrl);
        UpdateHelper.openInCustomTab(this, Uri.parse(fullUrl));
    }

    /**
     * Passes this activity to UpdateHelper.openPlayStore, whatever fragment is given.
     */
    public void onFragmentCreated(Fragment fragment) {
        UpdateHelper.openPlayStore(this);
    }

    private void onFragmentDestroyed(Fragment fragment) {
        UpdateHelper.openPlayStore(this);
    }

    /**
     * Passes this activity to UpdateHelper.checkForUpdate.
     */
    public void showRateDialog() {
        UpdateHelper.checkForUpdate(this);
    }

    private void showRateDialogAgain() {
        UpdateHelper.checkForUpdate(this);
    }

    /**
     * Posts CLOSE_HOME before switching. The pager index is the item's position in the shared tab
     * list, which matches the strip order built by addTabs.
     */
    private void onTabClicked(ArrayList<TabItem> tabs, TabItem item, View view) {
        EventBus.post(EventType.CLOSE_HOME);
        viewPager.setCurrentItem(tabs.indexOf(item));
    }

    public static boolean isTabSwitchPending() {
        return tabSwitchPending;
    }

    /**
     * Returns the value it stored, so it can be used inside an expression.
     */
    public static boolean setTabSwitchPending(boolean newValue) {
        tabSwitchPending = newValue;
        return newValue;
    }

    /**
     * Its signature matches DialogInterface.OnClickListener, so it can serve as a dialog button
     * handler; it selects the ACCOUNT tab.
     */
    public void openAccountTab(DialogInterface dialog, int which) {
        viewPager.setCurrentItem(TabItem.indexOfTag("ACCOUNT"));
    }

    private void onAccountTabSelected(DialogInterface dialog, int which) {
        viewPager.setCurrentItem(TabItem.indexOfTag("ACCOUNT"));
    }


    /**
     * Back goes first to the current popup, then to the current page. If neither consumes it, the
     * first press shows a short snackbar, and a second press while that snackbar is still visible
     * finishes the activity. Every page fragment must implement BackHandler for the cast, and
     * currentPopup must be set whenever popupShowing is true.
     */
    @Override
    public void onBackPressed() {
        if (popupShowing) {
            if (currentPopup.handleBack()) {
                return;
            }
        }

        // Looks the pager up by id and asks its adapter for the current page's fragment.
        ViewPager vp = findViewById(R.id.viewPager);
        final int idx = vp.getCurrentItem();

        if (!((BackHandler) vp.getAdapter().instantiateItem(vp, idx)).handleBack()) {
            if (snackbar == null) {
                snackbar = Snackbar.make(vp, "Pressione VOLTAR novamente para sair.", Snackbar.LENGTH_SHORT);
            }
            if (snackbar.isShown()) {
                finish();
            } else {
                snackbar.show();
            }
        }
    }

    /**
     * The value must be a non-null String tab key. Empty keys are ignored, and selection runs on
     * the UI thread.
     */
    private void onNavigateAction(Object value) {
        final String tabKey = (String) value;

        if (!tabKey.isEmpty()) {
            runOnUiThread(() -> selectTabByKey(tabKey));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Forces the light theme regardless of the system night setting.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

        final SharedPreferences prefs = getPreferences(MODE_PRIVATE);
        // When AppConfig.shouldReload is set, the terms gate runs. An accepted_terms extra from
        // the terms screen records acceptance. Without a stored acceptance, the activity opens
        // TermsActivity and finishes before the layout, instance or any handler is set up.
        if (AppConfig.shouldReload) {
            if (getIntent().getBooleanExtra("accepted_terms", false)) {
                prefs.edit().putBoolean("accepted_terms", true).apply();
            } else {
                if (!prefs.getBoolean("accepted_terms", false)) {
                    startActivity(new Intent(MainActivity.this, TermsActivity.class));
                    finish();
                    return;
                }
            }
        }

        // A cancelable dialog holding a blank view covers the screen at startup. It is dismissed
        // after 5000 ms, or earlier if the user cancels it.
        View loadingView = new View(this);
        loadingDialog = new Dialog(this, dialogTheme);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.setContentView(loadingView);
        loadingDialog.setCancelable(true);

        loadingDialog.show();
        loadingView.postDelayed(this::dismissLoadingDialog, 5000);

        // Set before the layout is inflated, because the popup and tab code in this class reaches
        // the activity through this field.
        instance = this;
        setContentView(R.layout.activity_main);
        // The static flag may still be true from a previous activity, so it is reset here.
        popupShowing = false;
        fragmentContainer = findViewById(R.id.popupContainer);

        DebugSettings.load(this);

        // A fresh start that passes the first-launch check with notifications enabled runs
        // onPrepareStart and then shows the landscape video as a popup.
        if (savedInstanceState == null && UpdateHelper.checkFirstLaunch(this) && AppConfig.notificationsEnabled) {
            onPrepareStart();
            showHomeFragment();
        }

        // WebView remote debugging is switched on only in debug mode or when the debug settings
        // enable it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT &&
                (AppConfig.debugMode || DebugSettings.enabled)) {

            WebView.setWebContentsDebuggingEnabled(true);
        }

        // The session and API clients are set up before the tab pages or the push callback can
        // issue requests.
        UserSession.loadSession();
        ApiClient.initApis();

        BuyFragment.sBridge = new WebAppBridge();
        googleApiClient = new GoogleApiClient();

        // The update check runs on a plain background thread.
        final Thread thread = new Thread(new CheckUpdateRunnable(this));
        thread.start();

        // OneSignal reports the push id asynchronously. registerPushId stores it under "pushid",
        // which the area requests read.
        OneSignal.idsAvailable((pushId, installId) -> {
            registerPushId(prefs, pushId, installId);
        });

        tabLayout = findViewById(R.id.tabLayout);

        // The tab list is static, so after recreation with saved state it is reused unless it is
        // empty. Menu entries and tab views are rebuilt every time. Both the tab strip and the
        // adapter read PageAdapter.tabs, so the list is built before either.
        if (savedInstanceState == null || PageAdapter.tabs.isEmpty()) {
            buildTabs();
        }
        buildDrawerItems();
        addTabs();
        tabsAdapter = new PageAdapter(getSupportFragmentManager(), getApplicationContext());

        viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(tabsAdapter);
        // Allows count minus one pages off screen, so pages are kept when the user moves away from
        // them.
        viewPager.setOffscreenPageLimit(tabsAdapter.getCount() - 1);

        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout) {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Selecting a page resets it unless the switch was flagged as pending. The flag is
                // cleared after every selection either way.
                if (!isTabSwitchPending()) {
                    ((BackHandler) tabsAdapter.instantiateItem(viewPager, viewPager.getCurrentItem())).onReset();
                }
                setTabSwitchPending(false);
            }
        });

        // Recolours tab views when the selection changes. A per-tab tint is used unless it is -1,
        // in which case the theme colour is used. Titles always use the theme colours. Selecting a
        // tab also hides the soft keyboard and posts TAB_CHANGED.
        tabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {
                                               @Override
                                               public void onTabUnselected(TabLayout.Tab tab) {
                                                   super.onTabUnselected(tab);
                                                   View tabView = tab.getCustomView();
                                                   TextView titleText = tabView.findViewById(R.id.tabTitle);
                                                   ImageView icon = tabView.findViewById(R.id.tabIcon);
                                                   int tintColor = PageAdapter.tabs.get(tab.getPosition()).unselectedTint;

                                                   ImageViewCompat.setImageTintList(icon, ColorStateList.valueOf(tintColor == -1 ? ThemeManager.getThemeColor(R.attr.tabUnselectedColor) : tintColor));
                                                   titleText.setTextColor(ThemeManager.getThemeColor(R.attr.tabUnselectedColor));
                                               }

                                               @Override
                                               public void onTabSelected(TabLayout.Tab tab) {
                                                   super.onTabSelected(tab);
                                                   View tabView = tab.getCustomView();

                                                   InputMethodManager imm = (InputMethodManager) MainActivity.this.getSystemService(INPUT_METHOD_SERVICE);
                                                   if (imm != null) {
                                                       imm.hideSoftInputFromWindow(tabView.getWindowToken(), 0);
                                                   }

                                                   TextView titleText = tabView.findViewById(R.id.tabTitle);
                                                   ImageView icon = tabView.findViewById(R.id.tabIcon);
                                                   int tintColor = PageAdapter.tabs.get(tab.getPosition()).selectedTint;

                                                   ImageViewCompat.setImageTintList(icon, ColorStateList.valueOf(tintColor == -1 ? ThemeManager.getThemeColor(R.attr.tabSelectedColor) : tintColor));
                                                   titleText.setTextColor(ThemeManager.getThemeColor(R.attr.tabSelectedColor));

                                                   EventBus.post(EventType.TAB_CHANGED);
                                               }
                                           }
        );

        // When either the pending area item or the pending detail is missing, startup flags the
        // next switch as pending so that page is not reset. With tabs loaded, it queues HOME in
        // AreaCacheHolder.pendingItem, sets returningHome and opens the More tab. Otherwise, with
        // loyalty enabled, it opens the BUY tab.
        final String initialTab = AreaCacheHolder.pendingItem;
        if (initialTab == null || initialTab.isEmpty() || AreaCacheHolder.pendingDetail == null) {

            setTabSwitchPending(true);

            if (AppConfig.tabsLoaded) {
                AreaCacheHolder.pendingItem = "HOME";
                MainActivity.returningHome = true;
                viewPager.setCurrentItem(TabItem.indexOfTag("MORE"), false);
            } else if (AppConfig.loyaltyEnabled) {
                viewPager.setCurrentItem(TabItem.indexOfTag("BUY"), false);
            }
        }

        // Event handlers are registered only after the pager and adapter exist, because several
        // handlers switch pages.
        registerActionHandlers();

        // Incoming notifications are shown even while the app is in the foreground, and
        // NotificationHandler handles taps on them.
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .setNotificationOpenedHandler(new NotificationHandler())
                .init();

        // When active, the location question is stored in pendingStartAction if notifications are
        // enabled; otherwise it is posted to run one second later.
        if (AppConfig.isActive) {
            Runnable startAction = () -> askLocationPermission(prefs);
            if (AppConfig.notificationsEnabled) {
                MainActivity.pendingStartAction = startAction;
            } else {
                viewPager.postDelayed(startAction, 1000);
            }
        }
    }

    /**
     * The stored "sharelocation" value decides what happens. True shares location and prompts.
     * False does nothing. If no value is stored, the user is asked once and the answer is saved,
     * so later starts skip the dialog. Yes also tags the push subscription with location set to
     * true; No deletes that tag once the tags have been fetched.
     */
    private void askLocationPermission(SharedPreferences preferences) {
        if (preferences.contains("sharelocation") && preferences.getBoolean("sharelocation", true)) {
            OneSignal.setLocationShared(true);
            OneSignal.promptLocation();
        } else if (!preferences.contains("sharelocation")) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Compartilhar localiza\u00e7\u00e3o");
            builder.setMessage(Html.fromHtml("Deseja compartilhar sua localiza\u00e7\u00e3o para receber notifica\u00e7\u00f5es dos cinemas pr\u00f3ximos a voc\u00ea?<br>" +
                    "Essa permiss\u00e3o pode ser desativada a qualquer momento, em <b>Mais -> Configura\u00e7\u00f5es</b>"));

            builder.setPositiveButton("Sim", (DialogInterface dialog, int which) -> {
                preferences.edit().putBoolean("sharelocation", true).apply();
                OneSignal.setLocationShared(true);
                OneSignal.promptLocation();
                OneSignal.sendTag("location", "true");
            });

            builder.setNegativeButton("N\u00e3o", (DialogInterface dialog, int which) -> {
                preferences.edit().putBoolean("sharelocation", false).apply();
                OneSignal.setLocationShared(false);
                OneSignal.getTags(result -> {
                    OneSignal.deleteTag("location");
                });
            });
            builder.show();
        }
    }


    /**
     * getResult throws when the sign-in task failed, and the catch then hides the progress
     * indicator. Otherwise the id token login runs off the main thread and posts RELOAD_WEBVIEW on
     * success or HIDE_PROGRESS on failure.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Google Signin result
        if (requestCode == googleSignInRequestCode) {
            try {
                final GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult();
                AsyncTask.execute(() -> {
                    boolean loginSuccess = UserSession.login(account.getIdToken());
                    if (loginSuccess) {
                        EventBus.post(EventType.RELOAD_WEBVIEW);
                    } else {
                        EventBus.post(EventType.HIDE_PROGRESS);
                    }
                    googleApiClient.disconnect();
                });
            } catch (Exception e) {
                EventBus.post(EventType.HIDE_PROGRESS);
            }
        }
    }

    /**
     * Checks isShowing first, because the user may already have cancelled the dialog before the
     * 5000 ms timer fires.
     */
    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        // Removes the handlers registered with this activity as owner and clears the static
        // references, so later events and callbacks do not reach the destroyed activity.
        EventBus.unsubscribe(this);
        instance = null;
        googleApiClient = null;
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Uri data = intent.getData();
        if (data != null && AppConfig.appScheme.equals(data.getScheme()) && data.getAuthority() != null) {
            switch (data.getAuthority()) {
                case "glogin": {
                    final String userId = data.getQueryParameter("id");
                    if (userId != null && !userId.isEmpty()) {
                        if (UserSession.isLoggedIn() && UserSession.getUserId().equals(userId)) {
                            break;
                        }
                        EventBus.post(EventType.SHOW_PROGRESS);
                        AsyncTask.execute(() -> new WebAppBridge().sendLogin(userId));
                    }
                    return;
                }
                case "survey":
                    PurchaseListFragment.forceReload = true;
                    break;
                case "gpay": {
                    ((BuyFragment) tabsAdapter.instantiateItem(viewPager, TabItem.indexOfTag("BUY"))).sendGPayResult(data.getQueryParameter("token"));
                    return;
                }
                default:
                    return;
            }
            EventBus.post(EventType.RELOAD_WEBVIEW);
        }
    }

    /**
     * Stores the push id and then sends two backend calls whose results are ignored: one registers
     * the id, and one reports whether pushes are enabled. Pushes count as enabled only when the
     * "notifications" preference and the system notification setting both allow them. The
     * preference is treated as true and written as true the first time it is missing.
     */
    private void registerPushId(SharedPreferences prefs, String pushId, String installationId) {
        prefs.edit().putString("pushid", pushId).apply();

        final Call<Void> call = ApiClient.notifyApi.authPush(AppConfig.loyaltyCode, pushId, pushId, UserSession.getUserId());
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
            }
        });

        boolean notificationsAllowed;
        if (prefs.contains("notifications")) {
            notificationsAllowed = prefs.getBoolean("notifications", false);
        } else {
            prefs.edit().putBoolean("notifications", true).apply();
            notificationsAllowed = true;
        }
        boolean notificationsEnabled = notificationsAllowed && NotificationManagerCompat.from(this).areNotificationsEnabled();
        OneSignal.setSubscription(notificationsEnabled);
        final Call<Void> callUpdate = ApiClient.notifyApi.updatePushAuth(AppConfig.loyaltyCode, pushId, pushId, notificationsEnabled, UserSession.getUserId());
        callUpdate.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
            }
        });
    }

    /**
     * Uses the same popup bookkeeping as the other overlays, so back presses go to the landscape
     * video first.
     */
    private void showHomeFragment() {
        final LandscapeVideoFragment frag = new LandscapeVideoFragment();
        currentPopup = frag;
        popupShowing = true;
        fragmentContainer.setVisibility(View.VISIBLE);

        final FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        trans.setCustomAnimations(0, 0);
        trans.add(R.id.popupContainer, frag);
        trans.commit();
    }

    /**
     * Inflates one custom tab view per tab entry, in list order. The first is coloured as selected
     * because the pager starts at index 0. A non-zero titleTextSize N picks the dimension resource
     * named "_Nssp"; for example, 12 looks up _12ssp, applied in pixels.
     */
    private void addTabs() {
        boolean isFirst = true;
        for (TabItem item : PageAdapter.tabs) {
            View tabView = getLayoutInflater().inflate(R.layout.tab_item, null);

            ImageView icon = tabView.findViewById(R.id.tabIcon);
            TextView titleText = tabView.findViewById(R.id.tabTitle);

            if (item.titleTextSize != 0) {
                String dimensionName = "_" + item.titleTextSize + "ssp";
                int resId = getResources().getIdentifier(dimensionName, "dimen", getPackageName());
                titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(resId));
            }

            titleText.setText(item.title);

            if (isFirst) {
                getResources().newTheme();
                ImageViewCompat.setImageTintList(icon, ColorStateList.valueOf(ThemeManager.getThemeColor(R.attr.tabSelectedColor)));
                titleText.setTextColor(ThemeManager.getThemeColor(R.attr.tabSelectedColor));
                isFirst = false;
            } else {
                ImageViewCompat.setImageTintList(icon, ColorStateList.valueOf(ThemeManager.getThemeColor(R.attr.tabUnselectedColor)));
                titleText.setTextColor(ThemeManager.getThemeColor(R.attr.tabUnselectedColor));
            }

            icon.setImageResource(item.iconRes);

            TabLayout.Tab newTab = tabLayout.newTab();
            // Zero padding lets the custom view fill the whole tab.
            newTab.view.setPadding(0, 0, 0, 0);
            newTab.setCustomView(tabView);
            tabLayout.addTab(newTab);

            final ArrayList<TabItem> tabs = PageAdapter.tabs;
            // Clicks on the custom view go through onTabClicked, which posts CLOSE_HOME before
            // switching pages.
            tabView.setOnClickListener(view -> onTabClicked(tabs, item, view));
        }
    }

    /**
     * Subscribes each event type to its handler with this activity as owner, so the unsubscribe in
     * onDestroy removes them all. Handlers that touch views post that work with runOnUiThread,
     * while the clipboard and share handlers run on the thread that posted the event.
     */
    private void registerActionHandlers() {
        EventBus.subscribe(EventType.NAVIGATE, this, (Object value) -> {
            onNavigateAction(value);
        });

        EventBus.subscribe(EventType.LOYALTY, this, (Object value) -> {
            onLoyaltyAction(value);
        });

        EventBus.subscribe(EventType.NATIVEURL, this, (Object value) -> {
            onNativeUrlAction(value);
        });
        EventBus.subscribe(EventType.YOUTUBE, this, (Object value) -> {
            onYoutubeAction(value);
        });


        // On Lollipop and newer, the navigation bar is tinted only when the theme supplies a
        // non-zero colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int color = ThemeManager.getThemeColor(R.attr.navigationBarColor);

            if (color != 0) {
                getWindow().setNavigationBarColor(color);
            }
        }

        EventBus.subscribe(EventType.OPEN_BROWSER, this, (Object value) -> {
            onOpenBrowserAction(value);
        });

        EventBus.subscribe(EventType.OPEN_POPUP, this, (Object value) -> {
            onOpenPopupAction(value);
        });

        EventBus.subscribe(EventType.CLOSE_POPUP, this, (Object value) -> {
            onClosePopupAction(value);
        });

        EventBus.subscribe(EventType.WRITE_CLIPBOARD, this, (Object value) -> {
            onWriteClipboardAction(value);
        });

        EventBus.subscribe(EventType.SHARE, this, (Object value) -> {
            onShareAction(value);
        });
    }
}
