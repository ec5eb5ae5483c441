/*
 * Fills a grid of category tiles, each showing a thumbnail and the bean's typeName. A tap opens
 * LiveHotChannelActivity with that tile's typeCode and typeName. The list is kept as given, so a
 * page can pass a sublist view, and a non-zero maxWidthPx forces every thumbnail to a square of
 * that size with the title matched to its width.
 */
package com.prisanex.background.hd.livewallpaper.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.livewallpaper.ui.activity.LiveHotChannelActivity;

import app.storage.prefs.ImageLoader2;

import java.util.List;

public class HotGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference as given; a null list counts as zero items.
     */
    private List<WallPaperBean> list;
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * A value of 0 keeps the sizes from the item layout.
     */
    private int maxWidthPx;
    public HotGridAdapter(Context context, List<WallPaperBean> list, int maxWidthPx) {
        this.context = context;
        this.list = list;
        this.maxWidthPx = maxWidthPx;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return (list == null) ? 0 : list.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // A position past the end or a null entry leaves the cell unbound and without a click
        // listener.
        if (list == null || position >= list.size() || list.get(position) == null) {
            return;
        }
        final WallPaperBean item = list.get(position);
        ((GridViewHolder)holder).bindData(item);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click captures this bind's item, so a rebound cell opens its new category.
                LiveHotChannelActivity.launch(context, item.typeCode, item.typeName);
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = layoutInflater.inflate(R.layout.grid_view_item, viewGroup, false);
        // Every holder receives the same width, so all tiles in the grid match.
        return new GridViewHolder(view, maxWidthPx);
    }

    public static class GridViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public ImageView thumbView;

        /**
         * With maxWidthPx set, the thumbnail becomes maxWidthPx by maxWidthPx. The title takes the
         * same width and is centred, so it lines up under the icon. Views without layout params
         * are left as inflated.
         */
        public GridViewHolder(@NonNull View itemView, int maxWidthPx) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            thumbView = itemView.findViewById(R.id.icon);
            if (maxWidthPx != 0 ) {
                ViewGroup.LayoutParams lp = thumbView.getLayoutParams();
                if (lp != null) {
                    lp.width = maxWidthPx;
                    lp.height = maxWidthPx;
                    thumbView.setLayoutParams(lp);
                }
                ViewGroup.LayoutParams lp2 = titleView.getLayoutParams();
                if (lp2 != null) {
                    lp2.width = maxWidthPx;
                    titleView.setGravity(Gravity.CENTER_HORIZONTAL);
                    titleView.setLayoutParams(lp2);
                }
            }
        }

        public void bindData(WallPaperBean data) {
            if (data == null) {
                return;
            }

            // An empty thumbnail skips the image load, and the title is still set.
            if (!TextUtils.isEmpty(data.thumbnail)) {
                ImageLoader2.Holder.INSTANCE.displayWithPlaceholder(thumbView,
                        data.thumbnail, R.mipmap.placeholder_view);
            }
            titleView.setText(data.typeName);
        }
    }

}
