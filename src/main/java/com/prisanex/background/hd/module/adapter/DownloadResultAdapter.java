/*
 * Recycler adapter for wallpaper beans whose convert loads each bean's image and shows a tag view
 * only for priced wallpapers.
 */
package com.prisanex.background.hd.module.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prisanex.background.hd.common.bean.WallPaperBean;

import app.wallpaper.util2.WallpaperUtils;

public class DownloadResultAdapter extends BaseQuickAdapter<WallPaperBean, BaseViewHolder> {

    public DownloadResultAdapter() {
        super(2131493092);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, WallPaperBean wallPaperBean) {
        ImageView imageView = holder.getView(2131296824);
        WallpaperUtils.loadBeanImage(imageView, wallPaperBean);
        ImageView proTag = holder.getView(2131296825);
        // Shown only with a price whose code is wallpaper_price_not_free and whose unitPrice
        // exceeds zero; otherwise hidden, so a reused holder loses any tag left from its previous
        // bean.
        if (null != wallPaperBean.price
                && TextUtils.equals(wallPaperBean.price.code, "wallpaper_price_not_free")
                && wallPaperBean.price.unitPrice > 0) {
            proTag.setVisibility(View.VISIBLE);
        } else {
            if (proTag.getVisibility() != View.GONE)
                proTag.setVisibility(View.GONE);
        }
    }
}
