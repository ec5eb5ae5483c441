/*
 * Hosts the favourites screen by giving BaseMgrFragment a picture tab (FavouriteNorFragment), a
 * dynamic tab (FavouriteDynamicFragment) and a title. Whether each tab has content comes from
 * FavouriteManager's record counts. It also receives SyncEvent messages and rebuilds the tabs
 * after a remote sync.
 */
package com.prisanex.background.hd.main.fragment.favourite;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.main.fragment.BaseDynamicFragment;
import com.prisanex.background.hd.main.fragment.BaseMgrFragment;
import com.prisanex.background.hd.main.fragment.BaseNormalFragment;

import app.data.FavouriteManager;
import ext.wallpaper.app.core.ui.sync.SyncEvent;

import org.greenrobot.eventbus.Subscribe;

/**
 * 功能：管理界面-我的-收藏 包括动态和图片两个tab
 */
public class FavouriteFragment extends BaseMgrFragment {

    @Override
    public BaseNormalFragment createNormalFragment() {
        return new FavouriteNorFragment();
    }

    @Override
    public BaseDynamicFragment createDynamicFragment() {
        return new FavouriteDynamicFragment();
    }

    @Override
    public int getTitleResId() {
        return R.string.slide_setting_favourite;
    }

    @Override
    public boolean hasDynamicContent() {
        return FavouriteManager.instance().getDynamicRecords().size() > 0;
    }

    @Override
    public boolean hasPhotoContent() {
        return FavouriteManager.instance().getNormalRecords().size() > 0;
    }

    /**
     * 功能：远端数据同步成功后重新加载tab
     * @param syncMessage 同步状态和内容
     */
    @Subscribe
    public void onDataSyncedFromRemote(SyncEvent syncMessage) {
        // Only events with code 101 and type 1 trigger a reload; every other sync event is
        // ignored. The greenrobot EventBus delivers these events only while this instance is
        // registered.
        if (syncMessage.code == 101
                && syncMessage.type == 1) {
            reloadTabs();
        }
    }
}//end public class FavouriteFragment extends BaseMgrFragment {
