/*
 * Shows a mixed list of wallpapers, DetailTagBean tags and TopicOffer entries in a grid,
 * optionally followed by a load-more footer row, and requests more data through
 * OnLoadMoreListener. The footer's LoadMoreHolder owns the loading view whose pending flag and
 * state the adapter reads and writes; until the footer exists, those reads fall back to false and
 * 10001. Paging starts from two places. The scroll listener fires when scrolling stops with the
 * last position fully visible and no load pending. The data observer fires 50 ms after
 * notifyDataSetChanged when the content does not fill the screen. Both skip state 10001. Tags,
 * offers and the footer span the whole row.
 */
package com.prisanex.background.hd.main.adapter;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.bean.DetailTagBean;
import com.prisanex.background.hd.common.bean.TopicOffer;
import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.main.MainActivity;
import com.prisanex.background.hd.main.adapter.holder.DetailTagViewHolder;
import com.prisanex.background.hd.main.adapter.holder.LoadMoreHolder;
import com.prisanex.background.hd.main.adapter.holder.RecommandViewHolder;
import com.prisanex.background.hd.main.adapter.holder.TopicOfferHolder;

import java.util.ArrayList;
import java.util.HashMap;

public class PicDetailAdapter extends BaseLuckyRecycleViewAdapter {

    /**
     * Raw list of mixed entry types; getItemViewType sorts them by class. A null or empty list
     * gives a count of zero, which hides the footer too.
     */
    private ArrayList mWallPaperList = null;
    private HashMap<String, Object> paramHashMap;
    private Context context;
    public boolean isPersonal;
    private boolean hasOfferAD;
    private String detailUid = "";
    private Pair<String, Boolean> spreaded;


    //recycleview增加load_more
    private boolean isShowLoadMoreItem = true;
    /**
     * View types for the footer, wallpaper, tag and offer rows; the footer, tag and offer rows
     * span the full grid width.
     */
    public static final int ITEM_LOAD_MORE = 11;
    public static final int ITEM_NORMAL = 12;
    public static final int ITEM_TAG = 13;
    public static final int ITEM_OFFER = 14;

    /**
     * Set whenever a footer holder is created, and the last one created wins; every loading-state
     * method is a no-op while it is null.
     */
    private LoadMoreHolder loadMoreHolder;

    private static final String TAG = "PicDetailAdapter";
    private TopicOffer topicOffer;

    public boolean isLoadingMore(){
        if(loadMoreHolder!=null && loadMoreHolder.loadingView !=null){
            return loadMoreHolder.loadingView.pending;
        }
        return false;
    }

    public int getLoadState(){
        // With no footer the state reads as 10001, so the scroll listener returns early until a
        // footer has been created.
        int state = 10001;
        if(loadMoreHolder!=null && loadMoreHolder.loadingView !=null){
            return loadMoreHolder.loadingView.getCurrentState();
        }
        return state;
    }

