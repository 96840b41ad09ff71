/*
 * Robolectric tests of rows on the MORE tab: the about page, the store rating link, the settings
 * switches, the debug section and the dark theme. Each test starts a backend stub with no users,
 * launches MainActivity, taps MORE and then a row by its label, and works on the fragment on top
 * of the MORE stack. AppConfig, DebugSettings, ThemeManager and OneSignal keep their state in
 * static fields, so reset() restores every field these tests change after each test.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.onesignal.OneSignal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import app.pager.TabItem;
import app.screens.info.AboutFragment;
import app.screens.info.AreaCacheHolder;
import app.theme.ThemeManager;
import app.ui.AppConfig;
import app.ui.DebugSettings;
import app.ui.R;
import backend.BackendStub;
import br.com.renlavex.core.MainActivity;

/** J16 about, J17 rate, J18 settings, J33 dark theme: rows of the MORE tab. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    BackendStub backend;

    @Before
    public void setUp() throws Exception {
        // The stub has no users and an empty partner, which is all these screens need; it is
        // started before any launch.
        backend = BackendStub.startJson("{\"users\":[],\"partners\":{\"PARCEIRO\":{}}}", 443);
    }

    @After
    public void tearDown() {
        backend.stop();
        reset();
    }

    static void reset() {
        AppConfig.sessionStarted = false;
        AppConfig.debugMode = false;
        AppConfig.darkTheme = false;
        ThemeManager.currentTheme = 0;
        DebugSettings.enabled = false;
        DebugSettings.urlOverride = "";
        DebugSettings.azureBranch = "";
        DebugSettings.disableFilter = false;
        DebugSettings.forceApi = 0;
        OneSignal.locationShared = false;
        OneSignal.locationPrompted = false;
        OneSignal.subscribed = true;
        // Only the location tag is removed, leaving any other tags in place.
        OneSignal.tags.remove("location");
    }

    static MainActivity launch() {
        // MainActivity.instance is returned rather than the controller's activity, because that
        // static field follows recreation, which the dark theme test relies on.
        AppRun.launchAndSettle(null, 1500);
        return MainActivity.instance;
    }

    /** Taps the MORE tab, then the row with that label; gives the page opened over the list. */
    static Fragment openRow(MainActivity activity, String label) throws Exception {
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(TabItem.indexOfTag("MORE")).select();
        AppRun.settle(200);
        AppRun.tapPastThrottle(AppRun.moreRow(activity, label), 300);
        return AppRun.topOfMore(activity);
    }

    static SharedPreferences prefs(MainActivity activity) {
        return activity.getPreferences(Context.MODE_PRIVATE);
    }

    @Test
    public void aboutShowsVersionModelAndOwner() throws Exception {
        MainActivity activity = launch();
        Fragment about = openRow(activity, "Sobre o App");
        assertTrue(about instanceof AboutFragment);
        assertEquals(Arrays.asList("Fechar", "Versão: 1.0 build 1", "Modelo: Robolectric", "Versão do S.O.: 15",
                "(C) " + Calendar.getInstance().get(Calendar.YEAR) + " Parceiro"), AppRun.texts(about.getView()));
        AppRun.tapPastThrottle(about.getView().findViewById(R.id.close_button), 300);
        // Closing the page pops it, leaving the holder of the MORE list on top.
        assertTrue(AppRun.topOfMore(activity) instanceof AreaCacheHolder);
    }

    @Test
    public void rateOpensStoreListing() throws Exception {
        MainActivity activity = launch();
        openRow(activity, "Avalie nosso aplicativo");
        // Rating starts a VIEW intent for the app's own package on the store's market URI.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=" + activity.getPackageName(), intent.getDataString());
    }

    @Test
    public void switchesStoreAndSendTheirValues() throws Exception {
        MainActivity activity = launch();
        // sharelocation is stored as true before the page opens, so the switch must show it as
        // checked.
        prefs(activity).edit().putBoolean("sharelocation", true).commit();
        View page = openRow(activity, "Configurações").getView();
        Checkable notifications = page.findViewById(R.id.notificationsSwitch), location = page.findViewById(R.id.shareLocationSwitch);
        assertTrue(notifications.isChecked() && location.isChecked());
        assertFalse(OneSignal.locationShared); // shown without running the listener

        AppRun.tapPastThrottle((View) notifications, 300);
        AppRun.settle(1000);
        String pushId = prefs(activity).getString("pushid", "");
        assertFalse(prefs(activity).getBoolean("notifications", true));
        assertFalse(OneSignal.subscribed);
        // The push id kept in preferences is the key under which the stub recorded the
        // enabled=false update.
        assertEquals(Boolean.FALSE, backend.pushes.get(pushId).enabled);

        // Location is tapped twice, off and then on; only turning it on shares the location,
        // prompts, and sets the "true" tag.
        AppRun.tapPastThrottle((View) location, 300);
        assertFalse(prefs(activity).getBoolean("sharelocation", true));
        AppRun.tapPastThrottle((View) location, 300);
        assertTrue(prefs(activity).getBoolean("sharelocation", false));
        assertTrue(OneSignal.locationShared && OneSignal.locationPrompted);
        assertEquals("true", OneSignal.tags.get("location"));
    }

    @Test
    public void debugSectionSavesAndClearsCache() throws Exception {
        // debugMode is set before launch, so the page shows its debug section.
        AppConfig.debugMode = true;
        MainActivity activity = launch();
        View page = openRow(activity, "Configurações").getView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.debugSection).getVisibility());
        ((EditText) page.findViewById(R.id.urlOverrideInput)).setText("https://mainsite.example");
        ((EditText) page.findViewById(R.id.azureBranchInput)).setText("b1");
        AppRun.tapPastThrottle(page.findViewById(R.id.disableFilterSwitch), 300);
        ((Spinner) page.findViewById(R.id.forceApiSpinner)).setSelection(2);
        // Saving stores each field under its t_ key; spinner position 2 is stored as the int 2.
        AppRun.tapPastThrottle(page.findViewById(R.id.saveDebugButton), 300);
        SharedPreferences p = prefs(activity);
        assertEquals("https://mainsite.example", p.getString("t_url_override", ""));
        assertEquals("b1", p.getString("t_azure_branch", ""));
        assertTrue(p.getBoolean("t_disable_filter", false));
        assertEquals(2, p.getInt("t_force_api", 0));

        CookieManager.getInstance().setCookie("https://teste-master.stagingsite.example", "s=1");
        AppRun.tapPastThrottle(page.findViewById(R.id.clearCacheButton), 300);
        assertNull(CookieManager.getInstance().getCookie("https://teste-master.stagingsite.example"));
        List<WebView> pages = AppRun.webViews(activity.getWindow().getDecorView());
        // Clearing the cache must reach both WebViews in the window, each clearing its disk files
        // and reloading once.
        assertEquals(2, pages.size());
        for (WebView web : pages) {
            assertTrue(shadowOf(web).didClearCacheIncludeDiskFiles());
            assertEquals(1, shadowOf(web).getReloadInvocations());
        }
    }

    @Test
    public void darkThemeRecreatesWithDarkColours() throws Exception {
        // sessionStarted is set while debugMode stays false, so the debug section stays hidden.
        AppConfig.sessionStarted = true;
        MainActivity activity = launch();
        // The light colour is read before the switch, since recreation changes what getThemeColor
        // returns.
        int light = ThemeManager.getThemeColor(R.attr.tabSelectedColor);
        View page = openRow(activity, "Configurações").getView();
        assertEquals(View.GONE, page.findViewById(R.id.debugSection).getVisibility()); // no test mode stored
        AppRun.tapPastThrottle(page.findViewById(R.id.darkThemeSwitch), 300);
        // advance then settle lets the recreation run, after which MainActivity.instance is a new
        // activity with the dark colour.
        AppRun.advance(1);
        AppRun.settle(500);
        assertNotSame(activity, MainActivity.instance);
        assertTrue(prefs(MainActivity.instance).getBoolean("darktheme", false));
        assertEquals(0xFFE65100, light);
        assertEquals(0xFFFFB74D, ThemeManager.getThemeColor(R.attr.tabSelectedColor));
    }
}
