/*
 * Binds WallPaperBean search results into R.layout.item_search_result_content_layout cells. Each
 * cell loads the wallpaper's cover through WallpaperUtils.loadBeanImage and shows or hides a paid
 * badge based on the item's price.
 */
package com.prisanex.background.hd.search.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.common.bean.WallPaperPrice;

import app.wallpaper.util2.WallpaperUtils;

public class SearchReultAdapter extends BaseQuickAdapter<WallPaperBean, BaseViewHolder> {
    public static final String TAG = "SearchReultAdapter";

    public SearchReultAdapter() {
        super(R.layout.item_search_result_content_layout);
    }

    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, WallPaperBean wallPaperBean) {
        ImageView ivCover = baseViewHolder.getView(R.id.iv_cover_item_search_result);
        // Clearing the bitmap first means a recycled cell no longer holds the previous wallpaper's
        // bitmap when loadBeanImage is called for the new one.
        ivCover.setImageBitmap(null);

        WallpaperUtils.loadBeanImage(ivCover, wallPaperBean);


        ImageView ivPurchase = baseViewHolder.getView(R.id.id_vip_item_search_result);

        WallPaperPrice wallpaperPrice = wallPaperBean.price;
        // A cell is paid only with a non-null price, code "wallpaper_price_not_free" and unitPrice
        // > 0. A null price, another code or a zero price hides the badge.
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
