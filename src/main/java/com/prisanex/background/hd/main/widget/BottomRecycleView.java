/*
 * A nested child RecyclerView that, on reaching its top during an upward fling, passes the
 * remaining fling distance to the nearest LucyMainRecyclerView ancestor. fling records the upward
 * velocity and arms a reset of totalDy. onScrolled then adds up the scrolled distance, and
 * reaching the idle state runs dispatchParentFling. Glide requests pause while scrolling and
 * resume at idle unless the fling was handed to the parent.
 */
package com.prisanex.background.hd.main.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.wallpaper.util2.WallpaperUtils;
import app.ui.listener.DisplayMetricsHolder;
import app.ui.listener.FlingDecelerator;

public class BottomRecycleView extends RecyclerView {

    private LucyMainRecyclerView mLucyMainRecyclerView;
    private FlingDecelerator mFlingHelper;
    /**
     * Distance scrolled since the current fling began; upward scrolling makes it negative.
     */
    private int totalDy;
    /**
     * Zero unless the last fling went upward; reset on ACTION_DOWN and after each handoff.
     */
    private int mVelocityY;//表示这次 fling 上升的速度
    private int mMaxDistance;
    private Activity activity;
    private boolean isStartFling;

    public BottomRecycleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        activity = (Activity) context;
        mFlingHelper = new FlingDecelerator(context);
        DisplayMetrics displayMetrics = DisplayMetricsHolder.systemMetrics;
        // Without system metrics the height counts as 0.
        int screenHeight = displayMetrics != null ? displayMetrics.heightPixels : 0;
        mMaxDistance = mFlingHelper.getSplineFlingVelocity(screenHeight * 4);
        setOverScrollMode(OVER_SCROLL_NEVER);
        initScrollListener();
    }

    private void initScrollListener() {
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Idle tries the parent handoff; every other state pauses Glide while the activity
                // is still alive.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    dispatchParentFling();
                }else {
                    if (null != activity && !activity.isFinishing() && !activity.isDestroyed()) {
                        WallpaperUtils.getGlideRequestManager(getContext()).pauseRequests();
                    }
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The first scroll after a fling starts totalDy at zero, so it counts only this
                // fling's distance.
                if (isStartFling()){
                    setTotalDy(0);
                    setStartFling(false);
                }
                setTotalDy(getTotalDy() + dy);
            }
        });
    }

    private void dispatchParentFling() {
        boolean handled = false;
            this.mLucyMainRecyclerView = findLucyMainRecyclerView();
            if (mLucyMainRecyclerView != null && isScrollTop()) {
                if (mVelocityY != 0) {
                    // Example: if the spline distance is 1000 px and totalDy is -600, the 400 px
                    // left over becomes a velocity, and the parent is flung upward with it.
                    double splineFlingDistance = mFlingHelper.getSplineFlingDistance(mVelocityY);
                    if (splineFlingDistance > Math.abs(getTotalDy())) {
                        handled = true;
                        int velocity = mFlingHelper.getSplineFlingVelocity(splineFlingDistance + getTotalDy());
                        mLucyMainRecyclerView.fling(0, -velocity);
                    }
                    // Both counters are cleared so a later idle state cannot repeat the handoff.
                    mLucyMainRecyclerView.setTotalDy(0);
                    mVelocityY = 0;
                }
            }

        // After a handoff the requests stay paused here.
        if (!handled) {
            if (null != activity && !activity.isFinishing() && !activity.isDestroyed()) {
                WallpaperUtils.getGlideRequestManager(getContext()).resumeRequests();
            }
        }
    }

    /**
     * Returns the nearest LucyMainRecyclerView up the parent chain, or null if none exists.
     */
    private LucyMainRecyclerView findLucyMainRecyclerView() {
        LucyMainRecyclerView mRecyclerView;
        ViewParent parent = getParent();
        while (parent != null) {
            if (parent instanceof LucyMainRecyclerView) {
                mRecyclerView = (LucyMainRecyclerView) parent;
                return mRecyclerView;
            } else {
                parent = parent.getParent();
            }
        }
        return null;
    }

    @Override
    public boolean dispatchTouchEvent(@Nullable MotionEvent ev) {
        if (ev != null && ev.getAction() == MotionEvent.ACTION_DOWN) {
            mVelocityY = 0;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        // A detached view refuses to fling and leaves the recorded velocity untouched.
        if (!isAttachedToWindow()) {
            return false;
        }
        boolean fling = super.fling(velocityX, velocityY);
        //子 RV 是否真的倾向于滑动
        if (fling && velocityY < 0) {
            isStartFling = true;
            mVelocityY = velocityY;
        } else {
            mVelocityY = 0;
        }
        return fling;
    }

    public final boolean isScrollTop() {
        // True when the list cannot scroll any further up.
        return !canScrollVertically(-1);
    }

    public final int getTotalDy() {
        return totalDy;
    }

    public final void setTotalDy(int totalDy) {
        this.totalDy = totalDy;
    }

    public final boolean isStartFling() {
        return isStartFling;
    }

    public final void setStartFling(boolean startFling) {
        this.isStartFling = startFling;
    }
}
