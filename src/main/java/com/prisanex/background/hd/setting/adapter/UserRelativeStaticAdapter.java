/*
 * Binds one wallpaper entry per grid cell for the user-related lists: it picks an image address
 * from the entry, loads it with a colour placeholder, and shows or hides a price badge. The badge
 * decision depends on the host type, which the owner sets through setHostType before the list
 * binds. The host type is the only state kept between calls; every cell reads it.
 */
package com.prisanex.background.hd.setting.adapter;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseViewHolder;
import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.bean.WallPaperBean;

import app.wallpaper.util2.WallpaperUtils;
import app.storage.prefs.ImageLoader2;
import app.setting.util.FeedbackUtils;

public class UserRelativeStaticAdapter extends UserRelativeAdapter<WallPaperBean, BaseViewHolder> {
    public static final String TAG = "UserRelativeStaticAdapter";

    /**
     * Host types count up from 1: favorite 1, unlock 2, history 3, personal 4, my work 5. 0 means
     * no host type has been set.
     */
    public static final int TYPE_UNKNOW = 0;
    public static final int TYPE_FAVORITE = 1;
    public static final int TYPE_UNLOCK = TYPE_FAVORITE + 1;
    public static final int TYPE_HISTORY =  TYPE_UNLOCK + 1;
    public static final int TYPE_PERSONAL = TYPE_HISTORY + 1;
    public static final int TYPE_MY_WORK = TYPE_PERSONAL + 1;
    /**
     * Left at TYPE_UNKNOW unless setHostType is called. In that case no cell ever shows the price
     * badge.
     */
    public int mCurrentHostType = TYPE_UNKNOW;
    public UserRelativeStaticAdapter(){
        super(R.layout.item_relative_static_wallpaper);
    }

    public void setHostType(int type){
        mCurrentHostType = type;
    }

    /**
     * Called for each visible cell. A cell that is reused must have both the image and the badge
     * visibility set again, so the badge is set on every branch.
     */
    @Override
    public void convert(@NonNull BaseViewHolder helper, WallPaperBean item) {
        ImageView imageView = helper.getView(R.id.iv_image);
        ImageView price_view = helper.getView(R.id.iv_price);
        // Sources in order of preference: the entry's own path, then the thumbnail url, then the
        // full image url. If all are empty the string stays "".
        String realUrl = "";
        if(!FeedbackUtils.isPathEmpty(item.path)){
            realUrl = item.path;
        }else if(item.wallpaper != null &&
                item.wallpaper.litimg != null &&
                !TextUtils.isEmpty(item.wallpaper.litimg.url)){
            realUrl = item.wallpaper.litimg.url;
        }else if(item.wallpaper != null &&
                item.wallpaper.image != null &&
                !TextUtils.isEmpty(item.wallpaper.image.url)){
            realUrl = item.wallpaper.image.url;
        }
        // Loading is skipped entirely when the wallpaper or its image is null, even if a path was
        // found, because the placeholder colour comes from image.rgb.
        if(item.wallpaper != null && item.wallpaper.image != null) {
            // Depending on isOutsideAppStorage, the same string is passed on either as a parsed Uri
            // or as plain text.
            if (WallpaperUtils.isOutsideAppStorage(realUrl)) {
                ImageLoader2.getInstance().displayUriWithDrawable(imageView,
                        Uri.parse(realUrl),
                        WallpaperUtils.createColorDrawable(item.wallpaper.image.rgb));
            } else {
                ImageLoader2.getInstance().displayStringWithDrawable(imageView,
                        realUrl,
                        WallpaperUtils.createColorDrawable(item.wallpaper.image.rgb));
            }
        }
        // The badge is allowed only in the favorite and unlock lists.
        boolean bShowPrice = false;
        if(mCurrentHostType == TYPE_FAVORITE ||
                mCurrentHostType == TYPE_UNLOCK){
            bShowPrice = true;
        }
        // It also needs a non-free price code and a positive unit price. For example, a history
        // cell with unitPrice 3 stays hidden, and a favorite cell with unitPrice 0 stays hidden.
        bShowPrice = bShowPrice && item.price != null
                && TextUtils.equals(item.price.code, "wallpaper_price_not_free")
                && item.price.unitPrice > 0;
        if(bShowPrice){
            price_view.setVisibility(View.VISIBLE);
        }else {
            price_view.setVisibility(View.GONE);
        }
    }
}
