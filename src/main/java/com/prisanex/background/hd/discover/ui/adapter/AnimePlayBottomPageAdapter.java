/*
 * Serves pager pages from a fragment list supplied by the caller, and passes the behavior flag
 * straight to FragmentPagerAdapter. The list is stored as given, so getCount and getItem reflect
 * its current contents. It must be non-null, since its size is read directly.
 */
package com.prisanex.background.hd.discover.ui.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class AnimePlayBottomPageAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;

    public AnimePlayBottomPageAdapter(@NonNull FragmentManager fm, int behavior, List<Fragment> fragments) {
        super(fm, behavior);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
