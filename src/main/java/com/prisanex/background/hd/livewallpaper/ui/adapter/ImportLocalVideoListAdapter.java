package com.prisanex.background.hd.livewallpaper.ui.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.bean.WallPaperBean;

import app.wallpaper.util2.WallpaperUtils;
import app.download2.StorageUtils;
import app.storage.prefs.ImageLoader2;

/**
 * Binds imported local videos into the my_video_item cell with the selection marker hidden. The
 * preview comes from the video's remote url or its local Uri, depending on
 * StorageUtils.shouldUseRemoteUrl(). The default drawable is passed along with the source, and a
 * colour background is set when the image has an rgb value.
 */
public class ImportLocalVideoListAdapter extends BaseQuickAdapter<WallPaperBean, BaseViewHolder> {
    public ImportLocalVideoListAdapter() {
        super(R.layout.my_video_item);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, WallPaperBean item) {
        // This list never offers selection, so the marker is hidden on each bind.
        helper.setVisible(R.id.select_image, false);
        ImageView photoView = (ImageView) helper.getView(R.id.wallpaper_photo);
        // The storage check decides between a string url and a content Uri as the preview source.
        if (StorageUtils.shouldUseRemoteUrl()) {
            ImageLoader2.Holder.INSTANCE.displayStringWithDrawable(photoView, item.dynamicWallpaper.video.url,
                    WallpaperUtils.createDefaultDrawable());
        } else {
            ImageLoader2.Holder.INSTANCE.displayUriWithDrawable(photoView, item.dynamicWallpaper.video.localUri,
                    WallpaperUtils.createDefaultDrawable());
        }
        // Without an rgb value the background is left unchanged.
        if (!TextUtils.isEmpty(item.dynamicWallpaper.image.rgb)) {
            photoView.setBackground(WallpaperUtils.createColorDrawable(item.dynamicWallpaper.image.rgb));
        }
    }
}
