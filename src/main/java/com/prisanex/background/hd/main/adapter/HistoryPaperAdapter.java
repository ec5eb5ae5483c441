/*
 * Pager adapter over a caller-supplied list of fragments, with only the current fragment resumed.
 * getItemPosition returns POSITION_NONE, so notifyDataSetChanged makes the pager remove and re-add
 * every page.
 */
package com.prisanex.background.hd.main.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class HistoryPaperAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> mFragment;

    public HistoryPaperAdapter(@NonNull FragmentManager fm,ArrayList<Fragment> fragments) {
        super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        // The list is stored as given, not copied here, so caller edits take effect after
        // notifyDataSetChanged.
        mFragment = fragments;
    }

    @Override
    public int getCount() {
        return mFragment.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return mFragment.get(position);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }


}
