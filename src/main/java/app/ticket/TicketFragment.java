/*
 * Shows one purchase order as a ticket screen: header rows, check-in and delivery controls, and
 * one card per order item with QR and Code 128 images. The order comes from the constructor or,
 * after recreation, from the JSON that onSaveInstanceState writes under "order" and onCreateView
 * reads back first. Colors are chosen before the item loop because both bitmap builders read them.
 * Each action button either shows an explanatory balloon when its action has expired or dispatches
 * a popup event with a token-wrapped URL.
 */
package app.ticket;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.skydoves.balloon.Balloon;

import androidx.annotation.NonNull;

import app.inbox.model.OrderSummary;
import app.events.EventBus;
import app.events.EventType;
import app.screens.home.BackHandler;
import app.theme.ThemeManager;
import app.ui.AppConfig;
import app.ui.R;
import app.ui.ThrottledClickListener;
import app.ui.UpdateHelper;
import app.web.WebUrls;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.Arrays;

public class TicketFragment extends Fragment implements BackHandler {
    /**
     * Pixel colors for empty and filled modules in both code bitmaps. onCreateView reassigns them
     * before any bitmap is drawn.
     */
    private int backgroundColor = Color.WHITE;
    private int foregroundColor = Color.BLACK;
    /**
     * The order being shown. Every view-building step dereferences it, so it must be set by the
     * constructor or restored from saved state before onCreateView fills any views.
     */
    private OrderSummary ticket;

    @Override
    public void onReset() {
    }

    @Override
    public boolean handleBack() {
        return false;
    }

    /**
     * Used when the framework recreates the fragment. The order then stays null until onCreateView
     * restores it from the saved bundle.
     */
    public TicketFragment() {
    }

    public TicketFragment(OrderSummary ticket) {
        this.ticket = ticket;
    }

