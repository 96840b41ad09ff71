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

/**
 * List screen whose content is supplied by the loader given to the constructor. The fragment owns
 * only the adapter and views.
 */
public class ItemListFragment extends Fragment implements BackHandler {
    private ItemAdapter adapter;
    private EventListener<ItemAdapter> loader;
    private SwipeRefreshLayout refreshLayout;
    private String title;
    private TextView emptyView;

    public ItemListFragment() {
    }

    public ItemListFragment(String str, EventListener<ItemAdapter> eventListener) {
        this.title = str;
        this.loader = eventListener;
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Without a loader, which is the case after the no-arg constructor, the fragment removes
        // itself and returns no view.
        if (this.loader == null) {
            getFragmentManager().beginTransaction().remove(this).commit();
            return null;
        }
        View inflate = layoutInflater.inflate(R.layout.fragment_item_list, viewGroup, false);
        ((TextView) inflate.findViewById(R.id.header_title)).setText(this.title);
        View findViewById = inflate.findViewById(R.id.back_button);
        this.emptyView = (TextView) inflate.findViewById(R.id.empty_text);
        findViewById.setOnClickListener(new BackButtonListener(this));
        // The adapter starts empty. The loader receives it and fills items.
        this.adapter = new ItemAdapter(new ArrayList());
        RecyclerView recyclerView = (RecyclerView) inflate.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(this.adapter);
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) inflate.findViewById(R.id.swipe_refresh);
        this.refreshLayout = swipeRefreshLayout;
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override // androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
            public void onRefresh() {
                // Pull-to-refresh reruns the loader with the same adapter. The spinner is not
                // stopped here; the loader reaches it through getRefreshLayout.
                ItemListFragment.this.reloadItems();
            }
        });
        this.refreshLayout.setColorSchemeColors(ThemeManager.getThemeColor(R.attr.progressColor));
        this.refreshLayout.setProgressBackgroundColorSchemeColor(ThemeManager.getThemeColor(R.attr.progressBackgroundColor));
        // Initial load. The loader gets the adapter, which also exposes setEmptyState and
        // getRefreshLayout.
        this.loader.onEvent(this.adapter);
        return inflate;
    }

    private void reloadItems() {
        this.loader.onEvent(this.adapter);
    }

    private void onCloseClick(View view) {
        getActivity().onBackPressed();
    }

    public void onBackClick(View view) {
        getActivity().onBackPressed();
    }

    @Override // app.screens.home.BackHandler
    public boolean handleBack() {
        return false;
    }

    @Override // app.screens.home.BackHandler
    public void onReset() {
    }

    public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ItemViewHolder> {
        public List<ContentItem> items;

        public class ItemViewHolder extends RecyclerView.ViewHolder {
            public View view;

            public ItemViewHolder(@NonNull View view) {
                super(view);
                this.view = view;
            }
        }

        public ItemAdapter(List<ContentItem> list) {
            this.items = list;
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        @NonNull
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new ItemViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_content, viewGroup, false));
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public void onBindViewHolder(@NonNull ItemViewHolder itemViewHolder, int i) {
            // Rows are bound by position directly from items.
            final ContentItem contentItem = this.items.get(i);
            View view = itemViewHolder.view;
            ImageView imageView = (ImageView) view.findViewById(R.id.item_image);
            TextView textView = (TextView) view.findViewById(R.id.title_text);
            TextView textView2 = (TextView) view.findViewById(R.id.subtitle_text);
            TextView textView3 = (TextView) view.findViewById(R.id.body_text);
            textView.setText(contentItem.title);
            textView2.setText(contentItem.subtitle);
            String str = contentItem.body;
            if (str != null && !str.isEmpty()) {
                textView3.setText(contentItem.body);
                // A recycled row may come with the body hidden.
                textView3.setVisibility(View.VISIBLE);
            } else {
                // 8 is View.GONE. The body is hidden when null or empty.
                textView3.setVisibility(8);
            }
            String str2 = contentItem.imageUrl;
            if (str2 != null && !str2.isEmpty()) {
                Picasso.with(ItemListFragment.this.getContext()).load(contentItem.imageUrl).into(imageView);
            } else {
                // The placeholder drawable is used when the item has no image URL.
                imageView.setImageResource(R.drawable.item_placeholder);
            }
            // A click listener is attached only when the item defines onItemClick; otherwise a
            // recycled row's earlier listener is cleared.
            if (contentItem.onItemClick != null) {
                view.setOnClickListener(new ThrottledClickListener() {
                    @Override
                    public void onThrottledClick(View view2) {
                        contentItem.onItemClick.run();
                    }
                });
            } else {
                view.setOnClickListener(null);
            }
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public int getItemCount() {
            return this.items.size();
        }

        public void setEmptyState(String str, boolean z) {
            // 0 is View.VISIBLE and 8 is View.GONE. The text is set even when the view is hidden.
            ItemListFragment.this.emptyView.setVisibility(z ? 0 : 8);
            ItemListFragment.this.emptyView.setText(str);
        }

        public SwipeRefreshLayout getRefreshLayout() {
            // Lets the loader stop the pull-to-refresh indicator once its work completes.
            return ItemListFragment.this.refreshLayout;
        }
    }
}