    //加载状态
    public void setState(int state){
        if(loadMoreHolder!=null && loadMoreHolder.loadingView!=null){
            loadMoreHolder.loadingView.setState(state);
            // recyclerView is the one stored in onAttachedToRecyclerView. If isFullScreen reports
            // that the content does not fill it, the loading view is made invisible after the
            // state change.
            if(recyclerView!=null && !isFullScreen(recyclerView.getLayoutManager())){
                loadMoreHolder.loadingView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Changes the item count by one, so the caller has to notify the adapter afterwards.
     */
    public void isShowLoadMoreItem(boolean isShowLoadMoreItem){
        this.isShowLoadMoreItem = isShowLoadMoreItem;
    }

    public void lockIsLoading(){
        if(loadMoreHolder!=null && loadMoreHolder.loadingView !=null){
            // While pending is set the scroll listener will not request another page;
            // resetIsloading has to be called once the load finishes.
            loadMoreHolder.loadingView.pending = true;
        }
    }

    public void resetIsloading(){
        if(loadMoreHolder!=null && loadMoreHolder.loadingView !=null){
            loadMoreHolder.loadingView.pending = false;
        }
    }

    private RecyclerView mRecyclerView;

    /**
     * Removes the listener added in setOnPicDetailCallBack; it does nothing if that was never
     * called.
     */
    public void destory() {
        if (mRecyclerView != null) {
            mRecyclerView.removeOnScrollListener(mListner);
        }
    }
    private RecyclerView recyclerView;

    public void setOnPicDetailCallBack(RecyclerView recyclerView, OnLoadMoreListener listener) {
        this.mRecyclerView = recyclerView;
        // Removing before adding keeps a single registration when this is called more than once
        // for the same RecyclerView.
        mRecyclerView.removeOnScrollListener(mListner);
        mRecyclerView.addOnScrollListener(mListner);
        this.mCallBack = listener;
    }

    //加载更多数据的回调接口
    public interface OnLoadMoreListener {
        public void onLoadMore();
    }

    private OnLoadMoreListener mCallBack;

    /**
     * Shared scroll listener; it reads the adapter's loading state and item count on each idle
     * event.
     */
    private RecyclerView.OnScrollListener mListner = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE:

                    // 当前没有加载更多时
                    if (isLoadingMore()) {
                        return;
                    }

                    // 当前列表显示了“没有更多数据”
                    if (getLoadState() == 10001) {
                        return;
                    }

                    RecyclerView.LayoutManager layoutManager1 = recyclerView.getLayoutManager();
                    if (layoutManager1 == null) {
                        return;
                    }
                    if (layoutManager1 instanceof GridLayoutManager) {
                        GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager1;
                        // With 20 entries and the footer, the count is 21, so loading starts once
                        // position 20, the footer, is completely visible. Only GridLayoutManager
                        // layouts are checked.
                        if (gridLayoutManager.findLastCompletelyVisibleItemPosition() >= getItemCount() - 1) {
                            if (mCallBack != null) {
                                // State is set before the callback and pending is locked after it,
                                // so a quick second idle event cannot issue a duplicate request.
                                setState(10000);
                                mCallBack.onLoadMore();
                                lockIsLoading();
                            }
                        }
                    }
                    break;
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };

    public void setPersonal(boolean personal) {
        isPersonal = personal;
    }

    @Override
    public int getItemCount() {
        // For example, 20 entries with the footer shown gives 21, and without the footer gives 20.
        return mWallPaperList != null && !mWallPaperList.isEmpty() ? (isShowLoadMoreItem ? (mWallPaperList.size() + 1) : mWallPaperList.size()):0;
    }

    public PicDetailAdapter(Context context, ArrayList walls, HashMap<String, Object> paramHashMap) {
        this.context = context;
        this.mWallPaperList = walls;
        this.paramHashMap = paramHashMap;
        // Only full data-set changes reach onChanged; range inserts and removals do not trigger
        // this check.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                if (isShowLoadMoreItem  && recyclerView !=null) {
                    // Posting 50 ms later defers the fill check until after the notify call has
                    // returned. This path does not look at the pending flag.
                    recyclerView.postDelayed(() -> {
                        if(getLoadState() == 10001){
                            return;
                        }
                        if (!isFullScreen(recyclerView.getLayoutManager())) {
                            if (mCallBack != null) {
                                mCallBack.onLoadMore();
                                lockIsLoading();
                                setState(10000);
                            }
                        }
                    }, 50);
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is always the last position when shown; otherwise the entry's class picks the
        // type, with anything that is neither a tag nor an offer treated as a wallpaper.
        if(isShowLoadMoreItem && position == getItemCount()-1){
            return ITEM_LOAD_MORE;
        }else {
            Object o = mWallPaperList.get(position);
            if(o instanceof DetailTagBean){
                return ITEM_TAG;
            }else if(o instanceof TopicOffer){
                return ITEM_OFFER;
            }
            return ITEM_NORMAL;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof RecommandViewHolder){

            // Inside MainActivity the holder gets the personal flag and the position string
            // "channel"; elsewhere it gets the detail uid instead.
            if(context instanceof MainActivity){
                ((RecommandViewHolder) holder).setPersonal(isPersonal);
                ((RecommandViewHolder) holder).setPositionString("channel");
            } else {
                ((RecommandViewHolder) holder).setPositionString(detailUid);
            }

            ((RecommandViewHolder) holder).setTopicOffer(topicOffer);
            ((RecommandViewHolder) holder).bindData(position,mWallPaperList,paramHashMap,mOnItemClickListener);

        }else if(holder instanceof DetailTagViewHolder){
            ((DetailTagViewHolder) holder).bindData((DetailTagBean) mWallPaperList.get(position),detailUid);
        } else if (holder instanceof TopicOfferHolder) {
            ((TopicOfferHolder) holder).bind((TopicOffer) mWallPaperList.get(position));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(viewType == ITEM_LOAD_MORE){
            loadMoreHolder = LoadMoreHolder.newInstance(parent);
            // A footer created after being switched off starts at state 10001, which stops both
            // paging paths.
            if (!isShowLoadMoreItem) {
                setState(10001);
            }
            return loadMoreHolder;
        } else if(viewType == ITEM_TAG){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_detail_tag, parent, false);
            return new DetailTagViewHolder(view);
        } else if(viewType == ITEM_OFFER){
            return TopicOfferHolder.newInstance(parent);
        }else{
            View view1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend, parent, false);
            return new RecommandViewHolder(view1);
        }

    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Only wallpaper cells release their images; tag, offer and footer holders are left as
        // they are.
        if(holder instanceof  RecommandViewHolder){
            ((RecommandViewHolder) holder).recycleImageView();
        }
    }

    public void setDetailUid(String detailUid) {
        this.detailUid = detailUid;
    }

    public void setHasOfferAD(boolean hasOfferAD) {
        this.hasOfferAD = hasOfferAD;
    }
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Kept for setState and the data observer, which both check whether the content fills the
        // screen.
        this.recyclerView = recyclerView;
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int itemViewType = getItemViewType(position);
                    // Footer, tag and offer rows take every span, and wallpaper cells take one
                    // each.
                    if(itemViewType == ITEM_LOAD_MORE || itemViewType == ITEM_TAG || itemViewType == ITEM_OFFER) return gridLayoutManager.getSpanCount();
                    return 1;
                }
            });
            gridLayoutManager.setSpanCount(gridLayoutManager.getSpanCount());
        }
    }


    public interface OnItemClickListener{
        void onItemClick(WallPaperBean wallpaperFile);
    }

    /**
     * Passed into each RecommandViewHolder.bindData; it may be null.
     */
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Handed to every wallpaper cell on its next bind.
     */
    public void setTopicOffer(TopicOffer topicOffer) {
        this.topicOffer = topicOffer;
    }
}
