/*
 * Launches LauncherActivity under different static AppConfig flags and checks what the first
 * starts bring. The cases are the hop to TermsActivity and back, the two-slide intro in the popup
 * container, the delayed location prompt and its OneSignal effects, tab colours, the order in
 * which back unwinds screens, and debug mode. Statics outlive activities, so setUp and tearDown
 * clear the bus and the click throttle. tearDown also resets the AppConfig, MainActivity and
 * OneSignal statics these tests change.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.onesignal.OneSignal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.events.EventBus;
import app.events.EventType;
import app.screens.home.LandscapeVideoFragment;
import app.screens.info.AboutFragment;
import app.screens.info.AreaCacheHolder;
import app.screens.info.AreaRegistry;
import app.ui.AppConfig;
import app.ui.DebugSettings;
import app.ui.R;
import br.com.renlavex.core.LauncherActivity;
import br.com.renlavex.core.MainActivity;
import br.com.renlavex.core.terms.TermsActivity;

/** J2 terms gate, J3 first-launch intro, J4 location prompt, J7 tabs and back. */
@RunWith(RobolectricTestRunner.class)
public class FirstStartTest {
    @Before
    public void setUp() throws Exception {
        // Also cleared before each test, in case another test class left listeners or a recent
        // click time behind.
        AppRun.clearSharedState();
    }

    @After
    public void tearDown() throws Exception {
        AppRun.clearSharedState();
        AppConfig.shouldReload = false;
        AppConfig.notificationsEnabled = false;
        AppConfig.sessionStarted = false;
        AppConfig.debugMode = false;
        MainActivity.pendingStartAction = null;
        MainActivity.popupShowing = false;
        MainActivity.currentPopup = null;
        OneSignal.locationShared = false;
        OneSignal.locationPrompted = false;
        OneSignal.tags.clear();
    }

    private static LauncherActivity launch(Intent intent) {
        // Settles 300 ms after setup, so posted start-up work has run before the checks.
        return AppRun.launchAndSettle(intent, 300).get();
    }

    private static LauncherActivity launch() {
        return launch(null);
    }

