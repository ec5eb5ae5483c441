/*
 * Serves pager pages from a list of BaseFragment2 supplied by the caller, handing each one out as
 * a plain Fragment. The list is stored as passed and its size is read on each getCount call, so it
 * must not be null. The behavior flag goes unchanged to FragmentPagerAdapter.
 */
package com.prisanex.background.hd.discover.ui.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.prisanex.background.hd.common.ui.BaseFragment2;

import java.util.List;

public class WishWallPageAdapter extends FragmentPagerAdapter {
    private List<BaseFragment2> fragments;

    public WishWallPageAdapter(@NonNull FragmentManager fm, int behavior, List<BaseFragment2> fragments) {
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
