/*
 * Shows a titled, refreshable list of ContentItem rows whose contents come from a loader supplied
 * by the caller. onCreateView builds an empty ItemAdapter, attaches it to a vertical RecyclerView
 * and hands it to the loader. Each swipe-to-refresh hands the same adapter to the loader again.
 * The adapter exposes its items, setEmptyState and getRefreshLayout to whoever receives it.
 * Without a loader, as after recreation through the empty constructor, the fragment removes itself
 * and returns no view.
 */
package app.screens.info;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.events.EventListener;
import app.screens.home.BackHandler;
import app.theme.ThemeManager;
import app.ui.R;
import app.ui.ThrottledClickListener;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ItemListFragment extends Fragment implements BackHandler {
    private ItemAdapter adapter;
    /**
     * Set only by the two-argument constructor, and receives the adapter on first display and on
     * each refresh.
     */
    private EventListener<ItemAdapter> loader;
    private SwipeRefreshLayout refreshLayout;
    private String title;
    /**
     * Assigned in onCreateView, so setEmptyState works only after the view exists.
     */
    private TextView emptyView;

    public ItemListFragment() {
    }

    public ItemListFragment(String title, EventListener<ItemAdapter> loader) {
        this.title = title;
        this.loader = loader;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (this.loader == null) {
            // The removal is queued, and returning null leaves the fragment without a view.
            getFragmentManager().beginTransaction().remove(this).commit();
            return null;
        }
        View view = inflater.inflate(R.layout.fragment_item_list, container, false);
        ((TextView) view.findViewById(R.id.header_title)).setText(this.title);
        View backButton = view.findViewById(R.id.back_button);
        this.emptyView = view.findViewById(R.id.empty_text);
        backButton.setOnClickListener(new BackButtonListener(this));
        // Starts with an empty mutable list, so getItemCount is 0 until the list changes.
        this.adapter = new ItemAdapter(new ArrayList());
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(this.adapter);
        SwipeRefreshLayout swipeRefreshLayout = view.findViewById(R.id.swipe_refresh);
        this.refreshLayout = swipeRefreshLayout;
        // Nothing here calls setRefreshing(false), so the spinner keeps running until it is
        // stopped through the layout that getRefreshLayout returns.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ItemListFragment.this.reloadItems();
            }
        });
        // Spinner and spinner background colors come from the theme's progressColor and
        // progressBackgroundColor attributes.
        this.refreshLayout.setColorSchemeColors(ThemeManager.getThemeColor(R.attr.progressColor));
        this.refreshLayout.setProgressBackgroundColorSchemeColor(ThemeManager.getThemeColor(R.attr.progressBackgroundColor));
        // The first load runs on every view creation, each time with a new adapter.
        this.loader.onEvent(this.adapter);
        return view;
    }

    /**
     * Refreshes pass the same adapter the first load received.
     */
    private void reloadItems() {
        this.loader.onEvent(this.adapter);
    }

    private void onCloseClick(View view) {
        getActivity().onBackPressed();
    }

    public void onBackClick(View view) {
        getActivity().onBackPressed();
    }

    @Override
    public boolean handleBack() {
        return false;
    }

    @Override
    public void onReset() {
    }

    /**
     * Inner class, so it can reach the fragment's emptyView and refreshLayout.
     */
    public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ItemViewHolder> {
        /**
         * getItemCount and onBindViewHolder read this list directly, so changes to it appear only
         * after the adapter is notified.
         */
        public List<ContentItem> items;

        public class ItemViewHolder extends RecyclerView.ViewHolder {
            public View view;

            public ItemViewHolder(@NonNull View view) {
                super(view);
                this.view = view;
            }
        }

        public ItemAdapter(List<ContentItem> items) {
            this.items = items;
        }

        @Override
        @NonNull
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView adds the row itself; the parent is
            // still passed so the row gets its layout params.
            return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_content, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
            final ContentItem contentItem = this.items.get(position);
            View view = holder.view;
            ImageView imageView = view.findViewById(R.id.item_image);
            TextView titleText = view.findViewById(R.id.title_text);
            TextView subtitleText = view.findViewById(R.id.subtitle_text);
            TextView bodyText = view.findViewById(R.id.body_text);
            titleText.setText(contentItem.title);
            subtitleText.setText(contentItem.subtitle);
            String body = contentItem.body;
            if (body != null && !body.isEmpty()) {
                bodyText.setText(contentItem.body);
                // A recycled row may come with the body hidden.
                bodyText.setVisibility(View.VISIBLE);
            } else {
                // The body is hidden when null or empty.
                bodyText.setVisibility(View.GONE);
            }
            String imageUrl = contentItem.imageUrl;
            if (imageUrl != null && !imageUrl.isEmpty()) {
                // Both branches set the image, so a recycled row never keeps an earlier item's
                // picture; a null or empty URL shows item_placeholder.
                Picasso.with(ItemListFragment.this.getContext()).load(contentItem.imageUrl).into(imageView);
            } else {
                imageView.setImageResource(R.drawable.item_placeholder);
            }
            // A click listener is attached only when the item defines onItemClick; otherwise a
            // recycled row's earlier listener is cleared.
            if (contentItem.onItemClick != null) {
                view.setOnClickListener(new ThrottledClickListener() {
                    @Override
                    public void onThrottledClick(View v) {
                        contentItem.onItemClick.run();
                    }
                });
            } else {
                view.setOnClickListener(null);
            }
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        /**
         * For example, setEmptyState("Nada aqui", true) shows the text, and passing false hides
         * it.
         */
        public void setEmptyState(String text, boolean visible) {
            // The text is set even when the view is hidden.
            ItemListFragment.this.emptyView.setVisibility(visible ? View.VISIBLE : View.GONE);
            ItemListFragment.this.emptyView.setText(text);
        }

        /**
         * Gives any holder of the adapter the swipe layout, so the refresh spinner can be started
         * or stopped.
         */
        public SwipeRefreshLayout getRefreshLayout() {
            return ItemListFragment.this.refreshLayout;
        }
    }
}
