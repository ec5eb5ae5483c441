/*
 * Holds the cover and paid-badge views of one search result cell and binds a WallPaperBean into
 * them. It loads the cover with WallpaperUtils.loadBeanImage and shows the badge only for priced
 * items.
 */
package com.prisanex.background.hd.search.adapter.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.common.bean.WallPaperPrice;

import app.wallpaper.util2.WallpaperUtils;

public class SearchResultViewHolder extends RecyclerView.ViewHolder {
    public ImageView imageView;
    public ImageView ivPurchase;

    public SearchResultViewHolder(@NonNull View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.iv_cover);
        // findViewById returns null when the layout lacks this view, which is why bindData checks
        // ivPurchase before using it.
        ivPurchase = itemView.findViewById(R.id.id_vip);
    }

    public void bindData(WallPaperBean wallPaperBean) {
        // A null item returns early, leaving the cell's previous image and badge untouched.
        if (wallPaperBean == null) {
            return;
        }
        WallpaperUtils.loadBeanImage(imageView, wallPaperBean);


        if (ivPurchase != null) {
            WallPaperPrice wallpaperPrice = wallPaperBean.price;
            if (
                    wallpaperPrice != null
                            && TextUtils.equals(wallpaperPrice.code, "wallpaper_price_not_free")
                            && wallPaperBean.price.unitPrice > 0
            ) {
                ivPurchase.setVisibility(View.VISIBLE);
            } else {
                if (ivPurchase.getVisibility() != View.GONE) {
                    ivPurchase.setVisibility(View.GONE);
                }
            }
        }

    }
}
