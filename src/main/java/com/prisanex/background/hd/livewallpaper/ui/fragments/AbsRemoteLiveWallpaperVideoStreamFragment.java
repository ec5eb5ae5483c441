/*
 * Adds remote-video downloading to the stream fragment: startDownload builds a separate
 * WallPaperBean for the chosen video, shows a ProgressDialog and issues the storage request that
 * carries it. DownloadEvent messages arrive on the main thread and update the dialog's progress or
 * close it, matched by uid to the item at mCurrentPosition. The dialog, downloadBean and
 * inDownloading together mark an active download; onStop, onResume and onDestroy stop, resume or
 * pause the registry task only while that dialog is showing. After the event that carries a file
 * path, the item switches to local playback. Interstitial helpers decide whether to show an ad
 * before the download result screen opens.
 */
package com.prisanex.background.hd.livewallpaper.ui.fragments;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.talvirio.sdk.Noxmobi;
import com.talvirio.sdk.export.listener.OnInterstitialShowListener;
import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.bean.Image;
import com.prisanex.background.hd.common.bean.WallPaper;
import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.download.dialog.CircleProgress;
import com.prisanex.background.hd.livewallpaper.ui.adapter.AbsLiveVideoRecycleAdapter;
import com.prisanex.background.hd.module.DownloadResultActivity;

