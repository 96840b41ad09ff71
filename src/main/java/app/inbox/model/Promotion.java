/*
 * Maps one promotion JSON object onto fields through Gson annotations, with a single nested media
 * object rather than a list. The action getters replace null with an empty string, while the rest
 * return stored values unchanged. Setters store values without checks.
 */
package app.inbox.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Promotion {

    @SerializedName("code")
    @Expose
    private Integer code;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("imageContainer")
    @Expose
    private String imageContainer;
    /**
     * The color is kept as raw text, with no parsing or format check here.
     */
    @SerializedName("backGroundColor")
    @Expose
    private String backGroundColor;
    @SerializedName("actionType")
    @Expose
    private String actionType;
    @SerializedName("actionParam")
    @Expose
    private String actionParam;
    /**
     * A single object, not an array. It is null when the media key is absent, so check it before
     * reading its type or URL.
     */
    @SerializedName("media")
    @Expose
    private PromotionMedia media;
    /**
     * A boxed Integer kept as received. Nothing here sorts promotions by it or checks for
     * duplicates.
     */
    @SerializedName("order")
    @Expose
    private Integer order;

    /**
     * Null becomes "", so callers can test the action without a null check; getActionType does the
     * same.
     */
    public String getActionParam() {
        return actionParam == null ? "" : actionParam;
    }

    public String getActionType() {
        return actionType == null ? "" : actionType;
    }

    public String getBackGroundColor() {
        return backGroundColor;
    }

    public Integer getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public String getImageContainer() {
        return imageContainer;
    }

    public PromotionMedia getMedia() {
        return media;
    }

    public Integer getOrder() {
        return order;
    }

    public void setActionParam(String actionParam) {
        this.actionParam = actionParam;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public void setBackGroundColor(String backGroundColor) {
        this.backGroundColor = backGroundColor;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImageContainer(String imageContainer) {
        this.imageContainer = imageContainer;
    }

    public void setMedia(PromotionMedia media) {
        this.media = media;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    /**
     * Non-static inner class for the media object, holding a type and a URL as strings, with no
     * media code unlike the notification image types.
     */
    public class PromotionMedia {
        @SerializedName("mediaType")
        @Expose
        private String mediaType;
        @SerializedName("mediaUrl")
        @Expose
        private String mediaUrl;

        public String getMediaType() {
            return mediaType;
        }

        public String getMediaUrl() {
            return mediaUrl;
        }

        public void setMediaType(String mediaType) {
            this.mediaType = mediaType;
        }

        public void setMediaUrl(String mediaUrl) {
            this.mediaUrl = mediaUrl;
        }

    }
}
