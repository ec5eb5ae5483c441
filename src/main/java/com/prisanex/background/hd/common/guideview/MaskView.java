package com.prisanex.background.hd.common.guideview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

/**
 * A full-screen mask with a hole over the guide's target; its children (the guide pages) are laid
 * out above (type 2) or below (type 4) the target, shifted by position dp.
 */
public class MaskView extends ViewGroup {
    public static final int TYPE_ABOVE = 2;
    public static final int TYPE_BELOW = 4;

    private final Paint fullingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF target = new RectF();
    private int fullingColor = 0xFF000000;
    private int fullingAlpha = 255;
    private int corner;
    private int padding;
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;
    private int graphStyle;
    private boolean overlayTarget;

    public MaskView(Context context) {
        super(context);
        setWillNotDraw(false);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        holePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setFullingColor(int color) {
        fullingColor = color;
        invalidate();
    }

    public void setFullingAlpha(int alpha) {
        fullingAlpha = alpha;
        invalidate();
    }

    public void setHighTargetCorner(int corner) {
        this.corner = corner;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public void setPaddingLeft(int padding) {
        this.paddingLeft = padding;
    }

    public void setPaddingTop(int padding) {
        this.paddingTop = padding;
    }

    public void setPaddingRight(int padding) {
        this.paddingRight = padding;
    }

    public void setPaddingBottom(int padding) {
        this.paddingBottom = padding;
    }

    public void setHighTargetGraphStyle(int style) {
        this.graphStyle = style;
    }

    public void setOverlayTarget(boolean overlayTarget) {
        this.overlayTarget = overlayTarget;
    }

    /** The target's rectangle in this view's coordinates, grown by the paddings. */
    public void setTargetRect(Rect rect) {
        target.set(rect.left - padding - paddingLeft, rect.top - padding - paddingTop,
                rect.right + padding + paddingRight, rect.bottom + padding + paddingBottom);
        requestLayout();
        invalidate();
    }

    public boolean isInTarget(float x, float y) {
        return target.contains(x, y);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        for (int i = 0; i < getChildCount(); i++) {
            measureChild(getChildAt(i), MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams() instanceof LayoutParams
                    ? (LayoutParams) child.getLayoutParams() : new LayoutParams(0, 0);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            int left;
            int horizontal = lp.gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
            if (horizontal == Gravity.LEFT || horizontal == Gravity.START) {
                left = (int) target.left + lp.margin;
            } else if (horizontal == Gravity.RIGHT || horizontal == Gravity.END) {
                left = (int) target.right - w - lp.margin;
            } else {
                left = (int) target.centerX() - w / 2;
            }
            int shift = (int) (lp.position * density);
            int top = lp.type == TYPE_ABOVE ? (int) target.top - h + shift : (int) target.bottom + shift;
            child.layout(left, top, left + w, top + h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        fullingPaint.setColor(fullingColor);
        fullingPaint.setAlpha(fullingAlpha);
        canvas.drawRect(0, 0, getWidth(), getHeight(), fullingPaint);
        if (graphStyle == Configuration.GRAPH_CIRCLE) {
            canvas.drawCircle(target.centerX(), target.centerY(), Math.max(target.width(), target.height()) / 2f, holePaint);
        } else {
            canvas.drawRoundRect(target, corner, corner, holePaint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(android.view.MotionEvent ev) {
        if (overlayTarget && target.contains(ev.getX(), ev.getY())) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    public static class LayoutParams extends ViewGroup.LayoutParams {
        public int gravity = Gravity.CENTER_HORIZONTAL;
        public int position;
        public int type = TYPE_BELOW;
        public int margin;

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
