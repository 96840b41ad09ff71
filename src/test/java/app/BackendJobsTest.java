/*
 * Starts a BackendStub that serves partner JSON, launches the launcher activity against it, and
 * checks the push registration calls and the update dialog that the GetVersion answer drives. Each
 * launch waits until a new GetVersion call is recorded, so the checks run only after the request
 * has reached the server. Versions are given relative to this build's versionCode, so the
 * required, optional and current cases hold for any build number. tearDown stops the server and
 * clears static bus and throttle state that would otherwise leak into the next test.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.function.BooleanSupplier;

import app.ui.R;
import backend.BackendStub;
import br.com.renlavex.core.LauncherActivity;

/** J5 push registration and J6 update check, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BackendJobsTest {
    /**
     * Assigned by each test before it launches, since tearDown stops whatever server is held here.
     */
    private BackendStub backend;

    @After
    public void tearDown() throws Exception {
        backend.stop();
        AppRun.clearSharedState();
    }

    /** Runs the main looper until the condition holds (at most 10 s), then a little longer for what it posts. */
    private static void waitFor(BooleanSupplier condition) {
        AppRun.settleUntil(condition, 10000, 100);
        // The extra 500 ms lets the work posted after the condition became true, such as showing a
        // dialog, reach the screen.
        AppRun.settle(500);
    }

    /** Launches and waits until the update check has reached the backend. */
    private LauncherActivity launch() {
        // Counted before launching, so a GetVersion call left by an earlier launch in the same
        // test cannot satisfy the wait.
        long before = versionCalls();
        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        waitFor(() -> versionCalls() > before);
        return activity;
    }

    private long versionCalls() {
        // The call list only grows, so comparing a later count with an earlier one shows a new
        // request.
        return backend.calls.stream().filter(c -> c.contains("/GetVersion/")).count();
    }

    /** Starts the stand-in with the given version info for the partner (min and current, relative to this build). */
    private LauncherActivity launchWithVersions(int min, int current) throws Exception {
        // Example: if versionCode is 10, launchWithVersions(1, 1) serves MinVersion 11 and
        // CurrentVersion 11, which makes the update required. (0, 1) serves 10 and 11, which makes
        // it optional. (0, 0) serves 10 and 10, which shows no dialog.
        int code = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), 0).versionCode;
        backend = BackendStub.startJson("{\"partners\":{\"PARCEIRO\":{\"version\":{\"MinVersion\":" + (code + min)
                + ",\"CurrentVersion\":" + (code + current) + ",\"CurrentReleaseNotes\":\"<b>Novidades</b>\"}}}}", 443);
        return launch();
    }

    /** The update dialog on screen, or null. */
    private static AlertDialog updateDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // The dialog is found by its release-notes view, not by its title, and only while it
            // is showing, because getShownDialogs also lists dialogs that have since closed.
            if (d.isShowing() && d.findViewById(R.id.update_notes) != null) return (AlertDialog) d;
        }
        return null;
    }

    private static List<String> texts(Dialog d) {
        return AppRun.texts(d.getWindow().getDecorView());
    }

    @Test
    public void pushIdIsStoredAndRegisteredWithTheBackend() throws Exception {
        backend = BackendStub.startJson("{\"partners\":{\"PARCEIRO\":{}}}", 443);
        LauncherActivity activity = launch();
        // Two AuthPush calls are expected: the POST that registers the id and the PUT that enables
        // it, both checked below.
        waitFor(() -> backend.calls.stream().filter(c -> c.contains("/AuthPush/")).count() == 2);
        String pushId = activity.getPreferences(0).getString("pushid", null);
        BackendStub.Push push = backend.pushes.get(pushId);
        assertEquals("PARCEIRO", push.loyaltyCode);
        assertEquals(pushId, push.pushId);
        assertEquals(Boolean.TRUE, push.enabled);
        // The push id fills both path segments.
        String path = "/api/Notify/AuthPush/PARCEIRO/" + pushId + "/" + pushId + "/";
        assertTrue(backend.calls.stream().anyMatch(c -> c.startsWith("POST " + path)));
        assertTrue(backend.calls.stream().anyMatch(c -> c.startsWith("PUT " + path + "true/")));
    }

    @Test
    public void requiredUpdateOnlyLeavesTheApp() throws Exception {
        LauncherActivity activity = launchWithVersions(1, 1);
        AlertDialog dialog = updateDialog();
        List<String> texts = texts(dialog);
        assertTrue(texts.toString(), texts.contains("Atualização Necessária") && texts.contains("Novidades") && texts.contains("Sair"));
        assertFalse(texts.contains("Pular versão"));
        // Closing finishes the activity, but the dialog's update button still works afterwards, so
        // the store link is checked on the same dialog.
        dialog.findViewById(R.id.update_close).performClick();
        assertTrue(activity.isFinishing());
        dialog.findViewById(R.id.update_button).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertTrue(store.getDataString().endsWith("details?id=" + activity.getPackageName()));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void optionalUpdateSkipIsRememberedForThatPair() throws Exception {
        LauncherActivity activity = launchWithVersions(0, 1);
        AlertDialog dialog = updateDialog();
        List<String> texts = texts(dialog);
        assertTrue(texts.toString(), texts.contains("Atualização Opcional") && texts.contains("Atualizar")
                && texts.contains("Pular versão") && texts.contains("Fechar"));
        // the three words fit one row on the 320dp screen
        assertEquals(1, ((TextView) dialog.findViewById(R.id.update_button)).getLineCount());
        dialog.findViewById(R.id.update_skip).performClick();
        AppRun.settle(100);
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        // The relaunch receives the same version pair. No dialog appearing shows that the skip was
        // stored for that pair.
        launch();
        assertNull(updateDialog());
    }

    @Test
    public void noDialogWhenCurrent() throws Exception {
        launchWithVersions(0, 0);
        assertNull(updateDialog());
    }
}
