/*
 * Recycler adapter for wallpaper beans: convert loads each bean's image into the item and toggles
 * a tag view shown only for priced wallpapers, and onViewRecycled clears the image request of a
 * recycled item while its activity is still alive.
 */
package com.prisanex.background.hd.module.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prisanex.background.hd.common.bean.WallPaperBean;

import app.wallpaper.util2.WallpaperUtils;

public class DetailSimilarAdapter extends BaseQuickAdapter<WallPaperBean, BaseViewHolder> {

    public DetailSimilarAdapter() {
        super(2131493117);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, WallPaperBean wallPaperBean) {
        ImageView imageView = holder.getView(2131296884);
        WallpaperUtils.loadBeanImage(imageView, wallPaperBean);
        ImageView proTag = holder.getView(2131296883);
        // The tag shows only when all three hold: a price exists, its code is
        // wallpaper_price_not_free and its unitPrice is above zero; a bean with that code but
        // unitPrice 0 stays untagged.
        if (null != wallPaperBean.price
                && TextUtils.equals(wallPaperBean.price.code, "wallpaper_price_not_free")
                && wallPaperBean.price.unitPrice > 0) {
            proTag.setVisibility(View.VISIBLE);
        } else {
            // Hiding is explicit because holders are reused and may still show the tag from a
            // previously bound bean.
            if (proTag.getVisibility() != View.GONE)
                proTag.setVisibility(View.GONE);
        }

    }

    @Override
    public void onViewRecycled(@NonNull BaseViewHolder holder) {
        super.onViewRecycled(holder);
        View view = holder.getView(2131296884);
        // The item view's context must be an Activity, as it is cast; clearing through the image
        // request manager is skipped once that activity is destroyed or finishing.
        if (view instanceof ImageView && view.getContext() != null) {
            Activity activity = (Activity) view.getContext();
            if (!activity.isDestroyed() && !activity.isFinishing())
                WallpaperUtils.getGlideRequestManager(view.getContext())
                        .clear(view);
        }

    }
}
