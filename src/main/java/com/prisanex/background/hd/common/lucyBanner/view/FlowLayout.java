/*
 * Arranges children left to right and starts a new row when the next child, margins included,
 * would pass the content width inside the padding. onMeasure measures every non-GONE child and
 * sizes the view from the widest row and the sum of row heights, unless a dimension is EXACTLY.
 * onLayout then repeats the same wrapping walk over those measured sizes to place each child. Both
 * passes read child margins, so children need MarginLayoutParams, which the generateLayoutParams
 * overrides supply.
 */
package com.prisanex.background.hd.common.lucyBanner.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class FlowLayout extends ViewGroup {

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public LayoutParams generateDefaultLayoutParams() {
        // Children added without params get MATCH_PARENT in both directions, so measureChild sizes
        // them against this layout's own spec minus padding.
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
    }


    @Override
    public LayoutParams generateLayoutParams(LayoutParams p) {
        // Copies only width and height from the given params, so margins start at zero.
        return new MarginLayoutParams(p);
    }


    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Reads layout_margin attributes from XML, so margins declared in layout files reach both
        // the measure and layout passes.
        return new MarginLayoutParams(getContext(), attrs);
    }


    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();


        //每一行的坐标
        int mlX = getPaddingLeft();
        int mlY = getPaddingTop();

        //每一行中所有子view最高的一个
        int lineHeight = 0;
        //允许的最大宽度
        int maxWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        //已使用的宽度
        int useWidth = 0;

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }

            MarginLayoutParams margin = (MarginLayoutParams) child.getLayoutParams();

            int childWidth = child.getMeasuredWidth() + margin.leftMargin + margin.rightMargin;
            int childHeight = child.getMeasuredHeight() + margin.topMargin + margin.bottomMargin;

            useWidth += childWidth;

            //判断是否需要换到下一行
            if (useWidth > maxWidth) {
                //纵坐标进行偏移
                mlY += lineHeight;
                // The wrapping child alone sets the new row's height; later children on that row
                // raise it through the else branch.
                lineHeight = childHeight;
                //重置
                mlX = getPaddingLeft();
                useWidth = childWidth;
            } else {
                lineHeight = Math.max(lineHeight, childHeight);
            }


            // Each child's slot starts at mlX. The view sits leftMargin inside that slot, and mlX
            // then advances by the full slot width, margins included.
            int childLeft = margin.leftMargin + mlX;
            int childTop = margin.topMargin + mlY;

            int childRight = childLeft + child.getMeasuredWidth();
            int childBottom = childTop + child.getMeasuredHeight();

            //布局子view
            child.layout(childLeft, childTop, childRight, childBottom);

            //偏移 mlX
            mlX += childWidth;
        }
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure sets a provisional size, which the setMeasuredDimension call at the end
        // overwrites.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        //宽度需要自己计算
        int width = 0;
        int height = 0;

        int childCount = getChildCount();
        //记录每一行的宽度
        int lineWidth = 0;
        int lineHeight = 0;

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                // When the last child is GONE, the open row would otherwise never be added to
                // width and height, so it is closed here.
                if (i == childCount - 1) {
                    width = Math.max(width, lineWidth);
                    height += lineHeight;
                }
                continue;
            }

            // measureChild accounts for this layout's padding but not the child's margins; margins
            // are only added to the totals below.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);

            // Unlike onLayout, this pass accepts non-margin params and treats their margins as
            // zero.
            MarginLayoutParams params = (child.getLayoutParams() instanceof MarginLayoutParams) ?
                    (MarginLayoutParams) child.getLayoutParams() :
                    new MarginLayoutParams(0, 0);

            //对于子view所需要实际占用的宽度
            int childWidth = child.getMeasuredWidth() + params.leftMargin + params.rightMargin;
            int childHeight = child.getMeasuredHeight() + params.topMargin + params.bottomMargin;

            //当前累计的宽度
            int curWidth = lineWidth + childWidth;
            //判断是否需要换行
            if (curWidth > widthSize - getPaddingLeft() - getPaddingRight()) {
                width = Math.max(lineWidth, width);
                lineWidth = childWidth;

                height += lineHeight;
                lineHeight = childHeight;
            } else {
                lineWidth = curWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }

            //判断是否是最后一个
            if (i == childCount - 1) {
                width = Math.max(width, lineWidth);
                height += lineHeight;
            }
        }

        // With no visible children, width and height stay 0, and a non-EXACTLY dimension equals
        // the padding alone.
        setMeasuredDimension(widthMode == MeasureSpec.EXACTLY ? widthSize : width + getPaddingLeft() + getPaddingRight(),
                heightMode == MeasureSpec.EXACTLY ? heightSize : height + getPaddingTop() + getPaddingBottom());
    }
}
