package com.prisanex.background.hd.common.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A tab title that can draw an indicator bar under its text (showOrHideIndicate) and a red dot at
 * its top right corner for unread news (setDrawNotify).
 */
public class NotifyTextView extends AppCompatTextView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean drawIndicate;
    private boolean drawNotify;

    public NotifyTextView(Context context) {
        this(context, null);
    }

    public NotifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showOrHideIndicate(boolean show) {
        drawIndicate = show;
        invalidate();
    }

    public void setDrawNotify(boolean drawNotify) {
        this.drawNotify = drawNotify;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        if (drawIndicate) {
            paint.setColor(getCurrentTextColor());
            float textWidth = getPaint().measureText(String.valueOf(getText()));
            float left = (getWidth() - textWidth) / 2f;
            canvas.drawRect(left, getHeight() - 3 * density, left + textWidth, getHeight(), paint);
        }
        if (drawNotify) {
            paint.setColor(Color.RED);
            float r = 3 * density;
            canvas.drawCircle(getWidth() - r, r, r, paint);
        }
    }
}
