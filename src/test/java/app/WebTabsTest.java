/*
 * Drives the BUY, ACCOUNT and LOYALTY tabs of LauncherActivity against a BackendStub and checks
 * the urls their WebViews load. It also checks how load errors, stalled loads and the back key are
 * handled, and the WebUrls rules for tokens and internal hosts. launch starts the backend,
 * optionally stores user 1001's id and token, and keeps the controller in a static field that tab,
 * tap and bridge read, so those helpers work only between launch and tearDownApp. WebView
 * callbacks are called directly through BuyFragment's viewClient and chromeClient, and page()
 * replays the calls of one complete load.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.onesignal.OneSignal;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.util.function.BooleanSupplier;

import app.pager.TabItem;
import app.screens.info.AreaCacheHolder;
import app.ticket.PurchaseListFragment;
import app.ui.AppConfig;
import app.ui.R;
import app.web.WebUrls;
import app.webview.BuyFragment;
import app.webview.WebAppBridge;
import backend.BackendStub;
import br.com.renlavex.core.LauncherActivity;

/** J8 BUY, J9 ACCOUNT, J10 LOYALTY tabs, and the rules their WebViews rest on. */
@RunWith(RobolectricTestRunner.class)
public class WebTabsTest {
    /**
     * One user, 1001, whose token tok-ana is expected as app_token in the loaded urls, and one
     * partner, PARCEIRO, which forms the P-PARCEIRO path in SITE.
     */
    static final String DATA = "{\"users\":[{\"userId\":\"1001\",\"googleToken\":\"google-ana\",\"token\":\"tok-ana\"}],\"partners\":{\"PARCEIRO\":{}}}";
    /**
     * The partner's base page on the teste-master host with no test mode set; the expected urls
     * are built from it.
     */
    static final String SITE = "https://teste-master.stagingsite.example/WebView/P-PARCEIRO/";
    static BackendStub backend;
    static ActivityController<LauncherActivity> controller;

    /** Launches the app against the backend stand-in, logged in as user 1001 (token tok-ana) or not. */
    static LauncherActivity launch(boolean loggedIn) throws Exception {
        // Listeners of earlier tests' activities and the shared click throttle would reach this run.
        AppRun.clearEventBusListeners();
        // A last click time of -100000 puts any earlier click far in the past, so the first tap is
        // never dropped.
        AppRun.setLastGlobalClickTime(-100000L);
        backend = BackendStub.startJson(DATA, 443);
        // commit writes synchronously, so the user id and token are in place before the launch
        // below.
        if (loggedIn) prefs().edit().putString("userid", "1001").putString("token", "tok-ana").commit();
        controller = AppRun.launchAndSettle(null, 1000);
        return controller.get();
    }

    static void tearDownApp() {
        // Pausing, stopping and destroying the activity runs its teardown callbacks before the
        // next test launches another one.
        if (controller != null) controller.pause().stop().destroy();
        controller = null;
        if (backend != null) backend.stop();
        // These static flags are set by tests, so they are put back to false here.
        AppConfig.loyaltyEnabled = false;
        AppConfig.sessionStarted = false;
        AppConfig.darkTheme = false;
        PurchaseListFragment.forceReload = false;
    }

    static SharedPreferences prefs() {
        // The preferences named after LauncherActivity's class, where launch stores the user id
        // and token.
        return RuntimeEnvironment.getApplication().getSharedPreferences(LauncherActivity.class.getName(), 0);
    }

    static BuyFragment tab(String tag) {
        LauncherActivity a = controller.get();
        // Looks up the fragment at the tag's tab index through the pager's adapter; the cast
        // assumes every tab used here is a BuyFragment.
        return (BuyFragment) a.tabsAdapter.instantiateItem(a.viewPager, TabItem.indexOfTag(tag));
    }

