/*
 * MVP business fragment that calls startLoadData once, on the first onResume where it is not
 * hidden. A hidden resume leaves firstResume true so a later visible one can trigger the load.
 * release stays abstract for subclasses.
 */
package com.prisanex.background.hd.common.ui;

import e.a0.a.a.c.presenter.Presenter;

/**
 * @description: 懒加载加设置最大值,在首次调用#onResume的时候调用#startLoadData,一个MVP的实现
 */
public abstract class BaseMaxLifeStartLazyBusinessMVPFragment<V, T extends Presenter<V>> extends BaseBusinessMVPFragment2<V, T> {

    public boolean firstResume;

    public BaseMaxLifeStartLazyBusinessMVPFragment() {
        this.firstResume = true;
    }

    @Override
    public abstract void release();

    public abstract void startLoadData();

    @Override
    public void onResume() {
        super.onResume();
        if (this.firstResume) {
            if (!isHidden()) {
                this.firstResume = false;
                startLoadData();
            }
        }
    }
}
