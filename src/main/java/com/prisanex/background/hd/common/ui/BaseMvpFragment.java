/*
 * Ties the presenter to the view rather than the fragment. It is created and attached in
 * onViewCreated. In onDestroyView it is detached and release is called, before the superclass
 * tears the view down.
 */
package com.prisanex.background.hd.common.ui;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import e.a0.a.a.c.presenter.Presenter;

/**
 * @description: 封装基类和MVP的中间引用层
 */
public abstract class BaseMvpFragment<V, T extends Presenter<V>> extends BaseFragment2 {
    
    public T presenter;
    
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This follows super.onViewCreated, so presenter is still null inside initView and
        // initData on the first build.
        this.presenter = createPresenter();
        this.presenter.attachView((V) this);
    }

    @Override
    public void onDestroyView() {
        // The null check covers a view destroyed before onViewCreated created the presenter.
        if (this.presenter != null) {
            this.presenter.detachView();
        }
        release();
        super.onDestroyView();
    }

    public abstract T createPresenter();

    public abstract void release();
}
