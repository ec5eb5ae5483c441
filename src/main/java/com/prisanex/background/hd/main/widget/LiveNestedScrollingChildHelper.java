/*
 * A nested scrolling helper that changes what is reported to the scrolling view. Pre-scroll
 * dispatch always returns true. After a nested scroll, consumed[0] becomes 1 whenever either axis
 * shows zero consumed. For a LiveRecyclerView, the parent is told not to intercept touches.
 */
package com.prisanex.background.hd.main.widget;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.NestedScrollingChildHelper;

public class LiveNestedScrollingChildHelper extends NestedScrollingChildHelper {


    public static final String TAG = "LiveNestedScrollingChildHelper";
    private final View view;

    /**
     * Construct a nested scrolling helper for the given view.
     *  @param view The view that should manage the helper's scrolling
     *
     */
    public LiveNestedScrollingChildHelper(@NonNull View view) {
        super(view);
        this.view = view;
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, @Nullable int[] consumed, @Nullable int[] offsetInWindow, int type) {
        // The parent's result is discarded, so callers always treat the pre-scroll as dispatched
        // and use whatever values consumed holds, zeros included.
        super.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow,type);
        return true;

    }

    @Override
    public void dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, @Nullable int[] offsetInWindow, int type, @Nullable int[] consumed) {
         super.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow,type ,consumed);
         // Example: consumed {0,5} becomes {1,5} and {3,0} becomes {1,0}; {3,5} is left as it is.
         if (consumed != null && consumed.length == 2 && (consumed[0] == 0 || consumed[1] == 0)){
            consumed[0] = 1;
         }

        if (view instanceof LiveRecyclerView){
            // Runs after every nested scroll, keeping the parent from taking over the gesture.
            view.getParent().requestDisallowInterceptTouchEvent(true);
        }


    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        super.setNestedScrollingEnabled(enabled);
    }
}
