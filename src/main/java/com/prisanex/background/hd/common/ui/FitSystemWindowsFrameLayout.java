/*
 * Lays out children like a FrameLayout but takes window insets itself: fitSystemWindows records a
 * bottom inset only when it is taller than the navigation bar and passes zeroed insets on, and
 * layoutChildren offsets each child by the status bar height, the navigation bar height or that
 * bottom inset when its InsetLayoutParams opts in. Bar heights are read in initialize into static
 * fields shared by all instances. The layout-params overrides make sure every child carries
 * InsetLayoutParams, which layoutChildren casts to.
 */
package com.prisanex.background.hd.common.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

import com.blankj.utilcode.util.BarUtils;

import java.util.ArrayList;

public class FitSystemWindowsFrameLayout extends FrameLayout {

    /**
     * Kept in step with statusBarPaint by setStatusBarColor.
     */
    public int statusBarColor = Color.TRANSPARENT;

    public final ArrayList<View> childViews;

    /**
     * Status bar height from initialize, added only above children with consumeTopInset; 0 below
     * KitKat.
     */
    public int topInset = 0;
    /**
     * Navigation bar height when the device reports one, else 0; applied at the bottom in portrait
     * and at the right edge otherwise.
     */
    public int sideInset = 0;

    // 1 while in portrait, 0 otherwise
    public int orientation = Configuration.ORIENTATION_PORTRAIT;

    /**
     * Set by fitSystemWindows; while true, getBottomInset returns bottomInset instead of
     * sideInset.
     */
    public boolean bottomInsetVisible = false;
    public int bottomInset = 0;

    public Paint statusBarPaint;
    /**
     * Static, so each new instance overwrites the heights seen by every instance.
     */
    public static int statusBarHeight;
    public static int navBarHeight;

    public FitSystemWindowsFrameLayout(Context context) {
        super(context);
        childViews = new ArrayList<>(1);
        initialize();
    }

