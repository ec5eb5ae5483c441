/*
 * A LinearLayoutManager that can lock vertical scrolling and tells RecyclerView how far beyond the
 * visible area to lay out items. The extra space is a whole number of pages. A page is the
 * RecyclerView's size along the orientation minus its padding, which is why the owning
 * RecyclerView is passed in. A limit of -1 falls back to the stock behaviour.
 */
package com.prisanex.background.hd.livewallpaper.wediget;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class OffsetLinearLayoutManagerImp extends LinearLayoutManager {

    private boolean canScrollVertical = true;
    /**
     * Number of pages laid out on each side. OFFSCREEN_PAGE_LIMIT_DEFAULT keeps the library's own
     * extra space, and 0 adds none.
     */
    private int offsetPageLimit;
    private RecyclerView mRecyclerView;
    public static final int OFFSCREEN_PAGE_LIMIT_DEFAULT = -1;

    public OffsetLinearLayoutManagerImp(Context context, RecyclerView recyclerView, int offset) {
        super(context);
        mRecyclerView = recyclerView;
        offsetPageLimit = offset;

    }

    private int getOffscreenPageLimit() {
        return offsetPageLimit;
    }

    private int getPageSize() {
        RecyclerView rv = mRecyclerView;
        return getOrientation() == RecyclerView.HORIZONTAL
                ? rv.getWidth() - rv.getPaddingLeft() - rv.getPaddingRight()
                : rv.getHeight() - rv.getPaddingTop() - rv.getPaddingBottom();
    }

    @Override
    public void calculateExtraLayoutSpace(@NonNull RecyclerView.State state, @NonNull int[] extraLayoutSpace) {
        int offscreenLimit = getOffscreenPageLimit();
        if(offscreenLimit == OFFSCREEN_PAGE_LIMIT_DEFAULT){
            super.calculateExtraLayoutSpace(state, extraLayoutSpace);
        }else {
            int pageSize = getPageSize();
            // Example: a vertical list 1920 px tall with no padding and a limit of 1 gets 1920 px
            // before and 1920 px after, so one neighbouring page on each side is built before the
            // user scrolls to it.
            extraLayoutSpace[0] = offscreenLimit * pageSize;
            extraLayoutSpace[1] = offscreenLimit * pageSize;
        }
    }

    @Override
    public boolean canScrollVertically() {
        // Both this flag and the base orientation check must allow it, so a horizontal manager
        // never scrolls vertically whatever the flag says.
        return canScrollVertical && super.canScrollVertically();
    }


    public void setCanScrollVertical(boolean canScrollVertical) {
        this.canScrollVertical = canScrollVertical;
    }

    public void setOffsetPageLimit(int offsetPageLimit) {
        this.offsetPageLimit = offsetPageLimit;
    }
}
