/*
 * Backs a ViewPager with one page per WallPaperBean, titled by its typeName. instantiateItem
 * builds a padded BottomChildView, adds it to the container and records it in the caller-supplied
 * map under its position; destroyItem removes it from both, so the map holds only pages currently
 * instantiated. The caller's list and map are kept as given.
 */
package com.prisanex.background.hd.main.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.main.widget.BottomChildView;

import app.wallpaper.util2.WallpaperUtils;

import java.util.List;
import java.util.Map;

public final class MainBottomPagerAdapter extends PagerAdapter {

    private List<WallPaperBean> mainItems;
    private Map<Integer, RecyclerView> recyclerViews;

    public MainBottomPagerAdapter(List<WallPaperBean> mainItems, Map<Integer, RecyclerView> recyclerViews) {
        this.mainItems = mainItems;
        this.recyclerViews = recyclerViews;
    }

    @Override
    public int getCount() {
        return mainItems.size();
    }

    /**
     * The page view itself is the key object returned by instantiateItem, so identity comparison
     * is enough.
     */
    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return mainItems.get(position).typeName;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        BottomChildView view = new BottomChildView(container.getContext(), null, mainItems.get(position));
        view.setPadding((int) WallpaperUtils.dpToPx(12), 0, (int) WallpaperUtils.dpToPx(12), 0);
        container.addView(view);
        // BottomChildView is stored as a RecyclerView, so callers holding the map can reach each
        // live page by position.
        recyclerViews.put(position, view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
        // Keeps the shared map in step with the pager, removing the entry for the destroyed page's
        // position.
        recyclerViews.remove(position);
    }
}
