/*
 * Shows a fixed VIP layout and, once its view exists, registers that view with the parent
 * SubsFragment's CustomViewPager as the object for page index 1. Login has no effect on this
 * screen.
 */
package com.prisanex.background.hd.usercenter.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.ui.BaseBusinessFragment2;
import com.prisanex.background.hd.usercenter.ui.widget.CustomViewPager;

import app.data.bean.UserInfo;

public class AnimationVipFragment extends BaseBusinessFragment2 {

    /**
     * An empty arguments bundle is still attached, so getArguments returns a bundle rather than
     * null.
     */
    public static AnimationVipFragment newInstance() {
        Bundle args = new Bundle();
        AnimationVipFragment fragment = new AnimationVipFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_animation_vip;
    }

    @Override
    public boolean enableButterKnife() {
        return true;
    }

    @Override
    public void initView(View mainView) {
        // Nothing is registered when the parent is not a SubsFragment or its pager is still null.
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof SubsFragment) {
            CustomViewPager customViewPager = ((SubsFragment) parentFragment).getCustomViewPager();
            if (customViewPager != null) {
                customViewPager.setObjectForPosition(mainView, 1);
            }
        }
    }

    @Override
    public void doOnLogin(UserInfo userInfo) {

    }
}
