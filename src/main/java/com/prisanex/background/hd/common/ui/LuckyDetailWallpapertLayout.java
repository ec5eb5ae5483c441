/*
 * Vertical container that scrolls itself by up to its height minus 76dp, sliding the header out of
 * view while the scrollable child below takes over. onFinishInflate finds both views and
 * classifies the child for isChildAtTop, and onMeasure derives topViewHeight and sizes the child.
 * onInterceptTouchEvent claims vertical drags and onTouchEvent moves the layout with the finger.
 * On release, AutoScroller settles it fully shown or fully hidden along a viscous curve. scrollTo
 * clamps every move, keeps topHidden current and reports progress to the listener, while
 * dispatchTouchEvent turns a downward drag in the child back to the layout once the child reaches
 * its top.
 */
package com.prisanex.background.hd.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.OverScroller;
import android.widget.ScrollView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.module.DetailWallPaperActivity;

import app.wallpaper.util2.WallpaperUtils;

public class LuckyDetailWallpapertLayout extends LinearLayout {
    public static final String TAG = LuckyDetailWallpapertLayout.class.getSimpleName();
    /**
     * True only while the layout sits exactly at topViewHeight; scrollTo recomputes it on every
     * scroll, so a value from setTopHidden holds only until the next one.
     */
    public boolean topHidden = false;
    public OverScroller scroller;
    public int touchSlop;
    public float lastY;
    public boolean dragging;
    public float downY;
    public View headerView;
    /**
     * Largest scroll offset, set in onMeasure. It is zero until the first measure, and until then
     * scrollTo pins every offset to 0 and skips the listener.
     */
    public int topViewHeight;
    /**
     * Set when onInterceptTouchEvent lets a vertical drag pass to the child because the header is
     * hidden; dispatchTouchEvent clears it as it restarts that gesture.
     */
    public boolean cancelSent = false;
    /**
     * 0 unknown, 1 RecyclerView, 2 ListView, 3 ScrollView; set by onFinishInflate and read by
     * isChildAtTop and scrollTo.
     */
    public int scrollableType = 0;
    public boolean contentIdle = true;
    public ScrollerListener scrollerListener;
    public boolean canScroll = true;
    public ViewGroup scrollableChild;
    public float downX = 0;
    public boolean intercepted = false;
    public VelocityTracker velocityTracker;
    public int maxFlingVelocity;

    public interface ScrollerListener {

    }


    /**
     * Asks the child, by its recorded kind, whether it can scroll no further up. An empty ListView
     * has no first child and reports false, while an unrecognized child always counts as at top.
     */
    public final boolean isChildAtTop() {
        if (scrollableType == 1) {
            return !ViewCompat.canScrollVertically((RecyclerView)scrollableChild, -1);

        } else if (scrollableType == 2) {

            ListView listView = (ListView) scrollableChild;
            final View child = listView.getChildAt(0);
            return child != null && child.getTop() == 0 && listView.getFirstVisiblePosition() == 0;
        } else if (scrollableType == 3) {
            return scrollableChild.getScrollY() == 0;
        } else {
            return true;
        }
    }

    public final void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Runs the settle animation one frame per post: each run reads the scroller's new y, scrolls
     * the layout by the change since the previous frame, and reposts until the scroller finishes.
     */
    public class AutoScroller implements Runnable {
        public int lastScrollY = 0;
        public boolean running = false;
        public boolean pendingRun = false;

        public OverScroller scroller = new OverScroller(getContext(), new ViscousInterpolator());

        /**
         * Steps are measured from lastScrollY = 0 while the scroller starts at currentY, so they
         * sum to distance only when currentY is 0, which every caller here passes. Any earlier run
         * is stopped before the 380ms one starts.
         */
        public void startAutoScroll(int currentY, int distance) {
            lastScrollY = 0;
            stopAutoScroll();
            scroller.startScroll(0, currentY, 0, distance, 380);
            scheduleRun();
        }

        public void scheduleRun() {
            // a request made while running is replayed once the current frame is done
            if (running) {
                pendingRun = true;
            } else {
                removeCallbacks(this);
                ViewCompat.postOnAnimation(LuckyDetailWallpapertLayout.this, this);
            }
        }

        public void stopAutoScroll() {
            removeCallbacks(this);
            scroller.abortAnimation();
            scroller.forceFinished(true);
        }

