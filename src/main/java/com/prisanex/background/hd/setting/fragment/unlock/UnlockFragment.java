/*
 * Hosts the unlock screen with the same two-tab layout as the personalized screen: a normal tab
 * from UnlockNormalFragment and a dynamic tab from UnlockDynamicFragment. Unlike the personalized
 * host, both tabs are always shown, with no check against stored data.
 */
package com.prisanex.background.hd.setting.fragment.unlock;

import android.os.Bundle;

import com.prisanex.background.hd.setting.fragment.BaseDynamicFragment;
import com.prisanex.background.hd.setting.fragment.BaseMgrFragment;
import com.prisanex.background.hd.setting.fragment.BaseNormalFragment;

public class UnlockFragment extends BaseMgrFragment {

    public static UnlockFragment newInstance() {
        Bundle args = new Bundle();
        UnlockFragment fragment = new UnlockFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public BaseNormalFragment getFirstFragment() {
        return UnlockNormalFragment.newInstance();
    }

    @Override
    public BaseDynamicFragment getSecondFragment() {
        return UnlockDynamicFragment.newInstance();
    }

    @Override
    public boolean showFirstTab() {
        return true;
    }

    @Override
    public boolean showSecondTab() {
        return true;
    }
}
