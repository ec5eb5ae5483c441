/*
 * Handles the result code of the download progress dialog for a remote live wallpaper fragment.
 * Result -1 with a download in progress clears the fragment's downloading flag and removes that
 * download's uid from the registry. Result 1 may show an interstitial ad or jump, then reports a
 * download event.
 */
package app.livewallpaper.callback;

import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.livewallpaper.ui.fragments.AbsRemoteLiveWallpaperVideoStreamFragment;

import app.download.DownloadRegistry;
import app.download.dialog.ProgressDialog;
import app.report.ReportManager;
import app.startup.AppConfig;

public final class DownloadDialogClickListener implements ProgressDialog.ResultCallback {
    public final AbsRemoteLiveWallpaperVideoStreamFragment owner;
    public final boolean showAd;
    public final WallPaperBean wallpaper;

    public DownloadDialogClickListener(AbsRemoteLiveWallpaperVideoStreamFragment owner, boolean showAd, WallPaperBean wallpaper) {
        this.owner = owner;
        this.showAd = showAd;
        this.wallpaper = wallpaper;
    }

    @Override
    public final void onResult(int value) {
        // A -1 with no download bean or no download info falls through, and since it is not 1,
        // nothing happens.
        if (value == -1) {
            AbsRemoteLiveWallpaperVideoStreamFragment fragment = owner;
            WallPaperBean downloadBean = fragment.downloadBean;
            if (downloadBean != null && downloadBean.downloadInfo != null) {
                fragment.inDownloading = false;
                DownloadRegistry.remove(downloadBean.uid);
                return;
            }
        }
        if (value == 1) {
            // Both the global flag and this listener's showAd must be true; otherwise only the
            // event is reported.
            if (AppConfig.openJumpResult && showAd) {
                if (owner.isShowInterstitial(wallpaper)) {
                    owner.showInsertAd();
                } else {
                    owner.jump();
                }
            }
            ReportManager.getInstance().reportEvent(wallpaper.uid, "event_download", "dynamic_wallpaper");
        }
    }
}
