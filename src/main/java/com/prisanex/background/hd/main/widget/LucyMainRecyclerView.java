package com.prisanex.background.hd.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisanex.background.hd.main.adapter.LuckMainRecyclerViewAdapter;

import app.ui.listener.FlingDecelerator;

/**
 * The home list, parent of the BottomRecycleView pages at its end. A scroll in a page first
 * scrolls this list to its end; a downward fling that reaches the end here goes on as a fling of
 * the current page (BottomRecycleView hands an upward fling back the same way).
 */
public class LucyMainRecyclerView extends RecyclerView {

    private final FlingDecelerator mFlingHelper;
    private int totalDy;
    private int mVelocityY;
    private boolean isStartFling;

    public LucyMainRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public LucyMainRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mFlingHelper = new FlingDecelerator(context);
        setOverScrollMode(OVER_SCROLL_NEVER);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE) {
                    dispatchChildFling();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (isStartFling) {
                    totalDy = 0;
                    isStartFling = false;
                }
                totalDy += dy;
            }
        });
    }

    public void initLayoutManager() {
        setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
    }

    public void setTotalDy(int totalDy) {
        this.totalDy = totalDy;
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        boolean fling = super.fling(velocityX, velocityY);
        if (fling && velocityY > 0) {
            isStartFling = true;
            mVelocityY = velocityY;
        } else {
            mVelocityY = 0;
        }
        return fling;
    }

    private void dispatchChildFling() {
        if (mVelocityY != 0 && !canScrollVertically(1)) {
            double distance = mFlingHelper.getSplineFlingDistance(mVelocityY);
            BottomRecycleView child = getAdapter() instanceof LuckMainRecyclerViewAdapter
                    ? ((LuckMainRecyclerViewAdapter) getAdapter()).getCurrentBottomRecycleView() : null;
            if (child != null && distance > totalDy) {
                child.fling(0, mFlingHelper.getSplineFlingVelocity(distance - totalDy));
            }
        }
        totalDy = 0;
        mVelocityY = 0;
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        return target instanceof BottomRecycleView && (nestedScrollAxes & SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // Scrolling up in a page moves this list first until the page fills the screen.
        if (dy > 0 && canScrollVertically(1)) {
            scrollBy(0, dy);
            consumed[1] = dy;
        }
    }
}
