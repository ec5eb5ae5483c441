/*
 * Makes the pager as tall as its currently selected page. Pages are registered by position through
 * setObjectForPosition. onMeasure measures the current page with unlimited height and forces the
 * pager to that height, and resetHeight switches the current position and requests a new layout.
 */
package com.prisanex.background.hd.usercenter.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.prisanex.background.hd.main.widget.rtlviewpager.RtlViewPager;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class CustomViewPager extends RtlViewPager {
    private int current;
    private HashMap<Integer, View> mChildrenViews = new LinkedHashMap<Integer, View>();
    private int height = 0;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /* 重写onMeasure方法，设置视图的大小 */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no view registered for current, the height from the last measure, 0 at first, is
        // reused.
        View child = mChildrenViews.get(current);
        if (child != null) {
            child.measure(widthMeasureSpec,
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = child.getMeasuredHeight();
        }
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    public void resetHeight(int current) {
        this.current = current;
        // Treats positions as 0 to size minus 1: with three pages registered, resetHeight(2)
        // updates the layout but resetHeight(3) only changes current.
        if (mChildrenViews.size() > current) {
            ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            } else {
                layoutParams.height = height;
            }
            // Applies the previously measured height; setLayoutParams also requests layout, and
            // the next onMeasure replaces it with the new page's height.
            this.setLayoutParams(layoutParams);
        }
    }

    public void setObjectForPosition(View view, int position) {
        mChildrenViews.put(position, view);
    }
}
