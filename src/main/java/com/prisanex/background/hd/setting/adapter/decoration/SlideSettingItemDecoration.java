/*
 * Adds bottom spacing under each list row: a small gap under ordinary rows and a larger gap under
 * one chosen position. That position is fixed when the decoration is built.
 */
package com.prisanex.background.hd.setting.adapter.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.tools.android.util.DensityUtils2;

public class SlideSettingItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Both gaps are converted from dp once, when the object is created.
     */
    private int itemPadding =  DensityUtils2.dpToPx(2);
    private int typePadding =  DensityUtils2.dpToPx(20);

    /**
     * The one layout position that gets the larger gap. For example, with 3, row 3 gets 20dp below
     * it and every other row gets 2dp.
     */
    private int mPosDivider;

    public SlideSettingItemDecoration(Context context, int posIgnore){
        mPosDivider = posIgnore;
    }
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // This is the layout position, not the adapter position, so it matches what is drawn on
        // screen.
        int pos =  parent.getChildLayoutPosition(view);
        if(pos != mPosDivider) {
            outRect.bottom =  itemPadding;
        }else{
            outRect.bottom =  typePadding;
        }
    }
}
