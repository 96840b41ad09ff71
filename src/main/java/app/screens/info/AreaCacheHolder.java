/*
 * Builds the menu list from the shared static menuItems registry and keeps its notification and
 * per-area badges current. onCreateView inflates one row per entry and hooks the row clicks. It
 * then starts a badge refresh, consumes any pendingItem or pendingDetail, and subscribes to the
 * MOREPAGE and REFRESH_NOTIFICATION_COUNT events. Rows are added in registry order, so
 * AreaRegistry.indexOfKey also serves as the child index into menuContainer; menuItems has to be
 * filled before the view is created and keep its order afterwards. Detail screens are stacked into
 * R.id.more_container above this fragment, and handleBack and showPage remove them.
 */
package app.screens.info;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import br.com.renlavex.core.MainActivity;

import androidx.fragment.app.FragmentManager;

import app.ui.AppConfig;
import app.ui.R;
import app.ui.ThrottledClickListener;
import app.screens.home.BackHandler;
import app.events.EventBus;
import app.events.EventType;
import app.inbox.model.BadgeCount;
import app.session.UserSession;
import app.web.api.ApiClient;
import app.pager.TabItem;

import java.util.ArrayList;
import java.util.List;

public class AreaCacheHolder extends Fragment implements BackHandler {
    /**
     * Tag under which AreaFragment adds this instance and later finds it again after a state
     * restore.
     */
    public static final String TAG = "MORE_FRAGMENT";
    /**
     * Holds one child view per menuItems entry, sections included, in the same order; the badge
     * code relies on this to turn a key's index into its row.
     */
    public LinearLayout menuContainer;

    /**
     * Static bridge used by the row click listener's background refresh; it forwards to the
     * private updateBadges of the given instance.
     */
    public static void refreshBadgesOf(AreaCacheHolder moreFragment) {
        moreFragment.updateBadges();
    }

    /*
     *
     * Static things
     *
     */
    public static ArrayList<AreaRegistry> menuItems = new ArrayList<>();
    /**
     * Key of a menu entry to open on the next view creation; the empty string means none, and
     * onCreateView resets it once handled.
     */
    public static String pendingItem = "";
    /**
     * Content to open as a DetailFragment on the next view creation when pendingItem is empty;
     * null means none.
     */
    public static ContentItem pendingDetail = null;
    /**
     * When true, onCreateView leaves the activity's loading dialog showing instead of dismissing
     * it.
     */
    public static boolean keepDialog = false;

    /*
     *
     * UI creation
     *
     */

    private void showPage(Object key) {
        // Creates a ThrottledClickListener and calls its onClick with a null view, so the page
        // switch goes through the same listener type as row taps; the view argument is never read.
        new ThrottledClickListener() {
            @Override
            public void onGlobalThrottledClick(View v) {
                // The event payload is cast to String, and a null or empty key does nothing.
                String targetKey = (String) key;
                if (targetKey != null && !targetKey.isEmpty()) {
                    Activity activity = getActivity();
                    if (activity != null) {
                        // The switch is posted to the UI thread, where the view pager and fragment
                        // transactions are used; nothing happens if the fragment is no longer
                        // attached.
                        activity.runOnUiThread(() -> showPage(targetKey));
                    }
                }
            }

            private void showPage(String pageKey) {
                // The MORE tab is selected first, before the key is looked up.
                MainActivity.instance.viewPager.setCurrentItem(TabItem.indexOfTag("MORE"));
                // An unknown key or a section entry yields -1, and then only the tab switch takes
                // effect.
                int idx = AreaRegistry.indexOfKey(pageKey);
                if (idx != -1) {
                    FragmentManager fragmentManager = getFragmentManager();
                    if (fragmentManager != null) {
                        Fragment currentFragment = fragmentManager.findFragmentById(R.id.more_container);
                        // If a detail screen sits on top of the menu, it first gets the chance to
                        // handle back itself; only when it declines is it removed, without
                        // animation, so the chosen entry opens from the menu level.
                        if (currentFragment != AreaCacheHolder.this) {
                            if (!((BackHandler) currentFragment).handleBack()) {
                                fragmentManager.beginTransaction()
                                        .setCustomAnimations(0, 0)
                                        .remove(currentFragment)
                                        .commit();
                            }
                        }
                    }
                    // Runs the entry's handler with this menu fragment, whether or not a fragment
                    // manager was available.
                    menuItems.get(idx).onSelected.onEvent(AreaCacheHolder.this);
                }
            }
        }.onClick(null);

    }

