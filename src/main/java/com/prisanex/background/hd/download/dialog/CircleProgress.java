/*
 * Draws a round-capped progress ring starting at 12 o'clock and a centred "NN%" label, both in
 * white. setProgress stores the percent and posts a redraw. The ring and the text are laid out in
 * a fixed square sized from a dimension, not from the view's measured size.
 */
package com.prisanex.background.hd.download.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.talvirio.sdk.R;

public class CircleProgress extends View {

    public Paint textPaint;
    public Paint arcPaint;
    public float strokeWidth;
    /**
     * Percent; 25 gives a 90-degree sweep, 100 a full ring.
     */
    public int progress;

    public float viewWidth;
    public float viewHeight;

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgress(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int textColor = getResources().getColor(R.color.white);
        strokeWidth = getResources().getDimension(2131165586);
        //初始化文本画笔
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(textColor);
        textPaint.setTextSize(getResources().getDimension(2131165325));
        //初始化进度条画笔
        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setColor(textColor);
        arcPaint.setStrokeWidth(strokeWidth);
        arcPaint.setStyle(Paint.Style.STROKE);//圆环
        arcPaint.setStrokeCap(Paint.Cap.ROUND);//末端为圆角
        //最外层的矩形
        viewWidth = viewHeight = getResources().getDimension(2131165580);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //进度条的矩形
        RectF rectF = new RectF(strokeWidth, strokeWidth, viewWidth - strokeWidth, viewHeight - strokeWidth);
        // -90 degrees is 12 o'clock; dividing by 100.0 keeps the fraction, so 33 gives 118.8
        // degrees.
        canvas.drawArc(rectF, -90, (float) (progress * 360 / 100.0), false, arcPaint);

        String strProgress = progress + "%";

        Paint.FontMetrics metrics = new Paint.FontMetrics();
        textPaint.getFontMetrics(metrics);
        //基线中间点的y轴计算公式
        float baseLineY = (metrics.descent + metrics.ascent) / 2;
        //因为x轴要从左边的0开始，所以最终的x轴位置要减去总宽度的一半
        float xOffset = textPaint.measureText(strProgress);

        // x leaves equal space on both sides of the measured text width; y shifts the baseline so
        // the text's vertical middle sits at half the height.
        canvas.drawText(strProgress, (viewWidth - xOffset) / 2, viewHeight / 2 - baseLineY, textPaint);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        postInvalidate();
    }
}
