/*
 * FrameLayout that inflates item_blue_ripple into itself when built. The one- and two-argument
 * constructors chain to the three-argument one, so every path inflates exactly once.
 */
package com.prisanex.background.hd.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.prisanex.background.hd.R;

public class SubWaterRipple extends FrameLayout {

    public SubWaterRipple(Context context) {
        this(context, null);
    }

    public SubWaterRipple(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubWaterRipple(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passing this as the root attaches the layout's views directly as children of this frame.
        View.inflate(getContext(), R.layout.item_blue_ripple, this);
    }

}
