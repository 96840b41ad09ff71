// Stand-in for the push messaging SDK: its servers can't reach a device here, so this keeps the
// calls' state in static fields (readable by tests), hands out ids made once per install, and lets
// the host open a notification with given additional data (openNotification).
package g.d;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class k1 {
    /** Location sharing flag, set by v2. */
    public static boolean locationShared;
    /** True once the location prompt (D1) was asked for. */
    public static boolean locationPrompted;
    /** Subscription flag, set by z2. */
    public static boolean subscribed = true;
    /** Tags: g2 sets one, P deletes one, K0 hands a copy to its callback. */
    public static final Map<String, String> tags = new HashMap<>();
    /** How a notification shows while the app is in front, set by the builder's d. */
    public static l0 displayOption;
    /** The builder's j flag. */
    public static boolean unsubscribeWhenNotificationsDisabled;
    /** The opened-notification handler, installed by e(). */
    public static j0 openedHandler;

    private static Context context;
    private static final List<IdsHandler> pendingIds = new ArrayList<>();
    private static final List<r0> pendingOpened = new ArrayList<>();

    /** Handler of opened notifications. */
    public interface j0 {
        void a(r0 result);
    }

    /** How a notification shows while the app is in front. */
    public enum l0 {
        Notification
    }

    /** Receives the push id and the install id. */
    public interface IdsHandler {
        void a(String pushId, String installId);
    }

    /** Receives a copy of the tags. */
    public interface TagsHandler {
        void a(Map<String, String> tags);
    }

    /** Starts the set-up; e() finishes it. */
    public static Builder E2(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private l0 displayOption;
        private boolean unsubscribe;
        private j0 handler;

        Builder(Context context) {
            this.context = context;
        }

        public Builder d(l0 displayOption) {
            this.displayOption = displayOption;
            return this;
        }

        public Builder j(boolean unsubscribeWhenNotificationsDisabled) {
            this.unsubscribe = unsubscribeWhenNotificationsDisabled;
            return this;
        }

        public Builder h(j0 handler) {
            this.handler = handler;
            return this;
        }

        /** Finishes the set-up: hands the ids to waiting callbacks and opened notifications to the handler. */
        public void e() {
            List<IdsHandler> ids;
            List<r0> opened;
            synchronized (k1.class) {
                k1.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
                k1.displayOption = displayOption;
                k1.unsubscribeWhenNotificationsDisabled = unsubscribe;
                k1.openedHandler = handler;
                ids = new ArrayList<>(pendingIds);
                pendingIds.clear();
                opened = new ArrayList<>();
                if (handler != null) {
                    opened.addAll(pendingOpened);
                    pendingOpened.clear();
                }
            }
            for (IdsHandler callback : ids) {
                Y0(callback);
            }
            for (r0 result : opened) {
                handler.a(result);
            }
        }
    }

    /** Hands the push id and the install id to the callback; before e() it waits for e(). */
    public static void Y0(IdsHandler callback) {
        String pushId;
        String installId;
        synchronized (k1.class) {
            if (context == null) {
                pendingIds.add(callback);
                return;
            }
            SharedPreferences prefs = context.getSharedPreferences("push_stand_in", Context.MODE_PRIVATE);
            pushId = keptId(prefs, "push_id");
            installId = keptId(prefs, "install_id");
        }
        callback.a(pushId, installId);
    }

    private static String keptId(SharedPreferences prefs, String key) {
        String id = prefs.getString(key, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(key, id).commit();
        }
        return id;
    }

    /** Sets the location sharing flag. */
    public static synchronized void v2(boolean shared) {
        locationShared = shared;
    }

    /** Asks for the location prompt. */
    public static synchronized void D1() {
        locationPrompted = true;
    }

    /** Sets a tag. */
    public static synchronized void g2(String key, String value) {
        tags.put(key, value);
    }

    /** Deletes a tag. */
    public static synchronized void P(String key) {
        tags.remove(key);
    }

    /** Hands a copy of the tags to the callback. */
    public static void K0(TagsHandler callback) {
        Map<String, String> copy;
        synchronized (k1.class) {
            copy = new HashMap<>(tags);
        }
        callback.a(copy);
    }

    /** Sets the subscription flag. */
    public static synchronized void z2(boolean subscribed) {
        k1.subscribed = subscribed;
    }

    /**
     * Opens a notification with the given additional data: it reaches the handler installed by
     * e(), or waits for it.
     */
    public static void openNotification(JSONObject additionalData) {
        r0 result = new r0(additionalData);
        j0 handler;
        synchronized (k1.class) {
            handler = openedHandler;
            if (handler == null) {
                pendingOpened.add(result);
                return;
            }
        }
        handler.a(result);
    }
}
