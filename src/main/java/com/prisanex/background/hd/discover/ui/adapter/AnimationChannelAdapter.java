/*
 * Builds one pager tab per wallpaper bean: the bean's title becomes the tab text and its typeCode
 * creates an AnimationChannelFragment. The constructor fills two lists in the same order, so index
 * i of the titles always labels the fragment at index i. A null or empty input leaves both lists
 * null, and the pager then reports zero pages.
 */
package com.prisanex.background.hd.discover.ui.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.discover.ui.fragment.AnimationChannelFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 这是全部分区列表
 */
public class AnimationChannelAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragmentList;
    private List<String> titleList;

    public AnimationChannelAdapter(@NonNull FragmentManager fm, List<WallPaperBean> data) {
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT resumes only the visible page; pages kept off
        // screen stop at the started state.
        super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        if (data == null || data.isEmpty()) {
            return;
        }
        this.titleList = new ArrayList<>();
        this.fragmentList = new ArrayList<>();
        for (WallPaperBean wallPaperBean : data) {
            this.titleList.add(wallPaperBean.title);
            this.fragmentList.add(AnimationChannelFragment.newInstance(wallPaperBean.typeCode));
        }
    }

    @Override
    public int getCount() {
        // The null check covers the constructor's early return, so empty input gives an empty
        // pager rather than an exception.
        return this.fragmentList == null ? 0 : this.fragmentList.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return this.fragmentList.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Falls back to an empty title when no titles were built.
        if (this.titleList == null || this.titleList.isEmpty()) {
            return "";
        }
        return this.titleList.get(position);
    }
}
