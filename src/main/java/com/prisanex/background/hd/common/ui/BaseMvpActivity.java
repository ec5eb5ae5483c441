/*
 * Activity base that creates its presenter and attaches itself as the view before super.onCreate,
 * so the presenter already exists during the superclass setup. onDestroy calls release and then
 * detaches the presenter.
 */
package com.prisanex.background.hd.common.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;

import e.a0.a.a.c.presenter.Presenter;

/**
 * @description: 封装基类和MVP的中间引用层
 */
public abstract class BaseMvpActivity<V, T extends Presenter<V>> extends BaseBusinessActivity2 {

    public T presenter;

    public abstract T createPresenter();

    public abstract void release();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        this.presenter = createPresenter();
        // The cast to V is unchecked, so the subclass must implement V or the presenter fails when
        // it uses the view.
        this.presenter.attachView((V) this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        release();
        if (this.presenter != null) {
            this.presenter.detachView();
        }
    }
}
