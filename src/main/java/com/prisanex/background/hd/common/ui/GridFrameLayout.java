/*
 * FrameLayout that is always square. Its width comes from the parent's spec, and that width is
 * then passed as an exact spec for both directions, so every child measures against the same
 * square.
 */
package com.prisanex.background.hd.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class GridFrameLayout extends FrameLayout {
    public GridFrameLayout(@NonNull Context context) {
        super(context);
    }

    public GridFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GridFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize with a minimum of 0 takes the spec size for AT_MOST and EXACTLY, and 0
        // for UNSPECIFIED. The height set here is replaced once super.onMeasure runs.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));

        int childWidthSize = getMeasuredWidth();
        // A width spec of EXACTLY 300 with a height of AT_MOST 800 becomes 300 by 300.
        int itemWidthSpec = View.MeasureSpec.makeMeasureSpec(childWidthSize, View.MeasureSpec.EXACTLY);

        // Children are just made to fill our space.

        /* The children have the same size. */
        super.onMeasure(itemWidthSpec, itemWidthSpec);
    }
}
