/*
 * Calls the WebAppBridge methods a page would use, and delivers deep-link intents to the running
 * activity, then checks the resulting tab, popup, started intents, stored preferences, cookies and
 * backend calls. The activity controller, the backend and the helpers bridge, tab, url, page and
 * until all come from WebTabsTest's statics. Because the fixtures are shared statics, tearDown
 * must reset them after every test.
 */
package app;

import static app.WebTabsTest.SITE;
import static app.WebTabsTest.backend;
import static app.WebTabsTest.bridge;
import static app.WebTabsTest.controller;
import static app.WebTabsTest.launch;
import static app.WebTabsTest.page;
import static app.WebTabsTest.prefs;
import static app.WebTabsTest.tab;
import static app.WebTabsTest.until;
import static app.WebTabsTest.url;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.CookieManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import app.pager.TabItem;
import app.screens.home.VideoPlayerFragment;
import app.screens.info.AboutFragment;
import app.screens.info.AreaCacheHolder;
import app.session.UserSession;
import app.ticket.PurchaseListFragment;
import app.ui.AppConfig;
import app.ui.R;
import app.webview.BuyFragment;
import app.webview.WebAppBridge;
import br.com.renlavex.core.LauncherActivity;
import br.com.renlavex.core.MainActivity;

/** J26-J29, J31, J32: the page bridge, the app's deep links and the sign-in result. */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
    @After
    public void tearDown() {
        WebTabsTest.tearDownApp();
    }

    private static long orderCalls() {
        // Used as a before-and-after counter: a higher count means the purchase list asked the
        // server again.
        return backend.calls.stream().filter(c -> c.contains("/GetOrders/")).count();
    }

    private static Intent started() {
        // Each call takes the next started intent off the queue, so checks must read the intents
        // in the order they were started.
        return shadowOf(controller.get()).getNextStartedActivity();
    }

    /** The token the backend issued to the user (not the one given in the data). */
    private static String issued() {
        for (Map.Entry<String, String> e : backend.tokens.entrySet()) {
            // Returns the first other token mapped to user 1001 in map order, or null if the
            // backend has issued none yet.
            if (e.getValue().equals("1001") && !e.getKey().equals("tok-ana")) return e.getKey();
        }
        return null;
    }

    private static ViewGroup popups() {
        return controller.get().findViewById(R.id.popupContainer);
    }

    @Test
    public void pageCallsSelectTabsAndMorePages() throws Exception {
        // Set before launching, because the test later selects the LOYALTY tab.
        AppConfig.loyaltyEnabled = true;
        LauncherActivity a = launch(true);
        WebAppBridge bridge = bridge();
        long before = orderCalls();
        bridge.sendNavigate("PURCHASES");
        // If the wait runs out without a new GetOrders call, the assertion two lines down fails.
        until(() -> orderCalls() > before);
        assertEquals(TabItem.indexOfTag("PURCHASES"), a.viewPager.getCurrentItem());
        assertTrue(orderCalls() > before);
        long reloaded = orderCalls();
        bridge.refreshPurchases();
        until(() -> orderCalls() > reloaded);
        assertTrue(orderCalls() > reloaded);
        // morePage switches to the MORE tab and puts AboutFragment in more_container. sendBack
        // then returns the container to the AreaCacheHolder list.
        bridge.morePage("ABOUT");
        AppRun.settle(300);
        assertEquals(TabItem.indexOfTag("MORE"), a.viewPager.getCurrentItem());
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.more_container) instanceof AboutFragment);
        bridge.sendBack();
        AppRun.settle(300);
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.more_container) instanceof AreaCacheHolder);
        bridge.sendLoyalty(SITE + "Fidelidade/Extrato");
        AppRun.settle(100);
        assertEquals(TabItem.indexOfTag("LOYALTY"), a.viewPager.getCurrentItem());
        // The loyalty URL is loaded in its tab with app_token=tok-ana, the session token of this
        // launch, appended.
        assertEquals(SITE + "Fidelidade/Extrato?app_token=tok-ana", url(tab("LOYALTY")));
        for (String feature : new String[]{"GoogleLogin", "PicPay", "GooglePay", "Delivery", "Survey", "Clipboard"}) {
            assertTrue(feature, bridge.appHasFeature(feature));
        }
        // Feature names match case-sensitively, so the lower-case spelling is refused.
        assertFalse(bridge.appHasFeature("googlelogin"));
    }

    @Test
    public void popupOpensOverTheTabsAndTheModalClosesIt() throws Exception {
        launch(true);
        bridge().openPopup(SITE + "Checkin?pedido=50001");
        AppRun.settle(100);
        assertTrue(MainActivity.popupShowing);
        BuyFragment popup = (BuyFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.popupContainer);
        assertEquals(SITE + "Checkin?pedido=50001&app_token=tok-ana", url(popup));
        // The popup's only visible text is its close label.
        assertEquals("[Fechar]", AppRun.texts(popups()).toString());
        bridge().closeModal();
        // The popup is removed asynchronously, so the test waits until the container is empty.
        until(() -> popups().getChildCount() == 0);
        assertEquals(0, popups().getChildCount());
        assertFalse(MainActivity.popupShowing);
    }

    @Test
    public void pageCallsLeaveTheAppForBrowserViewClipboardAndShare() throws Exception {
        LauncherActivity a = launch(false);
        WebAppBridge bridge = bridge();
        bridge.openBrowser(SITE + "Pesquisa?pedido=50001");
        AppRun.settle(50);
        Intent tab = started();
        assertEquals(SITE + "Pesquisa?pedido=50001&returnApp=parceiro%3A%2F%2Fsurvey", tab.getDataString());
        assertTrue(tab.hasExtra("android.support.customtabs.extra.SESSION"));
        // A non-web scheme such as tel: leaves the app as a plain ACTION_VIEW intent.
        bridge.sendNativeUrl("tel:08001234567");
        AppRun.settle(50);
        Intent view = started();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("tel:08001234567", view.getDataString());
        bridge.writeToClipboard("CUPOM10");
        ClipboardManager clipboard = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("CUPOM10", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The share JSON becomes a chooser titled Compartilhe. Its subject is the title, and its
        // text is title, text and url joined with CRLF.
        bridge.share("{\"title\":\"Aventura no Espaço\",\"text\":\"Vamos?\",\"url\":\"" + SITE + "Filme/7\"}");
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Compartilhe", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Aventura no Espaço", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Aventura no Espaço\r\nVamos?\r\n" + SITE + "Filme/7", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void loginKeepsTheSessionAndLogoutClearsIt() throws Exception {
        launch(false);
        // Runs on a thread of its own and is joined, so the call has fully returned before the
        // checks. User 9999 is refused and leaves no session.
        Thread refused = new Thread(() -> bridge().sendLogin("9999"));
        refused.start();
        refused.join();
        assertFalse(UserSession.isLoggedIn());
        Thread page = new Thread(() -> bridge().sendLogin("1001"));
        page.start();
        page.join();
        // The BUY tab reloading with a token marks the end of the login for 1001.
        until(() -> url(tab("BUY")).contains("app_token="));
        assertTrue(backend.calls.contains("POST /WebView/api/v1/WebApp/Token?userId=1001"));
        String token = issued();
        assertEquals("1001", prefs().getString("userid", null));
        assertEquals(token, prefs().getString("token", null));
        assertEquals(SITE + "?app_token=" + token, url(tab("BUY")));
        // One session cookie and one persistent cookie with a far-off expiry are set. The null
        // read after logout shows that both kinds are removed.
        CookieManager.getInstance().setCookie(SITE, "ASP.NET_SessionId=abc");
        CookieManager.getInstance().setCookie(SITE, "vlx-velox=1; Expires=Fri, 01 Jan 2100 00:00:00 GMT");
        // Cached orders are seeded so the check after logout shows they are cleared along with
        // userid and token.
        prefs().edit().putString("orders", "[{\"Code\":\"50001\"}]").commit();
        bridge().sendLogout();
        AppRun.settle(100);
        assertFalse(prefs().contains("userid") || prefs().contains("token") || prefs().contains("orders"));
        assertNull(CookieManager.getInstance().getCookie(SITE));
        assertEquals(SITE, url(tab("BUY")));
    }

    @Test
    public void paymentsOpenTheirPagesAndTheGPayTokenReachesThePage() throws Exception {
        launch(false);
        bridge().sendGPay(SITE + "GooglePay?pedido=50001");
        AppRun.settle(50);
        // The payment page gets a returnUrl with the app's gpay link and a #TOKEN# placeholder.
        // The deep link below carries gp-77, which reaches the BUY tab as a gpayResult call.
        assertEquals(SITE + "GooglePay?pedido=50001&returnUrl=parceiro%3A%2F%2Fgpay%3Ftoken%3D%23TOKEN%23", started().getDataString());
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("parceiro://gpay?token=gp-77")));
        assertEquals("gpayResult(\"gp-77\")", shadowOf(tab("BUY").webView).getLastEvaluatedJavascript());
        bridge().googleLogin();
        AppRun.settle(50);
        // The returnUrl ends in the same glogin link that deepLinksLogInAndReloadAfterSurvey
        // delivers with an id.
        assertEquals(SITE + "externallogin/?provider=Google&returnUrl=app%3Aparceiro%3A%2F%2Fglogin%3Fid%3D%23ID%23", started().getDataString());
        // without the PicPay app: its store listing; with it: the app
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With activity checking on, only intents given a ResolveInfo can start. Here only the
        // store listing resolves, so sendPicPay falls back to it.
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.picpay"));
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(store, new ResolveInfo());
        bridge().sendPicPay("picpay://pay/50001");
        AppRun.settle(50);
        assertEquals(store.getDataString(), started().getDataString());
        Intent app = new Intent(Intent.ACTION_VIEW, Uri.parse("picpay://pay/50001")).setPackage("com.picpay");
        // Once the PicPay app intent resolves too, the same call opens the app directly with its
        // package set.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(app, new ResolveInfo());
        bridge().sendPicPay("picpay://pay/50001");
        AppRun.settle(50);
        Intent opened = started();
        assertEquals("com.picpay", opened.getPackage());
        assertEquals("picpay://pay/50001", opened.getDataString());
    }

    @Test
    public void deepLinksLogInAndReloadAfterSurvey() throws Exception {
        launch(false);
        // The glogin link with id 1001 makes the app request a token for that user and reload BUY
        // with it.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("parceiro://glogin?id=1001")));
        BuyFragment buy = tab("BUY");
        until(() -> url(buy).contains("app_token="));
        assertTrue(backend.calls.contains("POST /WebView/api/v1/WebApp/Token?userId=1001"));
        assertEquals(SITE + "?app_token=" + issued(), url(buy));
        page(buy);
        long orders = orderCalls();
        // The survey link reloads the orders and shows BUY's progress bar again.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("parceiro://survey")));
        until(() -> orderCalls() > orders);
        assertTrue(orderCalls() > orders);
        assertTrue(buy.progressBar.isShown());
    }

    @Test
    public void videoPopupPlaysTheVideoAndBackRemovesIt() throws Exception {
        LauncherActivity a = launch(false);
        // The video id abc123 is the last path segment of the embed URL.
        bridge().sendYouTube("https://www.youtube.com/embed/abc123");
        AppRun.settle(100);
        VideoPlayerFragment video = (VideoPlayerFragment) a.getSupportFragmentManager().findFragmentById(R.id.popupContainer);
        assertEquals("abc123", video.player.getVideoId());
        // Back closes the video popup and clears popupShowing before anything else is popped.
        a.onBackPressed();
        until(() -> popups().getChildCount() == 0);
        assertEquals(0, popups().getChildCount());
        assertFalse(MainActivity.popupShowing);
        bridge().sendYouTube("https://www.youtube.com/embed/abc123");
        AppRun.settle(100);
        // Recreating while the popup is open checks that the restored fragment keeps its video.
        controller.recreate();
        AppRun.settle(100);
        video = (VideoPlayerFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.popupContainer);
        assertEquals("abc123", video.player.getVideoId()); // the recreated popup plays the same video
    }

    @Test
    public void signInResultLogsInWithTheAccountTokenAndFailureHidesProgress() throws Exception {
        LauncherActivity a = launch(false);
        BuyFragment buy = tab("BUY");
        assertTrue(buy.progressBar.isShown());
        // Request code 11 with RESULT_CANCELED only hides the progress bar that was showing while
        // sign-in ran.
        a.onActivityResult(11, Activity.RESULT_CANCELED, new Intent());
        AppRun.settle(50);
        assertFalse(buy.progressBar.isShown());
        // A success carrying google_id_token is sent to GoogleLogin as googleToken. The wait also
        // covers the client disconnecting afterwards.
        a.onActivityResult(11, Activity.RESULT_OK, new Intent().putExtra("google_id_token", "google-ana"));
        until(() -> url(buy).contains("app_token=") && !MainActivity.googleApiClient.connected);
        assertTrue(backend.calls.contains("POST /WebView/api/v1/WebApp/GoogleLogin?googleToken=google-ana"));
        assertEquals("1001", prefs().getString("userid", null));
        assertEquals(SITE + "?app_token=" + issued(), url(buy));
        assertFalse(MainActivity.googleApiClient.connected);
    }
}
