package app.screens.home;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import e.b.h0;
import e.b.i_2;
import e.f0.b.a;

import app.theme.ThemeManager;
import app.ui.AppConfig;
import app.ui.R;
import app.ui.ThrottledClickListener;

import g.g.a.v;

import java.util.ArrayList;

/**
 * Base pager of image slides. Subclasses must fill slides before setupViews runs, since tabs and
 * the page count are built from that list.
 */
public abstract class IntroFragment extends Fragment implements BackHandler {
    public ArrayList<SlideItem> slides = new ArrayList<>();
    public boolean showOverlayIcon = false;

    /**
     * An imageResId of 0 means the slide loads imageUrl instead. A null action means taps do
     * nothing.
     */
    public class SlideItem {
        public int imageResId;
        public String imageUrl;
        public Runnable action;

        public SlideItem(String str) {
            imageUrl = str;
        }

        public SlideItem(String str, Runnable runnable) {
            imageUrl = str;
            action = runnable;
        }

        public SlideItem(int i) {
            imageResId = i;
        }

        public SlideItem(int i, Runnable runnable) {
            imageResId = i;
            action = runnable;
        }
    }

    public class SlidesAdapter extends a {
        private SlidesAdapter() {
        }

        @Override
        public int e() {
            return IntroFragment.this.slides.size();
        }

