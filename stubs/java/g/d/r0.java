// Stand-in for the push messaging SDK: the result of an opened notification. Only the chain the
// app reads is kept: r0.a (the notification) -> .d (its payload) -> .f (its additional data).
package g.d;

import org.json.JSONObject;

public class r0 {
    /** The opened notification. */
    public final Notification a;

    public r0(JSONObject additionalData) {
        this.a = new Notification(new Payload(additionalData));
    }

    /** An opened notification; {@code d} is its payload. */
    public static class Notification {
        public final Payload d;

        public Notification(Payload d) {
            this.d = d;
        }
    }

    /** A notification's payload; {@code f} is its additional data (may be null). */
    public static class Payload {
        public final JSONObject f;

        public Payload(JSONObject f) {
            this.f = f;
        }
    }
}