    /** Taps the tab, as the user does. */
    static BuyFragment tap(String tag) {
        TabLayout bar = controller.get().findViewById(R.id.tabLayout);
        bar.getTabAt(TabItem.indexOfTag(tag)).getCustomView().performClick();
        // Settling lets the tab switch and its first load request run before the fragment is read.
        AppRun.settle(100);
        return tab(tag);
    }

    static String url(BuyFragment f) {
        return shadowOf(f.webView).getLastLoadedUrl();
    }

    /** The bridge that the pages reach as JSInterface. */
    static WebAppBridge bridge() {
        // The bridge is taken from the BUY tab's WebView; calls such as sendLogout or morePage act
        // on the app as a page would.
        return (WebAppBridge) shadowOf(tab("BUY").webView).getJavascriptInterface("JSInterface");
    }

    /** The WebView's callbacks for a page that loads completely. */
    static void page(BuyFragment f) {
        // Replays page started, 100 percent progress and page finished for the current url; back
        // presses step history only after this sequence has marked the page loaded.
        String u = f.webView.getUrl();
        f.viewClient.onPageStarted(f.webView, u, null);
        f.chromeClient.onProgressChanged(f.webView, 100);
        f.viewClient.onPageFinished(f.webView, u);
        AppRun.settle(50);
    }

    /** Runs the app until the condition holds (background calls come back meanwhile), for at most 10 s. */
    static void until(BooleanSupplier condition) {
        AppRun.settleUntil(condition, 10000, 50);
    }

    @After
    public void tearDown() {
        // Runs after every test, failed ones included, so the static controller and backend are
        // never left over.
        tearDownApp();
    }

    @Test
    public void buyTabLoadsPartnerPageWithTokenRetriesAndStepsBack() throws Exception {
        LauncherActivity a = launch(true);
        BuyFragment buy = tap("BUY");
        // When logged in, the tab's url is SITE plus ?app_token=tok-ana.
        assertEquals(SITE + "?app_token=tok-ana", url(buy));
        page(buy);
        // -2 is WebViewClient.ERROR_HOST_LOOKUP; an error on the tab's own page shows the error
        // view.
        buy.viewClient.onReceivedError(buy.webView, -2, "net::ERR_NAME_NOT_RESOLVED", url(buy));
        assertEquals(View.VISIBLE, buy.errorView.getVisibility());
        // Retry hides the error view and shows the progress bar until page() reports that the
        // reload has finished.
        buy.getView().findViewById(R.id.retry_button).performClick();
        AppRun.settle(50);
        assertEquals(View.GONE, buy.errorView.getVisibility());
        assertTrue(buy.progressBar.isShown());
        page(buy);
        // A true result keeps the WebView from loading the url itself: an unrelated host and
        // othermainsite.example, a host that only contains mainsite.example, are kept out, while a
        // path under SITE stays inside.
        assertTrue(buy.viewClient.shouldOverrideUrlLoading(buy.webView, "https://www.example.com/"));
        assertTrue(buy.viewClient.shouldOverrideUrlLoading(buy.webView, "https://othermainsite.example/"));
        assertFalse(buy.viewClient.shouldOverrideUrlLoading(buy.webView, SITE + "Filme/7"));
        ShadowWebView web = shadowOf(buy.webView);
        // Two history entries with the current one at Filme/7; once page() marks it loaded, back
        // calls goBack exactly once and lands on SITE.
        web.pushEntryToHistory(SITE);
        web.pushEntryToHistory(SITE + "Filme/7");
        page(buy);
        a.onBackPressed();
        assertEquals(1, web.getGoBackInvocations());
        assertEquals(SITE, buy.webView.getUrl());
    }

