/*
 * Holds the static ActivityController and BackendStub that the other tests in the package also use
 * through start, launch and finish. It also tests the MORE tab: rows match
 * AreaCacheHolder.menuItems, web rows open a LoyaltyFragment with the session token, Filmes and
 * Cinemas switch to the BUY tab, and Meus Cupons without a session asks for login. start must run
 * before launch so the backend is listening, and finish must run after each test. Taps go through
 * tap, which advances the app clock first and settles afterwards so answers are handled.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import app.pager.TabItem;
import app.screens.info.AreaCacheHolder;
import app.screens.info.AreaRegistry;
import app.ui.R;
import app.web.WebUrls;
import app.webview.BuyFragment;
import app.webview.LoyaltyFragment;
import backend.BackendStub;
import br.com.renlavex.core.LauncherActivity;

/** J11, J13, J14, J15: the MORE tab's list and the rows that open web pages or the BUY tab. */
@RunWith(RobolectricTestRunner.class)
public class MoreMenuTest {
    /**
     * Kept so finish can pause, stop and destroy the activity launched last; null when nothing was
     * launched.
     */
    static ActivityController<LauncherActivity> controller;
    /**
     * Also edited in place by HomePromotionsTest between requests.
     */
    static BackendStub backend;

    /** Starts the backend with the given data. */
    static void start(String json) throws Exception {
        // Resetting the last click time lets the first tap of a test pass the click throttle.
        backend = BackendStub.startJson(json, 443);
        AppRun.setLastGlobalClickTime(0);
    }

    /** Closes the app and the backend. */
    static void finish() throws Exception {
        try {
            // The finally block stops the backend and resets the statics even if tearing down the
            // activity throws, so the next test can start its backend.
            if (controller != null) controller.pause().stop().destroy();
        } finally {
            controller = null;
            backend.stop();
            AppRun.setLastGlobalClickTime(0);
        }
    }

    @Before
    public void setUp() throws Exception {
        // A partner with no data is enough for the menu tests.
        start("{\"partners\":{\"PARCEIRO\":{}}}");
    }

    @After
    public void tearDown() throws Exception {
        finish();
    }

    /** Launches the app, with a kept session ("1001", token "tk-1001") when asked. */
    static LauncherActivity launch(boolean loggedIn) {
        controller = Robolectric.buildActivity(LauncherActivity.class);
        // Written to the activity's preferences before setup, so the session already exists while
        // the activity is created; commit writes at once.
        if (loggedIn) controller.get().getPreferences(0).edit().putString("userid", "1001").putString("token", "tk-1001").commit();
        LauncherActivity activity = controller.setup().get();
        // Lets the start run long enough for the backend's first answers to be handled.
        AppRun.settle(1000);
        return activity;
    }

    static void tap(View view) {
        AppRun.advance(2);
        view.performClick();
        AppRun.settle(300);
    }

    /** Runs the app until the backend's answers have done what is awaited (at most 5 s). */
    static void waitFor(BooleanSupplier done) {
        // Polls done every 50 ms of app time for up to 5000 ms.
        AppRun.settleUntil(done, 5000, 50);
    }

    static void openMore(LauncherActivity activity) {
        TabLayout bar = activity.findViewById(R.id.tabLayout);
        // The tab's custom view is tapped, as a user would, rather than the pager being set
        // directly.
        tap(bar.getTabAt(TabItem.indexOfTag("MORE")).getCustomView());
    }

    static String header(Fragment page) {
        return ((TextView) page.getView().findViewById(R.id.header_title)).getText().toString();
    }

    static String lastUrl(BuyFragment page) {
        // Robolectric's WebView loads nothing, so its shadow's last loaded URL shows where the
        // page was sent.
        return shadowOf(page.webView).getLastLoadedUrl();
    }

