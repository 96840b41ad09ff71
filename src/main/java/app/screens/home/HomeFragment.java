/*
 * Shows the home screen's two promotion images, fetched for the loyalty code and the stored push
 * id. onCreateView inflates the layout, shows a progress view and enqueues the request. The
 * callback sorts the promotions by order, fills the left and right images with a spinner
 * placeholder, background color and routing click, then hides the progress view. A bad, late or
 * empty response, and any CLOSE_HOME event, remove the fragment through closeScreen.
 */
package app.screens.home;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.ui.AppConfig;
import app.ui.DeepLinkRouter;
import app.ui.R;
import app.ui.ThrottledClickListener;
import app.theme.ThemeManager;
import app.web.api.ApiClient;
import app.inbox.model.Promotion;
import app.events.EventBus;
import app.events.EventType;

import com.squareup.picasso.Picasso;

import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeFragment extends Fragment implements BackHandler {


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        View loadIndicator = view.findViewById(R.id.progress);
        // Shown at once and hidden only after a usable response has been applied; on failure the
        // fragment is removed with it still visible.
        loadIndicator.setVisibility(View.VISIBLE);

        SharedPreferences prefs = getActivity().getPreferences(Context.MODE_PRIVATE);
        // The push id saved in the activity's private preferences goes with the request; when none
        // is saved, the default is sent.
        String pushId = prefs.getString("pushid", "");
        ApiClient.notifyApi.getHomeForm(AppConfig.loyaltyCode, pushId).enqueue(new Callback<List<Promotion>>() {
            @Override
            public void onResponse(Call<List<Promotion>> call, Response<List<Promotion>> response) {
                // Null when the response arrives after the fragment has left its activity, and
                // that case is handled like a failed request.
                Activity context = getActivity();
                if (response == null || !response.isSuccessful() || context == null || view == null) {
                    // Calling onFailure with a null throwable sends bad, late and empty responses
                    // down the single closing path.
                    onFailure(call, null);
                    return;
                }

                List<Promotion> promotions = response.body();
                if (promotions == null || promotions.isEmpty()) {
                    onFailure(call, null);
                    return;
                }
                // Ascending by getOrder, so the lowest order takes the left image: orders 5, 2, 9
                // give left 2 and right 5, and 9 is not shown.
                Collections.sort(promotions, (o1, o2) -> o1.getOrder() - o2.getOrder());


                ImageView imageLeft = view.findViewById(R.id.promo_image_first);
                ImageView imageRight = view.findViewById(R.id.promo_image_second);

                // Each image gets its own started spinner, colored by the theme's progressColor,
                // as a placeholder until Picasso finishes loading.
                androidx.swiperefreshlayout.widget.CircularProgressDrawable placeholderLeft = new androidx.swiperefreshlayout.widget.CircularProgressDrawable(context);
                placeholderLeft.setColorSchemeColors(ThemeManager.getThemeColor(R.attr.progressColor));
                placeholderLeft.setStrokeWidth(context.getResources().getDimension(R.dimen.home_loader_size));
                placeholderLeft.setCenterRadius(context.getResources().getDimension(R.dimen.loader_extent));
                placeholderLeft.start();

                androidx.swiperefreshlayout.widget.CircularProgressDrawable placeholderRight = new androidx.swiperefreshlayout.widget.CircularProgressDrawable(context);
                placeholderRight.setColorSchemeColors(ThemeManager.getThemeColor(R.attr.progressColor));
                placeholderRight.setStrokeWidth(context.getResources().getDimension(R.dimen.home_loader_size));
                placeholderRight.setCenterRadius(context.getResources().getDimension(R.dimen.loader_extent));
                placeholderRight.start();


                if (promotions.size() >= 1) {
                    final Promotion promo1 = promotions.get(0);

                    // The color is stored without the hash: FF8800 becomes #FF8800 before parsing,
                    // and a null or empty value keeps the layout's background.
                    if(promo1.getBackGroundColor() != null && !promo1.getBackGroundColor().isEmpty()) {
                        imageLeft.setBackgroundColor(Color.parseColor("#" + promo1.getBackGroundColor()));
                    }

                    Picasso.with(context).load(promo1.getMedia().getMediaUrl())
                            .placeholder(placeholderLeft)
                            .into(imageLeft);
                    // The final promotion reference is captured, so a tap routes with the
                    // promotion shown in that image.
                    imageLeft.setOnClickListener(new ThrottledClickListener() {
                        @Override
                        public void onThrottledClick(View v) {
                            DeepLinkRouter.route(v, promo1, HomeFragment.this);
                        }
                    });
                }
                // With a single promotion, the right image gets no picture, background or click
                // listener here.
                if (promotions.size() >= 2) {
                    final Promotion promo2 = promotions.get(1);

                    if(promo2.getBackGroundColor() != null && !promo2.getBackGroundColor().isEmpty()) {
                        imageRight.setBackgroundColor(Color.parseColor("#" + promo2.getBackGroundColor()));
                    }

                    Picasso.with(context).load(promo2.getMedia().getMediaUrl())
                            .placeholder(placeholderRight)
                            .into(imageRight);
                    imageRight.setOnClickListener(new ThrottledClickListener() {
                        @Override
                        public void onThrottledClick(View v) {
                            DeepLinkRouter.route(v, promo2, HomeFragment.this);
                        }
                    });
                }

                // Reached only after every filled slot is set up.
                loadIndicator.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<List<Promotion>> call, Throwable t) {
                // The failure path ends the screen through closeScreen, which ignores a screen
                // already left.
                closeScreen(null);
            }
        });


        // The subscription is keyed on this fragment and is cleared in onDestroyView.
        EventBus.subscribe(EventType.CLOSE_HOME, this, o -> this.closeScreen(o));

        return view;
    }

    /**
     * The argument is ignored and only lets the method serve as the CLOSE_HOME callback; the
     * animation pair gives no enter animation and fragment_exit for the leaving fragment.
     */
    private void closeScreen(Object o) {
        try {
            getFragmentManager().beginTransaction().setCustomAnimations(0, R.anim.fragment_exit).remove(this).commit();
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroyView() {
        EventBus.unsubscribe(this);
        super.onDestroyView();
    }

    @Override
    public void onReset() {

    }

    @Override
    public boolean handleBack() {
        // Returns false, so the home screen does not consume the back press.
        return false;
    }
}
