/*
 * Base adapter for paged lists. When loading more is enabled, it appends one footer row and asks a
 * LoadMoreListener for more data once the user scrolls down to that last row. Subclasses supply
 * their ordinary rows through the Other methods, and position getItemCount()-1 is reserved for the
 * footer. After a whole-data-set change it posts a delayed check: if the rows do not yet fill the
 * screen it loads more at once, and after one check finds the screen full, later changes skip it.
 * The onLoading flag is set when a load starts and cleared by change or insert notifications, so a
 * second request cannot begin mid-load.
 */
package com.prisanex.background.hd.main.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.prisanex.background.hd.main.adapter.holder.LoadMoreHolder;
import com.prisanex.background.hd.main.widget.LoadingView;

import java.lang.ref.WeakReference;

public abstract class BaseLoadWallpaperAdapter extends BaseLuckyRecycleViewAdapter {
    public static final String TAG = "BaseLoadWallpaperAdapter";
    /**
     * View type reserved for the footer row. getOtherItemViewType must not return it, or an
     * ordinary position would be created as a LoadMoreHolder.
     */
    public static final int LOAD_MORE_FOOTER_TYPE = -10009;
    public static final int LOAD_MORE_SUCCESS = 701;
    public static final int LOAD_MORE_FAIL = 702;
    public static final int LOAD_NO_DATA = 703;
    /**
     * 是否允许加载更多
     */
    public boolean enableLoadMore;
    /**
     * 上一次的滚动状态
     */
    private int lastState;
    /**
     * 记录上一次滚动状态是否为空闲状态
     */
    private boolean fromIdle = true;
    /**
     * 正在加载
     */
    private boolean onLoading = false;
    /**
     * 加载监听器
     */
    public LoadMoreListener loadMoreListener;
    /**
     * 当前View
     */
    private LoadingView loadingView;
    /**
     * Added in onAttachedToRecyclerView and removed in onDetachedFromRecyclerView, so it only
     * listens while the adapter is attached.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (!enableLoadMore()) {
                return;
            }
            //判断是否是由停止空闲状态 切换过来的
            if (lastState == RecyclerView.SCROLL_STATE_IDLE) {
                fromIdle = true;
            } else {
                fromIdle = false;
            }
            lastState = newState;
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (!enableLoadMore()) {
                return;
            }
            // While the footer view reports state 10001, scrolling starts no load.
            if (getLoadingView() != null && getLoadingView().getCurrentState() == 10001) {
                return;
            }
            // Only downward scrolls count, and onLoading blocks a second request until the
            // observer clears it.
            if (dy > 0 && (!onLoading)) {
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                if (manager instanceof LinearLayoutManager) {
                    LinearLayoutManager ll = (LinearLayoutManager) manager;
                    int last = ll.findLastVisibleItemPosition();
                    int totalItemCount = getItemCount();
                    // The footer is the last item, so reaching the last index means it is visible.
                    // For example, 20 rows plus the footer give 21 items, and the load fires when
                    // position 20 shows. GridLayoutManager is a LinearLayoutManager, so grids take
                    // this branch too.
                    if (last == getItemCount() - 1) {
                        startRealLoadMore();
                    }
                } else if (manager instanceof StaggeredGridLayoutManager) {
                    StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) manager;
                    // Each staggered span has its own last visible position, and the largest of
                    // them is compared with the last index.
                    int last = getTheBiggestNumber(staggeredGridLayoutManager.findLastVisibleItemPositions(null));
                    if (last == getItemCount() - 1) {
                        startRealLoadMore();
                    }
                }

            }
        }
    };

    /**
     * 控制逻辑，
     * 数据变化后会执行一次数据的全屏检查，如果发现数据没有充满全屏，则自动加载更多；
     * 一旦检查到已全屏，之后的数据变化不再触发检查
     */
    private boolean onCheckedFullScreen;
    private boolean onNextLoadEnable;
    private RecyclerView recyclerView;

