/*
 * Video-broken listener for the live wallpaper settings dialog that stores the video-stream
 * fragment it was built with; the class body defines only that field and its constructor.
 */
package app.livewallpaper.callback;

import com.prisanex.background.hd.livewallpaper.ui.fragments.AbsLiveWallpaperVideoStreamFragment;
import com.prisanex.background.hd.main.dialog.SettingLiveWallPaperDialog;

public final class VideoStreamSettingListener implements SettingLiveWallPaperDialog.OnVideoBrokenListener {
    public final AbsLiveWallpaperVideoStreamFragment fragment;

    public VideoStreamSettingListener(AbsLiveWallpaperVideoStreamFragment fragment) {
        this.fragment = fragment;
    }
}
