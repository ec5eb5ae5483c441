/*
 * A staggered grid layout manager that swallows any exception raised while handling a scroll state
 * change. Its constructors pass straight through.
 */
package com.prisanex.background.hd._4d.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class StaggeredGridLayoutManagerEx extends StaggeredGridLayoutManager {

    /**
     * The XML inflation constructor; the last two ints are defStyleAttr and defStyleRes.
     */
    public StaggeredGridLayoutManagerEx(Context context, AttributeSet set, int defaultSpanCount, int defaultSpanCount2) {
        super(context, set, defaultSpanCount, defaultSpanCount2);
    }

    public StaggeredGridLayoutManagerEx(int newSpanCount, int defaultSpanCount) {
        // The base constructor takes span count and then orientation, so the second argument is
        // used as the orientation.
        super(newSpanCount, defaultSpanCount);
    }

    @Override
    public void onScrollStateChanged(int newState) {
        try{
            super.onScrollStateChanged(newState);
        }catch(Exception e){
            // failures of the base layout manager are ignored
        }
    }
}
