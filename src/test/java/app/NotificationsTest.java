/*
 * Builds partner JSON with item, arr and start, starts BackendStub with it, launches the app and
 * drives the MORE tab. The tests cover the notification and report-area lists, their detail pages,
 * where each action type leads, and the count badges. Pages are read through top(), and MORE rows
 * through menuRow using AreaRegistry keys. After each action, backTo strips the pages above a list
 * so the next row is tapped from the same state. activity, backend, EventBus subscriptions and
 * AreaCacheHolder statics outlive a test, so tearDown releases and resets them, and detachLast
 * also runs before each launch.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.onesignal.OneSignal;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import app.events.EventBus;
import app.pager.TabItem;
import app.screens.info.AreaCacheHolder;
import app.screens.info.AreaRegistry;
import app.screens.info.ContentItem;
import app.screens.info.DetailFragment;
import app.screens.info.ItemListFragment;
import app.ui.R;
import app.web.WebUrls;
import app.webview.BuyFragment;
import app.webview.LoyaltyFragment;
import backend.BackendStub;
import br.com.renlavex.core.LauncherActivity;
import br.com.renlavex.core.MainActivity;

/** J19 notifications, J20 report areas and J21 badges, from the MORE tab, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    /**
     * Started by start and stopped in tearDown; its data and its click and read records are read
     * by the tests.
     */
    static BackendStub backend;
    static LauncherActivity activity;

    @After
    public void tearDown() throws Exception {
        AppRun.setLastGlobalClickTime(0L);
        if (backend != null) backend.stop();
        backend = null;
        // holder() needs a launched activity, so it is only asked for when one exists.
        AreaCacheHolder more = activity == null ? null : holder();
        // The static EventBus would otherwise keep the old list and activity and hand them the
        // next test's events.
        if (more != null) EventBus.unsubscribe(more);
        if (activity != null) EventBus.unsubscribe(activity);
        detachLast();
        activity = null;
        // Pending routes and the dialog flag are static, so they are reset to keep one test's
        // leftovers out of the next.
        AreaCacheHolder.pendingItem = "";
        AreaCacheHolder.pendingDetail = null;
        AreaCacheHolder.keepDialog = false;
        OneSignal.openedHandler = null;
    }

    /** A notification or report item (both date and media keys), its subtitle "Sub " + title; media as code=type=url. */
    static JsonObject item(int code, String type, String param, String title, String content, String date, String... media) {
        // Writes both the notification keys and the report keys, so one object serves either list.
        // images and medias share one JsonArray.
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("actionType", type);
        o.addProperty("actionParam", param);
        o.addProperty("title", title);
        o.addProperty("subTitle", "Sub " + title);
        o.addProperty("content", content);
        o.addProperty("notifyMoment", date);
        o.addProperty("publDate", date);
        JsonArray medias = new JsonArray();
        for (String m : media) {
            String[] p = m.split("=", 3);
            JsonObject j = new JsonObject();
            j.addProperty("mediaCode", p[0]);
            j.addProperty("mediaType", p[1]);
            j.addProperty("mediaUrl", p[2]);
            medias.add(j);
        }
        o.add("images", medias);
        o.add("medias", medias);
        return o;
    }

    static JsonArray arr(JsonObject... items) {
        JsonArray a = new JsonArray();
        for (JsonObject o : items) a.add(o);
        return a;
    }

    /** Starts the backend with these notifications, NOVIDADES with these items and PROMOCOES empty. */
    static void start(JsonArray notifications, JsonArray novidades) throws Exception {
        JsonObject partner = new JsonObject();
        partner.add("notifications", notifications);
        JsonArray areas = new JsonArray();
        // Both areas are always written so both MORE rows exist; only NOVIDADES gets the given
        // items, in that order.
        for (String code : new String[] {"NOVIDADES", "PROMOCOES"}) {
            JsonObject area = new JsonObject();
            area.addProperty("reportAreaCode", code);
            area.add("items", code.equals("NOVIDADES") ? novidades : new JsonArray());
            areas.add(area);
        }
        partner.add("reportAreas", areas);
        JsonObject partners = new JsonObject();
        partners.add("PARCEIRO", partner);
        JsonObject data = new JsonObject();
        data.add("partners", partners);
        backend = BackendStub.startJson(data.toString(), 443);
    }

    /** Takes the last launched screen off the window, so a pager built on other tabs doesn't lay out again. */
    static void detachLast() {
        MainActivity last = MainActivity.instance;
        // Only a view still attached is removed, so a screen already taken off the window is left
        // alone.
        if (last != null && last.getWindow().getDecorView().isAttachedToWindow())
            last.getWindowManager().removeViewImmediate(last.getWindow().getDecorView());
    }

    /** Launches the app and lets the start settle. */
    static void launch() {
        detachLast();
        // Starts with no extra setup, settles 1500, then advances the clock by 6 more.
        activity = AppRun.launchAndSettle(null, 1500).get();
        AppRun.advance(6);
    }

    /** Launches the app and opens the MORE tab. */
    static AreaCacheHolder launchToMore() throws Exception {
        launch();
        TabLayout bar = activity.findViewById(R.id.tabLayout);
        tap(bar.getTabAt(TabItem.indexOfTag("MORE")).getCustomView());
        return holder();
    }

    static AreaCacheHolder holder() {
        return AppRun.moreList(activity);
    }

    /** A user's tap, past the click throttle, then the answers come back. */
    static void tap(View view) throws Exception {
        AppRun.advance(2);
        // tapPastThrottle reports whether the click got through, so a blocked tap fails here
        // rather than in a later assertion.
        assertTrue(AppRun.tapPastThrottle(view, 1000));
    }

    static Fragment top() {
        return AppRun.topOfMore(activity);
    }

    static List<String> screen() {
        return AppRun.texts(top().getView());
    }

    static View menuRow(String key) {
        // The container has one child per menu entry, so the entry's index in AreaRegistry is its
        // row index.
        return holder().menuContainer.getChildAt(AreaRegistry.indexOfKey(key));
    }

    /** The badge of a MORE row, or null when hidden. */
    static String badge(String key) {
        View row = menuRow(key);
        // A hidden badge reads as null, which lets tests assert there is no badge, as for an empty
        // area.
        return row.findViewById(R.id.badgeHolder).getVisibility() == View.VISIBLE
                ? ((android.widget.TextView) row.findViewById(R.id.badgeCount)).getText().toString() : null;
    }

    static RecyclerView list() {
        return top().getView().findViewById(R.id.recycler_view);
    }

    static View listRow(int i) {
        // Scrolled and settled first so a view holder exists even for a position off screen.
        list().scrollToPosition(i);
        AppRun.settle(50);
        return list().findViewHolderForAdapterPosition(i).itemView;
    }

    static List<ContentItem> items() {
        // The adapter's items are read to check fields the screen does not show, such as label and
        // media URLs.
        return ((ItemListFragment.ItemAdapter) list().getAdapter()).items;
    }

    static View button() {
        return top().getView().findViewById(R.id.action_button);
    }

    /** Closes the pages over the list given (or over the MORE list) and shows the MORE tab. */
    static void backTo(Fragment page) {
        activity.viewPager.setCurrentItem(TabItem.indexOfTag("MORE"), false);
        while (top() != page) activity.getSupportFragmentManager().beginTransaction().remove(top()).commitNow();
        AppRun.settle(300);
    }

    static String buyUrl() {
        // Same lookup as in HomePromotionsTest.buyTab: the BUY tab's fragment, then its web view's
        // last URL.
        BuyFragment buy = (BuyFragment) activity.tabsAdapter.instantiateItem(activity.viewPager, TabItem.indexOfTag("BUY"));
        return shadowOf(buy.webView).getLastLoadedUrl();
    }

    static TreeSet<String> marks(Map<String, Map<String, String>> marks) {
        TreeSet<String> out = new TreeSet<>();
        // Only the inner maps' keys are kept, sorted, so notification clicks on codes 2 and 3 read
        // as {2, 3} and an area read as NOVIDADES/201.
        for (Map<String, String> m : marks.values()) out.addAll(m.keySet());
        return out;
    }

    @Test
    public void notificationsListOpensDetailsAndRunsActions() throws Exception {
        // Three notifications dated on descending days: a NOTIFY with icon and banner media, a BUY
        // and a URLEXT.
        start(arr(item(1, "NOTIFY", "", "Aviso", "Texto do aviso", "2024-06-14T10:00:00",
                        "NOTIFY_ICON=image=https://mainsite.example/i.png", "NOTIFYDET_MEDIA=image=https://mainsite.example/b.jpg"),
                item(2, "BUY", "{\"url\":\"Filme/1\"}", "Ingressos", "Pré-venda aberta", "2024-06-13T09:00:00"),
                item(3, "URLEXT", "{\"url\":\"https://mainsite.example/pesquisa\"}", "Pesquisa", "", "2024-06-12T08:00:00")), arr());
        launchToMore();
        assertEquals("3", badge("NOTIFICATIONS"));
        tap(menuRow("NOTIFICATIONS"));
        Fragment page = top();
        // Back label and header come first, then per row the subtitle, the date as dd/MM/yyyy and
        // the content. 2024-06-14T10:00:00 shows as 14/06/2024, and Pesquisa, whose content is
        // empty, adds nothing after its date.
        assertEquals(Arrays.asList("Voltar", "Notificações", "Sub Aviso", "14/06/2024", "Texto do aviso",
                "Sub Ingressos", "13/06/2024", "Pré-venda aberta", "Sub Pesquisa", "12/06/2024"), screen());
        // label keeps the plain title while the row shows "Sub " + title, and imageUrl comes from
        // the NOTIFY_ICON media.
        assertEquals("Aviso", items().get(0).label);
        assertEquals("https://mainsite.example/i.png", items().get(0).imageUrl);

        tap(listRow(0));
        assertTrue(top() instanceof DetailFragment);
        // A NOTIFY row opens its detail with the NOTIFYDET_MEDIA banner shown and no action
        // button.
        assertEquals(View.VISIBLE, top().getView().findViewById(R.id.banner_image).getVisibility());
        assertEquals(View.GONE, button().getVisibility());
        backTo(page);

        tap(listRow(1));
        // A BUY notification opens a detail first; its Saiba mais button runs the action.
        assertEquals(Arrays.asList("Voltar", "Sub Ingressos", "Sub Ingressos", "13/06/2024", "Ingressos", "Pré-venda aberta", "Saiba mais"), screen());
        tap(button());
        assertEquals(TabItem.indexOfTag("BUY"), activity.viewPager.getCurrentItem());
        assertEquals(WebUrls.getPartnerUrl() + "Filme/1", buyUrl());
        backTo(page);

        tap(listRow(2));
        // URLEXT skips the detail and starts a VIEW intent straight away.
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://mainsite.example/pesquisa", view.getDataString());
        // Only the rows whose action ran, 2 and 3, were reported as clicked; row 0 only opened its
        // detail. The badge falls from 3 to 1.
        assertEquals(new TreeSet<>(Arrays.asList("2", "3")), marks(backend.notifyClicked));
        assertEquals("1", badge("NOTIFICATIONS"));
    }

    @Test
    public void pullFetchesAgainAndEmptyShowsMessage() throws Exception {
        start(arr(item(1, "URLEXT", "{\"url\":\"https://mainsite.example/p\"}", "Pesquisa", "", "2024-06-12T08:00:00")), arr());
        launchToMore();
        tap(menuRow("NOTIFICATIONS"));
        assertEquals(Arrays.asList("Voltar", "Notificações", "Sub Pesquisa", "12/06/2024"), screen());
        JsonArray notifications = backend.data.getAsJsonObject("partners").getAsJsonObject("PARCEIRO").getAsJsonArray("notifications");
        // The backend data is changed in place; the list shown changes only after the pull.
        notifications.set(0, item(4, "NOTIFY", "", "Nova", "Chegou", "2024-06-15T10:00:00"));
        pull();
        assertEquals(Arrays.asList("Voltar", "Notificações", "Sub Nova", "15/06/2024", "Chegou"), screen());
        notifications.remove(0);
        pull();
        // With no notifications left, the list is replaced by the empty message.
        assertEquals(Arrays.asList("Voltar", "Notificações", "Não há notificações disponíveis."), screen());
    }

    /** The user pulls the list down. */
    static void pull() throws Exception {
        // SwipeRefreshLayout offers no public way to fire its listener, so the private mListener
        // field is read by reflection and called as a pull would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(top().getView().findViewById(R.id.swipe_refresh))).onRefresh();
        AppRun.settle(1000);
    }

    @Test
    public void eachActionTypeGoesWhereItSays() throws Exception {
        // Prefix without its closing brace, finished per item as either area only or area plus id.
        String area = "{\"areaCode\":\"NOVIDADES\"";
        start(arr(item(1, "PRODUTO", "{\"url\":\"9\"}", "P", "", ""),
                item(2, "PRODUTO", "", "P2", "", ""),
                item(3, "LOJA", "{\"categoria\":\"2\",\"especifico\":\"7\"}", "L", "", ""),
                item(4, "LOJA", "{\"especifico\":\"7\"}", "L2", "", ""),
                item(5, "BOMBO", "", "B", "", ""),
                item(6, "BUY", "", "C", "", ""),
                item(7, "LOYALTY", "", "F", "", ""),
                item(8, "AREA", area + "}", "A", "", ""),
                item(9, "AREA", area + ",\"id\":\"201\"}", "A2", "", ""),
                item(10, "NOTIFY", "", "N", "", "")),
                arr(item(201, "BUY", "", "Estreia", "A estreia chega", "2024-06-12T08:00:00")));
        launchToMore();
        tap(menuRow("NOTIFICATIONS"));
        Fragment page = top();
        String partner = WebUrls.getPartnerUrl();
        // Expected BUY-tab URLs for rows 0 to 5. PRODUTO with url 9 gives PRODUTO9, and PRODUTO
        // without a param gives LOJA. LOJA with both keys gives LOJA2, so categoria is used over
        // especifico, and LOJA with especifico only gives PRODUTO7. BUY without a param gives the
        // bare partner URL.
        String[] urls = {partner + "PRODUTO9", partner + "LOJA", partner + "LOJA2", partner + "PRODUTO7", partner + "?chooseBomboCine=true", partner};
        for (int i = 0; i < urls.length; i++) {
            tap(listRow(i));
            assertEquals(TabItem.indexOfTag("BUY"), activity.viewPager.getCurrentItem());
            assertEquals(urls[i], buyUrl());
            backTo(page);
        }
        // LOYALTY opens a LoyaltyFragment in MORE rather than switching tabs.
        tap(listRow(6));
        assertTrue(top() instanceof LoyaltyFragment);
        backTo(page);
        tap(listRow(7));
        // AREA without an id opens that area's list, headed Novidades.
        assertEquals(Arrays.asList("Voltar", "Novidades", "Estreia", "Sub Estreia", "12/06/2024"), screen());
        backTo(page);
        tap(listRow(8));
        // AREA with id 201 opens that report item's detail directly.
        assertEquals(Arrays.asList("Voltar", "Sub Estreia", "Sub Estreia", "12/06/2024", "Estreia", "A estreia chega"), screen());
        backTo(page);
        tap(listRow(9));
        assertEquals(Arrays.asList("Voltar", "Sub N", "Sub N", "N"), screen());
        // NOTIFY opens its own detail, which has no action button.
        assertEquals(View.GONE, button().getVisibility());
        // All ten taps are recorded as clicks, whichever way each one led.
        assertEquals(10, marks(backend.notifyClicked).size());
    }

    @Test
    public void fallbacksMalformedParametersDatesAndMedia() throws Exception {
        // Row 0 is a URLEXT whose url is a placeholder, and row 1 is an AREA without areaCode
        // whose date is in dd/MM/yyyy. Row 2 is a BUY with a malformed param and six media codes.
        start(arr(item(1, "URLEXT", "{\"url\":\"{{SURVEY_URL}}\"}", "Pesquisa", "", "2024-06-14T10:00:00"),
                item(2, "AREA", "{\"id\":\"5\"}", "Area", "Sem area", "14/06/2024"),
                item(3, "BUY", "{url:", "Compra", "Texto", "2024-06-14T10:00:00",
                        "NOTIFY_ICON=image=https://mainsite.example/a.png", "AREA_ICON=image=https://mainsite.example/b.png",
                        "NOTIFYDET_MEDIA=video=https://mainsite.example/v.mp4", "NOTIFYDET_ALBUM=image=https://mainsite.example/1.jpg",
                        "AREADET_ALBUM=image=https://mainsite.example/2.jpg", "OUTRO=image=https://mainsite.example/x.jpg")), arr());
        launchToMore();
        tap(menuRow("NOTIFICATIONS"));
        Fragment page = top();
        // an unparsable date leaves the row without one
        assertEquals(Arrays.asList("Sub Area", "Sem area"), AppRun.texts(listRow(1)));
        // For imageUrl, AREA_ICON (b.png) wins over NOTIFY_ICON (a.png). The video NOTIFYDET_MEDIA
        // becomes videoUrl and leaves no banner. Both ALBUM codes fill images in order, and the
        // OUTRO url appears in none of these fields.
        ContentItem media = items().get(2);
        assertEquals("https://mainsite.example/b.png", media.imageUrl);
        assertEquals("https://mainsite.example/v.mp4", media.videoUrl);
        assertNull(media.bannerUrl);
        assertEquals(Arrays.asList("https://mainsite.example/1.jpg", "https://mainsite.example/2.jpg"), media.images);

        // URLEXT with the survey placeholder becomes NOTIFY: it opens its detail, no browser
        tap(listRow(0));
        assertTrue(top() instanceof DetailFragment);
        assertNull(shadowOf(activity).getNextStartedActivity());
        backTo(page);
        // AREA without an area code becomes NOTIFY: detail without a button
        tap(listRow(1));
        assertEquals(View.GONE, button().getVisibility());
        backTo(page);
        // a malformed parameter counts as none: BUY loads the tab's own page
        tap(listRow(2));
        // The two album images give two children in the image container.
        assertEquals(2, ((LinearLayout) top().getView().findViewById(R.id.image_container)).getChildCount());
        tap(button());
        assertEquals(TabItem.indexOfTag("BUY"), activity.viewPager.getCurrentItem());
        assertEquals(WebUrls.getPartnerUrl(), buyUrl());
    }

    @Test
    public void reportAreaListDetailAndAction() throws Exception {
        // Area item 201 is a BUY to Filme/1234. Item 202 is a NOTIFY pointing at notification 1
        // and has an unparsable date.
        start(arr(item(1, "NOTIFY", "", "Aviso", "Texto do aviso", "2024-06-14T10:00:00")),
                arr(item(201, "BUY", "{\"url\":\"Filme/1234\"}", "Estreia", "A estreia chega", "2024-06-12T08:00:00"),
                        item(202, "NOTIFY", "{\"id\":\"1\"}", "Aviso", "Veja o aviso", "bad date")));
        launchToMore();
        // The NOVIDADES row uses the ic_home icon.
        assertEquals(R.drawable.ic_home, shadowOf(((ImageView) menuRow("AREA_NOVIDADES").findViewById(R.id.menuIcon)).getDrawable()).getCreatedFromResId());
        tap(menuRow("AREA_NOVIDADES"));
        Fragment page = top();
        // Area rows show title, subtitle and date; 202's bad date leaves that row with no date.
        assertEquals(Arrays.asList("Voltar", "Novidades", "Estreia", "Sub Estreia", "12/06/2024", "Aviso", "Sub Aviso"), screen());
        tap(listRow(0));
        assertEquals(Arrays.asList("Voltar", "Estreia", "Estreia", "Sub Estreia", "A estreia chega", "12/06/2024", "Saiba mais"), screen());
        // Opening an area item's detail reports it read as area code / item code.
        assertEquals(new TreeSet<>(Arrays.asList("NOVIDADES/201")), marks(backend.areaRead));
        tap(button());
        assertEquals(WebUrls.getPartnerUrl() + "Filme/1234", buyUrl());
        backTo(page);
        tap(listRow(1));
        tap(button());
        // The NOTIFY button of area item 202 opens notification 1's detail.
        assertEquals(Arrays.asList("Voltar", "Aviso", "Aviso", "Sub Aviso", "Texto do aviso", "14/06/2024"), screen());
        backTo(holder());
        tap(menuRow("AREA_PROMOCOES"));
        // An area with no items shows its own empty message.
        assertEquals(Arrays.asList("Voltar", "Promoções", "Não há promoções disponíveis."), screen());
    }

    @Test
    public void badgesShowPendingCountsAndFollowReading() throws Exception {
        // Two unread items in NOTIFICATIONS and two in NOVIDADES, with no dates.
        start(arr(item(1, "NOTIFY", "", "Aviso", "Texto", ""), item(2, "NOTIFY", "", "Outro", "Texto", "")),
                arr(item(201, "BUY", "", "Estreia", "A estreia chega", ""), item(202, "BUY", "", "Horário", "Novo horário", "")));
        launchToMore();
        // An empty area shows no badge at all rather than 0.
        assertEquals(Arrays.asList("2", "2", null), Arrays.asList(badge("NOTIFICATIONS"), badge("AREA_NOVIDADES"), badge("AREA_PROMOCOES")));
        tap(menuRow("AREA_NOVIDADES"));
        Fragment page = top();
        tap(listRow(0));
        // Opening one item's detail lowers the NOVIDADES badge from 2 to 1.
        assertEquals("1", badge("AREA_NOVIDADES"));
        backTo(page);
        tap(listRow(1));
        // Once both items are read, the badge is hidden.
        assertNull(badge("AREA_NOVIDADES"));
    }
}
