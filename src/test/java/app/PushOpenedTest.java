/*
 * Robolectric tests of opening push notifications through OneSignal.openNotification with an
 * actionType and an actionParams JSON string. Most tests seed the backend through
 * NotificationsTest's helpers with one notice (101) in the notifications list and one item (201)
 * in the NOVIDADES area. They then launch the activity and open pushes from the PURCHASES tab.
 * After each open they check which tab is current and what the MORE stack or the buy page shows.
 * The activity and backend are static fields of NotificationsTest, so state is shared with that
 * class and torn down through it.
 */
package app;

import static app.NotificationsTest.activity;
import static app.NotificationsTest.arr;
import static app.NotificationsTest.item;
import static app.NotificationsTest.screen;
import static app.NotificationsTest.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.onesignal.OneSignal;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import app.pager.TabItem;
import app.ui.AppConfig;
import app.web.WebUrls;
import app.webview.BuyFragment;
import app.webview.LoyaltyFragment;

/** J30: the push stand-in opens notifications and NotificationHandler routes them. */
@RunWith(RobolectricTestRunner.class)
public class PushOpenedTest {
    @After
    public void tearDown() throws Exception {
        // The activity and backend live in NotificationsTest's statics, so its teardown is reused
        // here.
        new NotificationsTest().tearDown();
        // loyaltyEnabled is static and is set by one test, so it is reset after each.
        AppConfig.loyaltyEnabled = false;
    }

    static void start() throws Exception {
        // The first array feeds the notifications list and the second the NOVIDADES area that the
        // AREA pushes open.
        NotificationsTest.start(arr(item(101, "NOTIFY", "", "Aviso", "Texto do aviso", "2024-06-14T10:00:00")),
                arr(item(201, "BUY", "", "Estreia", "A estreia chega", "2024-06-12T08:00:00")));
    }

    /** Opens a push with that action from the PURCHASES tab, over the bare MORE list. */
    static void open(String type, String params) throws Exception {
        // MORE is first returned to its holder and the pager moved to PURCHASES. That way each
        // open starts from the bare list and from a tab that is not the target, so a switch to
        // MORE or BUY is visible.
        NotificationsTest.backTo(NotificationsTest.holder());
        activity.viewPager.setCurrentItem(TabItem.indexOfTag("PURCHASES"), false);
        OneSignal.openNotification(new JSONObject().put("actionType", type).put("actionParams", params));
        AppRun.settle(1500);
    }

    /** The notifications list of start(). */
    static final List<String> LIST = Arrays.asList("Voltar", "Notificações", "Sub Aviso", "14/06/2024", "Texto do aviso");

    @Test
    public void openedPushesGoWhereTheySay() throws Exception {
        start();
        NotificationsTest.launch();
        int more = TabItem.indexOfTag("MORE"), buy = TabItem.indexOfTag("BUY");
        open("NOTIFY", "{\"id\":\"101\"}");
        assertEquals(more, activity.viewPager.getCurrentItem());
        assertEquals(Arrays.asList("Voltar", "Aviso", "Aviso", "Sub Aviso", "Texto do aviso", "14/06/2024"), screen());
        // Opening notice 101 by id also marks it read on the backend.
        assertTrue(NotificationsTest.backend.marked(NotificationsTest.backend.notifyRead, "-1", 101));
        open("NOTIFY", "");
        assertEquals(LIST, screen());
        open("AREA", "{\"areaCode\":\"NOVIDADES\"}");
        assertEquals(more, activity.viewPager.getCurrentItem());
        assertEquals(Arrays.asList("Voltar", "Novidades", "Estreia", "Sub Estreia", "12/06/2024"), screen());
        open("AREA", "{\"areaCode\":\"NOVIDADES\",\"id\":\"201\"}");
        assertEquals(Arrays.asList("Voltar", "Estreia", "Estreia", "Sub Estreia", "A estreia chega", "12/06/2024"), screen());
        open("LOYALTY", "");
        assertEquals(more, activity.viewPager.getCurrentItem());
        assertTrue(top() instanceof LoyaltyFragment);
        String partner = WebUrls.getPartnerUrl();
        // Each row holds an action, its params and the URL expected on the buy page. For example,
        // categoria 3 gives partner + "LOJA3" even though especifico is also given. especifico
        // alone gives "PRODUTO8", and no params give "LOJA".
        String[][] web = {{"BUY", "{\"url\":\"Filme/9\"}", partner + "Filme/9"}, {"BUY", "", partner},
                {"LOJA", "{\"categoria\":\"3\",\"especifico\":\"8\"}", partner + "LOJA3"}, {"LOJA", "{\"especifico\":\"8\"}", partner + "PRODUTO8"},
                {"LOJA", "", partner + "LOJA"}, {"BOMBO", "", partner + "?chooseBomboCine=true"}};
        for (String[] c : web) {
            open(c[0], c[1]);
            assertEquals(buy, activity.viewPager.getCurrentItem());
            assertEquals(c[2], NotificationsTest.buyUrl());
        }
    }

