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

import g.g.a.v;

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
            B().b().s(this).o();
            return null;
        }
        View inflate = layoutInflater.inflate(R.layout.fragment_detail, viewGroup, false);
        TextView textView = (TextView) inflate.findViewById(R.FragmentResIds.header_title);
        TextView textView2 = (TextView) inflate.findViewById(R.FragmentResIds.body_text);
        TextView textView3 = (TextView) inflate.findViewById(R.FragmentResIds.title_text);
        TextView textView4 = (TextView) inflate.findViewById(R.FragmentResIds.subtitle_text);
        TextView textView5 = (TextView) inflate.findViewById(R.FragmentResIds.label_text);
        ImageView imageView = (ImageView) inflate.findViewById(R.FragmentResIds.banner_image);
        LinearLayout linearLayout = (LinearLayout) inflate.findViewById(R.FragmentResIds.image_container);
        View findViewById = inflate.findViewById(R.FragmentResIds.back_button);
        AppCompatButton appCompatButton = (AppCompatButton) inflate.findViewById(R.FragmentResIds.action_button);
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
            e.a0.b.b bVar = new e.a0.b.b(p());
            bVar.y(ThemeManager.getThemeColor(R.attr.progressColor));
            bVar.x(p().getResources().getDimension(R.dimen.detail_loader_size));
            bVar.E(p().getResources().getDimension(R.dimen.loader_extent));
            bVar.start();
            v.H(w()).v(this.item.bannerUrl).x(bVar).l(imageView);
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
                e.a0.b.b bVar2 = new e.a0.b.b(p());
                bVar2.y(ThemeManager.getThemeColor(R.attr.progressColor));
                bVar2.x(p().getResources().getDimension(R.dimen.detail_loader_size));
                bVar2.E(p().getResources().getDimension(R.dimen.loader_extent));
                bVar2.start();
                ImageView imageView2 = new ImageView(w());
                linearLayout.addView(imageView2);
                v.H(w()).v(str3).x(bVar2).l(imageView2);
            }
        }
        if (this.item.onButtonClick != null) {
            // The action button is shown only when onButtonClick is set. 8 is View.GONE.
            appCompatButton.setVisibility(0);
            appCompatButton.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void handleClick(View view) {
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
        p().onBackPressed();
    }

    public void onBackClick(View view) {
        p().onBackPressed();
    }

    @Override // app.screens.home.BackHandler
    public boolean handleBack() {
        return false;
    }

    @Override // app.screens.home.BackHandler
    public void onReset() {
    }
}
