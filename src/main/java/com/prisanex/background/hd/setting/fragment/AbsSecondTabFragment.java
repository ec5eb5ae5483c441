/*
 * Makes the base tab fragment the second tab, position 1, and sets its import prompt text after
 * the base setup.
 */
package com.prisanex.background.hd.setting.fragment;

import android.view.View;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.setting.adapter.UserRelativeAdapter;

public abstract class AbsSecondTabFragment<T extends UserRelativeAdapter> extends AbsTabFragment<T> {
    private static final String TAG = AbsSecondTabFragment.class.getSimpleName();
    /**
     * Calls the base setup first, so mTvImport is bound before its text is set.
     */
    @Override
    public void initView(View parent) {
        super.initView(parent);
        mTvImport.setText(R.string.setting_un_import_wallpaper);
    }

    /**
     * Position 1, between the first tab (0) and the third tab (2).
     */
    @Override
    public int getPosition() {
        return 1;
    }
}