    @Test
    public void pushBeforeTheMoreListWaitsAsPending() throws Exception {
        start();
        // Clearing the handler makes the push arrive before the app has registered one. After
        // launch, the area is still opened, and pendingItem is left empty.
        OneSignal.openedHandler = null;
        OneSignal.openNotification(new JSONObject().put("actionType", "AREA").put("actionParams", "{\"areaCode\":\"NOVIDADES\"}"));
        NotificationsTest.launch();
        assertEquals(TabItem.indexOfTag("MORE"), activity.viewPager.getCurrentItem());
        assertEquals(Arrays.asList("Voltar", "Novidades", "Estreia", "Sub Estreia", "12/06/2024"), screen());
        assertEquals("", app.screens.info.AreaCacheHolder.pendingItem);
    }

    @Test
    public void fallbacksAndFailuresOpenTheList() throws Exception {
        start();
        NotificationsTest.launch();
        // An unfilled URLEXT placeholder, malformed JSON, an unknown id and a stopped backend all
        // end on the MORE tab. The unknown id still opens its area list, and with the backend down
        // only the list's two header rows show.
        open("URLEXT", "{\"url\":\"{{SURVEY_URL}}\"}");
        assertEquals(LIST, screen());
        open("AREA", "{areaCode");
        assertEquals(LIST, screen());
        open("AREA", "{\"areaCode\":\"NOVIDADES\",\"id\":\"999\"}");
        assertEquals(Arrays.asList("Voltar", "Novidades", "Estreia", "Sub Estreia", "12/06/2024"), screen());
        NotificationsTest.backend.stop();
        open("NOTIFY", "{\"id\":\"101\"}");
        assertEquals(TabItem.indexOfTag("MORE"), activity.viewPager.getCurrentItem());
        assertEquals(Arrays.asList("Voltar", "Notificações"), screen());
    }

    @Test
    public void loyaltyFlagSendsLoyaltyToItsTab() throws Exception {
        // With the flag on, LOYALTY goes to its own tab instead of opening LoyaltyFragment over
        // MORE.
        AppConfig.loyaltyEnabled = true;
        NotificationsTest.start(arr(item(1, "LOYALTY", "", "Pontos", "", "")), arr());
        NotificationsTest.launchToMore();
        int loyalty = TabItem.indexOfTag("LOYALTY");
        // instantiateItem returns the page the adapter holds for that position, so its WebView can
        // be inspected after the switch.
        BuyFragment page = (BuyFragment) activity.tabsAdapter.instantiateItem(activity.viewPager, loyalty);
        open("LOYALTY", "");
        assertEquals(loyalty, activity.viewPager.getCurrentItem());
        assertEquals(WebUrls.withAppToken(page.url), org.robolectric.Shadows.shadowOf(page.webView).getLastLoadedUrl());
        activity.viewPager.setCurrentItem(TabItem.indexOfTag("MORE"), false);
        NotificationsTest.tap(NotificationsTest.menuRow("NOTIFICATIONS"));
        // The page is pointed at about:blank first, so the next assertion proves that tapping the
        // notice's row loads the tokened page URL again.
        page.webView.loadUrl("about:blank");
        NotificationsTest.tap(NotificationsTest.listRow(0));
        assertEquals(loyalty, activity.viewPager.getCurrentItem());
        assertEquals(WebUrls.withAppToken(page.url), org.robolectric.Shadows.shadowOf(page.webView).getLastLoadedUrl());
    }
}
