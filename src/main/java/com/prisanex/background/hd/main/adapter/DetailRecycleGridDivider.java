/*
 * Item decoration that adds vertical spacing to a grid. Every item except the first, counted after
 * an optional header at position 0, gets half the space above and half below, so neighbouring rows
 * are separated by the full space. A paint is set up from the colour and space, but onDraw only
 * calls the superclass.
 */
package com.prisanex.background.hd.main.adapter;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class DetailRecycleGridDivider extends RecyclerView.ItemDecoration {
    private boolean horrizontal;
    private int space;
    private Paint mPaint;
    private int color;
    /**
     * NO_POSITION by default, meaning no header shifts the positions.
     */
    private int mHeaderPos = RecyclerView.NO_POSITION;

    /**
     * 设置第一个item所对应的position
     *
     * @param pos {@link RecyclerView#NO_POSITION}
     */
    public void setHeaderPos(int pos) {
        mHeaderPos = pos;
    }


    public DetailRecycleGridDivider(int space, int color) {
        this.space = space;
        this.color = color;
        horrizontal = true;
        initPaint();
    }

    private void initPaint() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(space);
    }

    public DetailRecycleGridDivider() {
        // Defaults to 1 pixel of space and colour 0.
        this(1);

    }

    public DetailRecycleGridDivider(int space) {
        this(space, 0);
        horrizontal = true;

    }

    public DetailRecycleGridDivider(int space, boolean horrizontal) {
        this(space, 0);
        this.horrizontal = horrizontal;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The unchecked cast means the RecyclerView must use a GridLayoutManager, or a
        // ClassCastException is thrown.
        GridLayoutManager manager = (GridLayoutManager) parent.getLayoutManager();
        int totalCount = parent.getChildCount();
        int childCount = manager.getSpanCount();

        int pos = 0;
        int spacing = space;
        int p = parent.getChildAdapterPosition(view);
        // 头部位于0时，其后的位置向前偏移一位
        if (mHeaderPos == 0 && p > 0) {
            p -= 1;
        }
        pos = p;
        // Integer halving drops an odd remainder; space 10 gives 5 above and 5 below, while space
        // 5 gives 2 and 2.
        if (pos == 0)
            outRect.set(0, 0, 0, 0);
        else outRect.set(0, spacing/2, 0, spacing/2);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }

}
