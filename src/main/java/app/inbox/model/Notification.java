/*
 * Maps one notification JSON object onto fields through Gson key annotations, with a nested image
 * type for the images array. Getters return stored values unchanged, except the two action
 * getters, which turn null into an empty string. Setters store whatever is passed without checks.
 */
package app.inbox.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Notification {

    /**
     * Integer rather than int, so an absent code reads back as null instead of zero.
     */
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
     * The explicit null matches the default. The list stays null until Gson fills it or the setter
     * runs, so an absent key yields null, not an empty list.
     */
    @SerializedName("templateFields")
    @Expose
    private List<String> templateFields = null;
    /**
     * Kept as the raw JSON string; nothing here parses it into a date or time.
     */
    @SerializedName("notifyMoment")
    @Expose
    private String notifyMoment;
    @SerializedName("images")
    @Expose
    private List<NotificationImage> images = null;

    /**
     * Null becomes "" so callers can compare or test the length without a null check. An empty
     * string sent in the JSON also comes back as "", so the two cases can't be told apart here.
     */
    public String getActionParam() {
        return actionParam == null ? "" : actionParam;
    }

    /**
     * Follows the same null-to-empty rule as getActionParam.
     */
    public String getActionType() {
        return actionType == null ? "" : actionType;
    }

    /**
     * Unlike the action getters, this returns null when the key was absent.
     */
    public String getCategoryCode() {
        return categoryCode;
    }

    public Integer getCode() {
        return code;
    }

    public String getContent() {
        return content;
    }

    /**
     * Returns the stored list itself, so changes the caller makes show up in this object. Returns
     * null when the images key was absent.
     */
    public List<NotificationImage> getImages() {
        return images;
    }

    public String getLoyaltyCode() {
        return loyaltyCode;
    }

    public String getNotifyMoment() {
        return notifyMoment;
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

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImages(List<NotificationImage> images) {
        this.images = images;
    }

    public void setLoyaltyCode(String loyaltyCode) {
        this.loyaltyCode = loyaltyCode;
    }

    public void setNotifyMoment(String notifyMoment) {
        this.notifyMoment = notifyMoment;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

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
     * Non-static inner class for one entry of the images array, holding a code, a type and a URL,
     * all as strings.
     */
    public class NotificationImage {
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
