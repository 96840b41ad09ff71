// Stand-in for the push messaging SDK: the result of an opened notification. Only the chain the
// app reads is kept: notification -> payload -> additionalData.
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationOpenResult {
    /** The opened notification. */
    public final OSNotification notification;

    public OSNotificationOpenResult(JSONObject additionalData) {
        this.notification = new OSNotification(new OSNotificationPayload(additionalData));
    }

    /** An opened notification. */
    public static class OSNotification {
        public final OSNotificationPayload payload;

        public OSNotification(OSNotificationPayload payload) {
            this.payload = payload;
        }
    }

    /** A notification's payload; additionalData may be null. */
    public static class OSNotificationPayload {
        public final JSONObject additionalData;

        public OSNotificationPayload(JSONObject additionalData) {
            this.additionalData = additionalData;
        }
    }
}
