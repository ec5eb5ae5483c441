/*
 * Base adapter for 4D wallpaper previews that decides when each item's view holder should load,
 * resume, pause or react to dragging. A scroll listener added in bindToRecyclerView posts
 * LoadDataRunnable 200 ms after scrolling stops. It posts DragFlingRunnable once when scrolling
 * starts from idle. lastStartLoadPos lets startLoadData tell a newly settled item, which gets
 * startLoad, from the same item again, which gets onResume. Host pause and resume are forwarded to
 * the first completely visible holder, and onHostDestroy destroys every holder in
 * absWallpaper4DViewHolders.
 */
package com.prisanex.background.hd._4d.ui.adapter;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.prisanex.background.hd.R;
import com.prisanex.background.hd._4d.ui.adapter.viewholder.AbsWallpaper4DViewHolder;
import com.prisanex.background.hd.livewallpaper.ui.adapter.AbsBaseQuickAdapter;

import java.lang.ref.WeakReference;
import java.util.HashSet;

public abstract class AbsPreview4DAdapter<T, K extends AbsWallpaper4DViewHolder> extends AbsBaseQuickAdapter<T, K> {

    public static final String TAG = "AbsPreview4DAdapter";
    /**
     * Footer stored by setLoadMoreView. getItemView compares against its layout id, so it must be
     * set before item views are created.
     */
    public LoadMoreView mLoadingView2;
    private RecyclerView recyclerView;

    /**
     * Adapter position of the holder last told to startLoad. It is NO_POSITION when there is none
     * or after that holder was detached.
     */
    public int lastStartLoadPos = RecyclerView.NO_POSITION;

    /**
     * Scroll state from the previous change, starting at 0 (SCROLL_STATE_IDLE). It lets the drag
     * callback fire only when scrolling leaves idle.
     */
    public int lastState = 0;

    public Handler postDelayHandler;
    public LoadDataRunnable delayPostRunnable;

    private final DragFlingRunnable delayPostPauseRunnable;

    /**
     * Holders destroyed and then cleared by onHostDestroy.
     */
    public HashSet<AbsWallpaper4DViewHolder> absWallpaper4DViewHolders;

    public AbsPreview4DAdapter(int layoutResId) {
        super(layoutResId);
        // new Handler() binds to the constructing thread's Looper, so every posted runnable runs
        // on that thread.
        this.postDelayHandler = new Handler();
        // Both runnables hold the adapter through a WeakReference, so a pending post does not keep
        // the adapter alive. Once the adapter is collected, they do nothing.
        this.delayPostRunnable = new LoadDataRunnable(this);
        this.delayPostPauseRunnable = new DragFlingRunnable(this);
        this.absWallpaper4DViewHolders = new HashSet<>();
    }

    /**
     * 查找position对应的Holder
     *
     * @param position   要查找的position
     * @param mustLegal  为true时记录为lastStartLoadPos
     * @return 找到的Holder，没有则为null
     */
    private AbsWallpaper4DViewHolder findCurrentHolder(int position, boolean mustLegal) {
        // Returns null when the position is out of range or its holder is not laid out, since
        // findViewHolderForAdapterPosition returns null then. lastStartLoadPos changes only when a
        // holder is found. This reads the recyclerView field, so callers refresh it first.
        if (position != RecyclerView.NO_POSITION && position < getItemCount()) {
            RecyclerView.ViewHolder absWallpaper4DViewHolder = recyclerView.findViewHolderForAdapterPosition(position);
            if (absWallpaper4DViewHolder instanceof AbsWallpaper4DViewHolder) {
                if (mustLegal) {
                    lastStartLoadPos = position;
                }
                return (AbsWallpaper4DViewHolder) absWallpaper4DViewHolder;
            }
        }
        return null;
    }

    //拖拽或惯性滑动时 通知所有可见的viewholder onDragging

