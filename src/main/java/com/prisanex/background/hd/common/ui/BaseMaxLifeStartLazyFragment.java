/*
 * Plain BaseFragment2 subclass that runs startLoadData once, on the first onResume where the
 * fragment is not hidden. A hidden resume keeps firstResume true, so the load waits for a later
 * visible resume.
 */
package com.prisanex.background.hd.common.ui;

/**
 * @description: 懒加载加设置最大值,在首次调用#onResume的时候调用#startLoadData
 */
public abstract class BaseMaxLifeStartLazyFragment extends BaseFragment2 {
    public boolean firstResume;

    public BaseMaxLifeStartLazyFragment() {
        this.firstResume = true;
    }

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