    @Test
    public void failedRequestedPageFallsBackToTabPageWithToken() throws Exception {
        launch(true);
        // A notification with actionType BUY and the relative url Filme/9 makes the BUY tab load
        // SITE plus Filme/9 with the token.
        OneSignal.openNotification(new JSONObject().put("actionType", "BUY").put("actionParams", "{\"url\":\"Filme/9\"}"));
        AppRun.settle(100);
        BuyFragment buy = tab("BUY");
        assertEquals(SITE + "Filme/9?app_token=tok-ana", url(buy));
        // -6 is ERROR_CONNECT; when a requested page fails, the tab falls back to its own page
        // without showing the error view.
        buy.viewClient.onReceivedError(buy.webView, -6, "net::ERR_CONNECTION_REFUSED", url(buy));
        assertEquals(SITE + "?app_token=tok-ana", url(buy));
        assertEquals(View.GONE, buy.errorView.getVisibility());
        // the tab's own page failing too shows the error view
        buy.viewClient.onReceivedError(buy.webView, -6, "net::ERR_CONNECTION_REFUSED", url(buy));
        assertEquals(View.VISIBLE, buy.errorView.getVisibility());
    }

    @Test
    public void accountTabLoadsMyDataLogin() throws Exception {
        launch(false);
        BuyFragment account = tap("ACCOUNT");
        assertEquals(TabItem.indexOfTag("ACCOUNT"), controller.get().viewPager.getCurrentItem());
        // When logged out, the account tab loads the login page with ReturnUrl set to
        // /WebView/P-PARCEIRO/Meus-dados, URL-encoded.
        assertEquals(SITE + "Login?ReturnUrl=%2FWebView%2FP-PARCEIRO%2FMeus-dados", url(account));
    }

    @Test
    public void loyaltyTabShowsLoyaltyLoginUnderItsTitle() throws Exception {
        AppConfig.loyaltyEnabled = true;
        launch(true);
        BuyFragment loyalty = tap("LOYALTY");
        // Tapping LOYALTY leaves the pager on item 0; the loyalty page shows its own header titled
        // Fidelidade and hides the close button.
        assertEquals(0, controller.get().viewPager.getCurrentItem());
        assertEquals(SITE + "Login/Loyalty?app_token=tok-ana", url(loyalty));
        assertEquals(View.VISIBLE, loyalty.getView().findViewById(R.id.header_holder).getVisibility());
        assertEquals("Fidelidade", ((TextView) loyalty.getView().findViewById(R.id.header_title)).getText().toString());
        assertEquals(View.GONE, loyalty.getView().findViewById(R.id.close_button).getVisibility());
    }

    @Test
    public void authParamsReplaceTheTokenAndOnlyAppHostsStayInside() throws Exception {
        launch(true);
        // The sample url carries an old app_token, a theme flag and a fragment, so the calls below
        // show what each of them keeps.
        String page = "https://mainsite.example/p?x=1&app_token=old&alternate_theme=true#top";
        // withAppToken replaces the old value with tok-ana and drops alternate_theme, keeping x=1
        // and #top in place.
        assertEquals("https://mainsite.example/p?x=1&app_token=tok-ana#top", WebUrls.withAppToken(page));
        AppConfig.sessionStarted = true;
        AppConfig.darkTheme = true;
        // With a started session the token goes under app_token_other, and darkTheme adds
        // alternate_theme=true after it.
        assertEquals("https://mainsite.example/p?x=1&app_token_other=tok-ana&alternate_theme=true#top", WebUrls.appendAuthParams(page, true));
        AppConfig.sessionStarted = false;
        // After sendLogout, withAppToken adds no token and still drops alternate_theme, leaving
        // only x=1 and #top.
        bridge().sendLogout();
        assertEquals("https://mainsite.example/p?x=1#top", WebUrls.withAppToken(page));
        // Internal urls are the partner site, the www form of the main host and two sign-in pages
        // on a social login host; other pages on that host, unrelated hosts and about:blank are
        // not internal.
        assertTrue(WebUrls.isInternalUrl(SITE + "Filme/7"));
        assertTrue(WebUrls.isInternalUrl("https://www.mainsite.example/a"));
        assertTrue(WebUrls.isInternalUrl("https://m.facebook.com/v2.0/dialog/oauth?client_id=1"));
        assertTrue(WebUrls.isInternalUrl("https://www.facebook.com/login.php"));
        assertFalse(WebUrls.isInternalUrl("https://www.facebook.com/parceiro"));
        assertFalse(WebUrls.isInternalUrl("https://www.example.com/"));
        assertFalse(WebUrls.isInternalUrl("about:blank"));
    }