    private void onDragAndFlinging() {
        // Partially visible items count too. The guard skips an empty list (NO_POSITION) or a
        // range that runs past the current item count, for example after the data shrank.
        recyclerView = getRecyclerView();
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int first = linearLayoutManager.findFirstVisibleItemPosition();
            int last = linearLayoutManager.findLastVisibleItemPosition();
            if (first > last || first == RecyclerView.NO_POSITION || last >= getItemCount()) {
                return;
            }
            for (int i = first; i <= last; i++) {
                RecyclerView.ViewHolder vh = recyclerView.findViewHolderForAdapterPosition(i);
                if (vh instanceof AbsWallpaper4DViewHolder) {
                    ((AbsWallpaper4DViewHolder) vh).onDragging();
                }
            }
        }
    }

    /**
     * Acts on the first completely visible item. Example: settling again on item 3 with
     * lastStartLoadPos 3 only resumes that holder, while settling on item 4 records 4 and calls
     * startLoad. If no item is completely visible, the position is NO_POSITION, findCurrentHolder
     * returns null and nothing happens.
     */
    private void startLoadData() {
        recyclerView = getRecyclerView();
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int firstVisibleItemPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
            //只有检测到了position的变化才有正常回调
            if (lastStartLoadPos == firstVisibleItemPosition) {
                AbsWallpaper4DViewHolder currentHolder = findCurrentHolder(firstVisibleItemPosition, false);
                if (currentHolder != null) {
                    currentHolder.onResume();
                }
            } else {
                AbsWallpaper4DViewHolder currentHolder = findCurrentHolder(firstVisibleItemPosition, true);
                if (currentHolder != null) {
                    currentHolder.startLoad();
                }
            }
        }
    }

    @Override
    public void bindToRecyclerView(RecyclerView recyclerView) {
        super.bindToRecyclerView(recyclerView);
        this.recyclerView = getRecyclerView();
        // The listener goes on the passed view, which is the same one getRecyclerView returns once
        // super has bound it.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // Each stop posts a load 200 ms later. A new drag or fling before then removes it,
                // so a brief pause mid-scroll starts no load.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager != null) {
                    if (delayPostRunnable != null) {
                        postDelayHandler.postDelayed(delayPostRunnable, 200);
                    }
                } else if (layoutManager != null && (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING)) {
                    //  DRAGGING 由byTouch引起的 SETTLING 惯性滑动 IDLE停止
                    postDelayHandler.removeCallbacks(delayPostRunnable);
                    // Example: IDLE to DRAGGING posts the drag runnable once. The following
                    // DRAGGING to SETTLING posts nothing, because lastState is no longer idle.
                    if (lastState == RecyclerView.SCROLL_STATE_IDLE) {
                        postDelayHandler.post(delayPostPauseRunnable);
                    }
                }
                lastState = newState;
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    public View getItemView(int layoutResId, ViewGroup parent) {
        View view = super.getItemView(layoutResId, parent);
        // Stores under R.id._tagIsLoadMore_ whether the view was inflated from the footer layout.
        view.setTag(R.id._tagIsLoadMore_, layoutResId == mLoadingView2.getLayoutId());
        return view;
    }

    @Override
    public void onHolderDetach(BaseViewHolder holder) {
        new StringBuilder("onHolderDetach: \tholder\t").append(holder.getAdapterPosition()).append("\tholder\t")
                .append(holder).toString();
        // Forgetting the position makes the next startLoadData at that position call startLoad
        // rather than onResume, because a detached holder can be rebound to other data.
        if (holder.getAdapterPosition() == lastStartLoadPos) {
            lastStartLoadPos = RecyclerView.NO_POSITION;
        }
    }

    @Override
    public void detachFindHolder(RecyclerView recyclerView, int position) {
    }

    @Override
    public void onHostDestroy() {
        // Only holders in the set are destroyed. Clearing it afterwards keeps a second call from
        // destroying them twice.
        if (absWallpaper4DViewHolders != null) {
            for (AbsWallpaper4DViewHolder holder : absWallpaper4DViewHolders) {
                if (holder != null) {
                    holder.onDestroy();
                }
            }
            absWallpaper4DViewHolders.clear();
        }
    }

    public void onHostPause() {
        // Pauses only the first completely visible holder. Nothing happens when no item is fully
        // visible or the adapter is not bound to a view.
        recyclerView = getRecyclerView();
        if (recyclerView != null) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager mLayoutManager = (LinearLayoutManager) layoutManager;
                int first = mLayoutManager.findFirstCompletelyVisibleItemPosition();
                if (first != RecyclerView.NO_POSITION) {
                    RecyclerView.ViewHolder vh = recyclerView.findViewHolderForAdapterPosition(first);
                    if (vh instanceof AbsWallpaper4DViewHolder) {
                        ((AbsWallpaper4DViewHolder) vh).onPause();
                    }
                }
            }
        }
    }

    public void onHostResume() {
        // Mirror of onHostPause that resumes the same holder.
        recyclerView = getRecyclerView();
        if (recyclerView != null) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager mLayoutManager = (LinearLayoutManager) layoutManager;
                int first = mLayoutManager.findFirstCompletelyVisibleItemPosition();
                if (first != RecyclerView.NO_POSITION) {
                    RecyclerView.ViewHolder vh = recyclerView.findViewHolderForAdapterPosition(first);
                    if (vh instanceof AbsWallpaper4DViewHolder) {
                        ((AbsWallpaper4DViewHolder) vh).onResume();
                    }
                }
            }
        }
    }

    public void postDelayLoadData(int mCurrentPos) {
        // Posts a load 500 ms later so a preceding scrollToPosition has time to lay out.
        // startLoadData chooses the holder from the first completely visible item at the moment it
        // runs.
        postDelayHandler.postDelayed(delayPostRunnable, 500);
    }

    public static class LoadDataRunnable implements Runnable {

        public final WeakReference<AbsPreview4DAdapter> adapterRef;

        public LoadDataRunnable(AbsPreview4DAdapter adapter) {
            this.adapterRef = new WeakReference<>(adapter);
        }

        @Override
        public void run() {
            AbsPreview4DAdapter absPreview4DAdapter = adapterRef.get();
            if (absPreview4DAdapter != null) {
                absPreview4DAdapter.startLoadData();
            }
        }
    }

    public static class DragFlingRunnable implements Runnable {

        public final WeakReference<AbsPreview4DAdapter> adapterRef;

        public DragFlingRunnable(AbsPreview4DAdapter adapter) {
            this.adapterRef = new WeakReference<>(adapter);
        }

        @Override
        public void run() {
            AbsPreview4DAdapter absPreview4DAdapter = adapterRef.get();
            if (absPreview4DAdapter != null) {
                absPreview4DAdapter.onDragAndFlinging();
            }
        }
    }


    @Override
    public void setLoadMoreView(LoadMoreView loadMoreView) {
        super.setLoadMoreView(loadMoreView);
        // Kept for getItemView, which compares each inflated layout id with this footer's layout.
        mLoadingView2 = loadMoreView;
    }
}
