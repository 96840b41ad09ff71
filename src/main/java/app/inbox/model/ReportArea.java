/*
 * Maps a report-area JSON object: a code and title plus an items array. Each item carries
 * notification-like fields and its own medias array. ReportArea holds ReportItem entries, and each
 * ReportItem holds ReportAreaMedia entries; both are non-static inner types. Getters return stored
 * values unchanged, nulls included, and setters store values without checks.
 */
package app.inbox.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReportArea {

    @SerializedName("reportAreaCode")
    @Expose
    private String reportAreaCode;
    @SerializedName("reportAreaTitle")
    @Expose
    private String reportAreaTitle;
    /**
     * Null until it is set or filled by Gson, so an absent items key leaves null, not an empty
     * list.
     */
    @SerializedName("items")
    @Expose
    private List<ReportItem> items = null;

    /**
     * Returns the stored list itself, so edits the caller makes change this object.
     */
    public List<ReportItem> getItems() {
        return items;
    }

    public String getReportAreaCode() {
        return reportAreaCode;
    }

    public String getReportAreaTitle() {
        return reportAreaTitle;
    }

    public void setItems(List<ReportItem> items) {
        this.items = items;
    }

    public void setReportAreaCode(String reportAreaCode) {
        this.reportAreaCode = reportAreaCode;
    }

    public void setReportAreaTitle(String reportAreaTitle) {
        this.reportAreaTitle = reportAreaTitle;
    }

    /**
     * One entry of an item's medias array, with code, type and URL kept as strings.
     */
    public class ReportAreaMedia {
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

    /**
     * One entry of the items array. Its fields mirror a notification but add areaCode, and use
     * publDate and medias where the notification models have a notify moment and images.
     */
    public class ReportItem {
        /**
         * Boxed, so null when code is absent from the item.
         */
        @SerializedName("code")
        @Expose
        private Integer code;
        @SerializedName("loyaltyCode")
        @Expose
        private String loyaltyCode;
        /**
         * Kept per item as a separate key. Nothing here checks that it matches the enclosing
         * reportAreaCode.
         */
        @SerializedName("areaCode")
        @Expose
        private String areaCode;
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
         * Null by default, and it stays null when templateFields is absent.
         */
        @SerializedName("templateFields")
        @Expose
        private List<String> templateFields = null;
        /**
         * The key is used as it stands and kept as raw text, with no date parsing.
         */
        @SerializedName("publDate")
        @Expose
        private String publDate;
        /**
         * Uses the plural key medias, unlike images in the notification models; it is null when
         * absent.
         */
        @SerializedName("medias")
        @Expose
        private List<ReportAreaMedia> medias = null;

        public void setTemplateFields(List<String> templateFields) {
            this.templateFields = templateFields;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Unlike Notification and Promotion, this returns null rather than "" when actionParam is
         * missing, so callers need their own null check.
         */
        public String getActionParam() {
            return actionParam;
        }

        /**
         * Behaves like getActionParam and may return null.
         */
        public String getActionType() {
            return actionType;
        }

        public String getAreaCode() {
            return areaCode;
        }

        public String getCategoryCode() {
            return categoryCode;
        }

        /**
         * May return null, and unboxing it straight to int then throws NullPointerException.
         */
        public Integer getCode() {
            return code;
        }

        public String getContent() {
            return content;
        }

        public String getLoyaltyCode() {
            return loyaltyCode;
        }

        /**
         * Returns the stored list itself, or null when medias was absent.
         */
        public List<ReportAreaMedia> getMedias() {
            return medias;
        }

        public String getPublDate() {
            return publDate;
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

        /**
         * Returns the stored list itself, or null when templateFields was absent.
         */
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

        public void setAreaCode(String areaCode) {
            this.areaCode = areaCode;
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

        public void setLoyaltyCode(String loyaltyCode) {
            this.loyaltyCode = loyaltyCode;
        }

        public void setMedias(List<ReportAreaMedia> medias) {
            this.medias = medias;
        }

        public void setPublDate(String publDate) {
            this.publDate = publDate;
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

    }
}
