/*
 * Covers its area with a white, clickable background and one centred 16sp black text label; being
 * clickable, it consumes taps, so they don't reach views beneath it. Every constructor runs
 * initView, so each instance holds exactly one TextView.
 */
package com.prisanex.background.hd.setting.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prisanex.background.hd.R;

public class NoDataView extends FrameLayout {

    public NoDataView(@NonNull Context context) {
        super(context);
        initView();
    }

    public NoDataView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NoDataView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView() {
        setBackgroundColor(Color.WHITE);
        setClickable(true);
        TextView textView = new TextView(getContext());
        // The text is looked up by the numeric resource id passed to getString, not through an R
        // constant.
        textView.setText(getContext().getResources().getString(2131821010));
        textView.setTextSize(16);
        textView.setTextColor(getResources().getColor(R.color.black));
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(textView, layoutParams);
    }
}
