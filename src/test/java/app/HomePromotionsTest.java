/*
 * Drives the app under Robolectric against a BackendStub loaded with DATA and a promotions array,
 * and checks how home on the MORE tab shows promotions and where a tap on one leads. Each test
 * seeds promotions through promotions() and then launches or re-taps Home. waitLoaded then polls
 * until the home fragment has bound its promotions or has closed back to the MORE list. setUp
 * starts the backend through MoreMenuTest, whose static backend and controller every helper here
 * uses. tearDown stops them and resets AppConfig.defaultFragmentClass, which the carousel test
 * changes.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.events.EventType;
import app.pager.TabItem;
import app.screens.home.HomeFragment;
import app.screens.home.HomeIntroFragment;
import app.screens.home.IntroFragment;
import app.ui.AppConfig;
import app.ui.R;
import app.web.WebUrls;
import app.webview.BuyFragment;
import br.com.renlavex.core.LauncherActivity;

/** J12, J35: the home promotions and the carousel, and DeepLinkRouter's routing per action type. */
@RunWith(RobolectricTestRunner.class)
public class HomePromotionsTest {
    /**
     * Partner data with no promotions, one notification (code 101) and one NOVIDADES report item
     * (code 201). The AREA and NOTIFY promotions below point at these codes, and the expected
     * headers are these titles.
     */
    static final String DATA = "{'partners':{'PARCEIRO':{'promotions':[],"
            + "'notifications':[{'code':101,'title':'Bem-vindo!','notifyMoment':'2024-06-14T10:00:00'}],"
            + "'reportAreas':[{'reportAreaCode':'NOVIDADES','items':[{'code':201,'title':'Estreia da semana','publDate':'2024-06-12T08:00:00'}]}]}}}";

    /** One promotion as HomeForm gives it. */
    static String promo(int order, String color, String type, String param) {
        // Sets both code and order to order, so the shown order can be checked against it. The
        // image URL ends in order + ".jpg", so order 2 gives .../2.jpg, which the carousel test
        // matches against the slide URLs. param goes unescaped inside a JSON string, so callers
        // pass inner double quotes already written as backslash-quote.
        return "{'code':" + order + ",'backGroundColor':'" + color + "','actionType':'" + type + "','actionParam':'" + param
                + "','order':" + order + ",'media':{'mediaType':'image','mediaUrl':'https://mainsite.example/" + order + ".jpg'}}";
    }

    /**
     * Replaces the PARCEIRO promotions array inside the shared backend data, so the app's next
     * request sees the new list. With no items it sets an empty array.
     */
    static void promotions(String... items) {
        MoreMenuTest.backend.data.getAsJsonObject("partners").getAsJsonObject("PARCEIRO")
                .add("promotions", JsonParser.parseString("[" + String.join(",", items) + "]"));
    }

    @Before
    public void setUp() throws Exception {
        // Every test starts from DATA; each test then adds its own promotions before launching or
        // reopening home.
        MoreMenuTest.start(DATA);
    }

    @After
    public void tearDown() throws Exception {
        MoreMenuTest.finish();
        // The carousel test switches this static field to HomeIntroFragment, and the field
        // outlives the test, so it is put back here.
        AppConfig.defaultFragmentClass = HomeFragment.class;
    }

    static LauncherActivity launch(String... items) {
        // Seeded before launch because the app asks for promotions while starting.
        promotions(items);
        LauncherActivity activity = MoreMenuTest.launch(false);
        // The app opens home on the MORE tab by itself at start, so the fragment on top of MORE is
        // the one to wait on.
        waitLoaded(activity, AppRun.topOfMore(activity), items.length);
        return activity;
    }

    /** Taps the Home row with these promotions given. */
    static Fragment openHome(LauncherActivity activity, String... items) {
        promotions(items);
        // The Home row fetches promotions again, so this opening gets the list seeded just above.
        // With none, home closes and the MORE list comes back on top.
        MoreMenuTest.tap(AppRun.moreRow(activity, "Home"));
        Fragment home = AppRun.topOfMore(activity);
        waitLoaded(activity, home, items.length);
        return home;
    }

