/*
 * Shows a swipeable set of full-screen image slides with page-dot tabs, previous and next arrows
 * and a close button, and removes itself from its fragment manager when closed. Subclasses fill
 * slides; onCreateView then inflates the layout and calls setupViews, which wires the buttons,
 * builds one tab per slide and attaches SlidesAdapter. The adapter builds each page from the slide
 * at its position, showing either a drawable resource or a remote image, and runs the slide's
 * action on a throttled tap. Pager and tabs are linked both ways, so swiping moves the tab
 * selection and tapping a tab moves the pager.
 */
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

import androidx.annotation.NonNull;
import androidx.annotation.CallSuper;
import androidx.viewpager.widget.PagerAdapter;

import app.theme.ThemeManager;
import app.ui.AppConfig;
import app.ui.R;
import app.ui.ThrottledClickListener;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public abstract class IntroFragment extends Fragment implements BackHandler {
    /**
     * Must be filled before setupViews runs; the adapter and the tab strip both read it by
     * position, so its order is the page order.
     */
    public ArrayList<SlideItem> slides = new ArrayList<>();
    /**
     * When true, each page gets the configured overlay icon drawn on top of its image.
     */
    public boolean showOverlayIcon = false;

    /**
     * One page: a drawable resource id or an image URL, plus an optional tap action. The adapter
     * uses imageResId whenever it is non-zero and falls back to imageUrl otherwise.
     */
    public class SlideItem {
        public int imageResId;
        public String imageUrl;
        public Runnable action;

        public SlideItem(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public SlideItem(String imageUrl, Runnable action) {
            this.imageUrl = imageUrl;
            this.action = action;
        }

        public SlideItem(int imageResId) {
            this.imageResId = imageResId;
        }

        public SlideItem(int imageResId, Runnable action) {
            this.imageResId = imageResId;
            this.action = action;
        }
    }

    /**
     * Builds pages straight from the fragment's slides list; each page is a RelativeLayout that
     * also serves as the key object handed back to the ViewPager.
     */
    public class SlidesAdapter extends PagerAdapter {
        private SlidesAdapter() {
        }

        @Override
        public int getCount() {
            return IntroFragment.this.slides.size();
        }

        @Override
        @NonNull
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            final SlideItem slideItem = IntroFragment.this.slides.get(position);
            Activity activity = IntroFragment.this.getActivity();
            RelativeLayout relativeLayout = new RelativeLayout(activity);
            ImageView imageView = new ImageView(activity);
            // Zero means no resource was given, as with the URL constructors, so the image is
            // loaded from imageUrl instead.
            if (slideItem.imageResId != 0) {
                imageView.setImageResource(slideItem.imageResId);
            } else {
                // Spinner shown while the remote image loads
                androidx.swiperefreshlayout.widget.CircularProgressDrawable progress = new androidx.swiperefreshlayout.widget.CircularProgressDrawable(activity);
                progress.setColorSchemeColors(ThemeManager.getThemeColor(R.attr.intro_loading_color));
                progress.setStrokeWidth(activity.getResources().getDimension(R.dimen.intro_loading_stroke));
                progress.setCenterRadius(activity.getResources().getDimension(R.dimen.intro_loading_radius));
                progress.start();
                // Picasso shows the spinning drawable until the download finishes, then sets the
                // loaded image on imageView.
                Picasso.with(activity)
                        .load(slideItem.imageUrl)
                        .placeholder(progress)
                        .into(imageView);
            }
            imageView.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onThrottledClick(View view) {
                    // Runs the slide's action on tap; slides built without an action ignore taps.
                    if (slideItem.action != null) {
                        IntroFragment.this.slides.get(position).action.run();
                    }
                }
            });
            // Center-crop fills the whole page, cutting off edges when the image's aspect ratio
            // differs from the pager's.
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setAdjustViewBounds(false);
            relativeLayout.addView(imageView);
            // AppConfig.introOverlayIcon is a drawable id, and 0 means no overlay. The icon is
            // tinted white at 65% opacity.
            if (IntroFragment.this.showOverlayIcon && AppConfig.introOverlayIcon != 0) {
                ImageView overlayIcon = new ImageView(activity);
                int overlaySize = (int) activity.getResources().getDimension(R.dimen.intro_overlay_size);
                overlayIcon.setLayoutParams(new RelativeLayout.LayoutParams(overlaySize, overlaySize));
                int overlayPadding = (int) activity.getResources().getDimension(R.dimen.intro_overlay_padding);
                overlayIcon.setPadding(overlayPadding, overlayPadding, overlayPadding, overlayPadding);
                overlayIcon.setImageResource(AppConfig.introOverlayIcon);
                androidx.core.widget.ImageViewCompat.setImageTintList(overlayIcon, ColorStateList.valueOf(Color.parseColor("#FFFFFFFF")));
                overlayIcon.setAlpha(0.65f);
                overlayIcon.setVisibility(View.VISIBLE);
                relativeLayout.addView(overlayIcon);
            }
            // The page is added to the container here and removed again in destroyItem; returning
            // the same view lets isViewFromObject be a plain identity check.
            container.addView(relativeLayout);
            return relativeLayout;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Closes the intro through removeSelf; the clicked view is not used.
     */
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

    /**
     * Overrides must call through. It commits a removal with no animation and relies on
     * getFragmentManager being non-null, that is, on the fragment still being added.
     */
    @CallSuper
    public void removeSelf() {
        getFragmentManager().beginTransaction().remove(this).commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; the caller attaches the returned view to the container.
        View view = inflater.inflate(R.layout.fragment_intro, container, false);
        setupViews(view);
        return view;
    }

    /**
     * Called from onCreateView with the inflated layout. Tabs are created once here and not
     * rebuilt when slides changes.
     */
    @CallSuper
    public void setupViews(View view) {
        SlidesAdapter slidesAdapter = new SlidesAdapter();
        final ViewPager viewPager = view.findViewById(R.id.intro_pager);
        final TabLayout tabLayout = view.findViewById(R.id.intro_tabs);
        ImageView closeButton = view.findViewById(R.id.intro_close);
        final ImageView previousButton = view.findViewById(R.id.intro_previous);
        final ImageView nextButton = view.findViewById(R.id.intro_next);
        // Hidden here because the slides are in place by the time setupViews runs;
        // HomeIntroFragment shows it while its request is pending.
        view.findViewById(R.id.intro_loading).setVisibility(View.GONE);
        closeButton.setOnClickListener(new CloseClickListener(this));
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int currentItem = viewPager.getCurrentItem();
                // Stays on the first page instead of moving to index -1.
                if (currentItem != 0) {
                    viewPager.setCurrentItem(currentItem - 1);
                }
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int currentItem = viewPager.getCurrentItem();
                // With 3 slides, next is ignored on page 2; on page 1 it moves to page 2.
                if (currentItem != slidesAdapter.getCount() - 1) {
                    viewPager.setCurrentItem(currentItem + 1);
                }
            }
        });
        // Only the first indicator is set to full opacity here; the rest keep whatever alpha the
        // indicator layout gives them until their tab is selected or unselected.
        boolean isFirst = true;
        for (SlideItem slide : slides) {
            ImageView indicator = (ImageView) getLayoutInflater().inflate(R.layout.intro_tab_indicator, null);
            if (isFirst) {
                indicator.setAlpha(1.0f);
                isFirst = false;
            }
            TabLayout.Tab tab = tabLayout.newTab();
            // Zero padding keeps each tab's view tight around its indicator image.
            tab.view.setPadding(0, 0, 0, 0);
            tabLayout.addTab(tab.setCustomView(indicator));
        }
        // The pager starts at page 0, so previous starts hidden; with a single slide, next is
        // hidden too because there is no later page.
        previousButton.setVisibility(View.GONE);
        if (slides.size() == 1) {
            nextButton.setVisibility(View.GONE);
        }
        // Swiping the pager selects the matching tab, which runs the listener set below.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // onTabUnselected dims a tab's indicator to 0.5. onTabSelected sets it to 1.0 and hides
        // previous on the first tab and next on the last.
        tabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                super.onTabUnselected(tab);
                ImageView imageView = (ImageView) tab.getCustomView();
                if (imageView != null) {
                    imageView.setAlpha(0.5f);
                }
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                super.onTabSelected(tab);
                if (tab.getPosition() == 0) {
                    previousButton.setVisibility(View.GONE);
                } else {
                    previousButton.setVisibility(View.VISIBLE);
                }
                if (tab.getPosition() == tabLayout.getTabCount() - 1) {
                    nextButton.setVisibility(View.GONE);
                } else {
                    nextButton.setVisibility(View.VISIBLE);
                }
                ImageView imageView = (ImageView) tab.getCustomView();
                if (imageView != null) {
                    imageView.setAlpha(1.0f);
                }
            }
        });
        viewPager.setAdapter(slidesAdapter);
        // Keeps every page alive: with 4 slides the limit is 3, so no page is destroyed and
        // rebuilt while swiping. ViewPager raises limits below 1 to 1, so one or zero slides still
        // work.
        viewPager.setOffscreenPageLimit(slides.size() - 1);
    }
}
