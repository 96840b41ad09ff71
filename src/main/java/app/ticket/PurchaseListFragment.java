/*
 * Shows the signed-in user's orders in a pull-to-refresh list with three filters, and shows a
 * login prompt when there is no session. Orders come from the account API and are cached as JSON
 * through UserSession. On recreation they are restored from a gzip-compressed bundle entry
 * instead. The adapter keeps the full list in items and the filtered rows in visibleItems.
 * filterPurchases rebuilds visibleItems and callers then notify the adapter, whose observer
 * toggles the empty view. Event-bus messages and onReset decide when to fetch, while row taps, the
 * action button and back presses add or remove child fragments in R.id.fragment_container.
 */
package app.ticket;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.renlavex.core.MainActivity;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.ui.AppConfig;
import app.ui.R;
import app.ui.ThrottledClickListener;
import app.ui.UpdateHelper;
import app.events.EventBus;
import app.events.EventType;
import app.screens.home.BackHandler;
import app.webview.LoyaltyFragment;
import app.pager.TabItem;
import app.session.UserSession;
import app.theme.ThemeManager;
import app.web.WebUrls;
import app.inbox.model.OrderSummary;
import app.web.api.ApiClient;

import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PurchaseListFragment extends Fragment implements BackHandler {

    /**
     * The host looks this instance up by this tag after recreation, so it must match what the host
     * passes to add.
     */
    public static final String FRAGMENT_TAG = "PURCHASE_LIST_FRAGMENT";

    private SwipeRefreshLayout swipeRefresh;
    private TextView emptyView;
    /**
     * Rebuilt on every onCreateView. Other code reads items and visibleItems directly.
     */
    public PurchaseAdapter adapter;
    /**
     * Becomes true only after a successful or 404 response, is saved in the bundle, and returns to
     * false when a logged-out reset clears the rows. onReset fetches only while it is false,
     * unless forceReload is set.
     */
    private boolean loaded;
    public android.widget.ImageView filterButton;
    /**
     * 0 shows all orders, 1 shows orders that are not canceled and 2 shows canceled ones. It is
     * stored by filterPurchases and saved across recreation, so a reload keeps the chosen filter.
     */
    private int filterPosition = 0;
    private ViewGroup fragmentContainer;
    private View loginPrompt;

    public static boolean forceReload = false;

    /**
     * The handler posts onReset with runOnUiThread so views are touched on the main thread
     * whatever thread dispatches the event. A detached fragment has no activity and ignores the
     * event.
     */
    public void onReloadWebView(Object data) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(this::onReset);
        }
    }

    /**
     * This fetches directly and so bypasses the loaded and forceReload checks in onReset.
     */
    public void onRefreshPurchasesEvent(Object data) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(this::loadPurchases);
        }
    }

    private void showFilterMenu(android.view.View anchor) {
        android.view.ContextThemeWrapper contextWrapper = new android.view.ContextThemeWrapper(getActivity(), R.style.popup_menu);
        android.widget.PopupMenu popup = new android.widget.PopupMenu(contextWrapper, anchor);
        popup.getMenuInflater().inflate(R.menu.purchase_filter, popup.getMenu());
        
        // Item 0 of the purchase_filter menu is styled as a header. It is recoloured with the
        // accent, shrunk to 0.8 of its text size and disabled, so a tap on it selects nothing.
        android.view.MenuItem headerItem = popup.getMenu().getItem(0);
        android.text.SpannableString spanString = new android.text.SpannableString(headerItem.getTitle());
        spanString.setSpan(new android.text.style.ForegroundColorSpan(ThemeManager.getThemeColor(R.attr.accent)), 0, spanString.length(), 0);
        spanString.setSpan(new android.text.style.RelativeSizeSpan(0.8f), 0, spanString.length(), 0);
        headerItem.setTitle(spanString);
        headerItem.setEnabled(false);
        
        popup.show();
        popup.setOnMenuItemClickListener(new android.widget.PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(android.view.MenuItem item) {
                return onFilterItemSelected(item);
            }
        });
    }

    private void onRefreshRequested(Object data) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(this::onReset);
        }
    }

    /**
     * onReset then takes whichever branch matches the session at that moment.
     */
    private void onLogout(Object data) {
        Activity activity = getActivity();
        if (activity != null) {
            // Static, so the next logged-in reset of this fragment reloads, even when it already
            // has data; that reload clears it.
            forceReload = true;
            activity.runOnUiThread(this::onReset);
        }
    }

    private void onRefreshDataEvent(Object data) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(this::loadPurchases);
        }
    }

    void loadPurchases() {
        // Without a session nothing is requested and the spinner is not started.
        if (!UserSession.isLoggedIn()) return;
        swipeRefresh.setRefreshing(true);
        ApiClient.accountApi.getOrders(UserSession.getToken(), AppConfig.appToken).enqueue(new Callback<List<OrderSummary>>() {
            @Override
            public void onResponse(Call<List<OrderSummary>> call, Response<List<OrderSummary>> response) {
                // The body is read before the status check. For a 404 it is replaced by an empty
                // list.
                List<OrderSummary> items = response.body();
                // Any other non-2xx status goes through onFailure with a null throwable, which
                // stops the spinner and may offer a retry.
                if (!response.isSuccessful()) {
                    // a 404 is handled as an empty list
                    if (response.code() == 404) items = new ArrayList<>();
                    else { onFailure(call, null); return; }
                }
                // The session is checked again because it may have ended while the request was in
                // flight. In that case the response is dropped without touching the list.
                if (!UserSession.isLoggedIn()) return;
                swipeRefresh.setRefreshing(false);
                adapter.items = items;
                // The current filter is applied again to the new data before notifying. For
                // example, with filter 2 and five orders of which one is canceled, one row is
                // shown.
                filterPurchases(filterPosition);
                adapter.notifyDataSetChanged();
                loaded = true;
                // The full fetched list is cached, not the filtered one. onCreateView reads it
                // back through getSavedOrders on a fresh start while logged in.
                UserSession.saveOrders(new Gson().toJson(adapter.items));
            }

            @Override
            public void onFailure(Call<List<OrderSummary>> call, Throwable t) {
                if (!UserSession.isLoggedIn()) return;
                swipeRefresh.setRefreshing(false);
                // The snackbar appears only while the pager shows the PURCHASES tab, and its
                // action retries by calling loadPurchases again.
                if (MainActivity.instance.viewPager.getCurrentItem() == TabItem.indexOfTag("PURCHASES")) {
                    Activity activity = getActivity();
                    if (activity != null) {
                        activity.runOnUiThread(() -> Snackbar.make(swipeRefresh, "Ops... Tivemos um problema", Snackbar.LENGTH_LONG).setAction("Tente novamente", view -> loadPurchases()).setActionTextColor(ThemeManager.getThemeColor(R.attr.accent)).show());
                    }
                }
            }
        });
    }

    /**
     * visibleItems is cleared in place and refilled from items, and the adapter is not notified
     * here. Any position other than 0, 1 or 2 is still stored but leaves no rows. For example, for
     * items [A active, B canceled, C active], position 1 gives [A, C] and position 2 gives [B].
     */
    private void filterPurchases(int position) {
        adapter.visibleItems.clear();
        filterPosition = position;
        switch (position) {
            case 0:
                adapter.visibleItems.addAll(adapter.items);
                break;
            case 1:
                for (OrderSummary item : adapter.items) {
                    if (!item.getIsCanceled()) {
                        adapter.visibleItems.add(item);
                    }
                }
                break;
            case 2:
                for (OrderSummary item : adapter.items) {
                    if (item.getIsCanceled()) {
                        adapter.visibleItems.add(item);
                    }
                }
                break;
        }
    }

    private boolean handleFilterItem(android.view.MenuItem item) {
        // An unmatched id leaves the filter unchanged, yet the adapter is still notified and the
        // click counts as handled.
        if (item.getItemId() == R.id.filter_all) {
            filterPurchases(0);
        } else if (item.getItemId() == R.id.filter_not_used) {
            filterPurchases(1);
        } else if (item.getItemId() == R.id.filter_used) {
            filterPurchases(2);
        }
        adapter.notifyDataSetChanged();
        return true;
    }

    public boolean onFilterItemSelected(android.view.MenuItem item) {
        return handleFilterItem(item);
    }

    @Override
    public android.view.View onCreateView(android.view.LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // The list source is chosen in order: first the saved bundle, then the session cache if
        // logged in, and otherwise an empty list.
        android.view.View view = inflater.inflate(R.layout.fragment_purchase_list, parent, false);

        RecyclerView recyclerView = view.findViewById(R.id.purchase_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        List<OrderSummary> items = null;
        if (savedInstanceState != null && savedInstanceState.containsKey("purchases_list")) {
            try {
                // If decompression throws, the list falls back to empty, while loaded and
                // filter_position are still restored below.
                items = new Gson().fromJson(UpdateHelper.decompressGzip(savedInstanceState.getByteArray("purchases_list")), new TypeToken<ArrayList<OrderSummary>>(){}.getType());
            } catch (IOException e) { items = new ArrayList<>(); e.printStackTrace(); }
            if (savedInstanceState.containsKey("loaded")) loaded = savedInstanceState.getBoolean("loaded", false);
            if (savedInstanceState.containsKey("filter_position")) filterPosition = savedInstanceState.getInt("filter_position", 0);
        } else if (UserSession.isLoggedIn()) {
            String jsonOrders = UserSession.getSavedOrders();
            // An empty cached string means nothing has been cached, so items stays null and
            // becomes an empty list below.
            if (!jsonOrders.isEmpty()) items = new Gson().fromJson(jsonOrders, new TypeToken<ArrayList<OrderSummary>>(){}.getType());
        }

        // Every path ends with a non-null list, which the adapter constructor copies into
        // visibleItems.
        if (items == null) items = new ArrayList<>();
        adapter = new PurchaseAdapter(items);
        // The filter restored from the bundle is applied before the adapter is attached, so the
        // first layout already shows filtered rows.
        filterPurchases(filterPosition);
        recyclerView.setAdapter(adapter);

        swipeRefresh = view.findViewById(R.id.swipe_refresh);
        swipeRefresh.setOnRefreshListener(this::loadPurchases);
        swipeRefresh.setColorSchemeColors(ThemeManager.getThemeColor(R.attr.accent));
        swipeRefresh.setProgressBackgroundColorSchemeColor(ThemeManager.getThemeColor(R.attr.refresh_background));

        emptyView = view.findViewById(R.id.empty_view);

        // Only onChanged is handled, and every update in this class uses notifyDataSetChanged, so
        // that is the one hook the empty view needs.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                emptyView.setVisibility(adapter.visibleItems.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });

        filterButton = view.findViewById(R.id.filter_button);
        filterButton.setOnClickListener(anchor -> showFilterMenu(anchor));

        fragmentContainer = view.findViewById(R.id.fragment_container);
        loginPrompt = view.findViewById(R.id.login_prompt);

        // Reload, logout and refresh-purchases events are routed to the handlers above, with this
        // fragment as subscriber.
        EventBus.subscribe(EventType.RELOAD_WEBVIEW, this, this::onReloadWebView);
        EventBus.subscribe(EventType.LOGOUT, this, this::onLogout);
        EventBus.subscribe(EventType.REFRESH_PURCHASES, this, this::onRefreshPurchasesEvent);

        view.findViewById(R.id.login_button).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(android.view.View v) {
                // This asks the app to navigate to the account screen, where the user can sign in.
                // ThrottledClickListener is used for the click.
                EventBus.dispatch(EventType.NAVIGATE, "ACCOUNT");
            }
        });

        return view;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        String json = new Gson().toJson(adapter.items);
        try { outState.putByteArray("purchases_list", UpdateHelper.compressGzip(json)); }
        catch (IOException e) { e.printStackTrace(); }
        outState.putBoolean("loaded", loaded);
        outState.putInt("filter_position", filterPosition);
    }

    @Override
    public void onReset() {
        if (UserSession.isLoggedIn()) {
            // With a session, pull-to-refresh and the filter button are shown and the login prompt
            // is hidden.
            swipeRefresh.setEnabled(true);
            filterButton.setVisibility(android.view.View.VISIBLE);
            loginPrompt.setVisibility(android.view.View.GONE);
            // Loads only if nothing has been loaded yet or a reload is forced. It is skipped while
            // swipeRefresh.isRefreshing() is true.
            if (!loaded || forceReload) {
                if (!swipeRefresh.isRefreshing()) {
                    emptyView.setVisibility(android.view.View.GONE);
                    forceReload = false;
                    loadPurchases();
                }
            }
        } else {
            swipeRefresh.setEnabled(false);
            // The rows are dropped only when some exist. Setting loaded to false makes the next
            // logged-in reset fetch again.
            if (adapter.items != null && !adapter.items.isEmpty()) {
                adapter.items = new ArrayList<>();
                adapter.visibleItems = new ArrayList<>();
                adapter.notifyDataSetChanged();
                loaded = false;
            }
            FragmentManager fm = getFragmentManager();
            if (fm != null) {
                // The host adds this list into the same container, so the lookup returns this
                // fragment when no child screen is stacked. A child screen is first offered the
                // back press and is removed with the exit animation if it declines. Each child is
                // cast to BackHandler.
                Fragment container = fm.findFragmentById(R.id.fragment_container);
                if (container != null && container != this && !((BackHandler) container).handleBack()) {
                    fm.beginTransaction().setCustomAnimations(0, R.anim.fragment_exit).remove(container).commit();
                }
            }
            // The empty view is hidden so that only the login prompt shows while logged out.
            emptyView.setVisibility(android.view.View.GONE);
            filterButton.setVisibility(android.view.View.GONE);
            loginPrompt.setVisibility(android.view.View.VISIBLE);
        }
    }

    @Override
    public boolean handleBack() {
        // The result is true whenever a child screen sits above the list, whether the child
        // handled back or was removed. It is false when nothing is stacked, so the caller handles
        // back itself.
        FragmentManager fm = getFragmentManager();
        if (fm == null) return false;
        Fragment container = fm.findFragmentById(R.id.fragment_container);
        if (container == null || container == this) return false;
        if (!((BackHandler) container).handleBack()) {
            fm.beginTransaction().setCustomAnimations(0, R.anim.fragment_exit).remove(container).commit();
        }
        return true;
    }

    /**
     * getItemCount and binding use visibleItems. items keeps the unfiltered data that filtering
     * and saving read from.
     */
    public class PurchaseAdapter extends RecyclerView.Adapter<PurchaseAdapter.PurchaseViewHolder> {
        public List<OrderSummary> items;
        public List<OrderSummary> visibleItems;

        public PurchaseAdapter(List<OrderSummary> items) {
            this.items = items;
            // A copy is made, so clearing visibleItems in filterPurchases leaves items intact.
            this.visibleItems = new ArrayList<>(this.items);
        }

        @Override
        public int getItemCount() { return visibleItems.size(); }

        @Override
        @NonNull
        public PurchaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            android.view.View view = android.view.LayoutInflater.from(parent.getContext()).inflate(R.layout.item_purchase, parent, false);
            return new PurchaseViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull PurchaseViewHolder holder, int position) {
            // Positions index the filtered list, so they match what getItemCount reports.
            OrderSummary item = visibleItems.get(position);
            android.view.View view = holder.rowView;

            TextView tvTitle = view.findViewById(R.id.purchase_title);
            TextView tvDate = view.findViewById(R.id.purchase_date);
            TextView tvOccurrence = view.findViewById(R.id.purchase_occurrence);
            TextView tvAuditorium = view.findViewById(R.id.purchase_auditorium);
            TextView tvOrder = view.findViewById(R.id.purchase_order);
            android.widget.ImageView ivImage = view.findViewById(R.id.purchase_image);
            TextView tvTotal = view.findViewById(R.id.purchase_total);
            androidx.appcompat.widget.AppCompatButton btnAction = view.findViewById(R.id.purchase_action);
            android.view.View viewStamp = view.findViewById(R.id.purchase_stamp);
            android.view.View viewArrow = view.findViewById(R.id.purchase_arrow);

            tvTitle.setText(item.isValeCinema() ? "Compra de Vale Cinema" : item.getEventTitle());

            // Each optional text is hidden when null or empty and made visible again otherwise.
            // Rows are recycled and may still carry a GONE state from an earlier order.
            if (item.getOrderDate() != null && !item.getOrderDate().isEmpty()) {
                tvDate.setVisibility(android.view.View.VISIBLE);
                tvDate.setText(item.getOrderDate());
            } else {
                tvDate.setVisibility(android.view.View.GONE);
            }

            if (item.getSessionData() != null && !item.getSessionData().isEmpty()) {
                tvOccurrence.setVisibility(android.view.View.VISIBLE);
                tvOccurrence.setText(item.getSessionData());
            } else {
                tvOccurrence.setVisibility(android.view.View.GONE);
            }

            if (item.getLocalDescription() != null && !item.getLocalDescription().isEmpty()) {
                tvAuditorium.setVisibility(android.view.View.VISIBLE);
                tvAuditorium.setText(item.getLocalDescription());
            } else {
                tvAuditorium.setVisibility(android.view.View.GONE);
            }

            tvOrder.setText(item.getOrderNumberInfo());

            if (item.getOrderTotalPrice() != null && !item.getOrderTotalPrice().isEmpty()) {
                tvTotal.setVisibility(android.view.View.VISIBLE);
                // The price string is parsed as HTML, so markup in it is rendered rather than
                // shown as text.
                tvTotal.setText(Html.fromHtml(item.getOrderTotalPrice()));
            } else {
                tvTotal.setVisibility(android.view.View.GONE);
            }

            // The placeholder stays in place until the image loads.
            Picasso.with(PurchaseListFragment.this.getContext()).load(item.getEventImageUrl()).placeholder(R.drawable.image_placeholder).into(ivImage);

            // Only orders that are not canceled open a TicketFragment on top of the list, which
            // handleBack later removes. Canceled rows clear the listener because a recycled view
            // may still hold one from an earlier binding.
            if (!item.getIsCanceled()) {
                view.setOnClickListener(new ThrottledClickListener() {
                    @Override
                    public void onThrottledClick(android.view.View v) {
                        PurchaseListFragment.this.getFragmentManager()
                                .beginTransaction()
                                .setCustomAnimations(R.anim.fragment_enter, 0)
                                .add(R.id.fragment_container, new TicketFragment(item))
                                .commit();
                    }
                });
                viewArrow.setVisibility(android.view.View.VISIBLE);
            } else {
                view.setOnClickListener(null);
                viewArrow.setVisibility(android.view.View.GONE);
            }

            // The stamp has three states. An open survey (link present, not answered, not expired)
            // is enabled and opens the survey. An answered or expired survey is disabled and shows
            // a tooltip. Otherwise the stamp is hidden. For example, an empty link that is neither
            // answered nor expired ends in the hidden branch.
            if (item.getSurveyLink() != null && !item.getSurveyLink().isEmpty() && !item.isSurveyAnswered() && !item.isSurveyExpired()) {
                viewStamp.setVisibility(android.view.View.VISIBLE);
                viewStamp.setBackgroundResource(R.drawable.bg_button_enabled);
                viewStamp.setOnClickListener(new ThrottledClickListener() {
                    @Override
                    public void onThrottledClick(android.view.View v) {
                        // The path is joined with "&returnApp=", so it is expected to already
                        // carry a query string. The return address is built from
                        // AppConfig.appScheme plus "://survey" and is URI-encoded.
                        UpdateHelper.openInCustomTab(PurchaseListFragment.this.getActivity(), android.net.Uri.parse(WebUrls.getSiteUrl() + item.getSurveyLink() + "&returnApp=" + android.net.Uri.encode(AppConfig.appScheme + "://survey")));
                    }
                });
            } else if (item.isSurveyAnswered() || item.isSurveyExpired()) {
                viewStamp.setVisibility(android.view.View.VISIBLE);
                viewStamp.setBackgroundResource(R.drawable.bg_button_disabled);
                viewStamp.setOnClickListener(new ThrottledClickListener() {
                    @Override
                    public void onThrottledClick(android.view.View v) {
                        // Without a tooltip text, tapping the disabled stamp does nothing.
                        if (item.getSurveyTooltip() != null && !item.getSurveyTooltip().isEmpty()) {
                            // The balloon is tied to the activity through setLifecycleOwner. A tap
                            // on it closes it before the timed dismissal.
                            com.skydoves.balloon.Balloon balloon = new com.skydoves.balloon.Balloon.Builder(PurchaseListFragment.this.getActivity())
                                    .setBackgroundColor(ThemeManager.getThemeColor(R.attr.accent))
                                    .setText(item.getSurveyTooltip())
                                    .setTextSize(13f)
                                    .setArrowVisible(true)
                                    .setArrowPosition(0.5f)
                                    .setArrowConstraints(com.skydoves.balloon.ArrowConstraints.ALIGN_ANCHOR)
                                    .setLifecycleOwner(PurchaseListFragment.this.getActivity())
                                    .setMargin((int) PurchaseListFragment.this.getResources().getDimension(R.dimen.balloon_width))
                                    .setBalloonAnimation(com.skydoves.balloon.BalloonAnimation.OVERSHOOT)
                                    .setDismissWhenClicked(true)
                                    .build();

                            balloon.showAlignTop(viewStamp);
                            // balloon.dismiss() is posted to run 15000 ms, that is 15 seconds, after the
                            // balloon is shown on the stamp.
                            viewStamp.postDelayed(() -> balloon.dismiss(), 15000);
                        }
                    }
                });
            } else {
                viewStamp.setVisibility(android.view.View.GONE);
                viewStamp.setOnClickListener(null);
            }

            // The action button is hidden for canceled orders. When cancelling is allowed, it
            // opens the order's cancel URL in a LoyaltyFragment stacked in the container.
            // Otherwise it is disabled and shows a tooltip.
            if (item.getIsCanceled()) {
                btnAction.setVisibility(android.view.View.GONE);
            } else {
                btnAction.setVisibility(android.view.View.VISIBLE);
                if (item.getAllowCancel()) {
                    btnAction.setBackgroundResource(R.drawable.bg_button_enabled);
                    btnAction.setOnClickListener(new ThrottledClickListener() {
                        @Override
                        public void onThrottledClick(android.view.View v) {
                            PurchaseListFragment.this.getFragmentManager()
                                    .beginTransaction()
                                    .setCustomAnimations(R.anim.fragment_enter, 0)
                                    .add(R.id.fragment_container, new LoyaltyFragment("", item.getCancelOrderUrl(), false, false, false, true))
                                    .commit();
                        }
                    });
                } else {
                    btnAction.setBackgroundResource(R.drawable.bg_button_disabled);
                    btnAction.setOnClickListener(new ThrottledClickListener() {
                        @Override
                        public void onThrottledClick(android.view.View v) {
                            String text = item.getCancelOrderToolTip();
                            // The built-in text is used when the order supplies no tooltip,
                            // whether it is null or empty.
                            if (text == null || text.isEmpty()) {
                                text = "O cancelamento de compras online pode ser realizado em até 2 horas antes do início da sessão, no caso de conter ingressos, ou até a data de validade do voucher, no caso de compra exclusiva de produtos, conforme disposições descritas nas Condições Contratuais.";
                            }

                            com.skydoves.balloon.Balloon balloon = new com.skydoves.balloon.Balloon.Builder(PurchaseListFragment.this.getActivity())
                                    .setBackgroundColor(ThemeManager.getThemeColor(R.attr.accent))
                                    .setText(text)
                                    .setTextSize(13f)
                                    .setArrowVisible(true)
                                    .setArrowPosition(0.5f)
                                    .setArrowConstraints(com.skydoves.balloon.ArrowConstraints.ALIGN_ANCHOR)
                                    .setLifecycleOwner(PurchaseListFragment.this.getActivity())
                                    .setMargin((int) PurchaseListFragment.this.getResources().getDimension(R.dimen.balloon_width))
                                    .setBalloonAnimation(com.skydoves.balloon.BalloonAnimation.OVERSHOOT)
                                    .setDismissWhenClicked(true)
                                    .build();

                            balloon.showAlignTop(btnAction);
                            // The balloon is dismissed after 15000 ms, the same delay as the
                            // survey tooltip.
                            btnAction.postDelayed(() -> balloon.dismiss(), 15000);
                        }
                    });
                }
            }
        }

        /**
         * Holds only the row root. onBindViewHolder looks up the child views on every bind.
         */
        public class PurchaseViewHolder extends RecyclerView.ViewHolder {
            public android.view.View rowView;

            public PurchaseViewHolder(@NonNull android.view.View view) {
                super(view);
                this.rowView = view;
            }

        }

    }

}
