/*
 * Draws a circular progress ring with a percentage label in its middle. The constructor builds
 * three paints (track ring, progress arc, bold label) and a square arc bounds from dimension
 * resources. onDraw then paints the full track, a clockwise arc proportional to the public
 * progress field, and the text. Nothing here redraws when progress changes, so callers set the
 * field and then invalidate the view.
 */
package com.prisanex.background.hd.livewallpaper.wediget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.mbridge.msdk.R;

import java.util.Locale;

public class ParsingUrlProgressView extends View {

    /**
     * Percent in the range 0 to 100; both the sweep angle and the label are derived from it.
     */
    public float progress = 0;  // 进度
    public float centerX; // 圆心x坐标
    public float centerY; // 圆心y坐标
    public float strokeWidth;
    public Paint trackPaint;
    public Paint progressPaint;
    public Paint textPaint;   // 文字
    public RectF arcRect;  // 弧形

    public ParsingUrlProgressView(Context context) {
        this(context, null);
    }

    public ParsingUrlProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ParsingUrlProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 初始化画笔
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(getResources().getColor(2131099848));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(getResources().getDimension(2131165598));
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        // 背景圆环画笔
        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setAntiAlias(true);
        trackPaint.setColor(getResources().getColor(2131099719));
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(getResources().getDimension(2131165598));

        // 进度百分比值画笔
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Converts 24 sp to pixels using the system's scaled density, rounding by adding 0.5
        // before the int cast.
        textPaint.setTextSize((int) (24 * Resources.getSystem().getDisplayMetrics().scaledDensity + 0.5f));
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setColor(getResources().getColor(R.color.black));

        centerX = getResources().getDimension(2131165596);
        centerY = getResources().getDimension(2131165596);
        strokeWidth = getResources().getDimension(2131165598);
        setWillNotDraw(false);

        // The oval is a square of side 2 * centerX, inset by the stroke width on every edge so the
        // stroke stays inside the view. centerY is not used for the bounds, which holds because
        // both centre values read the same dimension.
        arcRect = new RectF(
                strokeWidth,
                strokeWidth,
                2 * centerX - strokeWidth,
                2 * centerX - strokeWidth
        );
    }

    private String getText() {
        // The float is truncated, so 37.9 shows as "37 %".
        return String.format(Locale.getDefault(), "%d %%", (int) progress);
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 绘制背景圆环
        canvas.drawArc(arcRect, 0f, 360f, false, trackPaint);

        // 绘制进度弧线
        float sweepAngle = (progress / 100f) * 360f;
        // Starting at -90 degrees puts zero at twelve o'clock. Progress 25 gives a sweep of 90
        // degrees, ending at three o'clock, and 100 closes the ring.
        canvas.drawArc(arcRect, -90f, sweepAngle, false, progressPaint);

        // 绘制百分比值
        String text = getText();
        float textWidth = textPaint.measureText(text);
        // ascent is negative, so with ascent -20 and descent 5 the sum is -15 and the baseline
        // lands at centerY + 7.5. That centres the span from ascent to descent on centerY.
        float textHeight = textPaint.descent() + textPaint.ascent();
        canvas.drawText(text, centerX - (textWidth / 2), centerY - (textHeight / 2), textPaint);
    }


}