    @Test
    public void backWaitsForTheLoadStepsHistoryAndHeaderCloseComesFirst() throws Exception {
        LauncherActivity a = launch(false);
        BuyFragment buy = tap("BUY");
        ShadowWebView web = shadowOf(buy.webView);
        web.pushEntryToHistory(SITE);
        web.pushEntryToHistory(SITE + "Filme/7");
        // A back press before the page has finished loading does not step history; after page() it
        // does.
        a.onBackPressed();
        assertEquals(0, web.getGoBackInvocations());
        page(buy);
        a.onBackPressed();
        assertEquals(1, web.getGoBackInvocations());
        // a page with a title header over the MORE list: its close button closes it though it has history
        bridge().morePage("TERMS");
        AppRun.settle(300);
        // morePage with TERMS places a BuyFragment in more_container, over the MORE list.
        BuyFragment terms = (BuyFragment) a.getSupportFragmentManager().findFragmentById(R.id.more_container);
        shadowOf(terms.webView).pushEntryToHistory(SITE + "Atendimento/Condicoes-Contratuais");
        shadowOf(terms.webView).pushEntryToHistory(SITE + "Atendimento/Outra");
        terms.getView().findViewById(R.id.close_button).performClick();
        // The switch back to AreaCacheHolder may come only after later background work, so the
        // test waits for it instead of checking once.
        until(() -> a.getSupportFragmentManager().findFragmentById(R.id.more_container) instanceof AreaCacheHolder);
        assertEquals(0, shadowOf(terms.webView).getGoBackInvocations());
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.more_container) instanceof AreaCacheHolder);
    }

    @Test
    public void stalledLoadTimesOutAndErrorsShowTheErrorView() throws Exception {
        launch(false);
        BuyFragment buy = tab("BUY");
        // On the tab's first load, progress stuck at 60 does not raise the error view after
        // advance(26); a navigation the tab chose through shouldOverrideUrlLoading and stuck at 30
        // does.
        buy.chromeClient.onProgressChanged(buy.webView, 60);
        AppRun.advance(26);
        assertEquals(View.GONE, buy.errorView.getVisibility());
        buy.viewClient.shouldOverrideUrlLoading(buy.webView, SITE + "Filme/7");
        buy.viewClient.onPageStarted(buy.webView, SITE + "Filme/7", null);
        buy.chromeClient.onProgressChanged(buy.webView, 30);
        AppRun.advance(26);
        assertEquals(View.VISIBLE, buy.errorView.getVisibility());
        assertFalse(buy.progressBar.isShown());
        // Hides the error view left by the stalled load so the next checks start with it gone.
        buy.hideErrorView();
        // an HTTP error on a page the tab chose itself is left to the page
        buy.viewClient.onReceivedHttpError(buy.webView, null, null);
        assertEquals(View.GONE, buy.errorView.getVisibility());
        // A fresh chosen navigation and then an SSL error: the handler must be cancelled, the
        // error view shown and the progress bar hidden.
        buy.viewClient.shouldOverrideUrlLoading(buy.webView, SITE + "Filme/8");
        final boolean[] cancelled = {false};
        // This handler records the cancel call so the test can see that the SSL error was refused.
        buy.viewClient.onReceivedSslError(buy.webView, new SslErrorHandler() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        }, null);
        AppRun.settle(50);
        assertTrue(cancelled[0]);
        assertEquals(View.VISIBLE, buy.errorView.getVisibility());
        assertFalse(buy.progressBar.isShown());
    }
}
