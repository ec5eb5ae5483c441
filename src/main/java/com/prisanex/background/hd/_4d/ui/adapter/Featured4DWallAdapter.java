/*
 * Binds featured 4D wallpaper cards: each WallPaperBean fills a title, a cover image, the author's
 * avatar and name, and a play count. Every view is set in both the present and the absent branch,
 * so a recycled holder never keeps the previous card's image or text.
 */
package com.prisanex.background.hd._4d.ui.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.bean.WallPaperBean;

import app.storage.prefs.ImageLoader2;
import app.wallpaper.util2.WallpaperUtils;

/**
 * for 精选4D壁纸
 */
public class Featured4DWallAdapter extends BaseQuickAdapter<WallPaperBean, BaseViewHolder> {

    public static final String TAG = "Featured4DWallAdapter";

    private SparseArray<Integer> itemHeight = new SparseArray<>();

    public Featured4DWallAdapter() {
        super(R.layout.item_featured_4d_wallpaper);
    }


    @Override
    public void convert(@NonNull BaseViewHolder holder, WallPaperBean data) {
        ImageView backgroundImage = holder.getView(R.id.iv_background);
        TextView title = holder.getView(R.id.tv_view_title);
        ImageView avatar = holder.getView(R.id.iv_avatar);
        TextView authorName = holder.getView(R.id.tv_author_name);
        TextView playNumber = holder.getView(R.id.tv_play_number);
        ImageView playIcon = holder.getView(R.id.tv_play_icon);


        //设置标题
        String titleText = data.title == null ? "" : data.title;
        title.setText(titleText);

        //设置封面
        if (data.wallpaper4D != null && data.wallpaper4D.litimg != null
                && !TextUtils.isEmpty(data.wallpaper4D.litimg.url)) {
            // The cover is drawn with the thumbnail's rgb value for the gradient, and only when a
            // thumbnail URL exists.
            String cacheDirectory = ImageLoader2.cacheDirectory;
            ImageLoader2.Holder.INSTANCE
                    .displayWithGradient(backgroundImage, data.wallpaper4D.litimg.url,
                            data.wallpaper4D.litimg.rgb);
        } else {
            // Without a thumbnail, a solid color drawable takes its place so the card is not left
            // showing an old image.
            Drawable placeholder = WallpaperUtils.createColorDrawable("#161A20");
            backgroundImage.setImageDrawable(placeholder);
        }

        //设置作者头像 和 名字
        if (data.channelInfo != null) {
            // An empty avatar URL falls back to the default head drawable; the same drawable is
            // used when channel info is missing entirely.
            if (!TextUtils.isEmpty(data.channelInfo.avatar)) {
                String cacheDirectory = ImageLoader2.cacheDirectory;
                ImageLoader2.Holder.INSTANCE
                        .displayWithPlaceholder(avatar, data.channelInfo.avatar, R.drawable.user_head);
            } else {
                avatar.setImageDrawable(avatar.getContext().getResources().getDrawable(R.drawable.user_head));
            }
            String name = data.channelInfo.authorName == null ? "" : data.channelInfo.authorName;
            authorName.setText(name);
        } else {
            avatar.setImageDrawable(avatar.getContext().getResources().getDrawable(R.drawable.user_head));
            authorName.setText("");
        }

        //设置播放量
        if (data.statistics != null && !TextUtils.isEmpty(data.statistics.playCount)
                && !TextUtils.equals(data.statistics.playCount, "0")) {
            // A count shows only when it is present and not the string "0"; for example, "0" or ""
            // hides both the icon and the number.
            playIcon.setVisibility(View.VISIBLE);
            playNumber.setVisibility(View.VISIBLE);
            playNumber.setText(data.statistics.playCount);
        } else {
            // INVISIBLE rather than GONE keeps both views' space in the layout.
            playIcon.setVisibility(View.INVISIBLE);
            playNumber.setVisibility(View.INVISIBLE);
        }
    }
}
