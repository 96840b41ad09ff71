// Stand-in for the push messaging SDK: its servers can't reach a device here, so this keeps the
// calls' state in static fields (readable by tests), hands out ids made once per install, and lets
// the host open a notification with given additional data (openNotification).
package com.onesignal;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class OneSignal {
    /** Location sharing flag, set by setLocationShared. */
    public static boolean locationShared;
    /** True once the location prompt (promptLocation) was asked for. */
    public static boolean locationPrompted;
    /** Subscription flag, set by setSubscription. */
    public static boolean subscribed = true;
    /** Tags: sendTag sets one, deleteTag deletes one, getTags hands a copy to its callback. */
    public static final Map<String, String> tags = new HashMap<>();
    /** How a notification shows while the app is in front, set by the builder's inFocusDisplaying. */
    public static OSInFocusDisplayOption displayOption;
    /** The builder's unsubscribeWhenNotificationsAreDisabled flag. */
    public static boolean unsubscribeWhenNotificationsDisabled;
    /** The opened-notification handler, installed by init(). */
    public static NotificationOpenedHandler openedHandler;

    private static Context context;
    private static final List<IdsAvailableHandler> pendingIds = new ArrayList<>();
    private static final List<OSNotificationOpenResult> pendingOpened = new ArrayList<>();

    /** Handler of opened notifications. */
    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    /** How a notification shows while the app is in front. */
    public enum OSInFocusDisplayOption {
        Notification
    }

    /** Receives the push id and the install id. */
    public interface IdsAvailableHandler {
        void idsAvailable(String pushId, String installId);
    }

    /** Receives a copy of the tags. */
    public interface GetTagsHandler {
        void tagsAvailable(JSONObject tags);
    }

    /** Starts the set-up; init() finishes it. */
    public static Builder startInit(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private OSInFocusDisplayOption displayOption;
        private boolean unsubscribe;
        private NotificationOpenedHandler handler;

        Builder(Context context) {
            this.context = context;
        }

        public Builder inFocusDisplaying(OSInFocusDisplayOption displayOption) {
            this.displayOption = displayOption;
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean unsubscribeWhenNotificationsDisabled) {
            this.unsubscribe = unsubscribeWhenNotificationsDisabled;
            return this;
        }

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            this.handler = handler;
            return this;
        }

        /** Finishes the set-up: hands the ids to waiting callbacks and opened notifications to the handler. */
        public void init() {
            List<IdsAvailableHandler> ids;
            List<OSNotificationOpenResult> opened;
            synchronized (OneSignal.class) {
                OneSignal.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
                OneSignal.displayOption = displayOption;
                OneSignal.unsubscribeWhenNotificationsDisabled = unsubscribe;
                OneSignal.openedHandler = handler;
                ids = new ArrayList<>(pendingIds);
                pendingIds.clear();
                opened = new ArrayList<>();
                if (handler != null) {
                    opened.addAll(pendingOpened);
                    pendingOpened.clear();
                }
            }
            for (IdsAvailableHandler callback : ids) {
                idsAvailable(callback);
            }
            for (OSNotificationOpenResult result : opened) {
                handler.notificationOpened(result);
            }
        }
    }

    /** Hands the push id and the install id to the callback; before init() it waits for init(). */
    public static void idsAvailable(IdsAvailableHandler callback) {
        String pushId;
        String installId;
        synchronized (OneSignal.class) {
            if (context == null) {
                pendingIds.add(callback);
                return;
            }
            SharedPreferences prefs = context.getSharedPreferences("push_stand_in", Context.MODE_PRIVATE);
            pushId = keptId(prefs, "push_id");
            installId = keptId(prefs, "install_id");
        }
        callback.idsAvailable(pushId, installId);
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
    public static synchronized void setLocationShared(boolean shared) {
        locationShared = shared;
    }

    /** Asks for the location prompt. */
    public static synchronized void promptLocation() {
        locationPrompted = true;
    }

    /** Sets a tag. */
    public static synchronized void sendTag(String key, String value) {
        tags.put(key, value);
    }

    /** Deletes a tag. */
    public static synchronized void deleteTag(String key) {
        tags.remove(key);
    }

    /** Hands a copy of the tags to the callback. */
    public static void getTags(GetTagsHandler callback) {
        JSONObject copy;
        synchronized (OneSignal.class) {
            copy = new JSONObject(tags);
        }
        callback.tagsAvailable(copy);
    }

    /** Sets the subscription flag. */
    public static synchronized void setSubscription(boolean subscribed) {
        OneSignal.subscribed = subscribed;
    }

    /**
     * Opens a notification with the given additional data: it reaches the handler installed by
     * init(), or waits for it.
     */
    public static void openNotification(JSONObject additionalData) {
        OSNotificationOpenResult result = new OSNotificationOpenResult(additionalData);
        NotificationOpenedHandler handler;
        synchronized (OneSignal.class) {
            handler = openedHandler;
            if (handler == null) {
                pendingOpened.add(result);
                return;
            }
        }
        handler.notificationOpened(result);
    }
}
