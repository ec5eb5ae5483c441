/*
 * Shows a MainItem's wallpapers in a grid. Position 0 is a header that spans the columns, and
 * every later position is a 106 dp square recommend cell. onAttachedToRecyclerView installs the
 * span lookup only when the RecyclerView uses a GridLayoutManager. The header is bound by
 * PartItemHolder, which shows or hides a price badge, sets a PartGridClickListener and loads the
 * image with centre crop and rounded corners. Other cells delegate to RecommandViewHolder with the
 * full list and their position.
 */
package com.prisanex.background.hd.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.request.RequestOptions;
import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.bean.MainItem;
import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.main.adapter.holder.RecommandViewHolder;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;
import app.startup.click2.PartGridClickListener;
import app.wallpaper.util2.WallpaperUtils;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.util.HashMap;

public class PartGridLayoutAdapter extends BaseLuckyRecycleViewAdapter {
    /**
     * View type returned only for position 0.
     */
    private static final int TYPE_PART_HEADER = 103;
    private HashMap<String, Object> hashMap;
    public MainItem mainItem;
    private Context context;
    private int columns;

    public PartGridLayoutAdapter(Context context,MainItem mainItem, HashMap<String, Object> hashMap) {
        this.context = context;
        this.mainItem = mainItem;
        // Header span; it is fixed at 2, so a grid with another span count shows the header across
        // two spans rather than the full row.
        columns = 2;
        mCursorMgr.update(mainItem.maxCursor,mainItem.minCursor);
        this.hashMap = hashMap;
    }

    @Override
    public int getItemCount() {
        return mainItem.itemInfos.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            ((GridLayoutManager) manager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Header takes the columns value, while every other cell takes a single span.
                    int viewType = getItemViewType(position);

                    if(viewType == TYPE_PART_HEADER) {
                        return columns;
                    }else {
                        return 1;
                    }
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof PartItemHolder){
            ((PartItemHolder) holder).bindData(hashMap,mainItem.itemInfos.get(position),position);
            return;
        }

        if(holder instanceof RecommandViewHolder){
            ((RecommandViewHolder) holder).bindData(position,mainItem.itemInfos,hashMap);
            return;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case 3: {
                View view1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend, parent, false);
                // Type 3 cells are fixed 106 dp squares, and their lock icon is shrunk to 12 x 18
                // dp to fit.
                view1.setLayoutParams(new ViewGroup.LayoutParams((int) WallpaperUtils.dpToPx(106), (int) WallpaperUtils.dpToPx(106)));
                ImageView lockView = view1.findViewById(R.id.locked);
                ViewGroup.LayoutParams params = lockView.getLayoutParams();
                params.width = (int) WallpaperUtils.dpToPx(12);
                params.height = (int) WallpaperUtils.dpToPx(18);
                lockView.setLayoutParams(params);
                viewHolder = new RecommandViewHolder(view1);
            }
            break;
            case TYPE_PART_HEADER: {
                // With a null parent the XML root's layout attributes are not applied, so
                // RecyclerView supplies default layout params for the header.
                View view = View.inflate(context, R.layout.item_part_header, null);
                PartItemHolder partItemHolder = new PartItemHolder(view);
                viewHolder = partItemHolder;
                break;
            }
        }
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // Any non-empty list therefore starts with a header, and positions 1 onward are type 3.
        if (position == 0 ) {
            return TYPE_PART_HEADER;
        }
        return 3;
    }

    public class PartItemHolder extends RecyclerView.ViewHolder {
        /** The adapter this holder belongs to; its click listeners reach the adapter through it. */
        public final PartGridLayoutAdapter adapter = PartGridLayoutAdapter.this;
        public ImageView picture = null;
        public ImageView priceBadge;

        public PartItemHolder(@NonNull View itemView) {
            super(itemView);
            picture = itemView.findViewById(R.id.pub_image);
            // Looked up but not kept; only the picture and badge views are stored.
            TextView likeCount = itemView.findViewById(R.id.likeCount);
            priceBadge = itemView.findViewById(R.id.part_locked);
        }

        public void bindData(HashMap<String, Object> hashMap, WallPaperBean recommendItem, int position) {
            // The badge shows only when a price exists, its code equals "wallpaper_price_not_free"
            // and unitPrice is above zero. For example, unitPrice 0 hides it. TextUtils.equals
            // also tolerates a null code.
            if (recommendItem == null || recommendItem.price == null || !TextUtils.equals(recommendItem.price.code, "wallpaper_price_not_free")
                    || recommendItem.price.unitPrice <= 0) {
                if (priceBadge.getVisibility() != View.GONE) {
                    priceBadge.setVisibility(View.GONE);
                }
            } else {
                priceBadge.setVisibility(View.VISIBLE);
            }
            // A new listener is set on every bind so it carries the current position and map.
            itemView.setOnClickListener(new PartGridClickListener(this, hashMap, position));
            // A null bean hides the badge and loads no image, but still gets the click listener.
            if (recommendItem != null) {
                // Centre crop runs first and rounding second, so the 8 dp corners apply to the
                // cropped square; 0 is the rounding margin.
                RequestOptions requestOptions = RequestOptions.bitmapTransform(new MultiTransformation<>(new CenterCrop(), new RoundedCornersTransformation((int) WallpaperUtils.dpToPx(8), 0, RoundedCornersTransformation.CornerType.ALL)));
                WallpaperUtils.getGlideRequestManager(itemView.getContext())
                        .load(recommendItem.wallpaper.image.url)
                        .placeholder(WallpaperUtils.createDefaultDrawable())
                        .apply(requestOptions)
                        .into(picture);
            }
        }
    }
}
