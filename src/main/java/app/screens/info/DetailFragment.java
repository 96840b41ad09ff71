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

/**
 * Shows a single ContentItem. The item arrives only through the constructor, so an instance
 * created with the no-arg constructor has none.
 */
public class DetailFragment extends Fragment implements BackHandler {
    public ContentItem item;

    public DetailFragment() {
    }

    public DetailFragment(ContentItem contentItem) {
        this.item = contentItem;
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Without an item, the fragment schedules its own removal and returns no view.
        if (this.item == null) {
            getFragmentManager().beginTransaction().remove(this).commit();
            return null;
        }
        View inflate = layoutInflater.inflate(R.layout.fragment_detail, viewGroup, false);
        TextView textView = (TextView) inflate.findViewById(R.id.header_title);
        TextView textView2 = (TextView) inflate.findViewById(R.id.body_text);
        TextView textView3 = (TextView) inflate.findViewById(R.id.title_text);
        TextView textView4 = (TextView) inflate.findViewById(R.id.subtitle_text);
        TextView textView5 = (TextView) inflate.findViewById(R.id.label_text);
        ImageView imageView = (ImageView) inflate.findViewById(R.id.banner_image);
        LinearLayout linearLayout = (LinearLayout) inflate.findViewById(R.id.image_container);
        View findViewById = inflate.findViewById(R.id.back_button);
        AppCompatButton appCompatButton = (AppCompatButton) inflate.findViewById(R.id.action_button);
        findViewById.setOnClickListener(new BackClickListener(this));
        // The title appears both in the header and in the body title.
        textView.setText(this.item.title);
        textView2.setText(this.item.body);
        textView3.setText(this.item.title);
        textView4.setText(this.item.subtitle);
        textView5.setText(this.item.label);
        String str = this.item.bannerUrl;
        if (str != null && !str.isEmpty()) {
            // 0 is View.VISIBLE. The banner is shown only for a non-empty URL.
            imageView.setVisibility(0);
            // This loading placeholder shows while the banner downloads.
            androidx.swiperefreshlayout.widget.CircularProgressDrawable bVar = new androidx.swiperefreshlayout.widget.CircularProgressDrawable(getActivity());
            bVar.setColorSchemeColors(ThemeManager.getThemeColor(R.attr.progressColor));
            bVar.setStrokeWidth(getActivity().getResources().getDimension(R.dimen.detail_loader_size));
            bVar.setCenterRadius(getActivity().getResources().getDimension(R.dimen.loader_extent));
            bVar.start();
            Picasso.with(getContext()).load(this.item.bannerUrl).placeholder(bVar).into(imageView);
        }
        String str2 = this.item.note;
        if (str2 != null) {
            str2.isEmpty();
        }
        List<String> list = this.item.images;
        if (list != null && !list.isEmpty()) {
            // Each URL gets its own ImageView and loader, appended in list order. The layout is
            // freshly inflated each time, so images are not duplicated.
            linearLayout.setVisibility(0);
            for (String str3 : this.item.images) {
                androidx.swiperefreshlayout.widget.CircularProgressDrawable bVar2 = new androidx.swiperefreshlayout.widget.CircularProgressDrawable(getActivity());
                bVar2.setColorSchemeColors(ThemeManager.getThemeColor(R.attr.progressColor));
                bVar2.setStrokeWidth(getActivity().getResources().getDimension(R.dimen.detail_loader_size));
                bVar2.setCenterRadius(getActivity().getResources().getDimension(R.dimen.loader_extent));
                bVar2.start();
                ImageView imageView2 = new ImageView(getContext());
                linearLayout.addView(imageView2);
                Picasso.with(getContext()).load(str3).placeholder(bVar2).into(imageView2);
            }
        }
        if (this.item.onButtonClick != null) {
            // The action button is shown only when onButtonClick is set. 8 is View.GONE.
            appCompatButton.setVisibility(0);
            appCompatButton.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onThrottledClick(View view) {
                    // The handler is read from the item at click time.
                    DetailFragment.this.item.onButtonClick.run();
                }
            });
        } else {
            appCompatButton.setVisibility(8);
        }
        return inflate;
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
}
