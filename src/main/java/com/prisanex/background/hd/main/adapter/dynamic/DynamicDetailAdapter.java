/*
 * Shows a grid that mixes wallpaper cards and full-width tag rows, with a load-more footer in the
 * last slot. The view type depends on position and item class, and it drives both the created
 * holder and the span lookup set when the adapter attaches. A card tap writes the position into
 * the shared extras map, opens the preview with the whole item list and logs a featured-click
 * event. The scroll listener requests more items when scrolling stops with the footer fully
 * visible, and it marks the footer's loading view as pending so that repeated idle events send no
 * new requests until pending is false again.
 */
package com.prisanex.background.hd.main.adapter.dynamic;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.bean.DetailTagBean;
import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.common.bean.WallPaperPrice;
import com.prisanex.background.hd.main.adapter.BaseLuckyRecycleViewAdapter;
import com.prisanex.background.hd.main.adapter.holder.DetailTagViewHolder;
import com.prisanex.background.hd.main.adapter.holder.DynamicHolder;
import com.prisanex.background.hd.main.adapter.holder.LoadMoreHolder;
import com.prisanex.background.hd.main.adapter.holder.RecommandViewHolder;

import app.launcher.base.core.navigation.route.WallpaperNavigator;
import app.storage.prefs.AnalyticsEvents;
import app.wallpaper.util2.WallpaperUtils;
import app.data.bean.PaperDownloadInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DynamicDetailAdapter extends BaseLuckyRecycleViewAdapter {

    public HashMap<String, Object> extras;
    public List items;
    public OnLoadMoreListener loadMoreListener;
    public LoadMoreHolder loadMoreHolder;
    public RecyclerView recyclerView;
    public String tagKeyword = "";

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public DynamicDetailAdapter(Context context, ArrayList items, HashMap<String, Object> extras) {
        this.items = items;
        this.extras = extras;
    }

    @Override
    public int getItemCount() {
        // One extra slot holds the footer, but only when there is at least one item: 4 items give
        // 5, and an empty or null list gives 0.
        return items == null || items.isEmpty() ? 0 : items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 11 is the footer in the last slot, 13 is a DetailTagBean row and 12 is any other
        // item. The footer test comes first, so with 4 items position 4 returns 11 before
        // items.get could read past the end.
        if(position == getItemCount() - 1) {
            return 11;
        }else if (items.get(position) instanceof DetailTagBean) {
            return 13;
        }
        return 12;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Only a GridLayoutManager gets the span lookup; any other layout manager is left as it
        // is.
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    // Footer and tag rows take the full width, and cards take one cell. With a
                    // span count of 3, a tag row fills all 3 cells and cards sit three to a row.
                    if (type == 11 || type == 13) {
                        return gridLayoutManager.getSpanCount();
                    }
                    return 1;
                }
            });
            gridLayoutManager.setSpanCount(gridLayoutManager.getSpanCount());
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Footer holders match neither branch and get no binding here.
        if (holder instanceof DynamicHolder) {
            final DynamicHolder dynamicHolder = (DynamicHolder)holder;
            dynamicHolder.moreButton.setVisibility(View.GONE);

            WallPaperBean wallpaper = (WallPaperBean) items.get(position);

            WallpaperUtils.loadPreview(dynamicHolder.ivBg, wallpaper);
            PaperDownloadInfo downloadInfo = wallpaper.downloadInfo;

            WallPaperPrice wallPaperPrice  = wallpaper.price;
            // The badge needs a non-null price with the paid code and a positive unit price.
            // Otherwise it is hidden, and setVisibility is called only if it is not already gone.
            if(wallPaperPrice != null && TextUtils.equals(wallPaperPrice.code, "wallpaper_price_not_free") && wallPaperPrice.unitPrice > 0){
                dynamicHolder.ivPurcharse.setVisibility(View.VISIBLE);
            }else if(dynamicHolder.ivPurcharse.getVisibility() != View.GONE){
                dynamicHolder.ivPurcharse.setVisibility(View.GONE);
            }
            dynamicHolder.bindDownloadInfo(downloadInfo);

            dynamicHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Activity activity = (Activity)dynamicHolder.itemView.getContext();
                    // The extras map is shared by every item and changed in place. Each click
                    // overwrites the position and sets remote before the preview opens with the
                    // full item list, tag rows included.
                    extras.put("key_wallPaper_postion", position);
                    extras.put("remote", true);
                    WallpaperNavigator.openPreview(activity, extras, items);
                    // The event is logged only when the position is still in range, the item is a
                    // WallPaperBean with a non-empty uid, and initAnalytics() returns false.
                    if (items != null && items.size() > position) {
                        Object o = items.get(position);
                        if (o instanceof WallPaperBean) {
                            AnalyticsEvents tracker = AnalyticsEvents.InstanceHolder.instance;
                            String id = AnalyticsEvents.getWallpaperUid((WallPaperBean) o);
                            if (!TextUtils.isEmpty(id)) {
                                Bundle bundle = new Bundle();
                                bundle.putString("itemId", id);
                                if (!tracker.initAnalytics()) {
                                    tracker.firebaseAnalytics.logEvent("click_wallpaper_list_featured", bundle);
                                }
                            }
                        }
                    }
                }
            });

        } else if (holder instanceof DetailTagViewHolder) {
            DetailTagViewHolder viewHolder = (DetailTagViewHolder) holder;
            viewHolder.bindData((DetailTagBean) items.get(position), tagKeyword);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 11) {
            LoadMoreHolder loadMoreHolder = LoadMoreHolder.newInstance(parent);
            // Keeps the most recently created footer holder so the scroll listener can read and
            // set its loading state.
            this.loadMoreHolder = loadMoreHolder;
            return loadMoreHolder;
        } else if(viewType == 13){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_detail_tag, parent, false);
            return new DetailTagViewHolder(view);
        }
        return new DynamicHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dynamic_wallpaper, parent, false));
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder instanceof RecommandViewHolder) {
            ((RecommandViewHolder) holder).recycleImageView();
        }
    }


    /**
     * The listener does nothing until a caller adds it to the RecyclerView. Only the idle state
     * does work; dragging and settling just break.
     */
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            switch (newState) {
                case RecyclerView.SCROLL_STATE_DRAGGING:
                case RecyclerView.SCROLL_STATE_SETTLING:
                break;
                case RecyclerView.SCROLL_STATE_IDLE:
                //处理滑动停止的逻辑
                boolean loading = loadMoreHolder != null && loadMoreHolder.loadingView != null ? loadMoreHolder.loadingView.pending : false;
                if(loading){
                    break;
                }
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                if (manager != null && manager instanceof GridLayoutManager) {
                    GridLayoutManager layoutManager = (GridLayoutManager) manager;
                    //判断滑动到底部，取最LastItem所在的位置判断即可
                    int lastVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition();
                    // Load more fires when the last fully visible position reaches the footer
                    // slot: with 20 items the count is 21, and position 20 triggers it. An empty
                    // list has count 0, and the method returns -1 when nothing is visible, so that
                    // case also passes the check.
                    if (lastVisiblePosition >= getItemCount() - 1) {
                        if(loadMoreListener != null){
                            loadMoreListener.onLoadMore();
                            // The view is marked pending right after the request, so later idle
                            // events skip until pending is set back to false; setState(10000) then
                            // updates the view.
                            if (loadMoreHolder != null && loadMoreHolder.loadingView != null) {
                                loadMoreHolder.loadingView.pending = true;
                            }
                            if (loadMoreHolder != null && loadMoreHolder.loadingView != null){
                                loadMoreHolder.loadingView.setState(10000);
                            }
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
}