    /**
     * 监听数据变化，如果发生变化则执行是否全屏操作
     */
    public BaseLoadWallpaperAdapter() {
        super();
        // A full notifyDataSetChanged clears onLoading and, until a check has found the screen
        // full, schedules another full-screen check. Inserts only clear onLoading, and the other
        // notifications change no state.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                onLoading = false;
                if (!onCheckedFullScreen && enableLoadMore())
                    onDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
                super.onItemRangeChanged(positionStart, itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                onLoading = false;
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                super.onItemRangeMoved(fromPosition, toPosition, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                super.onItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                super.onItemRangeChanged(positionStart, itemCount);
            }

        });
    }

    /**
     * 是否允许加载更多
     */
    public boolean enableLoadMore() {
        return enableLoadMore;
    }

    /**
     * 底部刷新
     */
    private void bindFooterView(LoadMoreHolder holder, int position) {
        loadingView = holder.loadingView;
    }

    @Override
    public final int getItemCount() {
        // One extra slot for the footer when enabled; 12 ordinary rows give 12 items when disabled
        // and 13 when enabled.
        return enableLoadMore() ? getOtherItemCount() + 1 : getOtherItemCount();
    }

    public abstract int getOtherItemCount();

    public int getOtherItemViewType(int position) {
        return 0;
    }

    public int getOtherSpanSize(int position, int viewType) {
        return 1;
    }

    @Override
    public final int getItemViewType(int position) {
        //最后一项为加载更多的底部
        if (getItemCount() > getOtherItemCount()) {
            if (position == getItemCount() - 1) {
                return LOAD_MORE_FOOTER_TYPE;
            }
        }
        return getOtherItemViewType(position);
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The instanceof test keeps a subclass holder from being bound as the footer; the footer
        // bind only records its LoadingView.
        if (getItemViewType(position) == LOAD_MORE_FOOTER_TYPE && holder instanceof LoadMoreHolder) {
            bindFooterView((LoadMoreHolder) holder, position);
            return;
        }
        onBindOtherViewHolder(holder, position);
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == LOAD_MORE_FOOTER_TYPE) {
            return LoadMoreHolder.newInstance(parent);
        }
        return onCreateOtherViewHolder(parent, viewType);
    }

    /**
     * 类似  onBindViewHolder(@NonNull BaseViewHolder holder, int position)
     */
    public abstract void onBindOtherViewHolder(RecyclerView.ViewHolder holder, int position);

    /**
     * 类似 onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
     */
    @NonNull
    public abstract RecyclerView.ViewHolder onCreateOtherViewHolder(ViewGroup parent, int viewType);

    @Override
    public boolean isFullScreen(RecyclerView.LayoutManager lm) {
        if (lm instanceof LinearLayoutManager) {
            return isFullScreenLL(((LinearLayoutManager) lm));
        } else if (lm instanceof StaggeredGridLayoutManager) {
            return isFullScreenSG((StaggeredGridLayoutManager) lm);
        } else {
            return false;
        }
    }

    @Override
    public boolean isFullScreenLL(LinearLayoutManager lm) {
        // Reports not full only when the first and last items are both completely visible. For
        // example, 5 items with positions 0 to 4 all fully shown give false; if position 4 is cut
        // off, the result is true.
        return !(lm.findLastCompletelyVisibleItemPosition() + 1 == getItemCount()
                && lm.findFirstCompletelyVisibleItemPosition() == 0);
    }

    @Override
    public boolean isFullScreenSG(StaggeredGridLayoutManager lm) {
        int[] positions = new int[lm.getSpanCount()];
        lm.findLastCompletelyVisibleItemPositions(positions);
        int max = getTheBiggestNumber(positions);
        // The screen counts as full unless the largest completely visible position is the last
        // item.
        return max + 1 != getItemCount();
    }

    private int getTheBiggestNumber(int[] numbers) {
        // Returns -1, the same value as RecyclerView.NO_POSITION, for a null or empty array.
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

    public void onDataSetChanged() {
        // 进行全屏检查
        if (recyclerView != null) {
            // The 50 ms delay lets the RecyclerView lay out the new data before visible positions
            // are read. Nothing is scheduled while the adapter is not attached.
            recyclerView.postDelayed(new FullScreenCheckTask(this), 50);
        }
    }

    public static class FullScreenCheckTask implements Runnable {
        /**
         * A weak reference, so a pending task does not keep the adapter reachable.
         */
        public final WeakReference<BaseLoadWallpaperAdapter> adapterRef;

        public FullScreenCheckTask(BaseLoadWallpaperAdapter adapter) {
            this.adapterRef = new WeakReference<>(adapter);
        }

        @Override
        public void run() {
            BaseLoadWallpaperAdapter adapter = adapterRef.get();
            if (adapter != null) {
                RecyclerView rv = adapter.getRecyclerView();
                if (rv != null) {
                    LoadingView loadingView = adapter.getLoadingView();
                    if (loadingView != null && loadingView.getCurrentState() == 10001) {
                        return;
                    }
                    boolean isFullScreen = adapter.isFullScreen(rv.getLayoutManager());
                    // Setting onCheckedFullScreen stops later onChanged calls from scheduling
                    // further checks.
                    if (isFullScreen) {
                        adapter.onNextLoadEnable = true;
                        adapter.onCheckedFullScreen = true;
                    } else {
                        // Not full yet: another page is requested at once. Each onChanged that
                        // follows repeats the check, so pages keep coming until the rows fill the
                        // screen.
                        if (!adapter.onLoading) {
                            adapter.startRealLoadMore();
                        }
                    }
                }
            }
        }
    }

    /**
     * 启动加载更多
     */
    private void startRealLoadMore() {
        // Set before the listener runs, so scroll events during the load are ignored until the
        // observer clears the flag.
        onLoading = true;
        LoadingView loadingView = getLoadingView();
        if (loadingView != null) {
            loadingView.setState(10000);
            loadingView.startAnimation();
        }
        if (loadMoreListener != null) {
            // Each request receives a new empty token.
            loadMoreListener.onLoadMore(new LoadMoreToken() {
            });
        }
    }

    public interface LoadMoreToken {
    }

    /**
     * 加载流程控制类
     */
    public interface LoadMoreListener {
        void onLoadMore(LoadMoreToken token);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (scrollListener != null && recyclerView != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (recyclerView != null) {
            // Kept for the delayed full-screen check, which reads the layout manager from it.
            this.recyclerView = recyclerView;
            if (scrollListener != null) {
                recyclerView.addOnScrollListener(scrollListener);
            }
            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            // Only a GridLayoutManager present at attach time gets this lookup, which makes the
            // footer span the whole row. For example, with 3 spans the footer takes 3, and other
            // rows take getOtherSpanSize.
            if (manager instanceof GridLayoutManager) {
                GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return getItemViewType(position) == LOAD_MORE_FOOTER_TYPE ? gridLayoutManager.getSpanCount()
                                : getOtherSpanSize(position, getOtherItemViewType(position));
                    }
                });
            }
        }
    }

    public LoadingView getLoadingView() {
        return loadingView;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setEnableLoadMore(boolean enableLoadMore) {
        this.enableLoadMore = enableLoadMore;
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

}
