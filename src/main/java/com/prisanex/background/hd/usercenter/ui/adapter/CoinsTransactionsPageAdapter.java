/*
 * Serves a fixed list of fragments to a ViewPager by position. With
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page is resumed and the other pages stay
 * at STARTED.
 */
package com.prisanex.background.hd.usercenter.ui.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.prisanex.background.hd.common.ui.BaseFragment2;

import java.util.List;

public class CoinsTransactionsPageAdapter extends FragmentPagerAdapter {
    private List<BaseFragment2> fragmentList;

    public CoinsTransactionsPageAdapter(@NonNull FragmentManager fm, List<BaseFragment2> fragmentList) {
        super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragmentList = fragmentList;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages, so getItem is never called.
        return fragmentList != null ? fragmentList.size() : 0;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // The position must be within the list. The list is kept by reference, so later changes to
        // it affect paging.
        return fragmentList.get(position);
    }
}
