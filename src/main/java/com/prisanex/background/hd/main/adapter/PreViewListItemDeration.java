/*
 * Spaces grid items evenly: each item's left and right insets come from its column, the first row
 * gets a top gap, and every item gets a bottom gap. RecyclerView calls getItemOffsets for each
 * child during layout.
 */
package com.prisanex.background.hd.main.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class PreViewListItemDeration extends RecyclerView.ItemDecoration {

    private int spanCount;
    //边缘宽度
    private final int spacingWidth;
    //行间距
    private final int spacingHeight;

    public PreViewListItemDeration(int spancount, int spacing, int rowpacing) {

        this.spanCount = spancount;
        this.spacingWidth = spacing;
        this.spacingHeight = rowpacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // The column is the adapter position modulo spanCount, so every item is assumed to take
        // exactly one span.
        int column = parent.getChildAdapterPosition(view) % spanCount;


        // With spanCount 3 and spacing 30, column 0 gets left 30 and right 10, column 1 gets 20
        // and 20, and column 2 gets 10 and 30, so each outer edge and each gap between columns is
        // 30 wide. Integer division truncates when spacing is not a multiple of spanCount.
        outRect.left = spacingWidth - column * spacingWidth / spanCount;
        outRect.right = (column + 1) * spacingWidth / spanCount;

        if (parent.getChildAdapterPosition(view) < spanCount) {
            outRect.top = spacingHeight;
        }
        outRect.bottom = spacingHeight; // item底部

    }
}
