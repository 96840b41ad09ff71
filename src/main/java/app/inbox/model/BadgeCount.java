/*
 * Holds three counters that Gson reads from a JSON object, each under the key named in its
 * annotation, and exposes them through plain getters and setters with no checks.
 */
package app.inbox.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BadgeCount {

    /**
     * Boxed Integer fields stay null when their key is missing from the JSON, so callers must
     * check for null before unboxing to int.
     */
    @SerializedName("count")
    @Expose
    private Integer count;
    @SerializedName("pendingReading")
    @Expose
    private Integer pendingReading;
    @SerializedName("pendingClick")
    @Expose
    private Integer pendingClick;

    public Integer getCount() {
        return count;
    }

    public Integer getPendingClick() {
        return pendingClick;
    }

    public Integer getPendingReading() {
        return pendingReading;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setPendingClick(Integer pendingClick) {
        this.pendingClick = pendingClick;
    }

    public void setPendingReading(Integer pendingReading) {
        this.pendingReading = pendingReading;
    }

}
