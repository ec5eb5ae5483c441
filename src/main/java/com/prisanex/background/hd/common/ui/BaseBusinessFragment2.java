/*
 * Same event routing as the BaseFragment-based variant, built on BaseFragment2. Returning true
 * from enableEventBus makes BaseFragment2 register the fragment in onCreate and unregister it in
 * onDestroy, so the callbacks fire only between those two.
 */
package com.prisanex.background.hd.common.ui;

import e.a0.a.a.k.model.ItemPosition;
import app.data.bean.UserInfo;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

/**
 * @description: 含登录登出业务的Fragment业务处理
 */
public abstract class BaseBusinessFragment2 extends BaseFragment2 {

    /// =====================================================EventBus 订阅 -- Start
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(ItemPosition itemPosition) {
        // A UserInfo whose valid flag is false is ignored for index 10 and 30. Index 20 never
        // reads location.
        if (itemPosition.index == 10 && ((UserInfo) itemPosition.location).valid) {
            doOnLogin((UserInfo) itemPosition.location);
            return;
        }

        if (itemPosition.index == 30 && ((UserInfo) itemPosition.location).valid) {
            doOnUpdate((UserInfo) itemPosition.location);
            return;
        }

        if (itemPosition.index == 20) {
            doOnLogOut();
        }
    }

    /**
     * Only login handling is required; update and logout default to doing nothing.
     */
    public abstract void doOnLogin(UserInfo userInfo);

    public void doOnUpdate(UserInfo userInfo) {
    }

    public void doOnLogOut() {
    }
    /// =====================================================EventBus 订阅 -- End

    @Override
    public boolean enableEventBus() {
        return true;
    }
}
