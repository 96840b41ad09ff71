package app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.events.EventBus;
import app.screens.info.AreaCacheHolder;
import app.ui.R;
import app.ui.ThrottledClickListener;
import br.com.renlavex.core.LauncherActivity;

/**
 * Runs the app's main looper until the background calls have come back, and reads the screen;
 * also the helpers the tests share (static state, launching, tapping, the MORE list).
 */
public class AppRun {
    /** Runs the main looper, in real time, for the given milliseconds and until the server calls under way have come back. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() < end || (callsInFlight() && System.currentTimeMillis() < end + 10000));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether a server call is under way: OkHttp names its thread after the url while it runs a call. */
    private static boolean callsInFlight() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("OkHttp http")) return true;
        }
        return false;
    }

    /** Runs the delayed tasks of the next given seconds on the main looper. */
    public static void advance(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The texts of the shown text views under the given view, in order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Draws the view into a PNG file. */
    public static void png(View view, String path) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Runs the main looper, in steps of the given milliseconds, until the condition holds or the time is up. */
    public static void settleUntil(BooleanSupplier condition, long timeoutMillis, long stepMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) settle(stepMillis);
    }

    /** The bus's listeners, by event type. */
    @SuppressWarnings("unchecked")
    public static Map<?, List<?>> eventBusListeners() throws Exception {
        Field listeners = EventBus.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        return (Map<?, List<?>>) listeners.get(null);
    }

    /** Drops the bus listeners that screens of earlier tests left behind, so they stay out of this one. */
    public static void clearEventBusListeners() throws Exception {
        eventBusListeners().clear();
    }

    /** Clears what earlier activities leave: bus listeners and the shared click throttle. */
    public static void clearSharedState() throws Exception {
        clearEventBusListeners();
        setLastGlobalClickTime(0);
    }

    /** Sets the time of the last click that the shared (static) click throttle counts from. */
    public static void setLastGlobalClickTime(long time) throws Exception {
        Field last = ThrottledClickListener.class.getDeclaredField("lastGlobalClickTime");
        last.setAccessible(true);
        last.setLong(null, time);
    }

    /** Taps the view past the shared click throttle, then runs the main looper; gives whether the view took the click. */
    public static boolean tapPastThrottle(View view, long settleMillis) throws Exception {
        setLastGlobalClickTime(-100000L);
        boolean handled = view.performClick();
        settle(settleMillis);
        return handled;
    }

    /** Launches the launcher activity (with the given intent, or none) and lets its start settle. */
    public static ActivityController<LauncherActivity> launchAndSettle(Intent intent, long settleMillis) {
        ActivityController<LauncherActivity> controller = Robolectric.buildActivity(LauncherActivity.class, intent).setup();
        settle(settleMillis);
        return controller;
    }

    /** The MORE tab's list. */
    public static AreaCacheHolder moreList(FragmentActivity activity) {
        return (AreaCacheHolder) activity.getSupportFragmentManager().findFragmentByTag(AreaCacheHolder.TAG);
    }

    /** The fragment on top of the MORE container. */
    public static Fragment topOfMore(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.more_container);
    }

    /** The row of the MORE list with that title. */
    public static View moreRow(FragmentActivity activity, String label) {
        ViewGroup rows = moreList(activity).menuContainer;
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView title = rows.getChildAt(i).findViewById(R.id.menuTitle);
            if (title != null && label.contentEquals(title.getText())) return rows.getChildAt(i);
        }
        throw new AssertionError("no row " + label);
    }

    /** The WebViews under the view. */
    public static List<WebView> webViews(View view) {
        List<WebView> out = new ArrayList<>();
        collectWebViews(view, out);
        return out;
    }

    private static void collectWebViews(View view, List<WebView> out) {
        if (view instanceof WebView) out.add((WebView) view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collectWebViews(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
