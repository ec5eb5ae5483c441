/*
 * Sets per-item offsets for grid and staggered-grid lists. On each call it reads the span count
 * from the layout manager and indexes items by adapter position minus offsetIndex, with a further
 * shift when a header sits at position 0. In horizontal mode only the first and last rows of spans
 * get a half-space gap. In vertical mode each item is padded with halves of the space, and the
 * outer edges are dropped on the side that right-to-left layout mirrors.
 */
package com.prisanex.background.hd.main.adapter;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.core.text.TextUtilsCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.Locale;

/**
 * 自定义的分割线，支持RecyclerView 水平和垂直GridView
 */
public class RecycleGridDivider extends RecyclerView.ItemDecoration {
    private static final String TAG = "RecycleGridDivider";
    private int space;
    private int color;
    private Paint mPaint;

    private boolean horrizontal = true;

    private boolean isRtl;

    private int mHeaderPos = -1;

    //偏移的元素个
    private int offsetIndex;

    /**
     * Chains to space 1 with color 0, no offset and horizontal mode.
     */
    public RecycleGridDivider() {
        this(1);
        horrizontal = true;
    }

    public RecycleGridDivider(int space) {
        this(space, 0);
    }

    public RecycleGridDivider(int space, boolean horrizontal) {
        this(space, 0, 0, horrizontal);
    }


    public RecycleGridDivider(int space, int color) {
        this(space, color, 0, true);
    }

    public RecycleGridDivider(int space, int offsetIndex, boolean horrizontal) {
        this(space, 0, offsetIndex, horrizontal);
    }

    /**
     * Every constructor ends here, so initPaint runs exactly once per decoration.
     */
    public RecycleGridDivider(int space, int color, int offsetIndex, boolean horrizontal) {
        this.space = space;
        this.color = color;
        this.horrizontal = horrizontal;
        this.offsetIndex = offsetIndex;
        initPaint();
    }

    private void initPaint() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(space);
        // The direction comes from the default locale when the decoration is built, not from the
        // RecyclerView's own layout direction, so a later locale change is not picked up.
        isRtl = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        int itemCount = parent.getChildCount();
        // Any other layout manager keeps spanCount 1, so every index % 1 is 0 and always takes the
        // first-column branch.
        int spanCount = 1;
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        int halfSpace = space / 2;
        int index = parent.getChildAdapterPosition(view) - offsetIndex;
        // Items before offsetIndex return without this method setting any offsets.
        if (index < 0) {
            return;
        }
        // Only a header at position 0 has an effect. With offsetIndex 0, position 0 gives index 0,
        // position 1 also gives index 0, and position 2 gives index 1, so the header and the first
        // item share index 0.
        if (mHeaderPos == 0 && index > 0) {
            index -= 1;
        }
        if (horrizontal) {
            //水平就是两边的留白
            if (index == 0) {
                outRect.set(0, 0, 0, 0);
            } else if (index % spanCount == 0) {
                outRect.set(0, halfSpace, 0, 0);
            } else if (index % spanCount == spanCount - 1) {
                outRect.set(0, 0, 0, halfSpace);
            }
        } else {
            //垂直就是上下留白
            if (!isRtl) {
                // With spanCount 3 and space 20: column 0 gets (0,10,10,10), column 1 gets
                // (10,10,10,10), and column 2 gets (10,10,0,10), so neighbouring columns end up 20
                // apart while the outer edges get none. An odd space loses one pixel to
                // truncation.
                if (index % spanCount == 0) {
                    outRect.set(0, halfSpace, halfSpace, halfSpace);
                } else if (index % spanCount == spanCount - 1) {
                    outRect.set(halfSpace, halfSpace, 0, halfSpace);
                } else {
                    outRect.set(halfSpace, halfSpace, halfSpace, halfSpace);
                }
            } else {
                // In right-to-left layout column 0 sits on the right, so the zero side flips to
                // keep the outer edges flush.
                if (index % spanCount == 0) {
                    outRect.set(halfSpace, halfSpace, 0, halfSpace);
                } else if (index % spanCount == spanCount - 1) {
                    outRect.set(0, halfSpace, halfSpace, halfSpace);
                } else {
                    outRect.set(halfSpace, halfSpace, halfSpace, halfSpace);
                }
            }

        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }

    /**
     * Only the value 0 changes how getItemOffsets counts indexes.
     */
    public void setHeaderPos(int pos) {
        mHeaderPos = pos;
    }
}
