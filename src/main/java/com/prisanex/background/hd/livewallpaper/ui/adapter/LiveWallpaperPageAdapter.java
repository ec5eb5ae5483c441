package com.prisanex.background.hd.livewallpaper.ui.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

/**
 * ViewPager2 pages of a tab fragment: page i is the i-th fragment of the list.
 */
public class LiveWallpaperPageAdapter extends FragmentStateAdapter {
    private final List<? extends Fragment> fragments;

    public LiveWallpaperPageAdapter(@NonNull Fragment host, List<? extends Fragment> fragments) {
        super(host);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments == null ? 0 : fragments.size();
    }
}
