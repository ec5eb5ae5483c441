/*
 * ItemDecoration that gives the item at layout position 0 an 8dp margin on its left and right, and
 * every other item zero horizontal offset.
 */
package com.prisanex.background.hd.module.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;

public class PictureFilterDrication extends RecyclerView.ItemDecoration {
    private final int normalDis = SizeUtils.dp2px(0.0F);
    private final int firstDis = SizeUtils.dp2px(8.0F);
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
            @NonNull RecyclerView parent,
            @NonNull RecyclerView.State state) {
        // The base implementation zeroes the rect; only left and right are set after this, so top
        // and bottom stay zero.
        super.getItemOffsets(outRect, view, parent, state);
        // Position 0 pads both sides, so there is an 8dp gap before the first item and 8dp between
        // it and the second.
        int position = parent.getChildLayoutPosition(view);
        if (position == 0) {
            outRect.left = firstDis;
            outRect.right = firstDis;
        } else {
            outRect.left = normalDis;
            outRect.right = normalDis;
        }
    }
}
