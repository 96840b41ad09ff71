/*
 * Robolectric tests that drive the purchases tab of the launcher activity against a local JSON
 * backend stub on port 443. Most tests start the stub with DATA or a variant of it and launch the
 * activity. They then log user u1 in by calling the page bridge from a background thread and tap
 * the Compras tab, and helpers read the list fragment's views by id. The started controllers and
 * the backend are static, so tearDown destroys every launched activity, stops the stub, and resets
 * the reload flag and the last click time before the next test. Assertions check both what the
 * list shows and which GET calls reached the stub.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.pager.TabItem;
import app.ticket.PurchaseListFragment;
import app.ui.R;
import app.webview.BuyFragment;
import backend.BackendStub;
import br.com.renlavex.core.LauncherActivity;

/** J22 purchases tab, J23 its filter, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class PurchasesTest {
    /** u1's orders: an approved one, a used one, and a pending Vale Cinema one. */
    static final String DATA = ("{'users':[{'userId':'u1'}],'partners':{'PARCEIRO':{'orders':{'u1':["
            + "{'EventTitle':'Filme A','OrderDate':'10/06/2024','SessionData':'Sáb 20:30','LocalDescription':'Sala 3','OrderNumberInfo':'Pedido 1',"
            + "'OrderTotalPrice':'<b>R$ 56,00</b>','EventImageURL':'https://mainsite.example/a.jpg','IsPurchaseApproved':true,'IsCanceled':false,"
            + "'AllowCancel':true,'CancelOrderUrl':'https://teste-master.stagingsite.example/WebView/Cancelar?p=1','SurveyLink':'/WebView/Pesquisa?p=1',"
            + "'OrderExtraInfo':'Leve o <b>QR Code</b>','CheckinEnabled':true,'CheckinUrl':'https://teste-master.stagingsite.example/WebView/Checkin?p=1',"
            + "'DeliveryEnabled':true,'DeliveryUrl':'https://teste-master.stagingsite.example/WebView/Entrega?p=1',"
            + "'Header':[{'Type':'currency','Title':'Total:','Content':'1234.5'},{'Type':'currency_extra','Title':'Taxa:','Content':'6'},"
            + "{'Type':'currency_extra','Title':'Desconto:','Content':'-5.5'},{'Type':'date','Title':'Data:','Content':'10/06'},{'Type':'string','Title':'Vazio:','Content':''}],"
            + "'Items':[{'ItemTitle':'Inteira','IsBombo':false,'PriceDetail':'R$ 28,00','ItemBarCode':'789100'}]},"
            + "{'EventTitle':'Filme B','OrderNumberInfo':'Pedido 2','IsPurchaseApproved':true,'IsCanceled':true,'AllowCancel':false,"
            + "'SurveyLink':'/WebView/Pesquisa?p=2','SurveyAnswered':true,'SurveyTooltip':'Pesquisa respondida'},"
            + "{'EventTitle':'Vale','IsValeCinema':true,'OrderNumberInfo':'Pedido 3','IsPurchaseApproved':false,'OrderAlertText':'Pagamento em análise',"
            + "'IsCanceled':false,'AllowCancel':false,'SurveyExpired':true,'SurveyTooltip':'Pesquisa encerrada',"
            + "'CheckinEnabled':true,'CheckinExpired':true,'CheckinToolTip':'Check-in encerrado','DeliveryEnabled':true,'DeliveryExpired':true,"
            + "'DeliveryToolTip':'Entrega encerrada','Header':[],'Items':[{'ItemTitle':'Vale 2D','IsBombo':false,'ItemBarCode':'555','OrderAlert':'Aguarde a aprovação'}]}"
            + "]}}}}").replace('\'', '"');

    /**
     * Shared by the static helpers and tearDown; it stays null if a test started no stub, which
     * tearDown checks before stopping it.
     */
    static BackendStub backend;
    /**
     * Holds every controller launch() created, in launch order, so tests can reach the first
     * activity with get(0) or remove(0), and tearDown can destroy each one.
     */
    static final List<ActivityController<LauncherActivity>> started = new ArrayList<>();

    /** Drops the bus listeners that screens of earlier tests left behind, so their pages stay out of this one. */
    @Before
    public void dropStaleListeners() throws Exception {
        AppRun.clearEventBusListeners();
    }

    @After
    public void tearDown() throws Exception {
        // Each activity is paused, stopped and destroyed in lifecycle order, so no screen of this
        // test survives into the next; the list is then cleared so indexes start again from zero.
        for (ActivityController<LauncherActivity> c : started) c.pause().stop().destroy();
        started.clear();
        if (backend != null) backend.stop();
        backend = null;
        // forceReload is a static field of the fragment, so a value set during a test would
        // otherwise carry into the next one.
        PurchaseListFragment.forceReload = false;
        // The last global click time is static, so zeroing it keeps an early tap in the next test
        // from being measured against a click made in this one.
        AppRun.setLastGlobalClickTime(0);
    }

    /** Launches the launcher activity and lets its start settle. */
    static LauncherActivity launch() {
        // The controller is recorded so tearDown can destroy it, and advance(6) runs more of the
        // work the start left pending before the activity is returned.
        ActivityController<LauncherActivity> c = AppRun.launchAndSettle(null, 800);
        started.add(c);
        AppRun.advance(6);
        return c.get();
    }

    /** Launches against DATA, logs u1 in through the page's bridge and opens Compras. */
    static LauncherActivity purchases() throws Exception {
        return purchases(DATA);
    }

    /** The same against the given data. */
    static LauncherActivity purchases(String data) throws Exception {
        // The stub is started before launch so that any call made while the activity starts
        // reaches it.
        backend = BackendStub.startJson(data, 443);
        LauncherActivity a = launch();
        // u1 is the only user in DATA and the key of its orders list, so this login is what makes
        // the later GetOrders call return rows.
        bridge(() -> BuyFragment.sBridge.sendLogin("u1"));
        // The tab is opened only after login, so the list loads with the session rather than
        // showing the login prompt.
        tab(a, "Compras");
        return a;
    }

    /** Taps the tab with that title. */
    static void tab(FragmentActivity a, String title) {
        TabLayout bar = a.findViewById(R.id.tabLayout);
        // Every tab whose custom title matches is clicked, so a title used twice is clicked twice,
        // and a title that matches nothing clicks nothing; the settle still runs in both cases.
        for (int i = 0; i < bar.getTabCount(); i++) {
            if (title.equals(((TextView) bar.getTabAt(i).getCustomView().findViewById(R.id.tabTitle)).getText().toString())) {
                bar.getTabAt(i).view.performClick();
            }
        }
        AppRun.settle(1500);
    }

    /** The page logs the user in or out through its bridge, off the main thread as a WebView does. */
    static void bridge(Runnable call) throws InterruptedException {
        // join blocks until the bridge call returns, so the settle that follows runs whatever the
        // call posted to the main thread.
        Thread t = new Thread(call);
        t.start();
        t.join();
        AppRun.settle(1500);
    }

    static PurchaseListFragment list(FragmentActivity a) {
        // The lookup is by tag, so it gives null until the purchases tab has been shown, and
        // view() would then throw.
        return (PurchaseListFragment) a.getSupportFragmentManager().findFragmentByTag(PurchaseListFragment.FRAGMENT_TAG);
    }

    static View view(FragmentActivity a, int id) {
        return list(a).getView().findViewById(id);
    }

    static List<String> rows(FragmentActivity a) {
        return AppRun.texts(view(a, R.id.purchase_list));
    }

    @Test
    public void purchasesTabShowsLoginPromptThenTheOrdersOfTheSession() throws Exception {
        // Without a login, the tab shows the prompt, and its button moves the pager to the ACCOUNT
        // tab instead of loading orders.
        backend = BackendStub.startJson(DATA, 443);
        LauncherActivity a = launch();
        tab(a, "Compras");
        assertEquals(View.VISIBLE, view(a, R.id.login_prompt).getVisibility());
        view(a, R.id.login_button).performClick();
        AppRun.settle(300);
        assertEquals(TabItem.indexOfTag("ACCOUNT"), a.viewPager.getCurrentItem());

        bridge(() -> BuyFragment.sBridge.sendLogin("u1"));
        tab(a, "Compras");
        assertTrue(backend.calls.contains("GET /WebView/api/v1/WebApp/GetOrders/tk-u1-1/PARCEIRO?getCanceled=true&allowHtml=true"));
        // Each order adds only the fields it has. Filme A gives date, session, place, number and
        // price, with the <b> tags of OrderTotalPrice gone, then Cancelar, Pesquisa and the
        // chevron. Filme B has none of these fields, so only its number and Pesquisa follow its
        // title. The order flagged IsValeCinema shows a fixed label instead of its EventTitle.
        assertEquals(Arrays.asList("Filme A", "10/06/2024", "Sáb 20:30", "Sala 3", "Pedido 1", "R$ 56,00", "Cancelar", "Pesquisa", "›",
                "Filme B", "Pedido 2", "Pesquisa", "Compra de Vale Cinema", "Pedido 3", "Cancelar", "Pesquisa", "›"), rows(a));
        assertEquals(View.GONE, view(a, R.id.login_prompt).getVisibility());
        android.widget.ImageView image = list(a).getView().findViewById(R.id.purchase_image);
        // The image view still holds the placeholder resource, which confirms that the stub's
        // image address did not replace it.
        assertEquals(R.drawable.image_placeholder, shadowOf(image.getDrawable()).getCreatedFromResId());

        // Logging out empties the list, brings the prompt back, and clears the kept "orders"
        // preference.
        bridge(() -> BuyFragment.sBridge.sendLogout());
        assertEquals(Arrays.asList(), rows(a));
        assertEquals(View.VISIBLE, view(a, R.id.login_prompt).getVisibility());
        assertEquals("", a.getPreferences(0).getString("orders", ""));
    }

    @Test
    public void filterMenuShowsAllNotUsedOrUsedRows() throws Exception {
        LauncherActivity a = purchases();
        List<String> titles = new ArrayList<>();
        // The filters are chosen in the order used, not used, then all, and each choice adds one
        // comma-joined string of the visible titles.
        for (int id : new int[]{R.id.filter_used, R.id.filter_not_used, R.id.filter_all}) {
            view(a, R.id.filter_button).performClick();
            android.widget.PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
            // The click listener of the most recent popup is called directly with the chosen item,
            // so the menu never has to be shown.
            shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(id));
            AppRun.settle(100);
            titles.add(String.join(",", titles(a)));
        }
        // Only Filme B, the order with IsCanceled true, counts as used. The other two count as not
        // used, and "all" keeps the DATA order.
        assertEquals(Arrays.asList("Filme B", "Filme A,Compra de Vale Cinema", "Filme A,Filme B,Compra de Vale Cinema"), titles);
    }

    @Test
    public void keptOrdersShowAtNextStartAndAFailedCallOffersARetryThatCountsA404AsNone() throws Exception {
        LauncherActivity a = purchases();
        // The controller is removed from started before it is destroyed, so tearDown does not
        // destroy it a second time.
        started.remove(0).pause().stop().destroy();
        // With the stub stopped, the second start can show only the orders the first one kept, and
        // its fetch fails, which raises the retry snackbar.
        backend.stop();

        LauncherActivity b = launch();
        tab(b, "Compras");
        assertEquals(Arrays.asList("Filme A", "Filme B", "Compra de Vale Cinema"), titles(b));
        View screen = b.getWindow().getDecorView();
        assertTrue(AppRun.texts(screen).containsAll(Arrays.asList("Ops... Tivemos um problema", "Tente novamente")));

        backend = BackendStub.startJson(DATA, 443);
        screen.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        AppRun.settle(1500);
        // The restarted stub has a new calls list, so this checks that the retry made exactly one
        // GetOrders call, using the same token path as before.
        assertEquals(Arrays.asList("GET /WebView/api/v1/WebApp/GetOrders/tk-u1-1/PARCEIRO?getCanceled=true&allowHtml=true"), backend.calls);
        // That single answer replaces the kept rows with none and shows the empty view.
        assertEquals(Arrays.asList(), titles(b));
        assertEquals(View.VISIBLE, view(b, R.id.empty_view).getVisibility());
    }

    @Test
    public void recreatedScreenKeepsItsOrdersAndFilter() throws Exception {
        // " ação" is 5 characters, two of them 2 bytes in UTF-8, so 3000 copies make 15000
        // characters and 21000 bytes, above the 10 KB the trailing comment names.
        String title = "Filme B" + String.join("", Collections.nCopies(3000, " ação")); // kept as gzip, over 10 KB
        LauncherActivity a = purchases(DATA.replace("Filme B", title));
        view(a, R.id.filter_button).performClick();
        android.widget.PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.filter_used));
        // The calls are cleared after the filter, so only calls made by the recreation are
        // checked.
        backend.calls.clear();
        // recreate rebuilds the first controller's activity. The later assertions show that the
        // filtered list with the long title returns with no GetOrders call, so both come from
        // saved state.
        LauncherActivity b = started.get(0).recreate().get();
        AppRun.settle(1500);
        assertEquals(Arrays.asList(title), titles(b));
        assertTrue(backend.calls.stream().noneMatch(call -> call.contains("GetOrders")));
    }

    static List<String> titles(FragmentActivity a) {
        List<String> out = new ArrayList<>();
        androidx.recyclerview.widget.RecyclerView rv = (androidx.recyclerview.widget.RecyclerView) view(a, R.id.purchase_list);
        // Only the row views attached to the RecyclerView are read, so rows outside the screen
        // would be missing; the class's h1000dp qualifier gives a tall screen for this.
        for (int i = 0; i < rv.getChildCount(); i++) out.add(((TextView) rv.getChildAt(i).findViewById(R.id.purchase_title)).getText().toString());
        return out;
    }
}
