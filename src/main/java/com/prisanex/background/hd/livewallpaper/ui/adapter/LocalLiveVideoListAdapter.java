/*
 * Supplies a paging live-video list with the source of each wallpaper's video and the image shown
 * as its thumbnail. The base adapter receives the lifecycle owner, snap helper, shared player view
 * and item layout, and this subclass answers its hooks for the thumbnail view id, the video
 * container id and the video source. getVideoUri prefers a downloaded file and otherwise uses
 * getVideoUrl, which prefers a local path that exists on disk, then the dynamic wallpaper's remote
 * URL. convert fills in the thumbnail after the base binding.
 */
package com.prisanex.background.hd.livewallpaper.ui.adapter;

import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.PagerSnapHelper;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.livewallpaper.ui.adapter.viewholder.LocalLiveVideoHolder;
import com.prisanex.background.hd.module.widget.LiveWallPaperVideoView;

import app.storage.prefs.ImageLoader2;
import com.blankj.utilcode.util.FileUtils;

public class LocalLiveVideoListAdapter extends AbsLiveVideoRecycleAdapter<LocalLiveVideoHolder>  {

    public LocalLiveVideoListAdapter(LifecycleOwner lifecycleOwner, PagerSnapHelper snapHelper, LiveWallPaperVideoView playerContainer) {
        super(lifecycleOwner, snapHelper, playerContainer, R.layout.item_local_live_video_featured_layout);
    }

    @Override
    public int getThumbRes() {
        return R.id.iv_thumb;
    }

    @Override
    public int getVideoContainerRes() {
        return 2131296674;
    }

    @Override
    public Uri getVideoUri(int position) {
        // getItem may return null, so each branch below checks the bean before reading its fields.
        WallPaperBean wallPaperBean = getItem(position);
        // A downloaded local file takes precedence over the remote video
        if(wallPaperBean != null && wallPaperBean.downloadInfo != null && !TextUtils.isEmpty(wallPaperBean.downloadInfo.path)){
            return Uri.parse(wallPaperBean.downloadInfo.path);
        }else {
            String url = getVideoUrl(position);
            return url != null ? Uri.parse(url) :  null;
        }
    }

    @Override
    public String getVideoUrl(int position) {
        // Order of precedence: path when FileUtils.l accepts it, then the dynamic wallpaper's video URL,
        // otherwise an empty string.
        WallPaperBean wallPaperBean = getItem(position);
        // Example: a bean whose path names a file that has since been deleted fails this test and
        // falls through to dynamicWallpaper.video.url; blankj's isFileExists also returns false
        // for a blank path.
        if(wallPaperBean != null && FileUtils.isFileExists(wallPaperBean.path)){
            return wallPaperBean.path;
        }else if(wallPaperBean != null && wallPaperBean.dynamicWallpaper != null
                && wallPaperBean.dynamicWallpaper.video != null && !TextUtils.isEmpty(wallPaperBean.dynamicWallpaper.video.url)){
            return wallPaperBean.dynamicWallpaper.video.url;
        }else {
            return "";
        }
    }

    @Override
    public void convert(@NonNull LocalLiveVideoHolder helper, WallPaperBean item) {
        // The base binding runs first. The thumbnail lookup then reads item fields directly, so
        // item must not be null.
        super.convert(helper, item);
        // Thumbnail sources are tried in order: the bean's own thumbnail, the wallpaper's litimg
        // URL, then its video URL. When none is set, the ImageView is left as it was.
        if(!TextUtils.isEmpty(item.thumbnail)){
            ImageLoader2.getInstance().displayNoPlaceholder((ImageView) helper.getView(getThumbRes()), item.thumbnail);
        }else if(item.wallpaper != null && item.wallpaper.litimg != null && !TextUtils.isEmpty(item.wallpaper.litimg.url)){
            ImageLoader2.getInstance().displayNoPlaceholder((ImageView) helper.getView(getThumbRes()), item.wallpaper.litimg.url);
        }else if(item.wallpaper != null && item.wallpaper.video != null && !TextUtils.isEmpty(item.wallpaper.video.url)){
            ImageLoader2.getInstance().displayNoPlaceholder((ImageView) helper.getView(getThumbRes()), item.wallpaper.video.url);
        }
    }
}
