/*
 * Binds a list of TopicListType items into cells of R.layout.item_layout through BaseQuickAdapter.
 * Only WallPaperBean items get a cover image and a paid badge. Any other subtype leaves a recycled
 * cell exactly as it was last bound.
 */
package com.prisanex.background.hd.search.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.bean.TopicListType;
import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.common.bean.WallPaperPrice;

import app.wallpaper.util2.WallpaperUtils;

import java.util.List;

public class CateGoryFragmentAdapter extends BaseQuickAdapter<TopicListType, BaseViewHolder> {

    public CateGoryFragmentAdapter(@Nullable List<TopicListType> data) {
        super(R.layout.item_layout, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, TopicListType topicsSearchType) {
        if (topicsSearchType instanceof WallPaperBean) {

            ImageView ivCover = baseViewHolder.getView(R.id.iv_cover);
            WallpaperUtils.loadBeanImage(ivCover, (WallPaperBean) topicsSearchType);
            ImageView ivPurchase = baseViewHolder.getView(R.id.id_vip);

            WallPaperPrice wallpaperPrice = ((WallPaperBean) topicsSearchType).price;
            // The badge shows only when all three checks pass: a price object exists, its code
            // equals "wallpaper_price_not_free", and unitPrice is above zero. For example, that
            // code with a unitPrice of 0 still hides it.
            if (
                    wallpaperPrice != null
                            && TextUtils.equals(wallpaperPrice.code, "wallpaper_price_not_free")
                            && ((WallPaperBean) topicsSearchType).price.unitPrice > 0
            ) {
                ivPurchase.setVisibility(View.VISIBLE);
            } else {
                // Checking first skips a redundant setVisibility call. Either way the badge ends
                // up GONE, which also resets a cell recycled from a paid item.
                if (ivPurchase.getVisibility() != View.GONE) {
                    ivPurchase.setVisibility(View.GONE);
                }
            }


        }
    }
}
