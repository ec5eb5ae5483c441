package com.prisanex.background.hd.livewallpaper.ui.adapter;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.PagerSnapHelper;

import com.chad.library.adapter.base.BaseViewHolder;
import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.livewallpaper.ui.adapter.viewholder.FeaturedLiveVideoHolder;
import com.prisanex.background.hd.module.widget.LiveWallPaperVideoView;

import app.base.AppContext;
import app.wallpaper.util2.WallpaperUtils;
import app.tools.android.util.Db;
import app.storage.prefs.ImageLoader2;

/**
 * Feeds videos and thumbnails to AbsLiveVideoRecycleAdapter, which is built with a lifecycle
 * owner, a PagerSnapHelper and a shared LiveWallPaperVideoView. This subclass supplies each item's
 * video source, the ids of the video container and thumbnail views, and the thumbnail binding.
 * getVideoUri prefers a downloaded copy that still exists on disk and otherwise falls back to
 * getVideoUrl. getVideoUrl tries the bean's own path before the remote video url. The level given
 * to the constructor is passed to every holder on bind.
 */
public class LiveVideoRecycleAdapter extends AbsLiveVideoRecycleAdapter<FeaturedLiveVideoHolder> {
    public static final String TAG = "LiveVideoRecycleAdapter";
    public static final int TYPE_FIRST_LEVEL = 1;
    public static final int TYPE_SECOND_LEVEL = 2;
    /**
     * Set once in the constructor and passed to each holder in convert.
     */
    private int mLevel;

    public LiveVideoRecycleAdapter(LifecycleOwner owner, PagerSnapHelper pagerSnapHelper,
                                   LiveWallPaperVideoView videoView, int level) {
        super(owner, pagerSnapHelper, videoView, R.layout.video_recycle_item_v2);
        mLevel = level;
    }

    @Override
    public Uri getVideoUri(int position) {
        WallPaperBean item = getItem(position);
        if (item != null && item.downloadInfo != null && !TextUtils.isEmpty(item.downloadInfo.path)) {
                // The download path is parsed as a Uri and looked up through the content resolver
                // to reach the file path in its DATA column.
                Uri uri = Uri.parse(item.downloadInfo.path);
                Cursor cursor = null;
                try {
                    cursor = AppContext.getContext().getContentResolver().query(
                            uri, new String[]{MediaStore.Files.FileColumns.DATA},
                            null, null, null);
                    // Only the first row is read, and the cursor is closed on each branch and on
                    // exceptions.
                    if (cursor != null && cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
                        String path = cursor.getString(columnIndex);
                        cursor.close();
                        // The content Uri is returned only when the file it points at still
                        // exists.
                        if (Db.isFileExists(path)) {
                            return uri;
                        }
                     } else if (cursor != null) {
                        cursor.close();
                     }
                } catch (Exception e) {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                // When the download cannot be used, the source from getVideoUrl is parsed into a
                // Uri.
                return Uri.parse(getVideoUrl(position));
        }
        return Uri.parse(getVideoUrl(position));
    }

    @Override
    public String getVideoUrl(int position) {
        WallPaperBean item = getItem(position);
        // A local path wins only if the file exists, so a deleted file falls through to the remote
        // url.
        if (item != null && !TextUtils.isEmpty(item.path) && Db.isFileExists(item.path))
        {
            return item.path;
        }
        if (item != null && item.dynamicWallpaper != null && item.dynamicWallpaper.video != null &&
                !TextUtils.isEmpty(item.dynamicWallpaper.video.url)) {
            return item.dynamicWallpaper.video.url;
        }
        // An empty string is returned when neither source is usable.
        return "";
    }

    /**
     * Only delegates to the base class.
     */
    @Override
    public void onHolderAttach(BaseViewHolder holder)
    {
        super.onHolderAttach(holder);
    }

    /**
     * Only delegates to the base class.
     */
    @Override
    public void onHolderDetach(BaseViewHolder holder)
    {
        super.onHolderDetach(holder);
    }

    @Override
    public int getVideoContainerRes() {
        return R.id.video_container;
    }

    @Override
    public int getThumbRes() {
        return R.id.thumbnail;
    }

    @Override
    public void convert(@NonNull FeaturedLiveVideoHolder holder, WallPaperBean item) {
        // The base class binds first, then the holder receives this adapter's page level.
        super.convert(holder, item);
        holder.setPageLevel(mLevel);
        ImageView thumbnail = (ImageView)holder.getView(R.id.thumbnail);
        // Holders are recycled, so the thumbnail is reset to visible and fully opaque on every
        // bind.
        thumbnail.setVisibility(View.VISIBLE);
        thumbnail.setAlpha(1f);
        if (item != null) {
            if (item.dynamicWallpaper != null) {
                // The full image url is preferred over the litimg url; with neither, no image is
                // loaded.
                if (item.dynamicWallpaper.image != null &&
                        !TextUtils.isEmpty(item.dynamicWallpaper.image.url)) {
                    ImageLoader2.Holder.INSTANCE.displayNoPlaceholder(thumbnail, item.dynamicWallpaper.image.url);
                } else if (item.dynamicWallpaper.litimg != null &&
                            !TextUtils.isEmpty(item.dynamicWallpaper.litimg.url)) {
                    ImageLoader2.Holder.INSTANCE.displayNoPlaceholder(thumbnail, item.dynamicWallpaper.litimg.url);
                }

                // The background colour follows the same order, image rgb and then litimg rgb.
                // Otherwise it is set to whatever WallpaperUtils.parseColorSafe gives when no
                // value is passed.
                if (item.dynamicWallpaper.image != null &&
                        !TextUtils.isEmpty(item.dynamicWallpaper.image.rgb)) {
                    thumbnail.setBackgroundColor(WallpaperUtils.parseColorSafe(
                            item.dynamicWallpaper.image.rgb));
                } else if (item.dynamicWallpaper.litimg != null &&
                            !TextUtils.isEmpty(item.dynamicWallpaper.litimg.rgb)) {
                    thumbnail.setBackgroundColor(WallpaperUtils.parseColorSafe(
                            item.dynamicWallpaper.litimg.rgb));
                } else {
                    thumbnail.setBackgroundColor(WallpaperUtils.parseColorSafe(""));
                }
            }
        }

    }
}
