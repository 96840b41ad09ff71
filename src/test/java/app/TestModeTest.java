/*
 * Checks that the test-mode settings kept in static DebugSettings fields change the urls WebUrls
 * hands out and which urls count as internal. It also checks that settings saved through the
 * settings page are restored when the next MainActivity starts. All tests share static AppConfig
 * and DebugSettings state, so SettingsTest.reset runs before and after each test. Only the first
 * test drives the real page and a BackendStub; the other three set the fields directly and compare
 * the returned strings.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.ui.AppConfig;
import app.ui.DebugSettings;
import app.ui.R;
import app.web.WebUrls;
import backend.BackendStub;
import br.com.renlavex.core.MainActivity;

/** J34 test mode: saved settings change the urls the app uses and which urls stay inside. */
@RunWith(RobolectricTestRunner.class)
public class TestModeTest {
    /**
     * Only the first test starts a backend, so it stays null elsewhere and tearDown has to check
     * for that.
     */
    private BackendStub backend;

    @Before
    public void setUp() {
        SettingsTest.reset();
    }

    @After
    public void tearDown() {
        if (backend != null) backend.stop();
        // AppConfig.production is static and forcedApiChoices sets it to true; without this it
        // would carry into later tests.
        AppConfig.production = false;
        SettingsTest.reset();
    }

    @Test
    public void savedOverrideAndApiReachTheNextStart() throws Exception {
        // A backend with no users and one partner, PARCEIRO, whose id appears in both the page url
        // and the GetVersion call asserted below.
        backend = BackendStub.startJson("{\"users\":[],\"partners\":{\"PARCEIRO\":{}}}", 443);
        AppConfig.debugMode = true;
        View page = SettingsTest.openRow(SettingsTest.launch(), "Configurações").getView();
        ((EditText) page.findViewById(R.id.urlOverrideInput)).setText("https://mainsite.example");
        ((Spinner) page.findViewById(R.id.forceApiSpinner)).setSelection(1);
        AppRun.tapPastThrottle(page.findViewById(R.id.saveDebugButton), 300);
        // Blanking the in-memory fields after saving means the asserts below can only pass if the
        // next launch reads back what was saved.
        DebugSettings.urlOverride = "";
        DebugSettings.forceApi = 0;
        // Clearing the call log means the GetVersion call asserted below must come from the next
        // launch.
        backend.calls.clear();

        AppConfig.debugMode = false; // a test mode saved before is restored
        MainActivity next = SettingsTest.launch();
        // Gathers the last url loaded by every WebView in the new activity, so the test does not
        // depend on which one shows the partner page.
        List<String> urls = new ArrayList<>();
        for (WebView web : AppRun.webViews(next.getWindow().getDecorView())) {
            urls.add(shadowOf(web).getLastLoadedUrl());
        }
        assertTrue(urls.contains("https://mainsite.example/WebView/P-PARCEIRO/"));
        assertTrue(backend.calls.contains("GET /WebView/api/v1/WebApp/GetVersion/PARCEIRO/ANDROID/1"));
    }

    @Test
    public void overrideAndBranchGiveTheSite() {
        DebugSettings.enabled = true;
        DebugSettings.azureBranch = "b1";
        // With no override, branch b1 goes into the host as teste-b1; further down, once enabled
        // is false, the branch is ignored and master is used.
        assertEquals("https://teste-b1.stagingsite.example/WebView/", WebUrls.getWebViewUrl());
        // An override takes precedence over the branch, and the WebApp API url is built from the
        // same base by adding api/v1/WebApp/.
        DebugSettings.urlOverride = "https://my.host";
        assertEquals("https://my.host/WebView/", WebUrls.getWebViewUrl());
        assertEquals("https://my.host/WebView/api/v1/WebApp/", WebUrls.getWebAppApiUrl());
        DebugSettings.enabled = false;
        assertEquals("https://teste-master.stagingsite.example/WebView/", WebUrls.getWebViewUrl());
    }

    @Test
    public void forcedApiChoices() {
        DebugSettings.enabled = true;
        // forceApi 1 picks the mainsite hosts even though production is false, and forceApi 2
        // picks the teste-master hosts even under production; once enabled is false, production
        // alone decides.
        DebugSettings.forceApi = 1;
        assertEquals("https://api.mainsite.example/WebView/api/v1/WebApp/", WebUrls.getWebAppApiUrl());
        assertEquals("https://fidapi.mainsite.example/", WebUrls.getFidelityApiUrl());
        AppConfig.production = true;
        DebugSettings.forceApi = 2;
        assertEquals("https://teste-master-fidapi.stagingsite.example/", WebUrls.getFidelityApiUrl());
        DebugSettings.enabled = false;
        assertEquals("https://api.mainsite.example/WebView/api/v1/WebApp/", WebUrls.getWebAppApiUrl());
        assertEquals("https://fidapi.mainsite.example/", WebUrls.getFidelityApiUrl());
    }

    @Test
    public void internalUrlsUnderTestMode() {
        String branchPage = "https://teste-b1.stagingsite.example/WebView/P-X/";
        // The same branch url becomes internal only once enabled and azureBranch b1 are set;
        // disableFilter lets any url through, but only while enabled is true.
        assertFalse(WebUrls.isInternalUrl(branchPage));
        DebugSettings.enabled = true;
        DebugSettings.azureBranch = "b1";
        DebugSettings.forceApi = 1;
        assertTrue(WebUrls.isInternalUrl(branchPage));
        assertFalse(WebUrls.isInternalUrl("https://other.example/"));
        DebugSettings.disableFilter = true;
        assertTrue(WebUrls.isInternalUrl("https://other.example/"));
        DebugSettings.enabled = false;
        assertFalse(WebUrls.isInternalUrl("https://other.example/"));
    }
}
