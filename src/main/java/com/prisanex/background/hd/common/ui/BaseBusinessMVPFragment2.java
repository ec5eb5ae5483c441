/*
 * MVP fragment base that adds the login-event routing to BaseMvpFragment. Index 10 and 30 with a
 * valid UserInfo reach doOnLogin and doOnUpdate, and 20 reaches doOnLogOut. BaseMvpFragment ties
 * the presenter to the view's lifetime, while the EventBus subscription spans onCreate to
 * onDestroy.
 */
package com.prisanex.background.hd.common.ui;

import e.a0.a.a.c.presenter.Presenter;
import e.a0.a.a.k.model.ItemPosition;
import app.data.bean.UserInfo;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

/**
 * @description: 登录登出固定业务处理
 */
public abstract class BaseBusinessMVPFragment2<V, T extends Presenter<V>> extends BaseMvpFragment<V, T> {

    /// =====================================================EventBus 订阅 -- Start
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(ItemPosition itemPosition) {
        // Casts location to UserInfo for index 10 and 30; index 20 does not read it.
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

    /**
     * Kept abstract so every subclass frees its own resources. BaseMvpFragment calls it from
     * onDestroyView, after detaching the presenter.
     */
    @Override
    public abstract void release();

}