import shared.android.utils.common.PermissionRequest;
import app.base.AppContext;
import app.wallpaper.util2.WallpaperUtils;
import shared.common.download.core.task.DownloadTask;
import app.download2.StorageUtils;
import app.storage.prefs.AnalyticsEvents;
import app.storage.prefs.SpUtils;
import app.startup.AppConfig;
import app.data.bean.PaperDownloadInfo;
import app.download.DownloadEvent;
import app.download.DownloadRegistry;
import app.download.StorageGrantCallback;
import app.download.dialog.ProgressDialog;
import app.ui.util.AppUtils;
import app.livewallpaper.callback.DownloadDialogClickListener;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public abstract class AbsRemoteLiveWallpaperVideoStreamFragment<T extends AbsLiveVideoRecycleAdapter> extends AbsLiveWallpaperVideoStreamFragment<T> {
    /**
     * True from the moment a download is set up until a code 2 or 3 event closes the dialog or the
     * fragment is destroyed; startDownload ignores calls while it is set.
     */
    public boolean inDownloading;
    /**
     * The download copy built in startDownload, not the list item itself; its uid comes from
     * AppContext.generateUid on the video url, and it is cleared when the dialog closes.
     */
    public WallPaperBean downloadBean;
    public ProgressDialog downloadDialog;
    /**
     * Position of the item that onEvent matches DownloadEvents against and whose download views
     * removeDownloadUi hides.
     */
    public int mCurrentPosition;
    /**
     * When true during a code 3 event, checkDownload runs on the item; both code 2 and code 3
     * events clear it.
     */
    public boolean showSeatAs;

    @Override
    public void onStop() {
        super.onStop();
        // Stops the registry task keyed by downloadBean.uid and records that key in
        // DownloadRegistry.taskIds; nothing happens if no task is registered under it.
        if (isHaveDownload()) {
            HashMap<String, DownloadTask> tasks = DownloadRegistry.tasks;
            String key = downloadBean.uid;
            DownloadTask task = tasks.get(key);
            if (task != null) {
                DownloadRegistry.taskIds.add(key);
                task.stop();
            }
        }
    }

    @Override
    public boolean enableEventBus() {
        return true;
    }

    @Override
    public void onDestroy() {
        // Pauses the task before super.onDestroy and clears inDownloading, but only while the
        // progress dialog is still showing.
        if (isHaveDownload()) {
            DownloadRegistry.pause(downloadBean.uid);
            inDownloading = false;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // super.onResume runs first, so video playback is restored before the download is resumed.
        if (isHaveDownload()) {
            DownloadRegistry.resume(downloadBean.uid);
        }
    }

    private boolean isHaveDownload() {
        // All three must hold: a dialog was created, it is still on screen, and there is a bean
        // whose uid keys the registry.
        return downloadDialog != null
                && downloadDialog.isShowing()
                && downloadBean != null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DownloadEvent event) {
        // Events are matched to the item at mCurrentPosition, not to downloadBean; a null adapter
        // leaves wrapper null, so no uid check passes.
        Object wrapper = adapter != null ? adapter.getItem(mCurrentPosition) : null;
        switch (event.code) {
            // Code 2 with a matching uid dismisses the dialog with type 0 and ends the download
            // state; showSeatAs is cleared even when the uid does not match.
            case 2:
                if ((wrapper instanceof WallPaperBean) && TextUtils.equals(((WallPaperBean) wrapper).uid, event.message)) {
                    if (downloadDialog != null) {
                        downloadDialog.type = 0;
                        downloadDialog.dismiss();
                        downloadBean = null;
                        inDownloading = false;
                    }
                }
                showSeatAs = false;
                break;
            // Code 3 closes any dialog with type 1 without a uid check, but the UI and path
            // changes below also need a live fragment, an in-range position and a matching uid.
            case 3:
                if (downloadDialog != null) {
                    downloadDialog.type = 1;
                    downloadDialog.dismiss();
                    downloadBean = null;
                    inDownloading = false;
                    if (isAlive() && null != adapter) {
                        if (mCurrentPosition < adapter.getItemCount() && wrapper instanceof WallPaperBean && TextUtils.equals(((WallPaperBean) wrapper).uid, event.message)) {
                            removeDownloadUi();
                            // checkShowSetAs runs before showSeatAs is cleared at the end of this
                            // case, so the flag's value at event time decides whether
                            // checkDownload is called.
                            checkShowSetAs(wrapper, event.filePath, event.fileName);
                        }
                    }
                }
                showSeatAs = false;
                break;
            // Code 1 only forwards event.stage to the dialog's CircleProgress, and only for a
            // matching uid; it leaves showSeatAs unchanged.
            case 1:
                if ((wrapper instanceof WallPaperBean) && TextUtils.equals(((WallPaperBean) wrapper).uid, event.message)) {
                    if (downloadDialog != null) {
                        int stage = event.stage;
                        CircleProgress circleProgress = downloadDialog.progress;
                        if (circleProgress != null) {
                            circleProgress.setProgress(stage);
                        }
                    }
                }
                break;
        }
    }

    private void removeDownloadUi() {
        // The bounds check guards getViewByPosition; either view may come back null, and each is
        // hidden on its own.
        if (mCurrentPosition >= 0 && mCurrentPosition < adapter.getItemCount()) {
            View download = adapter.getViewByPosition(mCurrentPosition, R.id.iv_download);
            View tvDown = adapter.getViewByPosition(mCurrentPosition, R.id.tv_download_count);
            if (download != null)
                download.setVisibility(View.GONE);
            if (tvDown != null) {
                tvDown.setVisibility(View.GONE);
            }
        }
    }

    private void checkShowSetAs(Object wrapper, String filePath, String fileName) {
        if ((wrapper instanceof WallPaperBean)) {
            // The path stored on the list item depends on the storage mode: the full filePath when
            // the external path is used, otherwise only the fileName.
            boolean shouldUseExternalPath = StorageUtils.shouldUseExternalPath();
            if (shouldUseExternalPath) {
                ((WallPaperBean) wrapper).path = filePath;
            } else {
                ((WallPaperBean) wrapper).path = fileName;
            }
            // The adapter is switched to local playback before the set-as check, so this happens
            // even when checkDownload is not called.
            switchPlayLocal();
            if (showSeatAs) {
                showSeatAs = false;
                checkDownload((WallPaperBean) wrapper);
            }
            return;
        }

    }

    private void switchPlayLocal() {
        adapter.switchPlayLocal();
    }

    public void startDownload(final WallPaperBean wallPaperBean, final boolean isShowAd) {
        // A null bean, or a call made while a download is in progress, returns before any event is
        // logged.
        if (wallPaperBean == null) {
            return;
        }
        if (inDownloading) {
            return;
        }
        AnalyticsEvents.InstanceHolder.instance.logEventWithLocal(wallPaperBean.getUid(), "click_live_video_download",
                wallPaperBean.typeCode, wallPaperBean.title, false);
        PermissionRequest permissionRequest = new PermissionRequest(new String[]{"STORAGE"});
        permissionRequest.simpleCallback = new PermissionRequest.SimpleCallback() {
            @Override
            public void onGranted() {
                if (isAlive()) {
                    // A video without dynamicWallpaper or its litimg stops here, before the dialog
                    // is shown or inDownloading is set.
                    if (wallPaperBean.dynamicWallpaper == null || wallPaperBean.dynamicWallpaper.litimg == null) {
                        return;
                    }
                    downloadDialog = new ProgressDialog(getLifecycleActivity());
                    downloadDialog.show();
                    String srcUrl = wallPaperBean.dynamicWallpaper.video.url;
                    String title = wallPaperBean.title;
                    String coverUrl = wallPaperBean.dynamicWallpaper.litimg.url;
                    // A fresh bean is built instead of reusing the item, so the download record
                    // carries only the video url, thumbnail, title and creation time.
                    downloadBean = new WallPaperBean();
                    downloadBean.uid = AppContext.generateUid(srcUrl);
                    downloadBean.kind = "dynamicWallpaper";
                    downloadBean.wallpaper = new WallPaper();
                    downloadBean.dynamicWallpaper = new WallPaper();
                    downloadBean.dynamicWallpaper.image = new Image();
                    downloadBean.dynamicWallpaper.image.url = srcUrl;
                    downloadBean.dynamicWallpaper.litimg = new Image();
                    downloadBean.dynamicWallpaper.litimg.url = wallPaperBean.dynamicWallpaper.litimg.url;
                    downloadBean.dynamicWallpaper.litimg.rgb = wallPaperBean.dynamicWallpaper.litimg.rgb;
                    downloadBean.downloadInfo = new PaperDownloadInfo();
                    downloadBean.downloadInfo.createTime = System.currentTimeMillis();
                    downloadBean.downloadInfo.title = title;
                    downloadBean.downloadInfo.coverUrl = coverUrl;
                    downloadBean.downloadInfo.status = 0;
                    downloadBean.downloadInfo.source = srcUrl;
                    downloadBean.path = srcUrl;
                    downloadBean.downloadInfo.resourceType = 0;
                    // Set before the download request is made, so a second tap that arrives
                    // meanwhile is rejected by the guard at the top.
                    inDownloading = true;

                    HashMap<String, DownloadTask> tasks = DownloadRegistry.tasks;
                    String id = wallPaperBean.uid;
                    PermissionRequest storageRequest = new PermissionRequest(new String[]{"STORAGE"});
                    // The callback receives the item's own uid together with the prepared
                    // downloadBean.
                    storageRequest.simpleCallback = new StorageGrantCallback(id, downloadBean, true, null);
                    storageRequest.request();
                    // The dismiss listener is attached after the request is made; it holds this
                    // fragment, the ad flag and the original item.
                    downloadDialog.dismissListener = new DownloadDialogClickListener(AbsRemoteLiveWallpaperVideoStreamFragment.this, isShowAd, wallPaperBean);
                }

            }

            @Override
            public void onDenied() {
                if (isAlive()) {
                    WallpaperUtils.requestStoragePermission(getLifecycleActivity());
                }
            }
        };
        permissionRequest.request();
    }

    @Override
    public void onDataSetted(RecyclerView recyclerView, T adapter) {
        super.onDataSetted(recyclerView, adapter);
    }

    public void jump() {
        if (isAlive()) {
            // Opens the download result screen only while the fragment is alive; it is called
            // directly or after an interstitial closes.
            DownloadResultActivity.launchActivity(getLifecycleActivity(), 1, true);
        }
    }

    public static class InterstitialCloseListener implements OnInterstitialShowListener {
        /**
         * Held weakly so a pending ad callback does not keep a destroyed fragment reachable; a
         * cleared reference makes onInterstitialClose do nothing.
         */
        public final WeakReference<Fragment> fragmentRef;

        public InterstitialCloseListener(Fragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onInterstitialImpression() {
            // Stores the impression time under show_intertitial before the ad show is logged.
            SpUtils.putValue("show_intertitial", System.currentTimeMillis(), false);
            AnalyticsEvents.InstanceHolder.instance.logIntAdShow("YOUR_INTERSTITIAL_PLACEMENT_ID", 5);
        }

        @Override
        public void onInterstitialError(int code, String message) {
        }

        @Override
        public void onInterstitialClick() {
        }

        @Override
        public void onInterstitialClose() {
            final Fragment fragment = fragmentRef.get();
            // Only a LiveWallpaperRemoteFragment gets jump(); any other fragment passed in is
            // ignored on close.
            if (fragment instanceof LiveWallpaperRemoteFragment) {
                ((LiveWallpaperRemoteFragment) fragment).jump();
            }
        }
    }

    /**
     * Favourite uids never get an ad. On first run it clears isFirstExecute and returns
     * showNotice. Later, with no interstitial config it needs at least 120000 ms (2 minutes) since
     * the last interstitial; with an open config it either shows every time or compares against
     * intervalTime minutes.
     */
    public final boolean isShowInterstitial(WallPaperBean wallPaperBean){
        if (wallPaperBean != null) {
            if (AppConfig.favoriteIds.contains(wallPaperBean.uid)) {
                return false;
            }
        }
        if (SpUtils.getBoolean2("isFirstExecute", true)) {
            SpUtils.putValue("isFirstExecute", Boolean.FALSE, false);
            if (AppConfig.showNotice) {
                return true;
            }
        } else if (AppConfig.interstitial == null
                && (System.currentTimeMillis()
                - (AppUtils.getInterstitialTime())) >= 120000L) {
            return true;
        } else if (AppConfig.interstitial != null && AppConfig.interstitial.isOpen) {
            if (AppConfig.interstitial.isEachShow) {
                return true;
            }
            // intervalTime is in minutes: for intervalTime 3 the limit is 3 × 1000 × 60 = 180000
            // ms, so 100000 ms since the last ad returns false and 200000 ms returns true.
            if (System.currentTimeMillis()
                    - AppUtils.getInterstitialTime() < AppConfig.interstitial.intervalTime * 1000F * 60F) {
                return false;
            }
            return true;
        }
        return false;
    }

    public final void showInsertAd() {
        // Members skip the ad and go straight to the result screen.
        if (WallpaperUtils.hasActiveMembership()) {
            jump();
            return;
        }

        Noxmobi instance = Noxmobi.getInstance();
        // With an ad source ready it logs an opportunity with 1 and shows the ad, leaving jump to
        // the close listener; otherwise it logs 0 and jumps at once.
        if (instance.hasAvailableAdSource("YOUR_INTERSTITIAL_PLACEMENT_ID")) {
            AnalyticsEvents.InstanceHolder.instance.logIntOpportunity("YOUR_INTERSTITIAL_PLACEMENT_ID", 1, 5);
            instance.showInterstitialAd("YOUR_INTERSTITIAL_PLACEMENT_ID", new InterstitialCloseListener(this));
        } else {
            AnalyticsEvents.InstanceHolder.instance.logIntOpportunity("YOUR_INTERSTITIAL_PLACEMENT_ID", 0, 5);
            jump();
        }
    }


}
