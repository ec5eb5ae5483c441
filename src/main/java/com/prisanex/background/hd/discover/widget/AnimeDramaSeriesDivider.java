/*
 * Spaces grid items evenly by giving each item that has an adapter position an inset of half the
 * spacing on all four sides. Two neighbours therefore end up one full spacing apart, and outer
 * edges get half: space 10 gives 5 per side, and 7 rounds down to 3.
 */
package com.prisanex.background.hd.discover.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class AnimeDramaSeriesDivider extends RecyclerView.ItemDecoration {
    private int space;

    public AnimeDramaSeriesDivider(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // The cast needs a GridLayoutManager or no layout manager at all; with none, the item
        // keeps the zero offsets the superclass set.
        GridLayoutManager gridLayoutManager = (GridLayoutManager) parent.getLayoutManager();
        int count = parent.getChildCount();
        if (gridLayoutManager !=null){
            int spanCount  = gridLayoutManager.getSpanCount();
            int half       = space / 2;
            int position   = parent.getChildAdapterPosition(view);
            // A removed or not yet bound view reports a negative position and gets no inset.
            if(position>=0) {
                    outRect.set(half, half, half, half);
            }
        }
    }
}