    /**
     * Encodes the content as a QR matrix requested at size by size pixels and copies it into an
     * ARGB bitmap. Set modules become foregroundColor and the rest become backgroundColor. Returns
     * null when the writer rejects the input.
     */
    private Bitmap createQrBitmap(String content, int size) {
        BitMatrix matrix = null;
        try {
            matrix = new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, size, size, null);
        } catch (
                IllegalArgumentException
                        | WriterException e) {
            return null;
        }
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        // Row-major buffer: pixel (x, y) sits at y * width + x. For example, on a 200-wide matrix,
        // (3, 2) is index 403, which matches setPixels with a stride of width.
        int pixels[] = new int[width * height];
        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = matrix.get(x, y) ? foregroundColor : backgroundColor;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Draws a linear Code 128 code whose bars stretch to the requested height. The content is
     * percent-encoded first, so the bars carry the escaped form; for example, a space becomes %20.
     * Returns null if encoding fails.
     */
    private Bitmap createBarcodeBitmap(String content, int size, int height) {
        MultiFormatWriter writer = new MultiFormatWriter();
        String encodedContent = Uri.encode(content);
        BitMatrix matrix = null;
        try {
            // Only one row is requested because each column's single module decides its color. The
            // bitmap takes the matrix's own width rather than size.
            matrix = writer.encode(encodedContent, BarcodeFormat.CODE_128, size, 1);
        } catch (WriterException e) {
            return null;
        }
        int width = matrix.getWidth();
        // One reusable column buffer, filled with a single color for each x position and written
        // as a one-pixel-wide strip.
        int[] column = new int[height];
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < width; i++) {
            Arrays.fill(column, matrix.get(i, 0) ? foregroundColor : backgroundColor);
            bitmap.setPixels(column, 0, 1, i, 0, 1, column.length);
        }
        return bitmap;
    }

    /**
     * Defers to the host activity's back handling, so the fragment must be attached when this
     * runs.
     */
    public void onBackButtonClicked(View view) {
        getActivity().onBackPressed();
    }

    private void onBackPressedClicked(View view) {
        getActivity().onBackPressed();
    }

    /**
     * Builds a themed tooltip from the order's check-in text, tied to the activity's lifecycle,
     * with its arrow centered on the anchor, and shows it above the anchor. A tap on the balloon
     * closes it early.
     */
    private void showCheckinBalloon(View anchor, View clickedView) {
        Balloon balloon = new Balloon.Builder(getActivity())
                .setBackgroundColor(ThemeManager.getThemeColor(R.attr.balloon_background))
                .setText(ticket.getCheckinToolTip())
                .setTextSize(13f)
                .setArrowVisible(true)
                .setArrowPosition(0.5f).setArrowConstraints(com.skydoves.balloon.ArrowConstraints.ALIGN_ANCHOR)
                .setLifecycleOwner(getActivity())
                .setMargin((int) getResources().getDimension(R.dimen.balloon_margin))
                .setBalloonAnimation(com.skydoves.balloon.BalloonAnimation.OVERSHOOT)
                .setDismissWhenClicked(true)
                .build();
        balloon.showAlignTop(anchor);
        // The balloon's dismiss() is posted to run 15 s after it is shown.
        anchor.postDelayed(() -> balloon.dismiss(), 15000L);
    }

    /**
     * Same balloon as the check-in one but with the order's delivery tooltip. It closes on tap or
     * 15 seconds after it is shown.
     */
    private void showDeliveryBalloon(View anchor, View clickedView) {
        Balloon balloon = new Balloon.Builder(getActivity())
                .setBackgroundColor(ThemeManager.getThemeColor(R.attr.balloon_background))
                .setText(ticket.getDeliveryToolTip())
                .setTextSize(13f)
                .setArrowVisible(true)
                .setArrowPosition(0.5f).setArrowConstraints(com.skydoves.balloon.ArrowConstraints.ALIGN_ANCHOR)
                .setLifecycleOwner(getActivity())
                .setMargin((int) getResources().getDimension(R.dimen.balloon_margin))
                .setBalloonAnimation(com.skydoves.balloon.BalloonAnimation.OVERSHOOT)
                .setDismissWhenClicked(true)
                .build();
        balloon.showAlignTop(anchor);
        anchor.postDelayed(() -> balloon.dismiss(), 15000L);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_ticket, container, false);

        // Restores the order saved by onSaveInstanceState. This must happen before any use of
        // ticket below; an instance built with the order constructor has no bundle and keeps its
        // field.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("order")) {
                String orderJson = savedInstanceState.getString("order");
                ticket = new com.google.gson.Gson().fromJson(orderJson, OrderSummary.class);
            }
        }

        // With push disabled, the theme's ticket background is kept only when every RGB channel is
        // at least 235, otherwise white is used. For example, (240, 240, 240) is kept, while (240,
        // 230, 240) falls back to white. With push enabled, the background is always white.
        if (!AppConfig.pushEnabled) {
            backgroundColor = ThemeManager.getThemeColor(R.attr.ticket_background);
            int red = Color.red(backgroundColor);
            int green = Color.green(backgroundColor);
            int blue = Color.blue(backgroundColor);
            if (red < 235 || green < 235 || blue < 235) {
                backgroundColor = Color.WHITE;
            }
        } else {
            backgroundColor = Color.WHITE;
        }
        // Filled modules are black whichever background was picked.
        foregroundColor = Color.BLACK;

        TextView txtEventName = root.findViewById(R.id.txt_event_name);
        TextView txtOrderNum = root.findViewById(R.id.txt_order_num);
        LinearLayout layItems = root.findViewById(R.id.lay_items);
        LinearLayout layOrderSummary = root.findViewById(R.id.lay_order_summary);
        TextView txtOrderExtraInfo = root.findViewById(R.id.txt_order_extra_info);
        View btnBack = root.findViewById(R.id.btn_back);
        Button btnCheckin = root.findViewById(R.id.btn_checkin);
        View vwCheckinIndicator = root.findViewById(R.id.vw_checkin_indicator);
        View laySend = root.findViewById(R.id.lay_send);
        Button btnDelivery = root.findViewById(R.id.btn_delivery);
        View vwDeliveryIndicator = root.findViewById(R.id.vw_delivery_indicator);
        View layReceive = root.findViewById(R.id.lay_receive);

        btnBack.setOnClickListener(new BackClickListener(this));

        // Orders flagged by isValeCinema show a fixed heading instead of the event title.
        txtEventName.setText(ticket.isValeCinema() ? "Compra de Vale Cinema" : ticket.getEventTitle());

        // Approved purchases show the order number line; otherwise the order's alert text takes
        // its place.
        txtOrderNum.setText(ticket.getIsPurchaseApproved() ? ticket.getOrderNumberInfo() : ticket.getOrderAlertText());

        // Hold the current header's values and are overwritten on each pass.
        String headerTitle = "";
        String headerContent = "";
        String headerType = "";
        for (OrderSummary.OrderHeader header : ticket.getHeader()) {
            headerTitle = header.getTitle();
            headerContent = header.getContent();
            headerType = header.getType();
            // A header with a missing or empty title, content or type is skipped and adds no row.
            if (headerTitle == null) { continue; }
            if (headerContent == null) { continue; }
            if (headerType == null) { continue; }
            if (headerTitle.isEmpty()) { continue; }
            if (headerContent.isEmpty()) { continue; }
            if (headerType.isEmpty()) { continue; }

            // Only the two currency types rewrite the content; date, string and any other type are
            // shown as received. Currency content must parse as a double, or parseDouble throws
            // NumberFormatException out of onCreateView.
            switch (headerType) {
                case "currency": {
                    headerContent = UpdateHelper.formatCurrency(Double.parseDouble(headerContent));
                    break;
                }

                case "currency_extra": {
                    double headerValue = Double.parseDouble(headerContent);
                    // The sign is written before the formatted absolute value. For example, 12.5
                    // gives "+" plus formatCurrency(12.5), -3 gives "-" plus formatCurrency(3),
                    // and zero gets "+".
                    headerContent = (headerValue >= 0 ? "+" : "-") + UpdateHelper.formatCurrency(Math.abs(headerValue));
                    break;
                }

                case "date": {
                    break;
                }

                case "string": {
                    break;
                }

                default: {
                    break;
                }
            }

            // Every shown header value gets a leading space, formatted or not.
            headerContent = " " + headerContent;

            // Inflated with attachToRoot false, so the row takes layout params from the summary
            // container and is added explicitly below.
            View child = inflater.inflate(R.layout.item_order_header, layOrderSummary, false);

            TextView headTitle = child.findViewById(R.id.txt_header_title);
            headTitle.setText(headerTitle);

            TextView headContent = child.findViewById(R.id.txt_header_content);
            headContent.setText(headerContent);

            layOrderSummary.addView(child);
        }

        // Extra info is rendered as HTML only when it is present and non-empty; otherwise its view
        // is removed from layout.
        if (ticket.getOrderExtraInfo() != null && !ticket.getOrderExtraInfo().isEmpty()) {
            txtOrderExtraInfo.setVisibility(View.VISIBLE);
            UpdateHelper.setHtmlText(txtOrderExtraInfo, ticket.getOrderExtraInfo());
        } else {
            txtOrderExtraInfo.setVisibility(View.GONE);
        }

        // Shared by both sections. Each enabled branch assigns it before use, so the check-in
        // value never carries into delivery.
        int backgroundRes = 0;
        // Check-in section: hidden when disabled. When enabled and expired, the indicator keeps
        // its space but is not drawn (INVISIBLE), and the button gets the disabled background.
        if (ticket.isCheckinEnabled()) {
            laySend.setVisibility(View.VISIBLE);
            if (ticket.isCheckinExpired()) {
                vwCheckinIndicator.setVisibility(View.INVISIBLE);
                backgroundRes = R.drawable.button_disabled;
            } else {
                vwCheckinIndicator.setVisibility(View.VISIBLE);
                backgroundRes = R.drawable.button_enabled;
            }
            btnCheckin.setBackgroundResource(backgroundRes);
        } else {
            laySend.setVisibility(View.GONE);
        }
        // Mirrors the check-in section with delivery's own flag, expiry and views.
        if (ticket.isDeliveryEnabled()) {
            layReceive.setVisibility(View.VISIBLE);
            if (ticket.isDeliveryExpired()) {
                vwDeliveryIndicator.setVisibility(View.INVISIBLE);
                backgroundRes = R.drawable.button_disabled;
            } else {
                vwDeliveryIndicator.setVisibility(View.VISIBLE);
                backgroundRes = R.drawable.button_enabled;
            }
            btnDelivery.setBackgroundResource(backgroundRes);
        } else {
            layReceive.setVisibility(View.GONE);
        }

        // If check-in has expired, a tap shows the check-in balloon and dismisses it after 15
        // seconds. Otherwise the tap requests a popup for the check-in URL, with the stored push
        // id appended as the fingerprint and the whole URL passed through WebUrls.withAppToken.
        btnCheckin.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onGlobalThrottledClick(View v) {
                if (ticket.isCheckinExpired()) {
                    Balloon balloon = new com.skydoves.balloon.Balloon.Builder(getActivity())
                            .setBackgroundColor(ThemeManager.getThemeColor(R.attr.balloon_background))
                            .setText(ticket.getCheckinToolTip())
                            .setTextSize(13f)
                            .setArrowVisible(true)
                            .setArrowPosition(0.5f).setArrowConstraints(com.skydoves.balloon.ArrowConstraints.ALIGN_ANCHOR)
                            .setLifecycleOwner(getActivity())
                            .setMargin((int) getResources().getDimension(R.dimen.balloon_margin))
                            .setBalloonAnimation(com.skydoves.balloon.BalloonAnimation.OVERSHOOT)
                            .setDismissWhenClicked(true)
                            .build();
                    balloon.showAlignTop(btnCheckin);
                    btnCheckin.postDelayed(() -> {
                        balloon.dismiss();
                    }, 15000L);
                } else {
                    // Reads the "pushid" entry from the activity's private preferences, or an
                    // empty string if it is absent. The check-in URL must already carry a query
                    // string, since the fingerprint is joined with & rather than ?.
                    String fingerprint = getActivity().getPreferences(android.content.Context.MODE_PRIVATE).getString("pushid", "");
                    EventBus.dispatch(EventType.OPEN_POPUP, WebUrls.withAppToken(ticket.getCheckinUrl() + "&fingerprint=" + fingerprint));
                }
            }
        });

        // Same pattern as check-in, but no fingerprint is appended to the delivery URL.
        btnDelivery.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onGlobalThrottledClick(View v) {
                if (ticket.isDeliveryExpired()) {
                    Balloon balloon = new com.skydoves.balloon.Balloon.Builder(getActivity())
                            .setBackgroundColor(ThemeManager.getThemeColor(R.attr.balloon_background))
                            .setText(ticket.getDeliveryToolTip())
                            .setTextSize(13f)
                            .setArrowVisible(true)
                            .setArrowPosition(0.5f).setArrowConstraints(com.skydoves.balloon.ArrowConstraints.ALIGN_ANCHOR)
                            .setLifecycleOwner(getActivity())
                            .setMargin((int) getResources().getDimension(R.dimen.balloon_margin))
                            .setBalloonAnimation(com.skydoves.balloon.BalloonAnimation.OVERSHOOT)
                            .setDismissWhenClicked(true)
                            .build();
                    balloon.showAlignTop(btnDelivery);
                    btnDelivery.postDelayed(() -> {
                        balloon.dismiss();
                    }, 15000L);
                } else {
                    EventBus.dispatch(EventType.OPEN_POPUP, WebUrls.withAppToken(ticket.getDeliveryUrl()));
                }
            }
        });

        // Tapping an indicator shows its tooltip anchored on the indicator itself, whether or not
        // the action has expired.
        vwCheckinIndicator.setOnClickListener((view) -> showCheckinBalloon(vwCheckinIndicator, view));

        vwDeliveryIndicator.setOnClickListener((view) -> showDeliveryBalloon(vwDeliveryIndicator, view));

        // One card per order item, each inflated detached and appended to the items container in
        // order.
        for (OrderSummary.OrderItem item : ticket.getItems()) {
            View child = inflater.inflate(R.layout.item_ticket, layItems, false);

            TextView itemTitle = child.findViewById(R.id.txt_item_title);
            ImageView itemImg = child.findViewById(R.id.img_item);
            TextView itemDetail = child.findViewById(R.id.txt_item_detail);
            TextView eventDescription = child.findViewById(R.id.txt_event_description);
            TextView itemInfo = child.findViewById(R.id.txt_item_info);
            TextView sessionDetails = child.findViewById(R.id.txt_session_details);
            TextView sessionDetailsTwo = child.findViewById(R.id.txt_session_details_two);
            TextView ticketDetails = child.findViewById(R.id.txt_ticket_details);
            TextView priceDetails = child.findViewById(R.id.txt_price_details);
            TextView clientDetails = child.findViewById(R.id.txt_client_details);
            TextView clientDocDetails = child.findViewById(R.id.txt_client_doc_details);
            ImageView barcodeQrImg = child.findViewById(R.id.img_barcode_qr);
            ImageView barcodeImg = child.findViewById(R.id.img_barcode);
            TextView barcodeTxt = child.findViewById(R.id.txt_barcode);
            TextView itemAlerts = child.findViewById(R.id.txt_item_alerts);

            // For flagged orders the sources swap: the card shows the event title while the top
            // heading shows the fixed text.
            itemTitle.setText(ticket.isValeCinema() ? ticket.getEventTitle() : item.getItemTitle());
            com.squareup.picasso.Picasso.with(getActivity()).load(item.getItemImageUrl()).into(itemImg);
            // Items where getIsBombo is true show only their HTML message and hide the event and
            // session views. All other items hide the message view and fill those four views
            // instead.
            if (item.getIsBombo()) {
                itemDetail.setVisibility(View.GONE);
                sessionDetails.setVisibility(View.GONE);
                sessionDetailsTwo.setVisibility(View.GONE);
                eventDescription.setVisibility(View.GONE);
                UpdateHelper.setHtmlText(itemInfo, item.getMessage());
            } else {
                itemInfo.setVisibility(View.GONE);
                UpdateHelper.setHtmlText(itemDetail, ticket.getEventDetails());
                UpdateHelper.setHtmlText(eventDescription, ticket.getLocalDescription());
                UpdateHelper.setHtmlText(sessionDetails, item.getSessionDetails());
                UpdateHelper.setHtmlText(sessionDetailsTwo, ticket.getSessionData());
            }

            UpdateHelper.setHtmlText(ticketDetails, item.getTicketDetail());
            UpdateHelper.setHtmlText(priceDetails, item.getPriceDetail());
            UpdateHelper.setHtmlText(clientDetails, ticket.getClientDetail());
            UpdateHelper.setHtmlText(clientDocDetails, ticket.getClientDocDetail());

            // Codes are drawn only for approved purchases whose item has a non-empty code.
            // Otherwise all three code views are hidden and the item's alert shows as HTML.
            // getDimension returns pixels, which are truncated to int here.
            if (ticket.getIsPurchaseApproved() &&
                    (item.getItemBarCode() != null) &&
                    !item.getItemBarCode().isEmpty()) {
                itemAlerts.setVisibility(View.GONE);

                // If a builder returns null, the image view receives a null bitmap, while the text
                // view still shows the raw code.
                barcodeQrImg.setImageBitmap(createQrBitmap(item.getItemBarCode(), (int) getResources().getDimension(R.dimen.qr_code_size)));
                barcodeImg.setImageBitmap(createBarcodeBitmap(item.getItemBarCode(), (int) getResources().getDimension(R.dimen.barcode_width), (int) getResources().getDimension(R.dimen.barcode_height)));
                barcodeTxt.setText(item.getItemBarCode());
            } else {
                barcodeQrImg.setVisibility(View.GONE);
                barcodeImg.setVisibility(View.GONE);
                barcodeTxt.setVisibility(View.GONE);
                UpdateHelper.setHtmlText(itemAlerts, item.getOrderAlert());
            }

            layItems.addView(child);
        }

        return root;
    }


    @Override
    public void onDestroyView() {
        // Removes this fragment from the event bus when its view is destroyed, before the base
        // class tears down.
        EventBus.unsubscribe(this);
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Serializes the whole order to JSON under "order", the key onCreateView checks when
        // restoring.
        outState.putString("order", new com.google.gson.Gson().toJson(ticket));
    }

}