    /** The shown dialog with the given title, or null. */
    private static AlertDialog dialog(String title) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Matches a dialog by its title among its visible texts, counting only dialogs still
            // showing.
            if (d.isShowing() && AppRun.texts(d.getWindow().getDecorView()).contains(title)) return (AlertDialog) d;
        }
        return null;
    }

    @Test
    public void termsGateShowsCookieTextThenPrivacyAndIsRemembered() {
        // With shouldReload set, the first launch finishes itself and starts TermsActivity instead
        // of showing the tabs.
        AppConfig.shouldReload = true;
        LauncherActivity first = launch();
        assertTrue(first.isFinishing());
        Intent toTerms = shadowOf(first).getNextStartedActivity();
        // Robolectric does not start the requested activity on its own, so the test builds
        // TermsActivity from that intent.
        TermsActivity terms = Robolectric.buildActivity(TermsActivity.class, toTerms).setup().get();
        AppRun.settle(300);
        String screen = AppRun.texts(terms.getWindow().getDecorView()).toString();
        assertTrue(screen, screen.contains("Coletamos cookies"));
        terms.findViewById(R.id.next_button).performClick();
        AppRun.settle(300);
        ViewPager pager = terms.findViewById(R.id.terms_pager);
        assertEquals(1, pager.getCurrentItem());
        // The texts of both pager children are joined, so the check holds whichever child view
        // holds the privacy page.
        screen = AppRun.texts(pager.getChildAt(1)).toString() + AppRun.texts(pager.getChildAt(0));
        assertTrue(screen, screen.contains("Privacidade e Segurança"));
        terms.findViewById(R.id.accept_button).performClick();
        assertTrue(terms.isFinishing());
        Intent toMain = shadowOf(terms).getNextStartedActivity();
        assertTrue(toMain.getBooleanExtra("accepted_terms", false));
        // Relaunching with accepted_terms keeps the activity open with its four tabs.
        LauncherActivity main = launch(toMain);
        assertFalse(main.isFinishing());
        assertEquals(4, ((TabLayout) main.findViewById(R.id.tabLayout)).getTabCount());
        // A later plain launch neither finishes nor redirects, which shows the acceptance was
        // stored.
        LauncherActivity later = launch();
        assertFalse(later.isFinishing());
        assertNull(shadowOf(later).getNextStartedActivity());
    }

    @Test
    public void firstLaunchShowsIntroWhoseCloseRunsThePendingStart() {
        AppConfig.notificationsEnabled = true;
        LauncherActivity activity = launch();
        Fragment intro = activity.getSupportFragmentManager().findFragmentById(R.id.popupContainer);
        assertTrue(intro instanceof LandscapeVideoFragment);
        // The intro lays out full screen with FLAG_LAYOUT_NO_LIMITS. Closing it clears the flag
        // and leaves only SYSTEM_UI_FLAG_LAYOUT_STABLE.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS) != 0);
        ViewPager pager = activity.findViewById(R.id.intro_pager);
        View previous = activity.findViewById(R.id.intro_previous), next = activity.findViewById(R.id.intro_next);
        assertEquals(2, pager.getAdapter().getCount());
        TabLayout dots = activity.findViewById(R.id.intro_tabs);
        assertEquals(2, dots.getTabCount());
        assertTrue(dots.getTabAt(0).getCustomView().getWidth() > 0);
        // With two pages, previous is hidden on page 0 and next on page 1. Extra taps at either
        // end leave the page unchanged.
        assertEquals(View.GONE, previous.getVisibility());
        next.performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.GONE, next.getVisibility());
        assertEquals(View.VISIBLE, previous.getVisibility());
        next.performClick();
        assertEquals(1, pager.getCurrentItem());
        previous.performClick();
        previous.performClick();
        assertEquals(0, pager.getCurrentItem());
        // The location prompt waits behind the intro and appears only once the close button runs
        // the pending start.
        assertNull(dialog("Compartilhar localização"));
        activity.findViewById(R.id.intro_close).performClick();
        AppRun.settle(300);
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.popupContainer));
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        assertEquals(View.SYSTEM_UI_FLAG_LAYOUT_STABLE, activity.getWindow().getDecorView().getSystemUiVisibility());
        assertFalse(MainActivity.popupShowing);
        assertNotNull(dialog("Compartilhar localização"));
        // A second launch shows no intro.
        LauncherActivity second = launch();
        assertNull(second.getSupportFragmentManager().findFragmentById(R.id.popupContainer));
    }

    /** Launches, lets the delayed prompt come up and answers it with the given button. */
    private static SharedPreferences answerLocation(int button) {
        LauncherActivity activity = launch();
        // The prompt is posted with a delay, so two seconds of looper time bring it up.
        AppRun.advance(2);
        AlertDialog prompt = dialog("Compartilhar localização");
        prompt.getButton(button).performClick();
        AppRun.settle(100);
        assertFalse(prompt.isShowing());
        return activity.getPreferences(0);
    }

    @Test
    public void locationYesIsStoredSharedAndTaggedAndNotAskedAgain() {
        SharedPreferences prefs = answerLocation(DialogInterface.BUTTON_POSITIVE);
        assertTrue(prefs.getBoolean("sharelocation", false));
        // Yes stores sharelocation as true, marks location shared and prompted, and sets the tag.
        // A relaunch then asks no more.
        assertTrue(OneSignal.locationShared && OneSignal.locationPrompted);
        assertEquals("true", OneSignal.tags.get("location"));
        launch();
        AppRun.advance(2);
        assertNull(dialog("Compartilhar localização"));
    }

    @Test
    public void locationNoIsStoredUnsharedAndDeletesTheTag() {
        // Starts from a shared state with the tag set, so the assertions show that No undoes both.
        OneSignal.tags.put("location", "true");
        OneSignal.locationShared = true;
        SharedPreferences prefs = answerLocation(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(prefs.getBoolean("sharelocation", true));
        assertFalse(OneSignal.locationShared);
        assertFalse(OneSignal.tags.containsKey("location"));
    }

    private static int themeColor(LauncherActivity activity, int attr) {
        TypedValue value = new TypedValue();
        activity.getTheme().resolveAttribute(attr, value, true);
        // For a colour attribute, data holds the resolved ARGB value that the tab views are
        // compared with.
        return value.data;
    }

    @Test
    public void tabColoursFollowSelectionAndBackGoesPopupThenTabThenSnackbar() {
        LauncherActivity activity = launch();
        TabLayout bar = activity.findViewById(R.id.tabLayout);
        bar.getTabAt(3).getCustomView().performClick();
        AppRun.settle(300);
        int selected = themeColor(activity, R.attr.tabSelectedColor), unselected = themeColor(activity, R.attr.tabUnselectedColor);
        for (int i = 0; i < bar.getTabCount(); i++) {
            View tab = bar.getTabAt(i).getCustomView();
            // Only tab 3, the one tapped, uses the selected colour, on both its title and its icon
            // tint.
            int expected = i == 3 ? selected : unselected;
            assertEquals(expected, ((TextView) tab.findViewById(R.id.tabTitle)).getCurrentTextColor());
            assertEquals(expected, ((ImageView) tab.findViewById(R.id.tabIcon)).getImageTintList().getDefaultColor());
        }
        AppRun.advance(2);
        LinearLayout rows = activity.findViewById(R.id.menuContainer);
        // The row index comes from the registry key, so the test follows any reordering of the
        // MORE rows.
        rows.getChildAt(AreaRegistry.indexOfKey("ABOUT")).performClick();
        AppRun.settle(300);
        // The YOUTUBE event opens a video popup over the About page.
        EventBus.dispatch(EventType.YOUTUBE, "abc123");
        AppRun.settle(300);
        assertTrue(MainActivity.popupShowing);
        // Back unwinds in order: popup, then the About page back to the list, then the exit
        // snackbar, and only a second press after that finishes.
        activity.onBackPressed();
        AppRun.settle(1000);
        assertFalse(MainActivity.popupShowing);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.more_container) instanceof AboutFragment);
        activity.onBackPressed();
        AppRun.settle(1000);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.more_container) instanceof AreaCacheHolder);
        activity.onBackPressed();
        AppRun.settle(300);
        assertTrue(AppRun.texts(activity.getWindow().getDecorView()).contains("Pressione VOLTAR novamente para sair."));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void testModeIsSwitchedOnInDebugModeAndOtherwiseOnlyRestored() {
        launch();
        assertFalse(DebugSettings.enabled);
        AppConfig.debugMode = true;
        launch();
        // Debug mode switches test mode on, and a later launch without debug mode keeps it on.
        assertTrue(DebugSettings.enabled);
        AppConfig.debugMode = false;
        launch();
        assertTrue(DebugSettings.enabled);
    }

    @Test
    public void firstLaunchWaitsForTheTermsAndIsNotRepeatedOnRecreate() {
        // With both flags set, the intro waits until the launch that carries accepted_terms, and a
        // recreate after closing it does not show it again.
        AppConfig.shouldReload = true;
        AppConfig.notificationsEnabled = true;
        Intent toTerms = shadowOf(launch()).getNextStartedActivity();
        assertEquals(TermsActivity.class.getName(), toTerms.getComponent().getClassName());
        ActivityController<LauncherActivity> main = Robolectric.buildActivity(LauncherActivity.class,
                new Intent().putExtra("accepted_terms", true)).setup();
        AppRun.settle(300);
        assertTrue(main.get().getSupportFragmentManager().findFragmentById(R.id.popupContainer) instanceof LandscapeVideoFragment);
        main.get().findViewById(R.id.intro_close).performClick();
        AppRun.settle(300);
        main.recreate();
        AppRun.settle(300);
        assertNull(main.get().getSupportFragmentManager().findFragmentById(R.id.popupContainer));
    }

    @Test
    public void backAfterTheSnackbarExpiredAsksAgain() {
        LauncherActivity activity = launch();
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(3).getCustomView().performClick();
        AppRun.settle(300);
        activity.onBackPressed();
        AppRun.settle(300);
        assertTrue(activity.snackbar.isShown());
        // After five seconds the snackbar is gone, so the next back shows it again instead of
        // exiting.
        AppRun.advance(5);
        assertFalse(activity.snackbar.isShown());
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertTrue(activity.snackbar.isShown());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
