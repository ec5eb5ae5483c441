/*
 * Base for dialogs pinned to the bottom center of the screen. The window is stretched to the full
 * width with its height kept, and a bottom-specific animation style is used.
 */
package com.prisanex.background.hd.main.dialog;

import android.view.Gravity;
import android.view.View;

public abstract class BottomBaseDialog extends BaseDialogFragment {

    @Override
    public boolean needFullScreen() {
        return false;
    }

    @Override
    public boolean needWidthFullScreen() {
        return true;
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
    }

    @Override
    public int getWindowAnimationsStyle() {
        return 2131886876;
    }

    @Override
    public int getWindowGravity() {
        return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    }
}
