/*
 * Hosts the history screen by giving BaseMgrFragment a picture tab (HistoryNorFragment), a dynamic
 * tab (HistoryDynamicFragment) and a title. HistoryManager decides whether each tab has content:
 * video history for the dynamic tab and normal records for the picture tab, each counting as
 * present when its list is non-empty.
 */
package com.prisanex.background.hd.main.fragment.history;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.main.fragment.BaseDynamicFragment;
import com.prisanex.background.hd.main.fragment.BaseMgrFragment;
import com.prisanex.background.hd.main.fragment.BaseNormalFragment;

import app.data.HistoryManager;

/**
 * 功能：管理界面-我的-历史 包括动态和图片两个tab
 */
public class HistoryFragment extends BaseMgrFragment {

    @Override
    public BaseNormalFragment createNormalFragment() {
        return new HistoryNorFragment();
    }

    @Override
    public BaseDynamicFragment createDynamicFragment() {
        return new HistoryDynamicFragment();
    }

    @Override
    public int getTitleResId() {
        return R.string.slide_setting_history;
    }

    @Override
    public boolean hasDynamicContent() {
        return HistoryManager.getInstance().getVideoHistory().size() > 0;
    }

    @Override
    public boolean hasPhotoContent() {
        return HistoryManager.getInstance().getNormalRecords().size() > 0;
    }
}//end public class HistoryFragment extends BaseMgrFragment {
