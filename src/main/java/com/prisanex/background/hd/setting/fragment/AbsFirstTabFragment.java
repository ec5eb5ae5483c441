/*
 * Makes the base tab fragment the first tab, position 0, and sets its import prompt text after the
 * base setup.
 */
package com.prisanex.background.hd.setting.fragment;

import android.view.View;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.setting.adapter.UserRelativeAdapter;

public abstract class AbsFirstTabFragment<T extends UserRelativeAdapter> extends AbsTabFragment<T> {


    /**
     * The base initView must run first, because it binds the views and the adapter. This line then
     * sets the same import text again.
     */
    @Override
    public void initView(View parent) {
        super.initView(parent);
        mTvImport.setText(R.string.setting_un_import_wallpaper);
    }

    /**
     * Position 0. The second and third tab fragments return 1 and 2.
     */
    @Override
    public int getPosition() {
        return 0;
    }
}
