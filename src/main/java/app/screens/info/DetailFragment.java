/*
 * Shows one ContentItem as a detail screen. onCreateView fills the header, title, subtitle, label
 * and body from the item. It loads the banner and each gallery image with Picasso behind a spinner
 * placeholder, and shows the action button only when the item has onButtonClick. Without an item,
 * as after recreation through the empty constructor, it removes itself and returns no view.
 */
package app.screens.info;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;

import app.screens.home.BackHandler;
import app.theme.ThemeManager;
import app.ui.R;
import app.ui.ThrottledClickListener;

import com.squareup.picasso.Picasso;

import java.util.List;

public class DetailFragment extends Fragment implements BackHandler {
    /**
     * Held by reference and read on every onCreateView; it is not stored in the arguments.
     */
    public ContentItem item;

    public DetailFragment() {
    }

    public DetailFragment(ContentItem item) {
        this.item = item;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (this.item == null) {
            // The removal is queued, and returning null leaves the fragment without a view, so
            // nothing below touches the item.
            getFragmentManager().beginTransaction().remove(this).commit();
            return null;
        }
        View view = inflater.inflate(R.layout.fragment_detail, container, false);
        TextView headerTitle = view.findViewById(R.id.header_title);
        TextView bodyText = view.findViewById(R.id.body_text);
        TextView titleText = view.findViewById(R.id.title_text);
        TextView subtitleText = view.findViewById(R.id.subtitle_text);
        TextView labelText = view.findViewById(R.id.label_text);
        ImageView bannerImage = view.findViewById(R.id.banner_image);
        LinearLayout imageContainer = view.findViewById(R.id.image_container);
        View backButton = view.findViewById(R.id.back_button);
        AppCompatButton actionButton = view.findViewById(R.id.action_button);
        backButton.setOnClickListener(new BackClickListener(this));
        // The title appears twice, once in the header bar and once in the content area.
        headerTitle.setText(this.item.title);
        bodyText.setText(this.item.body);
        titleText.setText(this.item.title);
        subtitleText.setText(this.item.subtitle);
        labelText.setText(this.item.label);
        String bannerUrl = this.item.bannerUrl;
        if (bannerUrl != null && !bannerUrl.isEmpty()) {
            // The banner is shown only for a non-empty URL.
            bannerImage.setVisibility(View.VISIBLE);
            // The placeholder is a started spinner colored by the theme's progressColor and sized
            // by detail_loader_size, shown until Picasso delivers the banner.
            androidx.swiperefreshlayout.widget.CircularProgressDrawable bannerPlaceholder = new androidx.swiperefreshlayout.widget.CircularProgressDrawable(getActivity());
            bannerPlaceholder.setColorSchemeColors(ThemeManager.getThemeColor(R.attr.progressColor));
            bannerPlaceholder.setStrokeWidth(getActivity().getResources().getDimension(R.dimen.detail_loader_size));
            bannerPlaceholder.setCenterRadius(getActivity().getResources().getDimension(R.dimen.loader_extent));
            bannerPlaceholder.start();
            Picasso.with(getContext()).load(this.item.bannerUrl).placeholder(bannerPlaceholder).into(bannerImage);
        }
        String videoUrl = this.item.videoUrl;
        if (videoUrl != null) {
            videoUrl.isEmpty();
        }
        List<String> images = this.item.images;
        // With a null or empty list, the container keeps its layout visibility; otherwise one new
        // ImageView per URL is appended in list order, each with its own spinner.
        if (images != null && !images.isEmpty()) {
            imageContainer.setVisibility(View.VISIBLE);
            for (String imageUrl : this.item.images) {
                androidx.swiperefreshlayout.widget.CircularProgressDrawable imagePlaceholder = new androidx.swiperefreshlayout.widget.CircularProgressDrawable(getActivity());
                imagePlaceholder.setColorSchemeColors(ThemeManager.getThemeColor(R.attr.progressColor));
                imagePlaceholder.setStrokeWidth(getActivity().getResources().getDimension(R.dimen.detail_loader_size));
                imagePlaceholder.setCenterRadius(getActivity().getResources().getDimension(R.dimen.loader_extent));
                imagePlaceholder.start();
                // Created without layout params, so addView gives it the container's default
                // params.
                ImageView imageView = new ImageView(getContext());
                imageContainer.addView(imageView);
                Picasso.with(getContext()).load(imageUrl).placeholder(imagePlaceholder).into(imageView);
            }
        }
        if (this.item.onButtonClick != null) {
            // The action button is shown only when onButtonClick is set.
            actionButton.setVisibility(View.VISIBLE);
            // onButtonClick is read again at click time, so replacing it on the item after display
            // changes what the button runs.
            actionButton.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    DetailFragment.this.item.onButtonClick.run();
                }
            });
        } else {
            // Hidden explicitly, so the button stays gone whatever the layout sets.
            actionButton.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Both handlers send the activity to its back handling, as BackClickListener does.
     */
    private void onCloseClick(View view) {
        getActivity().onBackPressed();
    }

    public void onBackClick(View view) {
        getActivity().onBackPressed();
    }

    @Override
    public boolean handleBack() {
        // Returns false, so the detail screen does not consume the back press.
        return false;
    }

    @Override
    public void onReset() {
    }
}
