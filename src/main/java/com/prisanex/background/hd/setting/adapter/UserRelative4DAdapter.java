/*
 * Binds 4D wallpapers in a user-related grid in which the first row can be a create tile instead.
 * At position 0, an item with no wallpaper4D shows the create layout with a tip formatted from
 * unPublishCount. Every other row shows the thumbnail layout and loads litimg with a grey
 * gradient, or clears the image when there is no url. The select marker is hidden on every row.
 */
package com.prisanex.background.hd.setting.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.bean.WallPaperBean;

import app.storage.prefs.ImageLoader2;
import app.util.BundleUtils;

import java.util.Locale;

public class UserRelative4DAdapter extends UserRelativeAdapter<WallPaperBean, BaseViewHolder> {
    public UserRelative4DAdapter() {
        super(R.layout.item_user_relative_layout_4d);
    }

    /**
     * Fills the create tile's tip; a new value only shows once that row is rebound.
     */
    private int unPublishCount;

    public int getUnPublishCount() {
        return unPublishCount;
    }

    public void setUnPublishCount(int unPublishCount) {
        this.unPublishCount = unPublishCount;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, WallPaperBean item) {
        helper.setGone(R.id.iv_select, false);
        // Both conditions must hold. Position 0 with a wallpaper4D shows as a normal thumbnail,
        // and a later item without one shows an empty thumbnail.
        if (helper.getAdapterPosition() == 0 && item.wallpaper4D == null) {
            helper.setVisible(R.id.create_4d_layout, true);
            helper.setVisible(R.id.iv_thumb_layout_4d, false);
            TextView mTip = helper.getView(R.id.tv_unpublish_tip);
            // The tip resource string is formatted with the default locale and unPublishCount as
            // its argument.
            mTip.setText(String.format(Locale.getDefault(), BundleUtils.getString(R.string.unpublish_wallpaper),unPublishCount));
        }else {
            helper.setVisible(R.id.create_4d_layout, false);
            helper.setVisible(R.id.iv_thumb_layout_4d, true);
            ImageView imageView = helper.getView(R.id.iv_thumb_layout_4d);
            // An image is loaded only when litimg has a non-empty url. Otherwise the recycled
            // view's pending load is cancelled and its image cleared.
            if (item.wallpaper4D != null && item.wallpaper4D.litimg != null
                    && !TextUtils.isEmpty(item.wallpaper4D.litimg.url))
                ImageLoader2.Holder.INSTANCE
                        .displayWithGradient(
                                imageView, item.wallpaper4D.litimg.url, "#cccccc");
            else {
                Glide.with(imageView.getContext()).clear(imageView);
                imageView.setImageDrawable(null);
            }
        }
    }
}
