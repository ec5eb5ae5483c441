/*
 * Draws a horizontal progress bar. A full-width background rectangle is drawn first, then a bar
 * from the left edge whose width is progress percent of the view width, with corners rounded by a
 * small dp radius. Colors come from the ProgressView styleable at construction. setProgress stores
 * the value and redraws, and setting the view to GONE resets it to zero. Nothing is drawn while
 * progress is -1 or 0.
 */
package com.prisanex.background.hd.common.lucyBanner.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prisanex.background.hd.R;

import app.tools.android.util.DensityUtils2;

public class ProgressView extends View {

    /**
     * Corner radius in pixels for the progress bar; the constructor replaces the initial 50 with
     * 2dp converted to pixels.
     */
    public int radius = 50;
    /**
     * Percentage of the view width to fill; -1 means no value has been set yet.
     */
    public int progress = -1;

    public int backgroundColor;
    public int progressColor;
    public Paint backgroundPaint, progressPaint;

    public ProgressView(@NonNull Context context) {
        this(context, null);
    }

    public ProgressView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Reads the two colors by index 0 and 1 of the ProgressView styleable, falling back to the
        // parsed defaults. All values must be read before recycle releases the array.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ProgressView);
        backgroundColor = typedArray.getInt(0, Color.parseColor("#F2F2F4"));
        progressColor = typedArray.getInt(1, Color.parseColor("#161A20"));

        typedArray.recycle();


        progressPaint = new Paint();
        progressPaint.setColor(progressColor);
        progressPaint.setStyle(Paint.Style.FILL);
        // Only the progress paint is anti-aliased; the background paint draws a square-cornered
        // shape.
        progressPaint.setAntiAlias(true);


        radius = DensityUtils2.dp2px(2.0F);
        backgroundPaint = new Paint();
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setStyle(Paint.Style.FILL);

    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        // Skips drawing before the first layout, while the view still has no size.
        if (getWidth() == 0 || getHeight() == 0) return;


        if (progress == -1) return;

        if (progress == 0) return;
        //背景
        Path path = new Path();
        //背景宽度
        int width = (int) ((float) getWidth() * 100 / 100);
        // the background is drawn with square corners
        int backgroundRadius = 0;
        if (width >= backgroundRadius) {
            path.moveTo(0, backgroundRadius);
            path.quadTo(0, 0, backgroundRadius, 0);
            path.lineTo(width - backgroundRadius, 0);
            path.quadTo(width, 0, width, backgroundRadius);
            path.lineTo(width, getHeight() - backgroundRadius);
            path.quadTo(width, getHeight(), width - backgroundRadius, getHeight());
            path.lineTo(backgroundRadius, getHeight());
            path.quadTo(0, getHeight(), 0, getHeight() - backgroundRadius);
            path.lineTo(0, backgroundRadius);

        }

        canvas.drawPath(path, backgroundPaint);


        // Example: a 400-pixel-wide view at progress 25 gives progressWidth 100. The rounded path
        // is built only if 100 is at least radius; for smaller widths progressPath stays empty and
        // only the background shows.
        int progressWidth = (int) ((float) getWidth() * progress / 100);
        Path progressPath = new Path();
        // Each quadTo uses a corner point as its control point, rounding the four corners
        // clockwise from the top-left.
        if (progressWidth >= radius) {
            progressPath.moveTo(0, radius);
            progressPath.quadTo(0, 0, radius, 0);
            progressPath.lineTo(progressWidth - radius, 0);
            progressPath.quadTo(progressWidth, 0, progressWidth, radius);
            progressPath.lineTo(progressWidth, getHeight() - radius);
            progressPath.quadTo(progressWidth, getHeight(), progressWidth - radius, getHeight());
            progressPath.lineTo(radius, getHeight());
            progressPath.quadTo(0, getHeight(), 0, getHeight() - radius);
            progressPath.lineTo(0, radius);
        }
        canvas.drawPath(progressPath, progressPaint);

    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only GONE resets progress; INVISIBLE keeps the current value.
        if (visibility == View.GONE) {
            progress = 0;
            invalidate();

        }
    }

    public void setProgress(int progress) {
        // Each call invalidates, so onDraw runs again with the new value.
        this.progress = progress;
        invalidate();
    }


}