        @Override
        @h0
        public Object j(@h0 ViewGroup viewGroup, final int i) {
            final SlideItem slideItem = IntroFragment.this.slides.get(i);
            Activity activity = IntroFragment.this.p();
            RelativeLayout relativeLayout = new RelativeLayout(activity);
            ImageView imageView = new ImageView(activity);
            if (slideItem.imageResId != 0) {
                imageView.setImageResource(slideItem.imageResId);
            } else {
                // Spinner shown while the remote image loads
                e.a0.b.b progress = new e.a0.b.b(activity);
                progress.y(ThemeManager.getThemeColor(R.ColorResIds.intro_loading_color));
                progress.x(activity.getResources().getDimension(R.DimenResIds.intro_loading_stroke));
                progress.E(activity.getResources().getDimension(R.DimenResIds.intro_loading_radius));
                progress.start();
                v.H(activity)
                        .v(slideItem.imageUrl)
                        .x(progress)
                        .l(imageView);
            }
            imageView.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onThrottledClick(View view) {
                    if (slideItem.action != null) {
                        IntroFragment.this.slides.get(i).action.run();
                    }
                }
            });
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
            imageView.setAdjustViewBounds(false);
            relativeLayout.addView(imageView);
            // AppConfig.currentTab is used as a drawable id, so 0 means no overlay. The icon is
            // tinted white at 65% opacity.
            if (IntroFragment.this.showOverlayIcon && AppConfig.currentTab != 0) {
                ImageView overlayIcon = new ImageView(activity);
                int overlaySize = (int) activity.getResources().getDimension(R.DimenResIds.intro_overlay_size);
                overlayIcon.setLayoutParams(new RelativeLayout.LayoutParams(overlaySize, overlaySize));
                int overlayPadding = (int) activity.getResources().getDimension(R.DimenResIds.intro_overlay_padding);
                overlayIcon.setPadding(overlayPadding, overlayPadding, overlayPadding, overlayPadding);
                overlayIcon.setImageResource(AppConfig.currentTab);
                e.k.r.f_2.c(overlayIcon, ColorStateList.valueOf(Color.parseColor("#FFFFFFFF")));
                overlayIcon.setAlpha(0.65f);
                overlayIcon.setVisibility(View.VISIBLE);
                relativeLayout.addView(overlayIcon);
            }
            viewGroup.addView(relativeLayout);
            return relativeLayout;
        }

        @Override
        public boolean k(@h0 View view, @h0 Object obj) {
            return view == obj;
        }

        @Override
        public void b(@h0 ViewGroup viewGroup, int i, @h0 Object obj) {
            viewGroup.removeView((View) obj);
        }
    }

    public void onCloseClick(View view) {
        removeSelf();
    }

    private void closeOnClick(View view) {
        removeSelf();
    }

    @Override
    public boolean handleBack() {
        return false;
    }

    @Override
    public void onReset() {
    }

    @i_2
    public void removeSelf() {
        B().b().y(this).o();
    }

    @Override
    public View E0(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.LayoutResIds.fragment_intro, viewGroup, false);
        setupViews(inflate);
        return inflate;
    }

    /**
     * Called from E0 with the inflated layout. Tabs are created once here and not rebuilt when
     * slides changes.
     */
    @i_2
    public void setupViews(View view) {
        SlidesAdapter slidesAdapter = new SlidesAdapter();
        final ViewPager viewPager = (ViewPager) view.findViewById(R.FragmentResIds.intro_pager);
        final TabLayout tabLayout = (TabLayout) view.findViewById(R.FragmentResIds.intro_tabs);
        ImageView closeButton = (ImageView) view.findViewById(R.FragmentResIds.intro_close);
        final ImageView previousButton = (ImageView) view.findViewById(R.FragmentResIds.intro_previous);
        final ImageView nextButton = (ImageView) view.findViewById(R.FragmentResIds.intro_next);
        // The base setup hides the spinner; HomeIntroFragment shows it while fetching.
        view.findViewById(R.FragmentResIds.intro_loading).setVisibility(View.GONE);
        closeButton.setOnClickListener(new CloseClickListener(this));
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int currentItem = viewPager.getCurrentItem();
                // Stops at the first page instead of wrapping.
                if (currentItem != 0) {
                    viewPager.setCurrentItem(currentItem - 1);
                }
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int currentItem = viewPager.getCurrentItem();
                // Stops at the last page instead of wrapping.
                if (currentItem != slidesAdapter.e() - 1) {
                    viewPager.setCurrentItem(currentItem + 1);
                }
            }
        });
        // Only the first indicator is made fully opaque here. The rest keep the layout's alpha
        // until the tab listener updates them.
        boolean isFirst = true;
        for (SlideItem slide : slides) {
            ImageView indicator = (ImageView) E().inflate(R.LayoutResIds.intro_tab_indicator, null);
            if (isFirst) {
                indicator.setAlpha(1.0f);
                isFirst = false;
            }
            TabLayout.h_2 tab = tabLayout.B();
            tab.h.setPadding(0, 0, 0, 0);
            tabLayout.c(tab.o(indicator));
        }
        // The pager starts at page 0, so there is no previous page. A single slide also has no
        // next page.
        previousButton.setVisibility(View.GONE);
        if (slides.size() == 1) {
            nextButton.setVisibility(View.GONE);
        }
        viewPager.c(new TabLayout.k_2(tabLayout));
        // b dims a tab's indicator to 0.5. c sets it to 1.0 and hides previous on the first tab
        // and next on the last.
        tabLayout.setOnTabSelectedListener(new TabLayout.m(viewPager) {
            @Override
            public void b(TabLayout.h_2 tab) {
                super.b(tab);
                ImageView imageView = (ImageView) tab.d();
                if (imageView != null) {
                    imageView.setAlpha(0.5f);
                }
            }

            @Override
            public void c(TabLayout.h_2 tab) {
                super.c(tab);
                if (tab.f() == 0) {
                    previousButton.setVisibility(View.GONE);
                } else {
                    previousButton.setVisibility(View.VISIBLE);
                }
                if (tab.f() == tabLayout.getTabCount() - 1) {
                    nextButton.setVisibility(View.GONE);
                } else {
                    nextButton.setVisibility(View.VISIBLE);
                }
                ImageView imageView = (ImageView) tab.d();
                if (imageView != null) {
                    imageView.setAlpha(1.0f);
                }
            }
        });
        viewPager.setAdapter(slidesAdapter);
        // Keeps every page alive so remote images are not reloaded on swipe. ViewPager raises
        // values below 1 to its default of 1.
        viewPager.setOffscreenPageLimit(slides.size() - 1);
    }
}
