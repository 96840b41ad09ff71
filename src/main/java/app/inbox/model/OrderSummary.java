/*
 * Maps one order JSON object, whose keys are capitalized, onto fields through Gson annotations,
 * plus two nested types for the Header and Items arrays. Flags come in two kinds: primitive
 * booleans, which read false when their key is absent, and boxed Booleans, which read null.
 * Prices, dates and totals are kept as strings exactly as received. No getter or setter here
 * computes, converts or validates anything, so any logic about cancel, check-in, delivery or
 * survey state belongs to the callers.
 */
package app.inbox.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderSummary {

    /**
     * Primitive boolean: a missing CheckinEnabled key leaves false, so "not sent" and "sent as
     * false" look the same.
     */
    @SerializedName("CheckinEnabled")
    @Expose
    private boolean checkinEnabled;
    /**
     * Tooltip strings for cancel, check-in, delivery and survey are stored apart from their flags.
     * Nothing here chooses which one to show.
     */
    @SerializedName("CancelOrderToolTip")
    @Expose
    private String cancelOrderToolTip;
    @SerializedName("Code")
    @Expose
    private String code;
    @SerializedName("EventTitle")
    @Expose
    private String eventTitle;
    @SerializedName("EventDetails")
    @Expose
    private String eventDetails;
    /**
     * The JSON key spells URL in capitals while the field uses Url. The field can be renamed
     * without breaking parsing as long as the annotation keeps the key.
     */
    @SerializedName("EventImageURL")
    @Expose
    private String eventImageUrl;
    @SerializedName("LocalDescription")
    @Expose
    private String localDescription;
    @SerializedName("SessionData")
    @Expose
    private String sessionData;
    @SerializedName("OrderNumberInfo")
    @Expose
    private String orderNumberInfo;
    /**
     * A string, not a number, so any arithmetic on the total needs parsing by the caller. Whatever
     * format the JSON carries is kept as is.
     */
    @SerializedName("OrderTotalPrice")
    @Expose
    private String orderTotalPrice;
    /**
     * Boxed Boolean: null when IsPurchaseApproved is missing, so unboxing it directly in a
     * condition throws NullPointerException.
     */
    @SerializedName("IsPurchaseApproved")
    @Expose
    private Boolean isPurchaseApproved;
    @SerializedName("AllowCancel")
    @Expose
    private Boolean allowCancel;
    /**
     * Kept as a plain string. Nothing here checks that it is a valid URL or relates it to
     * AllowCancel.
     */
    @SerializedName("CancelOrderUrl")
    @Expose
    private String cancelOrderUrl;
    @SerializedName("OrderAlertText")
    @Expose
    private String orderAlertText;
    /**
     * Kept as the raw string, with no date parsing or time zone handling here.
     */
    @SerializedName("OrderDate")
    @Expose
    private String orderDate;
    @SerializedName("PaymentType")
    @Expose
    private String paymentType;
    @SerializedName("ClientDetail")
    @Expose
    private String clientDetail;
    @SerializedName("ClientDocDetail")
    @Expose
    private String clientDocDetail;
    /**
     * The key is used as it stands. Because the field is boxed, it is null when the key is absent.
     */
    @SerializedName("HasBombo")
    @Expose
    private Boolean hasBombo;
    /**
     * Boxed, so null when IsCanceled is absent. It is a separate key from AllowCancel, and nothing
     * here keeps the two consistent.
     */
    @SerializedName("IsCanceled")
    @Expose
    private Boolean isCanceled;
    /**
     * Together with OriginOrderItemsAddition and OrderTotalDiscount, another price figure kept as
     * text. Nothing here checks that these add up to OrderTotalPrice.
     */
    @SerializedName("OriginOrderItemsPrice")
    @Expose
    private String originOrderItemsPrice;
    @SerializedName("OriginOrderItemsAddition")
    @Expose
    private String originOrderItemsAddition;
    @SerializedName("OrderTotalDiscount")
    @Expose
    private String orderTotalDiscount;
    @SerializedName("OrderExtraInfo")
    @Expose
    private String orderExtraInfo;
    /**
     * The explicit null is the default. It stays null when the Header key is absent, and getHeader
     * then returns null rather than an empty list.
     */
    @SerializedName("Header")
    @Expose
    private List<OrderHeader> header = null;
    /**
     * Follows the same rule as header: null, not empty, when Items is missing.
     */
    @SerializedName("Items")
    @Expose
    private List<OrderItem> items = null;
    /**
     * Stored separately from checkinEnabled, and nothing here ties the two together, so both can
     * be true at once.
     */
    @SerializedName("CheckinExpired")
    @Expose
    private boolean checkinExpired;
    @SerializedName("CheckinToolTip")
    @Expose
    private String checkinToolTip;
    @SerializedName("CheckinUrl")
    @Expose
    private String checkinUrl;
    /**
     * The JSON key is IsValeCinema while the field drops the Is prefix; the getter isValeCinema
     * reads it.
     */
    @SerializedName("IsValeCinema")
    @Expose
    private boolean valeCinema;
    @SerializedName("SurveyLink")
    @Expose
    private String surveyLink;
    /**
     * Like the other primitive flags, surveyExpired and surveyAnswered default to false when their
     * keys are absent.
     */
    @SerializedName("SurveyExpired")
    @Expose
    private boolean surveyExpired;
    @SerializedName("SurveyAnswered")
    @Expose
    private boolean surveyAnswered;
    @SerializedName("SurveyTooltip")
    @Expose
    private String surveyTooltip;
    /**
     * The delivery flags, tooltip and URL follow the same layout as the check-in group above, with
     * primitive flags and string text.
     */
    @SerializedName("DeliveryEnabled")
    @Expose
    private boolean deliveryEnabled;
    @SerializedName("DeliveryExpired")
    @Expose
    private boolean deliveryExpired;
    @SerializedName("DeliveryToolTip")
    @Expose
    private String deliveryToolTip;
    @SerializedName("DeliveryUrl")
    @Expose
    private String deliveryUrl;

    public String getOriginOrderItemsPrice() {
        return originOrderItemsPrice;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public String getSessionData() {
        return sessionData;
    }

    public String getSurveyLink() {
        return surveyLink;
    }

    public String getSurveyTooltip() {
        return surveyTooltip;
    }

    /**
     * Returns false both when the flag was sent as false and when it was missing.
     */
    public boolean isCheckinEnabled() {
        return checkinEnabled;
    }

    public boolean isCheckinExpired() {
        return checkinExpired;
    }

    public boolean isDeliveryEnabled() {
        return deliveryEnabled;
    }

    public boolean isDeliveryExpired() {
        return deliveryExpired;
    }

    public boolean isSurveyAnswered() {
        return surveyAnswered;
    }

    public boolean isSurveyExpired() {
        return surveyExpired;
    }

    /**
     * Reads the field that is mapped from IsValeCinema.
     */
    public boolean isValeCinema() {
        return valeCinema;
    }

    /**
     * Stores null as given, and getAllowCancel then returns null too.
     */
    public void setAllowCancel(Boolean allowCancel) {
        this.allowCancel = allowCancel;
    }

    public void setCancelOrderToolTip(String cancelOrderToolTip) {
        this.cancelOrderToolTip = cancelOrderToolTip;
    }

    public void setCancelOrderUrl(String cancelOrderUrl) {
        this.cancelOrderUrl = cancelOrderUrl;
    }

    /**
     * Setters for the primitive flags take boolean, so they cannot store null, unlike
     * setAllowCancel and setIsPurchaseApproved.
     */
    public void setCheckinEnabled(boolean checkinEnabled) {
        this.checkinEnabled = checkinEnabled;
    }

    public void setCheckinExpired(boolean checkinExpired) {
        this.checkinExpired = checkinExpired;
    }

    public void setCheckinToolTip(String checkinToolTip) {
        this.checkinToolTip = checkinToolTip;
    }

    public void setCheckinUrl(String checkinUrl) {
        this.checkinUrl = checkinUrl;
    }

    public void setClientDetail(String clientDetail) {
        this.clientDetail = clientDetail;
    }

    public void setClientDocDetail(String clientDocDetail) {
        this.clientDocDetail = clientDocDetail;
    }

    /**
     * The order code is a String here, unlike the Integer codes of the notification and promotion
     * models.
     */
    public void setCode(String code) {
        this.code = code;
    }

    public void setDeliveryEnabled(boolean deliveryEnabled) {
        this.deliveryEnabled = deliveryEnabled;
    }

    public void setDeliveryExpired(boolean deliveryExpired) {
        this.deliveryExpired = deliveryExpired;
    }

    public void setDeliveryToolTip(String deliveryToolTip) {
        this.deliveryToolTip = deliveryToolTip;
    }

    public void setDeliveryUrl(String deliveryUrl) {
        this.deliveryUrl = deliveryUrl;
    }

    public void setEventDetails(String eventDetails) {
        this.eventDetails = eventDetails;
    }

    /**
     * The boxed result may be null if AllowCancel was absent, so compare with Boolean.TRUE.equals
     * rather than unboxing.
     */
    public Boolean getAllowCancel() {
        return allowCancel;
    }

    public void setEventImageUrl(String eventImageUrl) {
        this.eventImageUrl = eventImageUrl;
    }

    public String getCancelOrderToolTip() {
        return cancelOrderToolTip;
    }

    public void setEventTitle(String eventTitle) {
        this.eventTitle = eventTitle;
    }

    public String getCancelOrderUrl() {
        return cancelOrderUrl;
    }

    public String getCheckinToolTip() {
        return checkinToolTip;
    }

    public void setHasBombo(Boolean hasBombo) {
        this.hasBombo = hasBombo;
    }

    public String getCheckinUrl() {
        return checkinUrl;
    }

    public void setHeader(List<OrderHeader> header) {
        this.header = header;
    }

    public String getClientDetail() {
        return clientDetail;
    }

    /**
     * This setter and getIsCanceled keep the Is prefix from the field name, unlike the is-style
     * getters of the primitive flags.
     */
    public void setIsCanceled(Boolean isCanceled) {
        this.isCanceled = isCanceled;
    }

    public String getClientDocDetail() {
        return clientDocDetail;
    }

    public void setIsPurchaseApproved(Boolean isPurchaseApproved) {
        this.isPurchaseApproved = isPurchaseApproved;
    }

    public String getCode() {
        return code;
    }

    public void setItems(List<OrderItem> items) {
        this.items = items;
    }


    public String getDeliveryToolTip() {
        return deliveryToolTip;
    }

    public void setLocalDescription(String localDescription) {
        this.localDescription = localDescription;
    }

    public String getDeliveryUrl() {
        return deliveryUrl;
    }

    public void setOrderAlertText(String orderAlertText) {
        this.orderAlertText = orderAlertText;
    }

    public String getEventDetails() {
        return eventDetails;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public String getEventImageUrl() {
        return eventImageUrl;
    }

    public void setOrderExtraInfo(String orderExtraInfo) {
        this.orderExtraInfo = orderExtraInfo;
    }

    public String getEventTitle() {
        return eventTitle;
    }

    public void setOrderNumberInfo(String orderNumberInfo) {
        this.orderNumberInfo = orderNumberInfo;
    }

    public Boolean getHasBombo() {
        return hasBombo;
    }

    public void setOrderTotalDiscount(String orderTotalDiscount) {
        this.orderTotalDiscount = orderTotalDiscount;
    }

    /**
     * Returns the stored list itself, so changes the caller makes show up here. Returns null when
     * Header was absent.
     */
    public List<OrderHeader> getHeader() {
        return header;
    }

    public void setOrderTotalPrice(String orderTotalPrice) {
        this.orderTotalPrice = orderTotalPrice;
    }

    public Boolean getIsCanceled() {
        return isCanceled;
    }

    public void setOriginOrderItemsAddition(String originOrderItemsAddition) {
        this.originOrderItemsAddition = originOrderItemsAddition;
    }

    public Boolean getIsPurchaseApproved() {
        return isPurchaseApproved;
    }

    public void setOriginOrderItemsPrice(String originOrderItemsPrice) {
        this.originOrderItemsPrice = originOrderItemsPrice;
    }

    /**
     * Works like getHeader: returns the list itself, or null when Items was absent.
     */
    public List<OrderItem> getItems() {
        return items;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public String getLocalDescription() {
        return localDescription;
    }

    public void setSessionData(String sessionData) {
        this.sessionData = sessionData;
    }

    public String getOrderAlertText() {
        return orderAlertText;
    }

    public void setSurveyAnswered(boolean surveyAnswered) {
        this.surveyAnswered = surveyAnswered;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public void setSurveyExpired(boolean surveyExpired) {
        this.surveyExpired = surveyExpired;
    }

    public String getOrderExtraInfo() {
        return orderExtraInfo;
    }

    public void setSurveyLink(String surveyLink) {
        this.surveyLink = surveyLink;
    }

    public String getOrderNumberInfo() {
        return orderNumberInfo;
    }

    public void setSurveyTooltip(String surveyTooltip) {
        this.surveyTooltip = surveyTooltip;
    }

    public String getOrderTotalDiscount() {
        return orderTotalDiscount;
    }

    public void setValeCinema(boolean valeCinema) {
        this.valeCinema = valeCinema;
    }

    public String getOrderTotalPrice() {
        return orderTotalPrice;
    }

    public String getOriginOrderItemsAddition() {
        return originOrderItemsAddition;
    }

    /**
     * Non-static inner class for one Header entry, with type, title and content kept as strings.
     */
    public class OrderHeader {
        @SerializedName("Type")
        @Expose
        private String type;
        @SerializedName("Title")
        @Expose
        private String title;
        @SerializedName("Content")
        @Expose
        private String content;

        public String getContent() {
            return content;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(String type) {
            this.type = type;
        }

    }

    /**
     * Non-static inner class for one Items entry, holding text details, image, QR and bar-code
     * URLs, a bar-code string and a boxed flag.
     */
    public class OrderItem {
        @SerializedName("TicketDetail")
        @Expose
        private String ticketDetail;
        @SerializedName("SessionDetails")
        @Expose
        private String sessionDetails;
        @SerializedName("ItemImageURL")
        @Expose
        private String itemImageUrl;
        @SerializedName("Message")
        @Expose
        private String message;
        @SerializedName("ItemTitle")
        @Expose
        private String itemTitle;
        /**
         * ItemQrCodeURL and ItemBarCodeURL map to fields ending in Url, while the JSON keys keep
         * URL in capitals.
         */
        @SerializedName("ItemQrCodeURL")
        @Expose
        private String itemQrCodeUrl;
        @SerializedName("ItemBarCodeURL")
        @Expose
        private String itemBarCodeUrl;
        /**
         * Boxed, so null when IsBombo is missing from the item.
         */
        @SerializedName("IsBombo")
        @Expose
        private Boolean isBombo;
        @SerializedName("PriceDetail")
        @Expose
        private String priceDetail;
        /**
         * A separate key from ItemBarCodeURL; both are kept as plain strings.
         */
        @SerializedName("ItemBarCode")
        @Expose
        private String itemBarCode;
        /**
         * OrderAlert on each item is its own key, distinct from the order-level OrderAlertText.
         */
        @SerializedName("OrderAlert")
        @Expose
        private String orderAlert;

        public Boolean getIsBombo() {
            return isBombo;
        }

        public String getItemBarCode() {
            return itemBarCode;
        }

        public String getItemBarCodeUrl() {
            return itemBarCodeUrl;
        }

        public String getItemImageUrl() {
            return itemImageUrl;
        }

        public String getItemQrCodeUrl() {
            return itemQrCodeUrl;
        }

        public String getItemTitle() {
            return itemTitle;
        }

        public String getMessage() {
            return message;
        }

        public String getOrderAlert() {
            return orderAlert;
        }

        public String getPriceDetail() {
            return priceDetail;
        }

        public String getSessionDetails() {
            return sessionDetails;
        }

        public String getTicketDetail() {
            return ticketDetail;
        }

        public void setIsBombo(Boolean isBombo) {
            this.isBombo = isBombo;
        }

        public void setItemBarCode(String itemBarCode) {
            this.itemBarCode = itemBarCode;
        }

        public void setItemBarCodeUrl(String itemBarCodeUrl) {
            this.itemBarCodeUrl = itemBarCodeUrl;
        }

        public void setItemImageUrl(String itemImageUrl) {
            this.itemImageUrl = itemImageUrl;
        }

        public void setItemQrCodeUrl(String itemQrCodeUrl) {
            this.itemQrCodeUrl = itemQrCodeUrl;
        }

        public void setItemTitle(String itemTitle) {
            this.itemTitle = itemTitle;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setOrderAlert(String orderAlert) {
            this.orderAlert = orderAlert;
        }

        public void setPriceDetail(String priceDetail) {
            this.priceDetail = priceDetail;
        }

        public void setSessionDetails(String sessionDetails) {
            this.sessionDetails = sessionDetails;
        }

        public void setTicketDetail(String ticketDetail) {
            this.ticketDetail = ticketDetail;
        }

    }
}
