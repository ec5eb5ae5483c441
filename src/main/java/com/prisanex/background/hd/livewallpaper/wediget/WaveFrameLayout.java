/*
 * A FrameLayout that paints two concentric white circles behind its children to form a pulsing
 * wave. The constructor derives the geometry from dimension resources: both circles are centred at
 * (center, center), waveOffset is half the gap between baseRadius and center, and midRadius lies
 * halfway between them. A ValueAnimator producing Float values, with WaveAnimatorUpdateListener
 * attached, sets radius and both alphas on each frame and requests a redraw. onDraw draws the
 * inner circle at radius and the outer one shifted by waveOffset.
 */
package com.prisanex.background.hd.livewallpaper.wediget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.base.AppContext;
import app.util.BundleUtils;

import java.lang.ref.WeakReference;

public class WaveFrameLayout extends FrameLayout {

    public int radius;
    public Paint innerPaint;
    public Paint outerPaint;
    public float baseRadius;
    public float center;
    /**
     * Full opacity; the alpha fractions computed in the update listener are scaled by this value.
     */
    public float maxAlpha = 255.0F;
    public ValueAnimator animator;
    public float waveOffset;
    public float midRadius;

    public static final int DEFAULT_VALUE = 0;

    /**
     * Holds the layout weakly so a running animator does not keep a detached view alive; frames
     * that arrive after the view is collected are ignored.
     */
    public static class WaveAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

        public WeakReference<WaveFrameLayout> layoutRef;

        public WaveAnimatorUpdateListener(WaveFrameLayout layout) {
            layoutRef = new WeakReference<>(layout);
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // The animator must produce Float values; any other type fails this cast.
            Float value = (Float) animation.getAnimatedValue();
            WaveFrameLayout layout = layoutRef.get();
            if (layout != null) {
                layout.radius = value.intValue();
                // Alpha falls linearly as the circle grows toward center. Example with baseRadius
                // 40 and center 80: waveOffset is 20 and midRadius is 60, so radius 50 gives an
                // inner alpha of 30/60 of 255, about 127.
                float alpha = (layout.center - layout.radius) / layout.midRadius;
                layout.innerPaint.setAlpha((int) (alpha * layout.maxAlpha));
                // Uses the same rule as onDraw, so the alpha matches the circle actually drawn.
                // For radius 50 the outer circle sits at 70 with alpha 10/60 of 255, about 42; for
                // radius 70 it moves in to 50.
                float waveRadius = layout.radius > layout.midRadius ? layout.radius - layout.waveOffset
                        : layout.radius + layout.waveOffset;
                alpha = (layout.center - waveRadius) / layout.midRadius;

                layout.outerPaint.setAlpha((int) (alpha * layout.maxAlpha));

                // postInvalidate schedules onDraw and can be called from any thread.
                layout.postInvalidate();
            }
        }
    }

    public WaveFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public WaveFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        AppContext.getInstance().getResources().getDimension(2131165347);
        baseRadius = AppContext.getInstance().getResources().getDimension(2131165380);
        center = BundleUtils.getDimension(2131165514);
        waveOffset = (center - baseRadius) / 2;
        midRadius = baseRadius + waveOffset;


        innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        innerPaint.setColor(Color.WHITE);
        innerPaint.setAlpha(0x7F);
        innerPaint.setStrokeWidth(AppContext.getInstance().getResources().getDimension(2131165392));
        innerPaint.setStyle(Paint.Style.FILL);
        innerPaint.setAntiAlias(true);

        outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outerPaint.setColor(Color.WHITE);
        outerPaint.setAlpha(0x7F);
        outerPaint.setStrokeWidth(AppContext.getInstance().getResources().getDimension(2131165392));
        outerPaint.setStyle(Paint.Style.FILL);
        outerPaint.setAntiAlias(true);

        setWillNotDraw(false);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // onDraw runs before the children are drawn, so both circles appear behind them.
        canvas.drawCircle(center, center, radius, innerPaint);

        float waveRadius = radius > midRadius ? radius - waveOffset
                : radius + waveOffset;
        canvas.drawCircle(center, center, waveRadius, outerPaint);
    }
}
