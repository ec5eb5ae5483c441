/*
 * Business fragment that defers its first data load to startLoadData, called on the first onResume
 * in which it is not hidden. A hidden resume keeps firstResume true, and after the load has run it
 * never runs again for this instance.
 */
package com.prisanex.background.hd.common.ui;

/**
 * @description: 懒加载加设置最大值,在首次调用#onResume的时候调用#startLoadData
 */
public abstract class BaseMaxLifeStartLazyBusinessFragment extends BaseBusinessFragment2 {
    public boolean firstResume;

    public BaseMaxLifeStartLazyBusinessFragment() {
        firstResume = true;
    }

    public abstract void startLoadData();

    @Override
    public void onResume() {
        super.onResume();
        if (firstResume) {
            if (!isHidden()) {
                firstResume = false;
                startLoadData();
            }
        }
    }
}