    @Test
    public void moreListShowsOneRowPerEntryAndBackClosesThePage() {
        LauncherActivity activity = launch(false);
        openMore(activity);
        assertEquals(TabItem.indexOfTag("MORE"), activity.viewPager.getCurrentItem());
        ViewGroup rows = AppRun.moreList(activity).menuContainer;
        // Sections included, the container has one child per menuItems entry, so child i is
        // checked against entry i.
        assertEquals(AreaCacheHolder.menuItems.size(), rows.getChildCount());
        for (int i = 0; i < rows.getChildCount(); i++) {
            AreaRegistry entry = AreaCacheHolder.menuItems.get(i);
            assertEquals(entry.label, ((TextView) rows.getChildAt(i).findViewById(R.id.menuTitle)).getText().toString());
            ImageView icon = rows.getChildAt(i).findViewById(R.id.menuIcon);
            assertEquals(entry.iconRes, shadowOf(icon.getDrawable()).getCreatedFromResId());
        }

        tap(AppRun.moreRow(activity, "Condições Contratuais"));
        LoyaltyFragment page = (LoyaltyFragment) AppRun.topOfMore(activity);
        // The page opens over the list without hiding it.
        assertTrue(AppRun.moreList(activity).getView().isShown());
        WebView web = page.webView;
        // The page's finish callback is called by hand with the loaded URL, so the page leaves its
        // loading state before back is pressed.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        AppRun.settle(100);
        activity.onBackPressed();
        AppRun.settle(300);
        assertSame(AppRun.moreList(activity), AppRun.topOfMore(activity));
        // Back on the MORE list itself doesn't leave the app at once but shows a snackbar first.
        activity.onBackPressed();
        assertTrue(activity.snackbar.isShown());
    }

    @Test
    public void moviesAndTheatersSelectTheBuyTab() {
        LauncherActivity activity = launch(false);
        int buy = TabItem.indexOfTag("BUY");
        // Created before the taps so the BUY tab exists to receive the URL.
        BuyFragment buyTab = (BuyFragment) activity.tabsAdapter.instantiateItem(activity.viewPager, buy);
        openMore(activity);
        tap(AppRun.moreRow(activity, "Cinemas"));
        assertEquals(buy, activity.viewPager.getCurrentItem());
        assertEquals(WebUrls.getCinemasUrl(), lastUrl(buyTab));

        openMore(activity);
        tap(AppRun.moreRow(activity, "Filmes"));
        assertEquals(buy, activity.viewPager.getCurrentItem());
        assertEquals(WebUrls.getPartnerUrl(), lastUrl(buyTab));
    }

    @Test
    public void webRowsOpenTheirPageWithTokenAndClose() {
        LauncherActivity activity = launch(true);
        openMore(activity);
        String[][] pages = {{"Fidelidade", WebUrls.getLoyaltyLoginUrl()}, {"Meus Cupons", WebUrls.getCouponsUrl()},
                {"Condições Contratuais", WebUrls.getTermsUrl()}, {"Ajuda & Contato", WebUrls.getHelpUrl()},
                {"Privacidade e Segurança", WebUrls.getPrivacyUrl()}, {"Meia-Entrada", WebUrls.getHalfPriceUrl()}};
        for (String[] expected : pages) {
            tap(AppRun.moreRow(activity, expected[0]));
            LoyaltyFragment page = (LoyaltyFragment) AppRun.topOfMore(activity);
            assertEquals(expected[0], header(page));
            // The token is joined with & when the base URL already has a query and with ?
            // otherwise, so a base ending in ?x=1 becomes ?x=1&app_token=tk-1001.
            String url = expected[1] + (expected[1].contains("?") ? "&" : "?") + "app_token=tk-1001";
            assertEquals(url, lastUrl(page));
            tap(page.getView().findViewById(R.id.close_button));
            assertSame(AppRun.moreList(activity), AppRun.topOfMore(activity));
        }
    }

    @Test
    public void couponsLoggedOutAskForLoginAndOpenTheAccountTab() {
        LauncherActivity activity = launch(false);
        openMore(activity);
        tap(AppRun.moreRow(activity, "Meus Cupons"));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Texts come in view order: title, message, then the negative and positive buttons.
        assertEquals(Arrays.asList("Login necessário", "É necessário realizar login para acessar Meus Cupons", "Cancelar", "Realizar Login"),
                AppRun.texts(dialog.getWindow().getDecorView()));
        // Without a session the row opens no page; only the dialog appears.
        assertSame(AppRun.moreList(activity), AppRun.topOfMore(activity));
        // The positive button, Realizar Login, switches to the ACCOUNT tab.
        tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(TabItem.indexOfTag("ACCOUNT"), activity.viewPager.getCurrentItem());
    }
}
