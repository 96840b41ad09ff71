/*
 * Fills the intro pager with promotions fetched from the server before building it. setupViews
 * shows the loading view and requests the home form with the saved push id. Only a usable,
 * non-empty answer leads to sorting the promotions by order, adding one slide per promotion that
 * routes to it when tapped, subscribing to the close event and running the base setup; every other
 * outcome removes the fragment. The event subscription made there is dropped again in
 * onDestroyView.
 */
package app.screens.home;

import android.view.View;

import app.events.EventBus;
import app.events.EventType;
import app.inbox.model.Promotion;
import app.ui.AppConfig;
import app.ui.DeepLinkRouter;
import app.ui.R;
import app.web.api.ApiClient;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit2.Response;

public class HomeIntroFragment extends IntroFragment {
    @Override
    public void setupViews(final View view) {
        View loadingView = view.findViewById(R.id.intro_loading);
        loadingView.setVisibility(View.VISIBLE);
        // Reads the push id from the activity's private preferences, using the default when the
        // key has never been stored.
        String pushId = getActivity().getPreferences(android.content.Context.MODE_PRIVATE).getString("pushid", "");
        ApiClient.notifyApi.getHomeForm(AppConfig.loyaltyCode, pushId).enqueue(new retrofit2.Callback<List<Promotion>>() {

            private void openPromotion(Promotion promotion) {
                DeepLinkRouter.route(null, promotion, HomeIntroFragment.this);
            }

            private void onCloseEvent(Object event) {
                try {
                    // Removes this fragment with an exit animation; any exception thrown while
                    // building or committing the transaction is swallowed.
                    HomeIntroFragment.this.getFragmentManager().beginTransaction().setCustomAnimations(0, R.anim.fragment_exit).remove(HomeIntroFragment.this).commit();
                } catch (Exception e) {
                }
            }

            @Override
            public void onResponse(retrofit2.Call<List<Promotion>> call, Response<List<Promotion>> response) {
                // A null response, one whose isSuccessful() is false, a detached fragment, or an empty
                // list all end in onFailure, which removes the fragment.
                if (response != null && response.isSuccessful()) {
                    if (!(getActivity() == null || view == null)) {
                        List<Promotion> promotionList = response.body();
                        if (promotionList == null || promotionList.isEmpty()) {
                            onFailure(call, null);
                            return;
                        }
                        // Sorts ascending by order, so orders 3, 1, 2 come out as 1, 2, 3;
                        // Collections.sort is stable, so tied orders keep the server's order.
                        Collections.sort(promotionList, new Comparator<Promotion>() {
                            @Override
                            public int compare(Promotion first, Promotion second) {
                                return first.getOrder().intValue() - second.getOrder().intValue();
                            }
                        });
                        for (final Promotion promotion : promotionList) {
                            // Each slide shows the promotion's media URL and, when tapped, routes
                            // to that promotion through DeepLinkRouter; the loop variable is
                            // final, so each Runnable captures its own promotion.
                            slides.add(new SlideItem(promotion.getMedia().getMediaUrl(), new Runnable() {
                                @Override
                                public void run() {
                                    openPromotion(promotion);
                                }
                            }));
                        }
                        // Subscribed only once the slides exist, so a CLOSE_HOME event removes
                        // this fragment with its exit animation.
                        EventBus.subscribe(EventType.CLOSE_HOME, HomeIntroFragment.this, o -> onCloseEvent(o));
                        // The base setup reads slides to build tabs and pages, so it must run
                        // after the loop fills them; it also hides the loading view shown above.
                        HomeIntroFragment.super.setupViews(view);
                        return;
                    }
                }
                onFailure(call, null);
            }

            @Override
            public void onFailure(retrofit2.Call<List<Promotion>> call, Throwable t) {
                removeSelf();
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Drops the CLOSE_HOME subscription made in onResponse, so the bus no longer calls into
        // this fragment once its view is gone.
        EventBus.unsubscribe(this);
        super.onDestroyView();
    }
}
