/*
 * A snap helper for a vertical RecyclerView that snaps only to the adapter's load-more footer, and
 * only while the adapter reports its load-end state. Any other time, findSnapView returns null and
 * the list stays where it stopped. When the footer is laid out, the list scrolls by the gap
 * between the footer's top and the bottom edge of the list. A scroll listener attached alongside
 * refreshes loadEndPos from the adapter on each scroll-state change.
 */
package com.prisanex.background.hd.discover.widget;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.prisanex.background.hd.discover.ui.adapter.AnimePageAdapter;

public class LoadEndSnapHelper extends SnapHelper {

    private static final String TAG = "LoadEndSnapHelper";
    private OrientationHelper mVerticalHelper;
    //loadEnd的位置
    private int loadEndPos = -1;
    private final AnimePageAdapter animePageAdapter;
    @Nullable
    private RecyclerView mAttachedRecyclerView;

    public LoadEndSnapHelper(AnimePageAdapter animePageAdapter) {
        this.animePageAdapter = animePageAdapter;
    }

    /**
     * Reads the footer position from the adapter on every state change, even a repeated one;
     * lastScrollState only gates the layout manager lookup.
     */
    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {

        public int lastScrollState = RecyclerView.SCROLL_STATE_IDLE;

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            loadEndPos = animePageAdapter.getLoadMoreViewPosition();
            if (lastScrollState != newState) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (linearLayoutManager != null) {
                    linearLayoutManager.findLastVisibleItemPosition();
                }
                lastScrollState = newState;
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };

    /**
     * 计算吸附到目标view时竖直方向需要滚动的距离
     * @param layoutManager      RecyclerView.LayoutManager
     * @param targetView         View
     * @return distance          int[]
     */
    @Override
    @Nullable
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        // Only the vertical distance is set; x stays 0, as does y when the layout cannot scroll
        // vertically.
        int[] out = new int[2];
        if (layoutManager.canScrollVertically()) {
            out[1] = distanceToBottom(layoutManager, targetView, getVerticalHelper(layoutManager));
        }
        return out;
    }

    private int distanceToBottom(RecyclerView.LayoutManager layoutManager, View targetView, OrientationHelper helper){
        int decoratedStart = helper.getDecoratedStart(targetView);
        int endAfterPadding = helper.getEndAfterPadding();
        // Puts the footer's top at the list's bottom edge. Example: footer starts at 1800 and the
        // end after padding is 1920, giving -120, which moves it down out of view. A start of 0 or
        // less gives no scroll.
        return decoratedStart > 0 ? decoratedStart - endAfterPadding : 0;
    }

    @NonNull
    private OrientationHelper getVerticalHelper(@NonNull RecyclerView.LayoutManager layoutManager) {
        // The cached helper is rebuilt when a different layout manager is passed, since the helper
        // is tied to one manager.
        if (mVerticalHelper == null || mVerticalHelper.getLayoutManager() != layoutManager) {
            mVerticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
        }
        return mVerticalHelper;
    }

    @Override
    public void attachToRecyclerView(@Nullable RecyclerView recyclerView) throws IllegalStateException {
        // The listener is removed from the previous list before re-attaching, so a second attach
        // does not add it twice.
        if (mAttachedRecyclerView != null) {
            mAttachedRecyclerView.removeOnScrollListener(onScrollListener);
        }
        mAttachedRecyclerView = null;
        super.attachToRecyclerView(recyclerView);
        mAttachedRecyclerView = recyclerView;
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(onScrollListener);
            // super sets itself as the fling listener. Clearing it afterwards means flings are not
            // redirected, so snapping happens only through the idle-state path, and
            // findTargetSnapPosition is not reached by a fling.
            recyclerView.setOnFlingListener(null);
        }
    }

    /**
     * 这里我让他直接找到loadEnd的view来进行滚动
     */
    @Override
    @Nullable
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        // Returning null means no snap. The footer's position is read from the adapter here, so a
        // change during the scroll is seen; findViewByPosition gives null when it is not laid out.
        if (animePageAdapter.isLoadingViewLoadEnd()) {
            loadEndPos = animePageAdapter.getLoadMoreViewPosition();
            return layoutManager.findViewByPosition(loadEndPos);
        }
        return null;
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        return 0;
    }

    /**
     * The next scroll-state change or snap lookup overwrites this value from the adapter.
     */
    public void upDateUpdateLoadEndPos(int loadEndPos) {
        this.loadEndPos = loadEndPos;
    }
}
