/*
 * Shows search results in a RecyclerView grid from one raw list. If the element at index 0 is a
 * HashMap, position 0 becomes a full-width header with hot and history tag lists. Other positions
 * are bound as wallpaper thumbnails with an optional purchase badge. The span lookup installed in
 * onAttachedToRecyclerView gives the header the whole row and each other item one column. Clicks
 * on tags and wallpapers go to the ItemListener in the public listener field, which the owner sets
 * after construction.
 */
package com.prisanex.background.hd.search.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.bean.TopicOffer;
import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.common.bean.WallPaperPrice;
import com.prisanex.background.hd.main.adapter.holder.TopicOfferHolder;
import com.prisanex.background.hd.search.adapter.holder.SearchResultHeaderHolder;
import com.prisanex.background.hd.search.adapter.holder.SearchResultViewHolder;

import app.util.BundleUtils;
import app.wallpaper.util2.WallpaperUtils;
import shared.root.app.base.search.adapter.holder.HistoryDeleteListener;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchAdapter extends RecyclerView.Adapter {

    /**
     * View type for the HashMap header at position 0; the span lookup gives it the full row.
     */
    private final int TYPE_SEARCH_NULL = 11;
    /**
     * View type for every position that is not the header; it takes one grid column.
     */
    private final int TYPE_WALLPAPER = 12;
    /**
     * The list passed to the constructor is stored as given and not copied, so an owner that
     * changes it in place must call a notify method afterwards.
     */
    public ArrayList items;
    /**
     * May be null; the wallpaper click handler and the tag handlers in renderTags check for null
     * before calling it.
     */
    public ItemListener listener;

    public SearchAdapter(ArrayList items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the grid shows nothing instead of throwing.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 can be the header, and only when its element is a HashMap. For example,
        // [map, bean, bean] gives types 11, 12, 12, while [bean, bean] gives 12, 12.
        if (items != null && !items.isEmpty() && position == 0 && (items.get(0) instanceof HashMap)) {
            return TYPE_SEARCH_NULL;
        } else {
            return TYPE_WALLPAPER;
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            // With the fragment's span count of 3, the header returns 3 and fills the row, and
            // each wallpaper returns 1, so three sit side by side.
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int viewType = getItemViewType(position);
                    switch (viewType) {
                        // topic offer items span the full row
                        case 14:
                        case TYPE_SEARCH_NULL:
                            return gridManager.getSpanCount();
                        case TYPE_WALLPAPER:
                        default:
                            return 1;
                    }
                }
            });
            gridManager.setSpanCount(gridManager.getSpanCount());
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof SearchResultHeaderHolder) {
            SearchResultHeaderHolder searchHolder = (SearchResultHeaderHolder) holder;
            // The header always reads index 0 because getItemViewType yields the header type only
            // at that position.
            HashMap map = (HashMap) items.get(0);
            ItemListener itemListener = listener;
            // Holders are recycled, so both flows are emptied first; renderTags only appends, and
            // without this the tags from an earlier bind would pile up.
            searchHolder.historyFlow.removeAllViews();
            searchHolder.hotFlow.removeAllViews();
            // A missing "hot" or "history" key yields null, which hides that section below, the
            // same as an empty list.
            ArrayList<String> hot = (ArrayList<String>) map.get("hot");
            ArrayList<String> history = (ArrayList<String>) map.get("history");
            //热词
            if (hot != null && !hot.isEmpty()) {
                searchHolder.hotSearchLayout.setVisibility(View.VISIBLE);
                searchHolder.hotFlow.setVisibility(View.VISIBLE);
                searchHolder.renderTags(itemListener, hot, "hot");
            } else {
                searchHolder.hotSearchLayout.setVisibility(View.GONE);
                searchHolder.hotFlow.setVisibility(View.GONE);
            }
            //历史
            if (history != null && !history.isEmpty()) {
                searchHolder.historySearchLayout.setVisibility(View.VISIBLE);
                searchHolder.historyFlow.setVisibility(View.VISIBLE);
                // The delete listener is attached only when there is history to delete.
                searchHolder.deleteIcon.setOnClickListener(new HistoryDeleteListener(searchHolder, itemListener));
                searchHolder.renderTags(itemListener, history, "history");
            } else {
                searchHolder.historySearchLayout.setVisibility(View.GONE);
                searchHolder.historyFlow.setVisibility(View.GONE);
            }

            // A size of 1 means the list holds only the header and no wallpapers. For example,
            // [map] hides the "you like" row and the no-match text, while [map, bean] shows both.
            if (items.size() == 1) {
                searchHolder.likeLayout.setVisibility(View.GONE);
                searchHolder.noMatchText.setVisibility(View.GONE);
            } else {
                searchHolder.likeLayout.setVisibility(View.VISIBLE);
                searchHolder.noMatchText.setVisibility(View.VISIBLE);
            }
        } else if (holder instanceof SearchResultViewHolder) {
            // Every non-header position is assumed to hold a WallPaperBean; a null bean skips
            // image and badge binding but still gets a click listener.
            final WallPaperBean bean = (WallPaperBean) items.get(position);
            final SearchResultViewHolder contentViewHolder = (SearchResultViewHolder) holder;
            if (bean != null) {
                WallpaperUtils.loadThumbnail(contentViewHolder.imageView, bean);
                if (contentViewHolder.ivPurchase != null) {
                    WallPaperPrice price = bean.price;
                    // The badge shows only when the price code matches exactly and unitPrice is
                    // above zero. A paid code with unitPrice 0 hides the badge.
                    if (price != null && TextUtils.equals(price.code, "wallpaper_price_not_free")
                            && bean.price.unitPrice > 0) {
                        contentViewHolder.ivPurchase.setVisibility(View.VISIBLE);
                    } else if (contentViewHolder.ivPurchase.getVisibility() != View.GONE) {
                        contentViewHolder.ivPurchase.setVisibility(View.GONE);
                    }
                }
            }
            // The bean and position are captured at bind time, but listener is read at click time,
            // so a listener assigned after binding still receives clicks.
            contentViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onWallpaperClick(bean, position, contentViewHolder.imageView);
                    }
                }
            });
        } else if (holder instanceof TopicOfferHolder) {
            // The holder is bound only when the item really is a TopicOffer, so a mismatched item
            // leaves it untouched.
            if (items.get(position) instanceof TopicOffer) {
                TopicOffer offer = (TopicOffer) items.get(position);
                ((TopicOfferHolder) holder).bind(offer);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than the header gets the wallpaper holder and layout.
        if (viewType == TYPE_SEARCH_NULL) {
            return new SearchResultHeaderHolder(BundleUtils.inflate(parent, R.layout.item_search_noresult_header, parent, false));
        } else {
            return new SearchResultViewHolder(BundleUtils.inflate(parent, R.layout.item_pic_detail_purcharse, parent, false));
        }
    }

    /**
     * Only onWallpaperClick must be implemented; the tag and view callbacks default to doing
     * nothing, so a subclass overrides just the ones it uses.
     */
    public abstract static class ItemListener {

        public abstract void onWallpaperClick(WallPaperBean bean, int pos, ImageView img);

        public void onHistoryClick(String tag) {
        }

        public void onHotClick(String name) {
        }

        public void onViewClick(View view) {
        }

        /**
         * Receives the text of a long-pressed tag, whether it came from the hot list or the
         * history list.
         */
        public void onTagLongClick(String history) {
        }
    }
}
