/*
 * Base for centered pop-up dialogs. Neither the full-screen nor the full-width sizing from
 * BaseDialogFragment applies here; instead onStart sets the window to 80 percent of the display
 * width, with a height that wraps the content. It also holds a confirm listener field that
 * subclasses can read.
 */
package com.prisanex.background.hd.main.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public abstract class FloatingBaseDialog extends BaseDialogFragment {

    public interface ConfirmClickListener {

    }

    public ConfirmClickListener confirmClickListener;

    @Override
    public boolean needFullScreen() {
        return false;
    }

    @Override
    public boolean needWidthFullScreen() {
        return false;
    }



    /**
     * Returning false skips the 80 percent sizing, and the window keeps its default size.
     */
    public boolean setWindowWidthMargin() {
        return true;
    }

    public void onStart(){
        // The base start runs first, so the width set below overrides anything set there. On a
        // display 1080 pixels wide the window becomes 864 pixels wide.
        super.onStart();
        if(setWindowWidthMargin() && getDialog().getWindow() != null) {
            WindowManager windowManager = (WindowManager) getDialog().getContext().getSystemService(Context.WINDOW_SERVICE);
            Window dialogWindow = getDialog().getWindow();
            WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
            layoutParams.width = (int) (windowManager.getDefaultDisplay().getWidth() * 0.8);
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            getDialog().getWindow().setAttributes(layoutParams);
        }
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
    }

    public void setConfirmClickListener(ConfirmClickListener confirmClickListener) {
        this.confirmClickListener = confirmClickListener;
    }

    @Override
    public int getWindowAnimationsStyle() {

        return 2131886875;
    }

    @Override
    public int getWindowGravity() {
        return Gravity.CENTER;
    }


}
