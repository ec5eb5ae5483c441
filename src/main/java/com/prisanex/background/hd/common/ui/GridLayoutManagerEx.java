package com.prisanex.background.hd.common.ui;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A grid layout manager that survives the "inconsistency detected" errors RecyclerView throws
 * when a list changes under a running layout: that layout pass is dropped instead of crashing.
 */
public class GridLayoutManagerEx extends GridLayoutManager {

    public GridLayoutManagerEx(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // the next layout pass sees the adapter's new contents
        }
    }
}
