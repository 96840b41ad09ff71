package app.ui;

import android.os.SystemClock;
import android.view.View;

public abstract class ThrottledClickListener implements View.OnClickListener {

    /**
     * Tempo miníno entre clicks.
     */
    private static final long THROTTLE = 1300;

    private static long lastGlobalClickTime;
    private long lastClickTime;

    public void onThrottledClick(View view) {
    }

    public void onGlobalThrottledClick(View view) {
    }

    /**
     * Não implemente este método.
     * Caso você precise de saber sobre o click,
     * sobrecarregue o método {@link #onThrottledClick(View)}.
     */
    @Override
    @Deprecated
    public void onClick(View v) {
        // uptimeMillis is unaffected by wall-clock changes.
        long time = SystemClock.uptimeMillis();

        // lastGlobalClickTime is static, so clicks on any listener share one 1300 ms window;
        // lastClickTime gates each instance separately.
        if (time - lastGlobalClickTime >= THROTTLE) {
            lastGlobalClickTime = time;
            onGlobalThrottledClick(v);
        }

        if (time - lastClickTime >= THROTTLE) {
            lastClickTime = time;
            onThrottledClick(v);
        }
    }
}