    public FitSystemWindowsFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        childViews = new ArrayList<>(1);
        initialize();
    }

    public FitSystemWindowsFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        childViews = new ArrayList<>(1);
        initialize();
    }

    /**
     * Keeps child params inflated from XML as InsetLayoutParams so the cast in layoutChildren
     * holds.
     */
    @Override
    public InsetLayoutParams generateLayoutParams(AttributeSet attrs) {
        return new InsetLayoutParams(getContext(), attrs);
    }

    /**
     * Converts foreign params into InsetLayoutParams; sources with margins keep them, other
     * sources give only width and height.
     */
    @Override
    public InsetLayoutParams generateLayoutParams(ViewGroup.LayoutParams layoutParams) {
        return layoutParams instanceof InsetLayoutParams
                ? new InsetLayoutParams((InsetLayoutParams) layoutParams)
                : layoutParams instanceof MarginLayoutParams
                ? new InsetLayoutParams((MarginLayoutParams) layoutParams)
                : new InsetLayoutParams(layoutParams);
    }

    /**
     * Rejecting other types makes ViewGroup convert a child's params through generateLayoutParams
     * when it is added.
     */
    @Override
    public boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof InsetLayoutParams && super.checkLayoutParams(p);
    }

    /**
     * Example: portrait, consumeSideInset set, sideInset 126, no visible bottom inset gives 126;
     * in landscape it gives 0 and getRightInset gives 126 instead.
     */
    public final int getBottomInset(InsetLayoutParams lp) {
        return bottomInsetVisible
                ? bottomInset
                : orientation == Configuration.ORIENTATION_PORTRAIT
                && InsetLayoutParams.isSideInsetConsumed(lp)
                ? sideInset : 0;
    }

    public final int getRightInset(InsetLayoutParams lp) {
        // orientation is 0 for every non-portrait configuration, so in landscape the navigation
        // bar offset goes to the right edge.
        return orientation == 0
                && InsetLayoutParams.isSideInsetConsumed(lp)
                ? sideInset : 0;
    }

    public final int getTopInset(InsetLayoutParams lp) {
        return InsetLayoutParams.isTopInsetConsumed(lp) ? topInset : 0;
    }

    public final void initialize() {
        setWillNotDraw(false);
        setFitsSystemWindows(false);

        orientation = getResources().getConfiguration().orientation;
        // Folds every non-portrait value, including undefined, to 0 so the getters only test for
        // portrait.
        orientation = orientation == Configuration.ORIENTATION_PORTRAIT
                ? Configuration.ORIENTATION_PORTRAIT
                : 0;

        Context context = getContext();
        statusBarHeight = BarUtils.getStatusBarHeight();
        navBarHeight = BarUtils.getNavBarHeight();
        // Below KitKat both insets stay 0 and fitSystemWindows records nothing, so children are
        // placed exactly as in a FrameLayout.
        topInset = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                ? statusBarHeight : 0;
        sideInset = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && BarUtils.isSupportNavBar() ? navBarHeight
                : 0;
        // Built after the color field so the paint starts with the current statusBarColor.
        statusBarPaint = new Paint();
        statusBarPaint.setColor(this.statusBarColor);
    }

    @Override
    public boolean fitSystemWindows(Rect insets) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Example with a 126 px navigation bar: a bottom inset of 126 records 0, while 800
            // records 800 and marks it visible.
            if (insets.bottom > navBarHeight) {
                bottomInset = insets.bottom;
                bottomInsetVisible = true;
            } else {
                bottomInset = 0;
                bottomInsetVisible = false;
            }
            // The bottom value has already been copied out, so the base call receives an empty
            // rect and derives no padding from it.
            insets.set(0, 0, 0, 0);
        }
        return super.fitSystemWindows(insets);
    }

    /**
     * Follows FrameLayout's placement within this view's own bounds, ignoring padding; insets are
     * added only for right, bottom and top gravity, never for centered or left-aligned children.
     */
    public void layoutChildren(int left, int top, int right, int bottom, boolean forceLeftGravity) {
        int count = getChildCount();

        int parentLeft = 0;
        int parentRight = right - left;
        int parentTop = 0;
        int parentBottom = bottom - top;

        for (int i = 0; i < count; ++i) {
            View child = getChildAt(i);

            if (child.getVisibility() != View.GONE) {
                InsetLayoutParams lp = (InsetLayoutParams) child.getLayoutParams();

                int width = child.getMeasuredWidth();
                int height = child.getMeasuredHeight();
                int childLeft;
                int childTop;
                // horizontalGravity holds the full gravity; unset (-1) defaults to top-start as in
                // FrameLayout.
                int horizontalGravity = lp.gravity == -1
                        ? Gravity.TOP | Gravity.START
                        : lp.gravity;

                // Resolves START and END against the layout direction, so in right-to-left the
                // default START becomes RIGHT and picks up the right inset.
                int verticalGravity = Gravity.getAbsoluteGravity(horizontalGravity,
                        ViewCompat.getLayoutDirection(this));

                int gravity = horizontalGravity & Gravity.VERTICAL_GRAVITY_MASK;
                switch ((verticalGravity & Gravity.HORIZONTAL_GRAVITY_MASK)) {
                    case Gravity.CENTER_HORIZONTAL:
                        childLeft = parentLeft + (parentRight - parentLeft - width) / 2 +
                                lp.leftMargin - lp.rightMargin;
                        break;
                    case Gravity.RIGHT:
                        // With forceLeftGravity set this falls through to left placement; onLayout
                        // always passes false.
                        if (!forceLeftGravity) {
                            // Example: parentRight 1080, width 300, rightMargin 16, right inset
                            // 126 gives childLeft 1080-300-16-126 = 638.
                            childLeft = parentRight - width - lp.rightMargin - getRightInset(lp);
                            break;
                        }
                    case Gravity.LEFT:
                    default:
                        childLeft = parentLeft + lp.leftMargin;
                }

                switch (gravity) {
                    case Gravity.CENTER_VERTICAL:
                        childTop = parentTop + (parentBottom - parentTop - height) / 2 +
                                lp.topMargin - lp.bottomMargin;
                        break;
                    case Gravity.BOTTOM:
                        // Example: parentBottom 1920, height 200, no margin, portrait consuming
                        // child with sideInset 126 gives childTop 1594.
                        childTop = parentBottom - height - lp.bottomMargin - getBottomInset(lp);
                        break;
                    case Gravity.TOP:
                    default:
                        // Covers TOP and unset vertical gravity; only this branch adds the status
                        // bar offset.
                        childTop = parentTop + lp.topMargin + getTopInset(lp);
                }

                // Children keep their measured size; insets shift them but never shrink them,
                // since measuring is inherited.
                child.layout(childLeft, childTop, childLeft + width, childTop + height);

            }
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Replaces FrameLayout's own layout pass.
        layoutChildren(left, top, right, bottom, false);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Updates field and paint together, then invalidates so a redraw follows.
     */
    public void setStatusBarColor(int color) {
        this.statusBarColor = color;
        this.statusBarPaint.setColor(color);
        invalidate();
    }

    @Override
    public FrameLayout.LayoutParams generateDefaultLayoutParams() {
        // WRAP_CONTENT in both directions for children added without params.
        return new InsetLayoutParams(-2, -2);
    }

    /**
     * Per-child opt-in flags, all false by default; the inset getters read consumeTopInset and
     * consumeSideInset.
     */
    public static class InsetLayoutParams extends FrameLayout.LayoutParams {

        public boolean ignoreTopInset = false;
        public boolean consumeTopInset = false;
        public boolean ignoreRightInset = false;
        public boolean consumeSideInset = false;
        public boolean ignoreBottomInset = false;

        public InsetLayoutParams(int width, int height) {
            super(width, height);
        }

        public InsetLayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public InsetLayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public InsetLayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        public static boolean isSideInsetConsumed(InsetLayoutParams lp) {
            return lp.consumeSideInset;
        }

        public static boolean isTopInsetConsumed(InsetLayoutParams lp) {
            return lp.consumeTopInset;
        }
    }
}
