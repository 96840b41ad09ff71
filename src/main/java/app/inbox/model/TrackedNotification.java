/*
 * Maps a notification JSON object that carries readMoment and clickMoment beside notifyMoment,
 * with a nested image type for the images array. Unlike the plain notification model, the action
 * getters here return null as stored instead of an empty string. Setters store values without
 * checks, and nothing relates the three moments to one another.
 */
package app.inbox.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TrackedNotification {

    @SerializedName("code")
    @Expose
    private Integer code;
    @SerializedName("loyaltyCode")
    @Expose
    private String loyaltyCode;
    @SerializedName("categoryCode")
    @Expose
    private String categoryCode;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("subTitle")
    @Expose
    private String subTitle;
    @SerializedName("content")
    @Expose
    private String content;
    @SerializedName("actionType")
    @Expose
    private String actionType;
    @SerializedName("actionParam")
    @Expose
    private String actionParam;
    @SerializedName("templateCode")
    @Expose
    private String templateCode;
    @SerializedName("templateDescription")
    @Expose
    private String templateDescription;
    /**
     * Null by default, and it stays null when templateFields is absent from the JSON.
     */
    @SerializedName("templateFields")
    @Expose
    private List<String> templateFields = null;
    /**
     * All three moments are raw strings. No parsing, ordering or time zone handling is done here.
     */
    @SerializedName("notifyMoment")
    @Expose
    private String notifyMoment;
    /**
     * Null when readMoment is absent. Nothing here checks that it falls after notifyMoment.
     */
    @SerializedName("readMoment")
    @Expose
    private String readMoment;
    /**
     * Null when clickMoment is absent. It is independent of readMoment in this class, so a click
     * moment can be set without a read moment.
     */
    @SerializedName("clickMoment")
    @Expose
    private String clickMoment;
    @SerializedName("images")
    @Expose
    private List<TrackedNotificationImage> images = null;

    public void setTemplateCode(String templateCode) {
        this.templateCode = templateCode;
    }

    public void setTemplateDescription(String templateDescription) {
        this.templateDescription = templateDescription;
    }

    public void setTemplateFields(List<String> templateFields) {
        this.templateFields = templateFields;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns null when actionParam is absent, unlike the plain notification model, so callers
     * must check before comparing.
     */
    public String getActionParam() {
        return actionParam;
    }

    /**
     * Has the same null behavior as getActionParam.
     */
    public String getActionType() {
        return actionType;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public String getClickMoment() {
        return clickMoment;
    }

    /**
     * A boxed Integer, so null when code was absent.
     */
    public Integer getCode() {
        return code;
    }

    public String getContent() {
        return content;
    }

    /**
     * Returns the stored list itself, or null when images was absent.
     */
    public List<TrackedNotificationImage> getImages() {
        return images;
    }

    public String getLoyaltyCode() {
        return loyaltyCode;
    }

    public String getNotifyMoment() {
        return notifyMoment;
    }

    public String getReadMoment() {
        return readMoment;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTemplateCode() {
        return templateCode;
    }

    public String getTemplateDescription() {
        return templateDescription;
    }

    public List<String> getTemplateFields() {
        return templateFields;
    }

    public String getTitle() {
        return title;
    }

    public void setActionParam(String actionParam) {
        this.actionParam = actionParam;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    /**
     * Stores whatever string is passed, with no check against notifyMoment or readMoment.
     */
    public void setClickMoment(String clickMoment) {
        this.clickMoment = clickMoment;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImages(List<TrackedNotificationImage> images) {
        this.images = images;
    }

    public void setLoyaltyCode(String loyaltyCode) {
        this.loyaltyCode = loyaltyCode;
    }

    public void setNotifyMoment(String notifyMoment) {
        this.notifyMoment = notifyMoment;
    }

    /**
     * Stores whatever string is passed, including null, with no format check.
     */
    public void setReadMoment(String readMoment) {
        this.readMoment = readMoment;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    /**
     * Non-static inner class for one images entry, with code, type and URL kept as strings.
     */
    public class TrackedNotificationImage {
        @SerializedName("mediaCode")
        @Expose
        private String mediaCode;
        @SerializedName("mediaType")
        @Expose
        private String mediaType;
        @SerializedName("mediaUrl")
        @Expose
        private String mediaUrl;

        public String getMediaCode() {
            return mediaCode;
        }

        public String getMediaType() {
            return mediaType;
        }

        public String getMediaUrl() {
            return mediaUrl;
        }

        public void setMediaCode(String mediaCode) {
            this.mediaCode = mediaCode;
        }

        public void setMediaType(String mediaType) {
            this.mediaType = mediaType;
        }

        public void setMediaUrl(String mediaUrl) {
            this.mediaUrl = mediaUrl;
        }
    }
}
