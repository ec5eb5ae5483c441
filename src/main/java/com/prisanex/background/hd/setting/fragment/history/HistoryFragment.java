/*
 * Builds the history screen from two tabs, both shown: the image history list (HistoryNorFragment)
 * first and the live history list (HistoryDynamicFragment) second.
 */
package com.prisanex.background.hd.setting.fragment.history;

import com.prisanex.background.hd.setting.fragment.BaseDynamicFragment;
import com.prisanex.background.hd.setting.fragment.BaseMgrFragment;
import com.prisanex.background.hd.setting.fragment.BaseNormalFragment;

public class HistoryFragment extends BaseMgrFragment {

    @Override
    public BaseNormalFragment getFirstFragment() {
        // A new fragment instance is created on every call.
        return new HistoryNorFragment();
    }

    @Override
    public BaseDynamicFragment getSecondFragment() {
        return new HistoryDynamicFragment();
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
