/*
 * Exercises the ticket screen and the action buttons on purchase-list rows, starting each test
 * from PurchasesTest.purchases() and reusing that class's list, view and tearDown. The helpers
 * find a row by index in the RecyclerView, find the fragment in fragment_container, read the texts
 * of the latest popup window and read the last url loaded in MainActivity.currentPopup's WebView.
 * The helper decode reads the drawn QR code and barcode back with ZXing, so the test checks what a
 * scanner would read. Rows are used by position: row 0 is order 1, row 1 has an answered survey,
 * and row 2 is a pending voucher purchase whose actions are closed.
 */
package app;

import static app.PurchasesTest.list;
import static app.PurchasesTest.purchases;
import static app.PurchasesTest.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.core.view.TintableBackgroundView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import app.ticket.TicketFragment;
import app.ui.R;
import app.webview.LoyaltyFragment;
import br.com.renlavex.core.LauncherActivity;
import br.com.renlavex.core.MainActivity;

/** J24 the ticket and J25 the order actions on a row. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class TicketTest {
    /**
     * Clears listeners registered by earlier tests' activities before this test launches a new
     * one.
     */
    @Before
    public void setUp() throws Exception {
        AppRun.clearEventBusListeners();
    }

    @After
    public void tearDown() throws Exception {
        // Teardown is handed to a fresh PurchasesTest instance so both classes undo the same
        // shared state.
        new PurchasesTest().tearDown();
    }

    /**
     * The index counts laid-out children of the RecyclerView, not adapter positions, so it only
     * reaches rows that are currently attached.
     */
    static View row(LauncherActivity a, int i) {
        return ((RecyclerView) view(a, R.id.purchase_list)).getChildAt(i);
    }

    static Fragment top(LauncherActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Taps a view and returns the texts of the balloon it shows. */
    static List<String> balloon(View v) {
        // Reads Robolectric's latest popup window, which is the balloon only if nothing else
        // popped up after this click; the settle and advance steps let the click's scheduled work
        // run first.
        v.performClick();
        AppRun.settle(300);
        AppRun.advance(2);
        return AppRun.texts(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
    }

    /** Reads the code drawn in an image view back with ZXing. */
    static String decode(ImageView image) throws Exception {
        // Assumes the image holds a BitmapDrawable; pixels are copied with a stride equal to the
        // width and passed to ZXing, whose decode throws if it finds no code.
        Bitmap b = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        LuminanceSource source = new RGBLuminanceSource(b.getWidth(), b.getHeight(), px);
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    static String popupUrl() {
        // Casts MainActivity.currentPopup to LoyaltyFragment, so this only works while such a
        // popup is open.
        return shadowOf(((LoyaltyFragment) MainActivity.currentPopup).webView).getLastLoadedUrl();
    }

    @Test
    public void tapOnAnOrderOpensItsTicketWithCodesCheckinAndDelivery() throws Exception {
        LauncherActivity a = purchases();
        row(a, 0).performClick();
        AppRun.settle(500);
        assertTrue(top(a) instanceof TicketFragment);
        View ticket = top(a).getView();
        // The texts come in screen order: each amount is a separate view with a leading space, a ?
        // follows both check-in and pick-up, and 789100 is the code both images must encode.
        assertEquals(Arrays.asList("Voltar", "Filme A", "Pedido 1", "Total:", " R$ 1234,50", "Taxa:", " +R$ 6,00", "Desconto:", " -R$ 5,50",
                "Data:", " 10/06", "Leve o QR Code", "Fazer check-in", "?", "Retirar pedido", "?", "Inteira", "Sala 3", "Sáb 20:30", "R$ 28,00", "789100"),
                AppRun.texts(ticket));
        assertEquals("789100", decode(ticket.findViewById(R.id.img_barcode_qr)));
        assertEquals("789100", decode(ticket.findViewById(R.id.img_barcode)));

        // The push id saved under pushid is expected as the fingerprint in the check-in url; the
        // delivery url further down carries no fingerprint.
        String push = a.getPreferences(0).getString("pushid", "");
        AppRun.advance(2);
        ticket.findViewById(R.id.btn_checkin).performClick();
        AppRun.settle(500);
        assertEquals("https://teste-master.stagingsite.example/WebView/Checkin?p=1&fingerprint=" + push + "&app_token=tk-u1-1", popupUrl());
        ((Fragment) MainActivity.currentPopup).getView().findViewById(R.id.popup_close_button).performClick();
        AppRun.settle(500);
        AppRun.advance(2);
        ticket.findViewById(R.id.btn_delivery).performClick();
        AppRun.settle(500);
        assertEquals("https://teste-master.stagingsite.example/WebView/Entrega?p=1&app_token=tk-u1-1", popupUrl());
        ((Fragment) MainActivity.currentPopup).getView().findViewById(R.id.popup_close_button).performClick();
        AppRun.settle(500);

        // Back from the ticket must return to the very fragment that PurchasesTest.list returns.
        a.onBackPressed();
        AppRun.settle(500);
        assertEquals(list(a), top(a));
    }

    @Test
    public void pendingOrderShowsAlertsAndExpiredActionsShowTheirTooltips() throws Exception {
        LauncherActivity a = purchases();
        row(a, 2).performClick();
        AppRun.settle(500);
        View ticket = top(a).getView();
        assertEquals(Arrays.asList("Voltar", "Compra de Vale Cinema", "Pagamento em análise", "Fazer check-in", "Retirar pedido",
                "Vale", "Aguarde a aprovação"), AppRun.texts(ticket));
        // an expired action shows the disabled background, with no tint over it
        View checkin = ticket.findViewById(R.id.btn_checkin);
        // getCreatedFromResId shows which drawable resource the background was inflated from.
        assertEquals(R.drawable.button_disabled, shadowOf(checkin.getBackground()).getCreatedFromResId());
        assertEquals(null, ((TintableBackgroundView) checkin).getSupportBackgroundTintList());
        AppRun.advance(2);
        assertEquals(Arrays.asList("Check-in encerrado"), balloon(ticket.findViewById(R.id.btn_checkin)));
        assertEquals(Arrays.asList("Entrega encerrada"), balloon(ticket.findViewById(R.id.btn_delivery)));
        // Taps on closed actions only show balloons; no popup WebView is opened.
        assertEquals(null, MainActivity.currentPopup);
    }

    @Test
    public void rowButtonsCancelOrExplainAndOpenOrExplainTheSurvey() throws Exception {
        LauncherActivity a = purchases();
        // Row 0's action button opens the cancel page as the top fragment, not as a popup, with
        // p=1 for order 1 and the user's app token.
        row(a, 0).findViewById(R.id.purchase_action).performClick();
        AppRun.settle(500);
        assertEquals("https://teste-master.stagingsite.example/WebView/Cancelar?p=1&app_token=tk-u1-1",
                shadowOf(((LoyaltyFragment) top(a)).webView).getLastLoadedUrl());
        a.onBackPressed();
        AppRun.settle(500);
        assertEquals(list(a), top(a));

        // On row 2 the same button shows the cancellation rule instead of opening the cancel page.
        assertEquals(Arrays.asList("O cancelamento de compras online pode ser realizado em até 2 horas antes do início da sessão, no caso de conter ingressos, "
                + "ou até a data de validade do voucher, no caso de compra exclusiva de produtos, conforme disposições descritas nas Condições Contratuais."),
                balloon(row(a, 2).findViewById(R.id.purchase_action)));
        assertEquals(Arrays.asList("Pesquisa respondida"), balloon(row(a, 1).findViewById(R.id.purchase_stamp)));

        row(a, 0).findViewById(R.id.purchase_stamp).performClick();
        AppRun.settle(300);
        assertEquals("https://teste-master.stagingsite.example/WebView/Pesquisa?p=1&returnApp=parceiro%3A%2F%2Fsurvey",
                String.valueOf(shadowOf(a).getNextStartedActivity().getData()));
    }
}
