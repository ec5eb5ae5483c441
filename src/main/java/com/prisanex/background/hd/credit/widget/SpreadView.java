/*
 * A custom view that prepares two anti-aliased fill paints and records its own laid-out width and
 * height. One paint is white and the other takes the app's main color resource. Each constructor
 * calls initPaints, so the paints and radius are ready before the first layout or draw. The size
 * fields are filled in only by onLayout.
 */
package com.prisanex.background.hd.credit.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.prisanex.background.hd.R;

import com.blankj.utilcode.util.SizeUtils;

public class SpreadView extends View {
    /**
     * Default in pixels. Every constructor calls initPaints, which replaces it with the 20dp
     * conversion, so this value is never seen once construction finishes.
     */
    public int radius = 35;
    public float spreadSpeed = 0.2f;

    public Paint whitePaint;
    public Paint accentPaint;
    /**
     * Stays -1 until onLayout sees a non-zero size, so -1 marks a view that has not yet been laid
     * out.
     */
    public int height = -1;

    public int width;

    public SpreadView(Context context) {
        super(context);
        initPaints();
    }

    public SpreadView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public SpreadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    public final void initPaints(){
        whitePaint = new Paint();
        accentPaint = new Paint();
        whitePaint.setStyle(Paint.Style.FILL);
        whitePaint.setColor(Color.WHITE);
        whitePaint.setAntiAlias(true);

        accentPaint.setStyle(Paint.Style.FILL);
        accentPaint.setColor(getResources().getColor(R.color.color_main));
        accentPaint.setAntiAlias(true);
        // 20dp converted to pixels
        radius = SizeUtils.dp2px(20.0F);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skips work while the view has no area, for example before its first layout pass.
        if(getWidth() == 0 || getHeight() == 0){
            return;
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // A zero dimension leaves width and height at their previous values rather than recording
        // an empty size.
        if(getWidth() == 0 ||getHeight() == 0){
            return;
        }
        width = getWidth();
        height = getHeight();
    }
}
