/*
 * LinearLayout that, when inflated with attributes, turns on system-window fitting and keeps only
 * a top inset equal to the status bar height. It hands that inset to LinearLayout, which applies
 * it as padding. setStatusBarColor puts the color on a Paint and invalidates; onDraw and
 * dispatchKeyEvent only delegate to the superclass.
 */
package com.prisanex.background.hd.common.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.storage.prefs.ScreenUtils;

public class FitSystemWindowsLinearLayout extends LinearLayout {
    /**
     * ARGB value that setStatusBarColor writes together with paint's color.
     */
    public int statusBarColor = 0xffff0000;
    //stautsbar 高度
    public int statusBarHeight;
    public Paint paint;
    //当为true时，预留空间，设置为false不预留
    public boolean applyInsets;

    public FitSystemWindowsLinearLayout(Context context) {
        super(context);
        paint = new Paint();
    }

    /**
     * Only this constructor sets applyInsets and the status bar height. Instances built
     * from code keep false and 0 for these.
     */
    public FitSystemWindowsLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        applyInsets = true;
        // Drawing is enabled so that invalidate leads to onDraw, which a LinearLayout skips by
        // default.
        setWillNotDraw(false);
        setFitsSystemWindows(true);
        //获取 StatusBar 高度
        statusBarHeight = ScreenUtils.getStatusBarHeight(getContext());
        paint = new Paint();
    }

    //设置状态栏颜色
    public void setStatusBarColor(int color) {
        statusBarColor = color;
        paint.setColor(statusBarColor);
        invalidate();
    }

    //预留 Padding
    @Override
    public boolean fitSystemWindows(Rect insets) {
        // Left, right and bottom insets from the system are dropped. For a status bar 72 px tall,
        // the top becomes 72 when applyInsets is true and 0 otherwise.
        insets.set(0, applyInsets ? statusBarHeight : 0, 0, 0);
        return super.fitSystemWindows(insets);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }
}
