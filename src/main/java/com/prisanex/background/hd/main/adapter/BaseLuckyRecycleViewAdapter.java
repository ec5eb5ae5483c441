/*
 * Base adapter that tests whether a RecyclerView's items overflow the visible area, using
 * completely visible positions from linear or staggered layout managers. Any other manager counts
 * as not full.
 */
package com.prisanex.background.hd.main.adapter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.storage.prefs.StringRange;

public abstract class BaseLuckyRecycleViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public StringRange mCursorMgr = new StringRange();

    /**
     * 检查是否全屏
     * false:表示没有全屏
     * true: 已经全屏
     */
    public boolean isFullScreen(RecyclerView.LayoutManager layoutManager) {
        // GridLayoutManager extends LinearLayoutManager, so grids are tested by isFullScreenLL.
        if (layoutManager instanceof LinearLayoutManager) {
            return isFullScreenLL(((LinearLayoutManager) layoutManager));
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            return isFullScreenSG((StaggeredGridLayoutManager) layoutManager);
        } else {
            return false;
        }
    }


    public boolean isFullScreenLL(LinearLayoutManager layoutManager) {
        // For example, 8 items with positions 0 to 7 all completely visible give false. If
        // position 7 is partly hidden, the result is true.
        return !(layoutManager.findLastCompletelyVisibleItemPosition() + 1 == getItemCount()
                && layoutManager.findFirstCompletelyVisibleItemPosition() == 0);
    }


    public boolean isFullScreenSG(StaggeredGridLayoutManager lm) {
        int[] positions = new int[lm.getSpanCount()];
        lm.findLastCompletelyVisibleItemPositions(positions);
        int max = getTheBiggestNumber(positions);
        return max + 1 != getItemCount();
    }

    private int getTheBiggestNumber(int[] numbers) {
        // Returns -1 for null or empty input, matching NO_POSITION, so the caller's max + 1
        // becomes 0.
        int tmp = -1;
        if (numbers == null || numbers.length == 0) {
            return tmp;
        }
        for (int num : numbers) {
            if (num > tmp) {
                tmp = num;
            }
        }
        return tmp;
    }
}