    /** Waits until home has its promotions, or has closed without any. */
    static void waitLoaded(LauncherActivity activity, Fragment home, int count) {
        // Home is ready in one of three ways. With zero promotions it must have closed back to the
        // MORE list. The carousel is ready once its slides are filled. The plain home is ready
        // once the first promotion image has a click listener, which it only gets after binding.
        // waitFor polls for at most 5 s.
        MoreMenuTest.waitFor(() -> count == 0 ? AppRun.topOfMore(activity) == AppRun.moreList(activity)
                : home instanceof HomeIntroFragment ? !((HomeIntroFragment) home).slides.isEmpty()
                : home.getView().findViewById(R.id.promo_image_first).hasOnClickListeners());
    }

    static int color(View view) {
        // Promotion backgrounds are ColorDrawables, and the six-digit hex from the data comes back
        // with full alpha, so B91C1C reads as 0xFFB91C1C.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void startShowsHomeWithTwoPromotionsLowestOrderFirst() {
        // Orders are given as 3, 1, 2. Home must show order 1 (B91C1C) in the first slot and order
        // 2 (1E3A8A) in the second, whatever the position in the data.
        LauncherActivity activity = launch(promo(3, "000000", "BUY", ""), promo(1, "B91C1C", "AREA", "{\\\"areaCode\\\":\\\"NOVIDADES\\\",\\\"id\\\":\\\"201\\\"}"),
                promo(2, "1E3A8A", "BUY", ""));
        assertEquals(TabItem.indexOfTag("MORE"), activity.viewPager.getCurrentItem());
        Fragment home = AppRun.topOfMore(activity);
        assertTrue(home instanceof HomeFragment);
        assertEquals(0xFFB91C1C, color(home.getView().findViewById(R.id.promo_image_first)));
        assertEquals(0xFF1E3A8A, color(home.getView().findViewById(R.id.promo_image_second)));

        // Order 1 is an AREA promotion for NOVIDADES item 201, so the tap must open that item with
        // its title as header.
        MoreMenuTest.tap(home.getView().findViewById(R.id.promo_image_first));
        MoreMenuTest.waitFor(() -> AppRun.topOfMore(activity) != home);
        assertEquals("Estreia da semana", MoreMenuTest.header(AppRun.topOfMore(activity)));

        activity.onBackPressed();
        // Reopening Home with no promotions seeded makes home close itself, so the MORE list must
        // end on top.
        openHome(activity);
        assertSame(AppRun.moreList(activity), AppRun.topOfMore(activity));
    }

    @Test
    public void carouselShowsPromotionsAsSlidesAndRoutesATap() throws Exception {
        // Makes the app build HomeIntroFragment as home for this test only; tearDown restores it.
        AppConfig.defaultFragmentClass = HomeIntroFragment.class;
        // Order 2 comes first in the data and order 1 second, so the slides must still come out
        // sorted by order.
        LauncherActivity activity = launch(promo(2, "1E3A8A", "BUY", "{\\\"url\\\":\\\"Filme/2\\\"}"), promo(1, "B91C1C", "LOJA", ""));
        HomeIntroFragment carousel = (HomeIntroFragment) AppRun.topOfMore(activity);
        List<String> slides = new ArrayList<>();
        for (IntroFragment.SlideItem slide : carousel.slides) slides.add(slide.imageUrl);
        assertEquals(Arrays.asList("https://mainsite.example/1.jpg", "https://mainsite.example/2.jpg"), slides);

        ViewPager pager = carousel.getView().findViewById(R.id.intro_pager);
        // Taps the image in the pager's second child, the order 2 BUY slide whose url is Filme/2.
        // That url is appended to the partner URL loaded in the BUY tab.
        MoreMenuTest.tap(((ViewGroup) pager.getChildAt(1)).getChildAt(0));
        assertEquals(TabItem.indexOfTag("BUY"), activity.viewPager.getCurrentItem());
        assertEquals(WebUrls.getPartnerUrl() + "Filme/2", MoreMenuTest.lastUrl(buyTab(activity)));
        assertSame(AppRun.moreList(activity), AppRun.topOfMore(activity));
        // An empty CLOSE_HOME listener list shows that the carousel unsubscribed when the BUY
        // route closed it.
        assertTrue(AppRun.eventBusListeners().get(EventType.CLOSE_HOME).isEmpty()); // the carousel let go

        MoreMenuTest.openMore(activity);
        // With no promotions now seeded, reopening home must close it again straight back to the
        // list.
        openHome(activity);
        assertSame(AppRun.moreList(activity), AppRun.topOfMore(activity));
    }