        @Override
        public void run() {
            pendingRun = false;
            running = true;

            OverScroller scroller = this.scroller;
            if (scroller.computeScrollOffset()) {
                final int y = scroller.getCurrY();
                int unconsumed = y - lastScrollY;
                lastScrollY = y;

                // scrollBy goes through scrollTo, which clamps the offset and calls stopAutoScroll
                // on hitting either bound; the next run then finds the scroller finished and marks
                // the content idle.
                LuckyDetailWallpapertLayout.this.scrollBy(0, unconsumed);
                contentIdle = false;
                // With running still true this only sets pendingRun; the actual repost happens
                // below, after running is cleared.
                scheduleRun();
            } else {
                contentIdle = true;
            }
            running = false;
            if (pendingRun) {
                scheduleRun();
            }
        }

    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            invalidate();
        }
    }

    public static class ViscousInterpolator implements Interpolator {
        private static final float VISCOUS_FLUID_SCALE = 8.0f;
        public static final float VISCOUS_FLUID_NORMALIZE;
        public static final float VISCOUS_FLUID_OFFSET;

        static {
            // NORMALIZE makes the curve end at 1 for input 1; OFFSET is what remains of 1 after
            // that scaling, so it comes out at or near 0.
            VISCOUS_FLUID_NORMALIZE = 1.0f / viscousFluid(1.0f);
            VISCOUS_FLUID_OFFSET = 1.0f - VISCOUS_FLUID_NORMALIZE * viscousFluid(1.0f);
        }

        public ViscousInterpolator() {
        }

        /**
         * Scales input by 8. Below 1 it rises as x - (1 - exp(-x)); above 1 it approaches 1
         * exponentially from start, which is the first piece's value at scaled x = 1, so the two
         * pieces meet. Input 0 returns 0.
         */
        public static float viscousFluid(float x) {
            x *= VISCOUS_FLUID_SCALE;
            if (x < 1.0f) {
                x -= (1.0f - (float) Math.exp(-x));
            } else {
                float start = 0.36787945f;
                x = 1.0f - (float) Math.exp(1.0f - x);
                x = start + (1.0f - start) * x;
            }
            return x;
        }

        @Override
        public float getInterpolation(float input) {
            final float interpolated = VISCOUS_FLUID_NORMALIZE * viscousFluid(input);
            if (interpolated > 0) {
                return interpolated + VISCOUS_FLUID_OFFSET;
            }
            return interpolated;
        }
    }

    public final AutoScroller autoScroller = new AutoScroller();

    /**
     * The only constructor takes an AttributeSet, so the layout comes from inflation, which also
     * runs the onFinishInflate lookups that onMeasure relies on.
     */
    public LuckyDetailWallpapertLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        scroller = new OverScroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        maxFlingVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
        ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        int action = e.getAction();
        float y = e.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = y - lastY;
                if (isChildAtTop()) {
                    // cancel the child's gesture and restart it as a fresh down so this layout can take over
                    if (topHidden && dy > 0 && cancelSent) {
                        cancelSent = false;
                        e.setAction(MotionEvent.ACTION_CANCEL);
                        // e was set to CANCEL before the copy, so the child gets CANCEL through
                        // the recursive call and the copy becomes DOWN. That DOWN resets lastY,
                        // downY and downX in onInterceptTouchEvent, so the slop test restarts from
                        // this point.
                        MotionEvent generated = MotionEvent.obtain(e);
                        dispatchTouchEvent(e);
                        generated.setAction(MotionEvent.ACTION_DOWN);
                        return dispatchTouchEvent(generated);
                    }
                }
                break;
        }
        return super.dispatchTouchEvent(e);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // onMeasure uses headerView and scrollableChild with no null check, so both ids must be
        // found among the inflated descendants; a non-ViewGroup with the list id fails the cast.
        headerView = findViewById(R.id.ll_top_bar);
        scrollableChild = (ViewGroup) findViewById(R.id.recyclerviewId);
        if (scrollableChild instanceof RecyclerView) {
            scrollableType = 1;
        } else if (scrollableChild instanceof ListView) {
            scrollableType = 2;
        } else if (scrollableChild instanceof ScrollView) {
            scrollableType = 3;
        } else {
            scrollableType = 0;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With scrolling off, only the release is taken: a lift more than touchSlop vertically
        // from the down point makes the child get ACTION_CANCEL instead of ACTION_UP, and
        // onTouchEvent then returns false.
        if (!canScroll) {
            intercepted = false;
            int action = ev.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    lastY = ev.getY();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {
                    if (Math.abs(ev.getY() - lastY) > touchSlop) {
                        return true;
                    }
                }

            }
            return intercepted;
        } else {
            int action = ev.getAction();
            float y = ev.getY();
            float x = ev.getX();
            switch (action) {
                case MotionEvent.ACTION_MOVE:
                    float dy = y - lastY;
                    float absDy = y - downY;
                    float absDx = x - downX;
                    // A drag starts once the distance from the down point passes touchSlop
                    // vertically and exceeds the horizontal distance; a 30px drop with 40px
                    // sideways stays with the child.
                    if (Math.abs(absDy) > touchSlop && Math.abs(absDy) > Math.abs(absDx)) {
                        dragging = true;

                        // with the header hidden, only take over when the content is at its top and the finger moves down
                        if (topHidden && !(isChildAtTop() && dy > 0)) {
                            cancelSent = true;
                            intercepted = false;
                            break;
                        }

                        if (velocityTracker == null) {
                            velocityTracker = VelocityTracker.obtain();
                        }
                        velocityTracker.addMovement(ev);
                        // A drag taken over from a child also stops a settle still running.
                        autoScroller.stopAutoScroll();

                        lastY = y;
                        intercepted = true;
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_DOWN:
                    lastY = y;
                    downY = y;
                    downX = x;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    dragging = false;
                    recycleVelocityTracker();
                    break;
            }
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        headerView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        // Measured height minus 76dp, recomputed on each measure. At 2000px tall and density 3,
        // 76dp is 228px, so topViewHeight is 1772.
        topViewHeight = (int) WallpaperUtils.dpToPx(76.0F);
        topViewHeight = getMeasuredHeight() - topViewHeight;

        int height = scrollableChild.getLayoutParams().height;
        // A match_parent list fills what shows below the kept 76dp once the header is scrolled away.
        scrollableChild.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height >= 0 ? height : topViewHeight, MeasureSpec.EXACTLY));
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        int action = event.getAction();
        float y = event.getY();
        if (canScroll) {
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // A new touch stops any fling still running on the field scroller and any
                    // settle animation still running on the auto-scroller.
                    if (!scroller.isFinished()) {
                        scroller.abortAnimation();
                    }
                    autoScroller.stopAutoScroll();
                    lastY = y;
                    downY = y;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    float dy = y - lastY;
                    float absDy = y - downY;
                    // Scrolling starts only after the finger passes touchSlop from the down point;
                    // dy is taken from the previous move, so the layout follows the finger by each
                    // event's change.
                    if (!dragging && Math.abs(absDy) > touchSlop) {
                        dragging = true;
                    }
                    if (dragging) {
                        contentIdle = false;
                        scrollBy(0, (int) -dy);
                        // Once fully hidden and still moving up, the current point is replayed as
                        // ACTION_DOWN through normal dispatch, so the child starts its own gesture
                        // and scrolls for the rest of the drag.
                        if (getScrollY() == topViewHeight && dy < 0) {
                            event.setAction(MotionEvent.ACTION_DOWN);
                            dispatchTouchEvent(event);
                        }
                    }
                    lastY = y;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    dragging = false;
                    recycleVelocityTracker();
                    if (!scroller.isFinished()) {
                        scroller.abortAnimation();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    dragging = false;
                    contentIdle = false;
                    // Velocity is in pixels per second. With topViewHeight 1772, index is 443.
                    // After a downward drag the layout returns to hidden only if scrollY is still
                    // at least 1329 and the downward fling is not above 1000; otherwise it shows
                    // fully. After an upward drag it returns to 0 only if scrollY is at most 443
                    // and the upward fling is not above 1000.
                    int index = topViewHeight / 4;
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    dy = lastY - downY;
                    // settle either fully hidden or fully shown depending on position and fling speed
                    if (dy > 0) {
                        if (Math.abs(getScrollY()) >= topViewHeight - index && !(velocityTracker.getYVelocity() > 1000)) {
                            autoScroller.startAutoScroll(0, topViewHeight - getScrollY());
                        } else {
                            autoScroller.startAutoScroll(0, -getScrollY());
                        }
                    } else {
                        if (getScrollY() <= topViewHeight / 4 && !(velocityTracker.getYVelocity() < -1000)) {
                            autoScroller.startAutoScroll(0, -getScrollY());
                        } else {
                            autoScroller.startAutoScroll(0, topViewHeight - getScrollY());
                        }
                    }
                    recycleVelocityTracker();
                    break;
            }
            return super.onTouchEvent(event);
        }
        return false;
    }

    @Override
    public void scrollTo(int x, int y) {
        // Every move, whether from touch, AutoScroller or computeScroll, is clamped to
        // 0..topViewHeight, and reaching a bound stops any settle.
        if (y < 0) {
            autoScroller.stopAutoScroll();
            y = 0;
        }

        if (y > topViewHeight) {
            autoScroller.stopAutoScroll();
            y = topViewHeight;
        }
        super.scrollTo(x, y);
        if (topViewHeight > 0) {
            if (getScrollY() == topViewHeight)
                topHidden = true;
            else
                topHidden = false;
            if (scrollerListener != null) {
                // Progress is a fraction of topViewHeight, so 886 of 1772 gives 0.5. The listener
                // must be a DetailWallPaperActivity.DetailScrollListener, or the cast throws
                // ClassCastException.
                float currentPercent = (float) y / topViewHeight;
                ((DetailWallPaperActivity.DetailScrollListener) scrollerListener).percent(currentPercent, getScrollY());
                if (scrollableType != 0) {
                    ((DetailWallPaperActivity.DetailScrollListener) scrollerListener).onScrolled(topHidden);
                }
            }
        }
    }

    public int getmTopViewHeight() {
        return topViewHeight;
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public void setTopHidden(boolean topHidden) {
        this.topHidden = topHidden;
    }

    public void setScrollerListener(ScrollerListener scrollerListener) {
        this.scrollerListener = scrollerListener;
    }

    public ScrollerListener getScrollerListener() {
        return scrollerListener;
    }
}
