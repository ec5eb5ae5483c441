/*
 * Binds live wallpapers in a user-related grid. For each row it picks a thumbnail url and
 * placeholder colour, loads them, hides the duration icon and shows an unlock badge on paid items.
 */
package com.prisanex.background.hd.setting.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseViewHolder;
import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.bean.WallPaperBean;

import app.setting.util.FeedbackUtils;
import app.storage.prefs.ImageLoader2;
import app.wallpaper.util2.WallpaperUtils;

public class UserRelativeLiveAdapter extends UserRelativeAdapter<WallPaperBean, BaseViewHolder> {

    public static final String TAG = "UserRelativeLiveAdapter";

    public UserRelativeLiveAdapter() {
        super(R.layout.item_user_relative_layout);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, WallPaperBean item) {
        ImageView thumb = helper.getView(R.id.iv_thumb_layout);
        ImageView unlockView = helper.getView(R.id.iv_wallpaper_to_unlock_layout);
        TextView durationView = helper.getView(R.id.tvVideoDuration);
        helper.setGone(R.id.ivDurationIcon, false);
        String thumbUrl;
        String colorString = null;
        // A non-video thumbnail is used as is with no colour. For a video, the litimg url and rgb
        // come first, then the image url and rgb, and an empty url is the last resort.
        boolean isVideo = FeedbackUtils.isVideo(item.thumbnail);
        if (!isVideo)
            thumbUrl = item.thumbnail;
        else {
            if (item.dynamicWallpaper != null && item.dynamicWallpaper.litimg != null
                    && !TextUtils.isEmpty(item.dynamicWallpaper.litimg.url)) {
                thumbUrl = item.dynamicWallpaper.litimg.url;
                colorString = item.dynamicWallpaper.litimg.rgb;
            } else if (item.dynamicWallpaper != null && item.dynamicWallpaper.image != null
                    && !TextUtils.isEmpty(item.dynamicWallpaper.image.url)) {
                thumbUrl = item.dynamicWallpaper.image.url;
                colorString = item.dynamicWallpaper.image.rgb;
            } else {
                thumbUrl = "";
            }
        }
        // The placeholder is a default drawable when no colour was picked; otherwise it is a
        // drawable made from that rgb.
        ImageLoader2.Holder.INSTANCE
                .displayStringWithDrawable(thumb, thumbUrl,
                        TextUtils.isEmpty(colorString)? WallpaperUtils.createDefaultDrawable() :
                                WallpaperUtils.createColorDrawable(colorString));

        // The badge shows only when price exists, its code is wallpaper_price_not_free and
        // unitPrice is above zero. Example: that code with unitPrice 0 shows no badge.
        if (null != item.price && TextUtils.equals(item.price.code,
                "wallpaper_price_not_free")
                && item.price.unitPrice > 0) {
            unlockView.setVisibility(View.VISIBLE);
        } else {
            unlockView.setVisibility(View.GONE);
        }
    }
}