    @Test
    public void homeLeftBeforeItsAnswerStaysClosed() {
        LauncherActivity activity = launch();
        // Inside this block home is opened and then left with back before any answer arrives; the
        // settle after the block lets the late answer come in.
        synchronized (MoreMenuTest.backend) { // the answer waits until home is left
            AppRun.advance(2);
            AppRun.moreRow(activity, "Home").performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(AppRun.topOfMore(activity) instanceof HomeFragment);
            activity.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
        }
        AppRun.settle(300);
        // The late answer must not bring home back: the MORE list stays on top.
        assertSame(AppRun.moreList(activity), AppRun.topOfMore(activity));
    }

    static BuyFragment buyTab(LauncherActivity activity) {
        // Gets the BUY tab's fragment through the pager adapter so that its web view's last loaded
        // URL can be read.
        return (BuyFragment) activity.tabsAdapter.instantiateItem(activity.viewPager, TabItem.indexOfTag("BUY"));
    }

    /** Each action type goes where it says: a BUY tab url, a page in MORE (its header), a VIEW intent, or nowhere. */
    @Test
    public void promotionTapRoutesByActionType() {
        LauncherActivity activity = launch();
        String partner = WebUrls.getPartnerUrl();
        // Each case is action type, raw param and expected result. Results starting with https:
        // are checked as the BUY tab's last URL, and VIEW as the data of an outside intent. null
        // means nothing moves, and anything else is the header of the page opened in MORE,
        // followed by its URL when that page is a BuyFragment. For example, LOJA with categoria 2
        // gives partner + LOJA2.
        String[][] cases = {
                {"BUY", "{\"url\":\"Filme/9\"}", partner + "Filme/9"},
                {"LOJA", "{\"categoria\":\"2\"}", partner + "LOJA2"},
                {"LOJA", "{\"especifico\":\"7\"}", partner + "PRODUTO7"},
                {"BOMBO", "", partner + "?chooseBomboCine=true"},
                {"URLEXT", "{\"url\":\"https://mainsite.example/promo\"}", "VIEW https://mainsite.example/promo"},
                {"NOTIFY", "{\"id\":\"101\"}", "Bem-vindo!"},
                {"NOTIFY", "", "Notificações"},
                {"AREA", "{\"areaCode\":\"NOVIDADES\"}", "Novidades"},
                {"LOYALTY", "", "Fidelidade " + WebUrls.getLoyaltyLoginUrl()},
                {"OUTRO", "", null}};
        for (String[] c : cases) {
            MoreMenuTest.openMore(activity);
            Fragment open = AppRun.topOfMore(activity);
            // A page left open by the previous case is removed so openHome starts again from the
            // MORE list.
            if (open != AppRun.moreList(activity)) activity.getSupportFragmentManager().beginTransaction().remove(open).commitNow();
            // Inner double quotes are escaped because promo places param inside a JSON string.
            Fragment home = openHome(activity, promo(1, "B91C1C", c[0], c[1].replace("\"", "\\\"")));
            MoreMenuTest.tap(home.getView().findViewById(R.id.promo_image_first));
            // URLEXT and the no-route case leave home on top, so waiting for a change would only
            // time out; they pass at once.
            MoreMenuTest.waitFor(() -> c[0].equals("URLEXT") || c[2] == null || AppRun.topOfMore(activity) != home);
            Fragment top = AppRun.topOfMore(activity);
            // Read on every case, so that an intent started by one case is not left over for the
            // next.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (c[2] == null) {
                // The action type is the assertion message, so a failure names the case.
                assertSame(c[0], home, top);
                assertNull(intent);
            } else if (c[2].startsWith("https:")) {
                assertEquals(c[0], TabItem.indexOfTag("BUY"), activity.viewPager.getCurrentItem());
                assertEquals(c[0], c[2], MoreMenuTest.lastUrl(buyTab(activity)));
                assertSame(c[0], AppRun.moreList(activity), top);
            } else if (c[2].startsWith("VIEW")) {
                assertEquals(c[2], "VIEW " + intent.getData());
                assertEquals(Intent.ACTION_VIEW, intent.getAction());
            } else {
                // A LOYALTY page is a BuyFragment showing its header and URL together, as in
                // "Fidelidade " + the loyalty login URL.
                String shown = MoreMenuTest.header(top) + (top instanceof BuyFragment ? " " + MoreMenuTest.lastUrl((BuyFragment) top) : "");
                assertEquals(c[0], c[2], shown);
            }
        }
    }
}
