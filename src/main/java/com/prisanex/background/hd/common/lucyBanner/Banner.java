package com.prisanex.background.hd.common.lucyBanner;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.prisanex.background.hd.common.bean.MainItem;
import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.common.lucyBanner.view.FlowLayout;
import com.prisanex.background.hd.common.lucyBanner.view.ProgressView;
import com.prisanex.background.hd.module.TopicHistoryActivity;

import app.ui.GlideImageLoader;
import app.ui.callback.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner of a section's wallpapers: one page per item, turning every few seconds while it plays,
 * with a progress bar per page that fills while that page shows. An optional button opens the
 * topics seen before (TopicHistoryActivity).
 */
public class Banner extends FrameLayout {

    private static final long PAGE_TIME = 4000L;
    private static final int STEPS = 20;

    private final ViewPager viewPager;
    private final FlowLayout indicator;
    private final ImageView historyButton;
    private final List<WallPaperBean> items = new ArrayList<>();
    private GlideImageLoader imageLoader;
    private ItemClickListener listener;
    private int step;
    private boolean playing;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (!playing || items.size() < 2) {
                return;
            }
            step++;
            if (step > STEPS) {
                step = 0;
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % items.size(), true);
            }
            updateIndicator();
            postDelayed(this, PAGE_TIME / STEPS);
        }
    };

    public Banner(@NonNull Context context) {
        this(context, null);
    }

    public Banner(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicator = new FlowLayout(context);
        LayoutParams indicatorParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        indicatorParams.bottomMargin = (int) (8 * density);
        addView(indicator, indicatorParams);
        historyButton = new ImageView(context);
        historyButton.setImageResource(android.R.drawable.ic_menu_recent_history);
        historyButton.setVisibility(GONE);
        historyButton.setOnClickListener(v -> getContext().startActivity(new Intent(getContext(), TopicHistoryActivity.class)));
        addView(historyButton, new LayoutParams((int) (40 * density), (int) (40 * density), Gravity.TOP | Gravity.END));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                step = 0;
                updateIndicator();
            }
        });
    }

    public Banner setBanner(MainItem mainItem) {
        items.clear();
        if (mainItem != null && mainItem.itemInfos != null) {
            items.addAll(mainItem.itemInfos);
        }
        return this;
    }

    public Banner setImageLoader(GlideImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner showOrHideHistoryButton(boolean show) {
        historyButton.setVisibility(show ? VISIBLE : GONE);
        return this;
    }

    public void setOnBannerListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /** Builds the pages and starts turning them. */
    public Banner start() {
        viewPager.setAdapter(new BannerAdapter());
        indicator.removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < items.size(); i++) {
            ProgressView bar = new ProgressView(getContext());
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams((int) (16 * density), (int) (3 * density));
            params.leftMargin = params.rightMargin = (int) (2 * density);
            indicator.addView(bar, params);
        }
        step = 0;
        updateIndicator();
        startAutoPlay();
        return this;
    }

    public void onResume() {
        startAutoPlay();
    }

    public void startAutoPlay() {
        removeCallbacks(ticker);
        playing = true;
        postDelayed(ticker, PAGE_TIME / STEPS);
    }

    public void stopAutoPlay() {
        playing = false;
        removeCallbacks(ticker);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAutoPlay();
    }

    private void updateIndicator() {
        int current = viewPager.getCurrentItem();
        for (int i = 0; i < indicator.getChildCount(); i++) {
            ProgressView bar = (ProgressView) indicator.getChildAt(i);
            bar.progress = i < current ? 100 : i == current ? Math.max(1, step * 100 / STEPS) : -1;
            bar.invalidate();
        }
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView image = new ImageView(container.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            WallPaperBean bean = items.get(position);
            if (imageLoader != null) {
                imageLoader.displayImage(container.getContext(), bean.thumbnail != null ? bean.thumbnail : bean.icon, image);
            }
            image.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(position, v);
                }
            });
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
