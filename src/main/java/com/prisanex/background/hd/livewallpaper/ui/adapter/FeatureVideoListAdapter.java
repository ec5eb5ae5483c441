/*
 * Binds each wallpaper into a video_recycle_item cell through BaseQuickAdapter's convert callback.
 * When the bean has a litimg, the cell gets a rounded colour background from its rgb value and a
 * thumbnail from its url. A price badge appears only for beans marked not free with a positive
 * unit price.
 */
package com.prisanex.background.hd.livewallpaper.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.bean.WallPaperBean;

import app.util.BundleUtils;
import app.wallpaper.util2.WallpaperUtils;
import app.storage.prefs.ImageLoader2;

public class FeatureVideoListAdapter extends BaseQuickAdapter<WallPaperBean, BaseViewHolder>
{

    public FeatureVideoListAdapter()
    {
        super(R.layout.video_recycle_item);
    }

    @Override
    public RecyclerView getRecyclerView()
    {
        return super.getRecyclerView();
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, WallPaperBean item)
    {
        // A null item leaves the recycled cell as it was.
        if (item == null)
        {
            return;
        }
        if (item.dynamicWallpaper != null && item.dynamicWallpaper.litimg != null)
        {
            ImageView imageView = helper.getView(R.id.wallpaper_photo);
            if (!TextUtils.isEmpty(item.dynamicWallpaper.litimg.rgb))
            {
                // The same radius is repeated eight times so that every corner is rounded equally.
                float cornerRadius = BundleUtils.getDimension(R.dimen.dp_9);
                imageView.setBackground(WallpaperUtils.createGradientDrawable(item.dynamicWallpaper.litimg.rgb,
                        new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius,
                                cornerRadius, cornerRadius}));
            }
            if (!TextUtils.isEmpty(item.dynamicWallpaper.litimg.url))
            {
                ImageLoader2.Holder.INSTANCE.displayImage(imageView, item.dynamicWallpaper.litimg.url);
            }
        }
        ImageView priceView = helper.getView(R.id.price);
        // All three conditions are needed: a price object, the not-free code, and a unit price
        // above zero; a zero price hides the badge.
        if (item.price != null && TextUtils.equals(item.price.code, "wallpaper_price_not_free")
                && item.price.unitPrice > 0)
        {
            priceView.setVisibility(View.VISIBLE);
        } else
        {
            // The badge is set to GONE only when it is not already GONE.
            if(priceView.getVisibility() != View.GONE) {
                priceView.setVisibility(View.GONE);
            }
        }
    }
}
