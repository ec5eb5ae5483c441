package com.prisanex.background.hd.search.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Placeholder shown while a list loads: grey blocks in a two-column grid, drawn unless
 * setEnableDraw(false) turns them off.
 */
public class SkeletonLoadingView extends FrameLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean enableDraw = true;

    public SkeletonLoadingView(Context context) {
        this(context, null);
    }

    public SkeletonLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        paint.setColor(Color.rgb(0xDD, 0xDD, 0xDD));
    }

    public void setEnableDraw(boolean enableDraw) {
        this.enableDraw = enableDraw;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!enableDraw || getWidth() == 0) {
            return;
        }
        float gap = getWidth() / 40f;
        float w = (getWidth() - gap * 3) / 2f;
        float h = w * 16 / 9f;
        for (float top = gap; top < getHeight(); top += h + gap) {
            canvas.drawRect(gap, top, gap + w, top + h, paint);
            canvas.drawRect(gap * 2 + w, top, gap * 2 + w * 2, top + h, paint);
        }
    }
}