    private void onBadgeEvent(Object o){
        updateBadges();
    }

    /**
     * Starts one request for the notifications badge plus one per configured tab area. Each
     * callback shows its badge with the pending-click count when that count is above zero and
     * hides it otherwise. Unsuccessful responses go to the empty onFailure, so the badge stays as
     * it was.
     */
    private void updateBadges() {
        // Returns early when detached, because the preferences come from the activity.
        if (getActivity() == null) return;

        SharedPreferences preferences = getActivity().getPreferences(Context.MODE_PRIVATE);
        String pushId = preferences.getString("pushid", "");

        // Without a stored push id, no badge request is made, neither for notifications nor for
        // the areas.
        if (pushId.equals("")) return;

        // Retrofit's enqueue runs the call asynchronously, so updateBadges can be started from a
        // background thread; on Android the callbacks arrive on the main thread, where the rows
        // may be changed.
        ApiClient.notifyApi.getNotifyStatus(AppConfig.loyaltyCode, pushId, UserSession.getUserId()).enqueue(new retrofit2.Callback<BadgeCount>() {
            @Override
            public void onResponse(retrofit2.Call<BadgeCount> call, retrofit2.Response<BadgeCount> response) {
                if (!response.isSuccessful())
                    onFailure(call, null);
                else {
                    // The row is found by position: indexOfKey counts sections too, which matches
                    // the child order built in onCreateView.
                    View notificationView = menuContainer.getChildAt(AreaRegistry.indexOfKey("NOTIFICATIONS"));
                    View badgeHolder = notificationView.findViewById(R.id.badgeHolder);

                    // A missing body counts as zero and hides the badge; for example, a body with
                    // 3 pending clicks sets the text to "3" and makes the holder visible.
                    int count = response.body() != null ? response.body().getPendingClick() : 0;
                    if (count > 0) {
                        TextView badgeCount = notificationView.findViewById(R.id.badgeCount);

                        if (response.body() != null) badgeCount.setText(String.valueOf(count));

                        badgeHolder.setVisibility(View.VISIBLE);
                    } else {
                        badgeHolder.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(retrofit2.Call<BadgeCount> call, Throwable t) {

            }
        });

        // Badge counts of the configured areas
        List<AppConfig.Tab> tabConfigs = AppConfig.tabList;
        if (tabConfigs != null && !tabConfigs.isEmpty()) {
            for (AppConfig.Tab tabConfig : AppConfig.tabList) {
                // Area rows use keys of the form AREA_ plus the tab code; a tab with no matching
                // row gives -1, for which getChildAt returns null, so it is skipped before any
                // request is sent.
                View areaView = menuContainer.getChildAt(AreaRegistry.indexOfKey("AREA_" + tabConfig.code));
                if (areaView == null) continue;

                // areaView and badgeHolder are captured per iteration, so each callback updates
                // only its own row.
                View badgeHolder = areaView.findViewById(R.id.badgeHolder);
                // Area status is queried by loyalty code, tab code and push id, without the user
                // id that the notifications query uses.
                ApiClient.notifyApi.getReportAreaStatus(AppConfig.loyaltyCode, tabConfig.code, pushId).enqueue(new retrofit2.Callback<BadgeCount>() {
                    @Override
                    public void onResponse(retrofit2.Call<BadgeCount> call, retrofit2.Response<BadgeCount> response) {
                        if (!response.isSuccessful())
                            onFailure(call, null);
                        else {
                            int count = response.body() != null ? response.body().getPendingClick() : 0;
                            if (count > 0) {
                                TextView badgeCount = areaView.findViewById(R.id.badgeCount);

                                if (response.body() != null) badgeCount.setText(String.valueOf(count));

                                badgeHolder.setVisibility(View.VISIBLE);
                            } else {
                                badgeHolder.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<BadgeCount> call, Throwable t) {

                    }
                });
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_more, container, false);
        menuContainer = view.findViewById(R.id.menuContainer);

        for (AreaRegistry menuItem : menuItems) {
            View menuView;
            // Section entries get the section layout with no label, icon or click handler; only
            // plain entries respond to taps.
            if (menuItem.isSection) {
                menuView = inflater.inflate(R.layout.more_section_item, menuContainer, false);
            } else {
                menuView = inflater.inflate(R.layout.more_menu_item, menuContainer, false);
                TextView title = menuView.findViewById(R.id.menuTitle);
                ImageView icon = menuView.findViewById(R.id.menuIcon);
                title.setText(menuItem.label);
                // An iconRes of 0 means no icon, so the image view is hidden instead of being
                // given a resource.
                if (menuItem.iconRes == 0) icon.setVisibility(View.GONE);
                else icon.setImageResource(menuItem.iconRes);
                menuView.setOnClickListener(new ThrottledClickListener() {
                    @Override
                    public void onGlobalThrottledClick(View v) {
                        menuItem.onSelected.onEvent(AreaCacheHolder.this);
                        // After the handler runs, badges are refreshed off the UI thread through
                        // the static helper.
                        AsyncTask.execute(this::refresh);
                    }

                    private void refresh() {
                        AreaCacheHolder.refreshBadgesOf(AreaCacheHolder.this);
                    }
                });
            }

            // Children are appended in menuItems order, which keeps the key-index to row mapping
            // valid.
            menuContainer.addView(menuView);
        }

        AsyncTask.execute(this::updateBadges);

        // The activity's loading dialog is closed once the menu is built, unless keepDialog asks
        // to keep it.
        Dialog loadingDialog = MainActivity.instance.loadingDialog;
        if (!keepDialog && loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();

        // pendingItem takes precedence over pendingDetail. Both are cleared after either one is
        // handled, so the navigation runs only once.
        if (!pendingItem.isEmpty()) {
            int idx = AreaRegistry.indexOfKey(pendingItem);
            menuItems.get(idx).onSelected.onEvent(this);
            pendingItem = "";
            pendingDetail = null;
        } else if (pendingDetail != null) {
            // The detail screen is added on top of this fragment in the shared container, where
            // handleBack can later remove it.
            getFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.anim.fragment_enter, 0)
                    .add(R.id.more_container, new DetailFragment(pendingDetail))
                    .commit();
            pendingItem = "";
            pendingDetail = null;
        }


        // MOREPAGE events carry the key of the entry to open; REFRESH_NOTIFICATION_COUNT runs
        // updateBadges directly in the listener.
        EventBus.subscribe(EventType.MOREPAGE, this, e -> showPage(e));
        EventBus.subscribe(EventType.REFRESH_NOTIFICATION_COUNT, this, e -> updateBadges());

        return view;
    }

    @Override
    public void onReset() {
        // A tab reset only refreshes the badges in the background; any open detail screen stays in
        // place.
        AsyncTask.execute(this::updateBadges);
    }

    /**
     * Returns true when a screen above the menu took the back press, either by handling it itself
     * or by being removed with the exit animation. Returns false when the menu is on top or there
     * is no fragment manager, leaving back to the caller.
     */
    @Override
    public boolean handleBack() {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager == null) return false;

        Fragment currentFragment = fragmentManager.findFragmentById(R.id.more_container);
        if (currentFragment == this) return false;

        if (!((BackHandler) currentFragment).handleBack())
            fragmentManager.beginTransaction()
                    .setCustomAnimations(0, R.anim.fragment_exit)
                    .remove(currentFragment)
                    .commit();

        return true;
    }

}
