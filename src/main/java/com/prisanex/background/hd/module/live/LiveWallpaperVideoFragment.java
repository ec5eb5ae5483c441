/*
 * Shows one live wallpaper video inside its host activity and drives downloading, setting it as
 * wallpaper, paid unlock and rewarded-ad unlock for a single WallPaperBean. onViewCreated either
 * starts a banner ad or calls bindWallPaper, which copies the bean's fields into videoUrl,
 * localPath and thumbUrl and restores downloadState from the download database. onResume borrows
 * the host's shared video view, plays the local file when there is one and the remote URL
 * otherwise, and refreshes the purchase controls. Download progress arrives as EventBus
 * DownloadEvents matched on videoUrl; these update downloadState and the main button, whose click
 * goes through a storage permission request to setWallPaper. EventBus registration made in
 * onCreateView is undone in onDestroyView.
 */
package com.prisanex.background.hd.module.live;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvirio.sdk.Noxmobi;
import com.talvirio.sdk.ads.banner.ui.NoxBannerView;
import com.talvirio.sdk.export.listener.OnRewardedVideoShowListener;
import com.blankj.utilcode.util.PermissionUtils;
import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.bean.Image;
import com.prisanex.background.hd.common.bean.WallPaper;
import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.common.bean.WallPaperPrice;
import com.prisanex.background.hd.common.bean.event.DownloadCancelEvent;
import com.prisanex.background.hd.common.ui.BaseBusinessFragment;
import com.prisanex.background.hd.credit.view.PurchaseView;
import com.prisanex.background.hd.data.table.PaperDownloadInfoDao;
import com.prisanex.background.hd.main.dialog.SettingLiveWallPaperDialog;
import com.prisanex.background.hd.main.player.MainPageVideoController;
import com.prisanex.background.hd.module.MyDiamondsActivity;
import com.prisanex.background.hd.module.SingleLiveWallPaperActivity;
import com.prisanex.background.hd.module.widget.LiveWallPaperVideoView;

import compat.system.bars.helper.SystemBarHelper;
import ext.app.wallpaper.core.analytics.events.EventReporter;
import ext.app.wallpaper.core.analytics.events.IdUtils;
import app.startup.AppConfig;
import ext.app.wallpaper.core.common.listener.ThrottledClickListener;
import ext.app.wallpaper.core.data.AdRecordManager;
import app.data.PaperDownloadManager;
import app.data.FavouriteManager;
import ext.app.wallpaper.core.data.model.AdRewardRecord;
import app.data.bean.PaperDownloadInfo;
import app.data.bean.UserInfo;
import ext.app.wallpaper.core.dialog.purchase.PurchaseDiscountDialog;
import app.download.DownloadEvent;
import ext.app.wallpaper.core.download.DownloadR;
import ext.app.wallpaper.core.ui.live.BannerAdListener;
import ext.app.wallpaper.core.ui.live.PermissionCallback;
import ext.app.wallpaper.core.ui.live.RewardedAdCacheListener;
import ext.app.wallpaper.core.ui.live.RewardedAdWaitTimer;
import ext.app.wallpaper.core.ui.live.VideoHost;
import ext.app.wallpaper.core.ui.live.VideoStateListener;
import ext.media.base.core.ui.navigation.WallpaperNavigator;
import com.bumptech.glide.Glide;
import ext.support.outline.helper.OutlineHelper;
import com.blankj.utilcode.util.SPUtils;
import ext.util.common.tools.ToastHelper;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//动态壁纸视频播放主界面
public class LiveWallpaperVideoFragment extends BaseBusinessFragment implements View.OnClickListener {

  /**
   * Receives the host's shared video view at index 0 in onResume, so every other child of this
   * layout draws above the video.
   */
  @BindView(R.id.mFlLayout)
  public FrameLayout mFlLayout;

  /**
   * Still image made visible on start and again on pause, so it covers the video surface while
   * nothing is playing.
   */
  @BindView(R.id.imageViewThumb)
  public ImageView imageViewThumb;

  /**
   * Banner ad slot. Its visibility is what isBannerShowing reports, and that flag gates video
   * setup, rewarded ad requests and the top buttons.
   */
  @BindView(R.id.showLiveBanner)
  public NoxBannerView showLiveBanner;

  /**
   * Main action button. updateSetButtonState sets its text from downloadState: pause while
   * downloading, resume when paused or failed, set otherwise.
   */
  @BindView(R.id.tv_set_wallpaper)
  public TextView tvSetWallpaper;
  /**
   * Bound from the layout, but no other line in this class uses it.
   */
  @BindView(R.id.tv_download_set_wallpaper)
  public TextView tvDownloadWallpaper;

  /**
   * Shows download percentage; updateDownloadProgress decides when it is visible.
   */
  @BindView(R.id.progress_download)
  public ProgressBar progressDownload;

  /**
   * Paid unlock panel. refreshPurchaseState feeds it the bean and asks it whether the wallpaper
   * still needs buying.
   */
  @BindView(R.id.fl_purchase)
  public PurchaseView mPurchaseView;

  //rewarded ad buttons
  @BindView(R.id.fl_rewarded_ad)
  public FrameLayout flRewardedAd;
  /**
   * Subscription entry. onClick opens the subscription screen and logs a click event.
   */
  @BindView(R.id.fl_subs)
  public FrameLayout flSubs;

  @BindView(R.id.tv_rewarded_ad)
  public TextView tvRewardedAd;

  /**
   * Video view owned by a VideoHost activity. It stays null until the first onResume that is not
   * blocked by the banner, which is why onPause and onStop null-check it.
   */
  public LiveWallPaperVideoView videoView;
  /**
   * Set in onAttach when the host is the live wallpaper activity. Besides isHostAlive, the ad
   * callbacks, favourite icon, settings dialog and purchase listener read it.
   */
  public LiveWallPapaerVideoActivity liveActivity;
  //激活单张设置壁纸
  public SingleLiveWallPaperActivity singleActivity;
  /**
   * Remote video address. It is the fallback playback source and the key that DownloadEvent and
   * DownloadCancelEvent urls are matched against.
   */
  public String videoUrl = "";
  /**
   * Local video file. When non-empty, playback uses it instead of videoUrl, and showSettingDialog
   * requires it to name an existing non-empty file.
   */
  public String localPath = "";
  /**
   * bindWallPaper maps database status 1 to 1 and 3 to 2. Status 2 becomes 3 only if the stored
   * file exists and has content. Every other status, and a missing record, becomes 0.
   */
  public int downloadState = 0;  //0:无下载，1:下载中，2:下载暂停 3:下载完成， 4:下载失败
  public String thumbUrl = "";
  public String title = "";
  /**
   * Wallpaper being shown. If it is still null when bindWallPaper runs, videoUrl and localPath
   * stay empty and the host activity is finished.
   */
  public WallPaperBean wallPaperBean = null;
  /** Whether the download info has been read from the database. */
  public boolean downloadInfoLoaded = false;
  /**
   * Download record the bean carried before the database lookup replaced it. onDownloadCancelEvent
   * puts it back.
   */
  public PaperDownloadInfo originalDownloadInfo = null;

  /**
   * Makes the video setup in onResume run once per resume. onPause clears it, so the next onResume
   * attaches a new controller and starts playback again.
   */
  public boolean viewInitialized = false;

  /**
   * When false, the banner stays invisible and no banner statistic is logged.
   */
  public boolean adEnabled;
  /**
   * Limits the banner statistic to one report per fragment instance.
   */
  public boolean adStatsReported = false;

  //reward ad
  public boolean rewardAdPending = false;
  /**
   * Set when the ad SDK grants the reward. Once true, requestRewardedAd stops issuing requests and
   * the close callback records the unlock.
   */
  public boolean rewardedAdWatched = false;
  /**
   * Fresh id from requestRewardedAd, passed to every reward statistic so the events of one request
   * can be linked.
   */
  public String adRequestId;

  /** Set once the rewarded video starts playing. */
  public boolean rewardedAdShowing = false;
  /**
   * Countdown started when the user taps for a rewarded ad that is not cached yet; onDestroyView
   * cancels it.
   */
  public CountDownTimer waitAdTimer;

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    // No parent is passed, so the layout's root is inflated without layout params from container.
    View rootView = inflater.inflate(R.layout.fragment_live_wallpaper_video, null);
    ButterKnife.bind(this, rootView);
    // EventBus throws if the same subscriber registers twice, so registration is guarded for views
    // created more than once.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    return rootView;
  }

  @Override
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    // Only the reference matching the host's type is set, and isHostAlive checks that same
    // reference.
    if (context instanceof LiveWallPapaerVideoActivity) {
      liveActivity = (LiveWallPapaerVideoActivity) context;
    } else if (context instanceof SingleLiveWallPaperActivity) {
      singleActivity = (SingleLiveWallPaperActivity) context;
    }
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    //ad
    if (getActivity() instanceof LiveWallPapaerVideoActivity) {
      // A banner is shown only on the live wallpaper host, with ads enabled and an ad source
      // ready. bindWallPaper is not called on this path; the fragment is handed to
      // BannerAdListener instead.
      if (adEnabled && Noxmobi.getInstance()
          .hasAvailableAdSource(AppConfig.liveBannerAdId)) {
        showLiveBanner.setVisibility(View.VISIBLE);
        // The placement id chosen picks the native style: white background with black text for
        // one, a drawable background with white text for the other.
        if (TextUtils.equals(AppConfig.liveBannerAdId,
            "YOUR_NATIVE_BANNER_PLACEMENT_ID")) {
          showLiveBanner.setBackgroundColorForNative(Color.WHITE);
          showLiveBanner
              .setNativeHeadlineTextColor(getResources().getColor(R.color.black));
          showLiveBanner
              .setNativeBodyTextColor(getResources().getColor(R.color.black));
        } else {
          showLiveBanner.setBackgroundForNative(R.drawable.ic_screen_ad_bg);
          showLiveBanner.setNativeHeadlineTextColor(Color.WHITE);
          showLiveBanner.setNativeBodyTextColor(Color.WHITE);
        }
        // BannerAdListener receives this fragment, so its callbacks can act on it after the banner
        // loads.
        showLiveBanner.show(AppConfig.liveBannerAdId,
            new BannerAdListener(this));
      } else {
        // INVISIBLE rather than GONE keeps the banner's space in the layout, and isBannerShowing
        // reports false.
        showLiveBanner.setVisibility(View.INVISIBLE);
        bindWallPaper();
      }
    } else {
      bindWallPaper();
    }
  }

  public final void bindWallPaper() {
    // Stops before touching any view if the fragment is detached or its host is finishing or
    // destroyed.
    if (!isHostAlive()) {
      return;
    }
    // Without a bean, the fields keep their current values and only the empty check below applies.
    if (wallPaperBean != null) {
      videoUrl = wallPaperBean.dynamicWallpaper.video.url;
      localPath = wallPaperBean.path;
      thumbUrl = wallPaperBean.dynamicWallpaper.litimg.url;
      title = wallPaperBean.title;
      // findDownloadInfo then looks up the record by videoUrl first and localPath second. A record
      // it finds replaces the bean's record and marks downloadInfoLoaded.
      originalDownloadInfo = wallPaperBean.downloadInfo;
      //load downloadInfo when opened
      PaperDownloadInfo downloadInfo = findDownloadInfo();
      //check download files
      if (downloadInfo != null) {
        downloadInfoLoaded = true;
        wallPaperBean.downloadInfo = downloadInfo;
        // For a finished download, the file must still be on disk. Example: status 2 with a
        // deleted or zero-length file gives downloadState 0, so the button offers a fresh
        // download.
        if (downloadInfo.status == 2) {
          File file = new File(downloadInfo.path);
          if (file.exists() & file.length() > 0) {
            downloadState = 3;
            localPath = downloadInfo.path;
          } else {
            downloadState = 0;
          }
        } else if (downloadInfo.status == 1) {
          downloadState = 1;
        } else if (downloadInfo.status == 3) {
          downloadState = 2;
        } else {
          downloadState = 0;
        }
      } else {
        downloadState = 0;
      }
    }
    // Nothing can be played, so the host is closed. isHostAlive above guarantees getActivity is
    // non-null here.
    if (TextUtils.isEmpty(videoUrl) && TextUtils.isEmpty(localPath)) {
      getActivity().finish();
      return;
    }

    // Button text is set before any click listener exists, so it already matches the restored
    // downloadState.
    updateSetButtonState();
    flRewardedAd.setOnClickListener(this);
    flSubs.setOnClickListener(this);

    imageViewThumb.setVisibility(View.VISIBLE);
    if (!TextUtils.isEmpty(thumbUrl)) {
      Glide.with(this)
          .load(thumbUrl)
          .into(imageViewThumb);
    }
    // Taps within the throttle window of 300 ms are dropped, so a double tap cannot start two
    // downloads or two permission requests.
    tvSetWallpaper.setOnClickListener(new ThrottledClickListener(false, 300L) {
      @Override
      public void onThrottledClick(View v) {
        if (getActivity() != null &&
            !getActivity().isFinishing() && !getActivity().isDestroyed()) {
          // Permission is requested only while the host is alive. PermissionCallback receives the
          // fragment so it can carry on once the result arrives.
          requestStoragePermission(LiveWallpaperVideoFragment.this);
        }
      }
    });
  }

  @Override
  public void onStart() {
    super.onStart();
    // Reloads the thumbnail every time the fragment becomes visible again, for example after
    // returning from another screen.
    imageViewThumb.setVisibility(View.VISIBLE);
    if (!TextUtils.isEmpty(thumbUrl)) {
      Glide.with(this)
          .load(thumbUrl)
          .into(imageViewThumb);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // While the banner is visible, video setup and the favourite icon update are skipped entirely.
    if (!isBannerShowing()) {
      // The flag is set before setup, so a second onResume in the same cycle cannot attach the
      // view again.
      if (!viewInitialized) {
        viewInitialized = true;
        if (getActivity() instanceof VideoHost) {
          videoView = ((VideoHost) getActivity()).getVideoView();
          // A view can have only one parent, and addView throws if it already has one, so the
          // shared view is detached from wherever it was last placed.
          ViewParent parent = videoView.getParent();
          if (parent != null) {
            ((ViewGroup) parent).removeView(videoView);
          }
          mFlLayout.addView(videoView, 0, new FrameLayout.LayoutParams(
              ViewGroup.LayoutParams.MATCH_PARENT,
              ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Releases any earlier playback before a new controller and source are attached.
        videoView.release();
        MainPageVideoController controller = new MainPageVideoController(getContext());
        // The controller's animation runs 1200 when streaming from videoUrl and 800 when a local
        // file exists.
        controller.setAniDuratuon(TextUtils.isEmpty(localPath) ? 1200 : 800);
        if (controller.progressBar != null) {
          controller.progressBar.setVisibility(View.GONE);
        }
        videoView.setVideoController(controller);
        if (!TextUtils.isEmpty(thumbUrl)) {
          Glide.with(this)
              .load(thumbUrl)
              .into(controller.getVideoThumbView());
        }
        // Prefers the downloaded file. Example: localPath "/x/a.mp4" plays from disk even if
        // videoUrl is set.
        String url = TextUtils.isEmpty(localPath) ? videoUrl : localPath;
        videoView.setUrl(url);
        videoView.setScaleType(1006);
        videoView.setPlayRepeatType(2002);
        // VideoStateListener gets this fragment to react to playback state changes.
        videoView.setOnVideoViewStateChangeListener(new VideoStateListener(this));
        videoView.start();
      }
      // Only the live wallpaper host has the favourite icon and pendingRefresh flag updated here.
      if (liveActivity != null) {
        liveActivity.pendingRefresh = false;
        // The favourite key prefers videoUrl and falls back to localPath, the opposite order from
        // playback. It has to match what FavouriteManager stored.
        String key = TextUtils.isEmpty(videoUrl) ? localPath : videoUrl;
        if (liveActivity.featured || liveActivity.supportEnabled) {
          if (FavouriteManager.getInstance().find(key) == null) {
            liveActivity.ivSupport.setImageResource(R.drawable.ic_favourite_white);
          } else {
            liveActivity.ivSupport.setImageResource(R.drawable.ic_has_favourite);
          }
        }
      }
    }
    // Runs on every resume, banner or not, so purchase controls follow membership changes made on
    // other screens.
    refreshPurchaseState();
    // Logs once whether the banner actually became visible, as 1 or 0.
    if (adEnabled && !adStatsReported) {
      adStatsReported = true;
      EventReporter.Holder.INSTANCE.logBannerShow(AppConfig.liveBannerAdId,
          isBannerShowing() ? 1 : 0,
          4);
    }
    // The paid-wallpaper exposure event is logged on each resume for non-members when the purchase
    // view reports this wallpaper as locked.
    if (!isVip()) {
      if (mPurchaseView.needsPurchase(wallPaperBean)) {
        EventReporter.Holder.INSTANCE.logEvent("subs_paid_wallpapers_show");
      }
    }
    if (getActivity() != null) {
      SystemBarHelper.apply(getActivity(), false);
    }

    // A new rewarded request is made only when no rewarded video is marked as playing.
    if (!rewardedAdShowing) {
      requestRewardedAd();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    imageViewThumb.setVisibility(View.VISIBLE);
    // Forces onResume to rebuild playback, because the shared video view may be taken by another
    // screen meanwhile.
    viewInitialized = false;
    // Cancels a pending ad tap, so a cached ad arriving after the user left is not shown.
    // showRewardedAd returns early when rewardAdPending is false.
    rewardAdPending = false;
    rewardedAdShowing = false;
    try {
      if (videoView != null) {
        videoView.pause();
      }
    } catch (Exception e) {
    }
  }

  @Override
  public void onStop() {
    super.onStop();
    try {
      if (videoView != null) {
        videoView.pause();
      }
    } catch (Exception e) {
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Unregisters here to mirror onCreateView, so download events stop reaching a fragment whose
    // views are gone.
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
    if (showLiveBanner != null) {
      // Releases the banner's ad resources with the view.
      showLiveBanner.destroyAd();
    }
    if (mPurchaseView != null) {
      // Detaches the purchase listener so the purchase view no longer calls back into this
      // fragment.
      mPurchaseView.purchaseListener = null;
    }
    // Removes the cache listener and cancels the countdown, so neither fires against destroyed
    // views.
    Noxmobi.getInstance()
        .removeWaitAdCacheListener("YOUR_REWARDED_AD_PLACEMENT_ID");
    if (waitAdTimer != null) {
      waitAdTimer.cancel();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(DownloadEvent downloadEvent) {
    // Only events for this wallpaper's videoUrl are handled; those for other downloads are
    // ignored.
    if (downloadEvent == null || !TextUtils.equals(downloadEvent.url, videoUrl)) {
      return;
    }
    switch (downloadEvent.state) {
      // A download has started: the record is reloaded by id and marked status 1, and the button
      // switches to pause.
      case 0:
        PaperDownloadInfo downloadInfo = PaperDownloadManager.getInstance()
            .findById(downloadEvent.id);
        if (downloadInfo != null) {
          wallPaperBean.downloadInfo = downloadInfo;
          wallPaperBean.downloadInfo.id = downloadEvent.id;
          wallPaperBean.downloadInfo.status = 1;
        }
        downloadState = 1;
        updateSetButtonState();
        updateDownloadProgress(downloadEvent);
        break;
      // Progress ticks refresh the bar on each event, but button text changes only on the
      // transition into state 1. Example: after a resume from paused (2), the first tick sets 1
      // and shows pause.
      case 1:
        updateDownloadProgress(downloadEvent);
        if (downloadState == 1) {
          return;
        }
        downloadState = 1;
        updateSetButtonState();
        break;
      // Paused by the downloader: the button offers resume.
      case 4:
        downloadState = 2;
        updateSetButtonState();
        updateDownloadProgress(downloadEvent);
        break;
      // Failure: the record gets status 4 and the new path, and downloadState ends at 4, which the
      // button shows as resume and setWallPaper treats as a restart.
      case 2:
        updateDownloadProgress(downloadEvent);
        downloadState = 0;
        if (wallPaperBean != null) {
          if (wallPaperBean.downloadInfo != null) {
            wallPaperBean.downloadInfo.id = downloadEvent.id;
            wallPaperBean.downloadInfo.path = downloadEvent.path;
            wallPaperBean.downloadInfo.status = 4;
          }
        }
        downloadState = 4;
        updateSetButtonState();
        break;
      // Completion: the record gets status 2 and is replaced by the stored row when one exists.
      case 3:
        updateDownloadProgress(downloadEvent);
        downloadState = 3;
        if (wallPaperBean != null) {
          if (wallPaperBean.downloadInfo != null) {
            wallPaperBean.downloadInfo.id = downloadEvent.id;
            wallPaperBean.downloadInfo.path = downloadEvent.path;
            wallPaperBean.downloadInfo.status = 2;
            if (wallPaperBean.downloadInfo.id != null) {
              PaperDownloadInfo temp =
                  PaperDownloadManager.getInstance()
                      .findById(wallPaperBean.downloadInfo.id);
              if (temp != null) {
                wallPaperBean.downloadInfo = temp;
              }
            }
          }
        }
        // Setting localPath lets showSettingDialog and later playback use the downloaded file. The
        // button then shows the set text.
        localPath = downloadEvent.path;
        updateSetButtonText();
        break;
      // Downloading again: the bar updates and downloadState becomes 1. The record's id, path and
      // status 0 are updated only when the event id is not -1. Button text is left unchanged.
      case 6:
        updateDownloadProgress(downloadEvent);
        downloadState = 1;
        if (wallPaperBean != null) {
          if (wallPaperBean.downloadInfo != null) {
            if (downloadEvent.id != -1) {
              wallPaperBean.downloadInfo.id = downloadEvent.id;
              wallPaperBean.downloadInfo.path = downloadEvent.path;
              wallPaperBean.downloadInfo.status = 0;
            }
          }
        }

        break;
    }
  }


  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onDownloadCancelEvent(DownloadCancelEvent downloadCancelEvent) {
    // A cancel for this wallpaper restores the original record and resets to no download.
    // downloadInfoLoaded is cleared so the next setWallPaper looks the record up again.
    if (!TextUtils.isEmpty(downloadCancelEvent.url) && downloadCancelEvent.url.equals(videoUrl)) {
      downloadInfoLoaded = false;
      wallPaperBean.downloadInfo = originalDownloadInfo;
      downloadState = 0;
      updateSetButtonState();
    }
  }

  public final void updateSetButtonState() {
    // States 2 and 4 both offer resume and state 1 offers pause. States 0 and 3 fall through to
    // the set text.
    switch (downloadState) {
      case 2:
      case 4:
        tvSetWallpaper.setText(getString(R.string.share_download_resume));
        break;
      case 1:
        tvSetWallpaper.setText(getString(R.string.share_download_pause));
        break;
      default:
        updateSetButtonText();
        break;
    }
  }

  public final void updateSetButtonText() {
    // Members, as defined by isVip, see a separate set label.
    if (isVip()) {
      tvSetWallpaper.setText(getResources().getString(R.string.detail_set_vip));
    } else {
      tvSetWallpaper.setText(getResources().getString(R.string.detail_set));
    }
  }

  public final void showSettingDialog() {
    // An empty path means nothing is downloaded yet, so it returns without feedback.
    if (TextUtils.isEmpty(localPath)) {
      return;
    }
    File file = new File(localPath);
    if (file.exists() && file.length() != 0L) {
      // The dialog opens only on the live wallpaper host with settings enabled and a download
      // record present. If any of these fails while the file exists, nothing is shown and no toast
      // appears.
      if (liveActivity != null && liveActivity.settingEnabled
          && wallPaperBean.downloadInfo != null && isHostAlive()) {
        SettingLiveWallPaperDialog dialog = SettingLiveWallPaperDialog.newInstance();
        PaperDownloadInfo downloadInfo = wallPaperBean.downloadInfo;
        // Writes the verified local path into the record the dialog receives.
        downloadInfo.path = localPath;
        dialog.downloadInfo = downloadInfo;
        // System bars are applied again after the dialog closes.
        dialog.dismissCallback = () -> {
          FragmentActivity activity = getActivity();
          if (activity != null) {
            SystemBarHelper.apply(activity, false);
          }
        };
        dialog.show(getChildFragmentManager(), SettingLiveWallPaperDialog.TAG);
      }
      return;
    }
    // The path is set but the file is missing or empty, so the user is told.
    ToastHelper.show(getResources().getString(R.string.file_not_exist));
  }

  public final void updateDownloadProgress(DownloadEvent downloadEvent) {
    int progress = downloadEvent.progress;
    // Completion forces the bar to 100 whatever progress the event carried.
    if (downloadEvent.state == 3) {
      progress = 100;
    }
    progressDownload.setProgress(progress);
    // The bar shows only for event states 0, 1, 4 and 5. Example: state 3 fills it to 100 but
    // hides it.
    progressDownload.setVisibility(
        downloadEvent.state == 1 ||
            downloadEvent.state == 4
            || downloadEvent.state == 0
            || downloadEvent.state == 5
            ? View.VISIBLE : View.GONE
    );
  }

  /**
   * Static entry for callers holding only a fragment reference.
   */
  public static boolean isFragmentHostAlive(LiveWallpaperVideoFragment fragment) {
    return fragment.isHostAlive();
  }

  public final boolean isHostAlive() {
    // For each known host type, the fragment must be added and the reference stored in onAttach
    // must be neither destroyed nor finishing.
    if (getActivity() instanceof LiveWallPapaerVideoActivity) {
      if (!isAdded()) {
        return false;
      }
      Activity activity = liveActivity;
      if (liveActivity == null || activity.isDestroyed()
          || liveActivity.isFinishing()) {
        return false;
      }
    }
    if (getActivity() instanceof SingleLiveWallPaperActivity) {
      if (!isAdded()) {
        return false;
      }
      Activity activity = singleActivity;
      if (singleActivity == null || activity.isDestroyed()
          || singleActivity.isFinishing()) {
        return false;
      }
    }
    // Any host, including other types, finally requires a non-null activity.
    return getActivity() != null;
  }

  public final PaperDownloadInfo findDownloadInfo() {
    PaperDownloadInfo downloadInfoUrl = null;
    // The first matching row counts only if it has a non-empty path.
    if (!TextUtils.isEmpty(videoUrl)) {
      List<PaperDownloadInfo> infos =
          PaperDownloadManager.getInstance()
              .queryDownloads(false).where(PaperDownloadInfoDao.Properties.Url.eq(videoUrl))
              .build().list();
      if (infos != null && infos.size() > 0 && infos.get(0)
          != null && !TextUtils.isEmpty(infos.get(0).path)) {
        downloadInfoUrl = infos.get(0);
      }
    }
    if (downloadInfoUrl != null) {
      return downloadInfoUrl;
    }
    PaperDownloadInfo downloadInfoPath = null;
    // The path lookup is tried only when the videoUrl lookup found nothing. It returns null when
    // neither matches.
    if (!TextUtils.isEmpty(localPath)) {
      List<PaperDownloadInfo> infos =
          PaperDownloadManager.getInstance()
              .queryDownloads(false)
              .where(PaperDownloadInfoDao.Properties.Path.eq(localPath)).build().list();
      if (infos != null && infos.size() > 0 && infos.get(0)
          != null && !TextUtils.isEmpty(infos.get(0).path)) {
        downloadInfoPath = infos.get(0);
      }
    }
    return downloadInfoPath;
  }

  /**
   * A null banner counts as not showing.
   */
  public boolean isBannerShowing() {
    return showLiveBanner != null && showLiveBanner.getVisibility() == View.VISIBLE;
  }

  public static void setWallPaper(LiveWallpaperVideoFragment fragment) {
    // Each guard logs the same error event and returns, so a tap arriving while the fragment is
    // leaving does nothing else.
    if (fragment.isRemoving() || fragment.isDetached()) {
      EventReporter.Holder.INSTANCE.logEvent("setwallpaper error");
      return;
    }
    if (!fragment.isAdded()) {
      EventReporter.Holder.INSTANCE.logEvent("setwallpaper error");
      return;
    }
    if (fragment.wallPaperBean == null || fragment.getActivity() == null) {
      EventReporter.Holder.INSTANCE.logEvent("setwallpaper error");
      return;
    }
    PaperDownloadInfo downloadInfo = fragment.wallPaperBean.downloadInfo;
    // A record with a non-zero localFlag goes straight to the settings dialog, whatever
    // downloadState holds.
    if (downloadInfo != null && downloadInfo.localFlag != 0) {
      fragment.showSettingDialog();
    } else {
      OutlineHelper.appendAndLog(OutlineHelper.newBuilder("setWallPaper: \tdownloadState\t")
              .append(fragment.downloadState).append("\tuid\t"), fragment.wallPaperBean.uid,
          "今晚打老虎");
      // Completed: the record is looked up first if missing, because showSettingDialog needs it.
      if (fragment.downloadState == 3) {
        if (fragment.wallPaperBean.downloadInfo == null) {
          fragment.wallPaperBean.downloadInfo = fragment.findDownloadInfo();
        }
        fragment.showSettingDialog();
      } else if (fragment.downloadState == 1) {
        // Downloading: a tap pauses. The database lookup runs at most once until a cancel clears
        // downloadInfoLoaded. Example: state 1 becomes 2, and the final updateSetButtonState shows
        // resume before any pause event arrives.
        if (!fragment.downloadInfoLoaded) {
          fragment.downloadInfoLoaded = true;
          fragment.wallPaperBean.downloadInfo = fragment.findDownloadInfo();
        }
        // Without a record there is nothing to pause, so the state stays 1.
        if (fragment.wallPaperBean.downloadInfo != null) {
          fragment.downloadState = 2;
          DownloadR.pause(fragment.wallPaperBean.downloadInfo);
        }
      } else if (fragment.downloadState == 2) {
        // Paused: a tap resumes an existing record.
        if (!fragment.downloadInfoLoaded) {
          fragment.downloadInfoLoaded = true;
          fragment.wallPaperBean.downloadInfo = fragment.findDownloadInfo();
        }
        if (fragment.wallPaperBean.downloadInfo != null) {
          fragment.downloadState = 1;
          DownloadR.resume(fragment.wallPaperBean.downloadInfo);
        } else {
          // With no record, the download is started, looked up again and resumed. If it still
          // cannot be found, WallpaperNavigator starts a fresh download.
          fragment.downloadState = 1;
          DownloadR.download(fragment.wallPaperBean, null);
          fragment.wallPaperBean.downloadInfo = fragment.findDownloadInfo();
          if (fragment.wallPaperBean.downloadInfo != null) {
            DownloadR.resume(fragment.wallPaperBean.downloadInfo);
          } else {
            WallpaperNavigator.startDownload(fragment
                .getActivity(), fragment.videoUrl, fragment.title, fragment.thumbUrl,
                false, fragment.wallPaperBean == null ? null : fragment.wallPaperBean.uid);
          }
        }
      } else if (fragment.downloadState == 4) {//下载失败 失败重新下载
        // Failed: the download is restarted. downloadState stays 4 until a DownloadEvent changes
        // it.
        DownloadR.download(fragment.wallPaperBean, null);
      } else {
        // No download yet: the state is set to 1 before the download is started, so the button
        // shows pause right away.
        fragment.downloadState = 1;
        WallpaperNavigator.startDownload(fragment
            .getActivity(), fragment.videoUrl, fragment.title, fragment.thumbUrl, false,
            fragment.wallPaperBean == null ? null : fragment.wallPaperBean.uid);
      }
      // Featured wallpapers on the live wallpaper host also log a set event with the item id,
      // unless logging is disabled.
      if (fragment.liveActivity != null) {
        if (fragment.liveActivity.featured) {
          Bundle bundle = OutlineHelper.bundleOf("itemId", fragment.wallPaperBean.uid);
          if (!EventReporter.Holder.INSTANCE.isLoggingDisabled()) {
            EventReporter.Holder.INSTANCE.tracker.logEvent("set_featured_live", bundle);
          }
        }
      }
      // Runs for every non-dialog path, so the button shows the state set above.
      fragment.updateSetButtonState();
    }
  }

  public static void requestStoragePermission(LiveWallpaperVideoFragment fragment) {
    // Only the live wallpaper host asks for storage permission; on other hosts a tap does nothing.
    if (fragment.getActivity() instanceof LiveWallPapaerVideoActivity) {
      PermissionUtils permissionUtils = PermissionUtils.permission(
          new String[]{"STORAGE"});
      permissionUtils.callback(new PermissionCallback(fragment));
      permissionUtils.request();
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      // Rewarded unlock: flags are reset, the button is disabled and shows a loading text until
      // the ad closes or fails.
      case R.id.fl_rewarded_ad:
        // Clearing the watched flag lets this attempt grant its own reward.
        rewardedAdWatched = false;
        rewardAdPending = true;
        setRewardAdClickable(false);
        String loadingText = getResources().getString(
            R.string.brvah_loading);
        tvRewardedAd.setText(loadingText);
        // With an ad ready, it is shown at once and the click is logged with readiness 1.
        if (Noxmobi.getInstance()
            .hasAvailableAdSource("YOUR_REWARDED_AD_PLACEMENT_ID")) {
          EventReporter.Holder.INSTANCE.logRewardClick(adRequestId, 1);
          showRewardedAd(false);
        } else {
          // The one-element array is a mutable flag shared by the cache listener and the 5 s
          // countdown ticking each second, so each can see whether the wait has already ended.
          final boolean[] adCacheTimeout = new boolean[]{false};
          Noxmobi.getInstance()
              .waitAdCacheForSuccess("YOUR_REWARDED_AD_PLACEMENT_ID",
                  new RewardedAdCacheListener(this, adCacheTimeout));
          waitAdTimer = new RewardedAdWaitTimer(this, 5000L, 1000L, adCacheTimeout);
          waitAdTimer.start();
          EventReporter.Holder.INSTANCE.logRewardClick(adRequestId, 0);
        }
        break;
      case R.id.fl_subs:
        WallpaperNavigator.openSubscription("subs");
        EventReporter.Holder.INSTANCE.logEvent("subs_paid_wallpapers_click");
        break;
    }
  }

  /**
   * Gets the user's result from the SDK callbacks. If the tap was cancelled in the meantime
   * (rewardAdPending false), the button is just re-enabled.
   */
  public final void showRewardedAd(boolean keepMark) {
    if (!rewardAdPending) {
      setRewardAdClickable(true);
      return;
    }
    // keepMark true logs a show attempt with the current readiness and is passed on to the start
    // statistic.
    if (keepMark) {
      EventReporter.Holder.INSTANCE.logRewardShowAttempt(adRequestId,
          Noxmobi.getInstance()
              .hasAvailableAdSource("YOUR_REWARDED_AD_PLACEMENT_ID") ? 1 : 0,
          1);
    }
    Noxmobi.getInstance()
        .showRewardedVideoAd("YOUR_REWARDED_AD_PLACEMENT_ID",
            new OnRewardedVideoShowListener() {
              @Override
              public void onRewardedVideoFinish() {
              }

              @Override
              public void onRewardedVideoStart() {
                // Marks the ad as playing, which stops onResume from issuing a new request.
                rewardedAdShowing = true;
                EventReporter.Holder.INSTANCE.logRewardStart(adRequestId, keepMark);
              }

              @Override
              public void onRewardedVideoPlaying() {
              }

              @Override
              public void onRewardedVideoRewarded(String s) {
                // The reward is only remembered here; it is acted on when the ad closes.
                rewardedAdWatched = true;
              }

              @Override
              public void onRewardedVideoClick() {
              }

              @Override
              public void onRewardedVideoClose() {
                // The button text and clickability are restored on every close, rewarded or not.
                if (tvRewardedAd != null) {
                  String watchAd = liveActivity.getResources()
                      .getString(R.string.watch_ad_unlock);
                  tvRewardedAd.setText(watchAd);
                }
                setRewardAdClickable(true);
                // On a granted reward, the wallpaper is recorded as unlocked with time, title,
                // uid, image url and unit price.
                if (rewardedAdWatched) {
                  rewardedAdShowing = false;
                  if (wallPaperBean == null) {
                    return;
                  }

                  AdRewardRecord record = new AdRewardRecord();
                  record.time = System.currentTimeMillis();
                  record.title = wallPaperBean.title;
                  record.uid = wallPaperBean.uid;
                  WallPaper wallPaper = wallPaperBean.wallpaper;
                  if (wallPaper != null) {
                    Image image = wallPaper.image;
                    if (image != null) {
                      record.imageUrl = image.url;
                    }
                  }

                  WallPaperPrice price = wallPaperBean.price;
                  if (price != null) {
                    record.price = price.unitPrice;
                  }
                  AdRecordManager.getInstance().addRecord(record);
                  // refreshPurchaseState then re-evaluates the purchase view against the new
                  // reward record.
                  refreshPurchaseState();
                  //discount after ad
                  if (AppConfig.rcSwitch != null && AppConfig.rcSwitch.disCountPopByAd) {
                    // The discount dialog shows at most once per install. The preference defaults
                    // to true and is set false right after showing.
                    if (SPUtils.getInstance()
                        .getBoolean("first_ad_discount", true)) {
                      if (liveActivity != null) {
                        // Eligible users have no user info or vipLevel 0 or 1. Example: vipLevel 1
                        // is not a member for isVip, yet still gets the offer.
                        if (AppConfig.userInfo == null || AppConfig.userInfo.vipLevel == 0
                            || AppConfig.userInfo.vipLevel == 1) {
                          PurchaseDiscountDialog dialog =
                              new PurchaseDiscountDialog(liveActivity, 5);
                          dialog.show();
                          SPUtils.getInstance()
                              .put("first_ad_discount", false);
                        }
                      }
                    }
                  }
                  EventReporter.Holder.INSTANCE.logRewardGranted(adRequestId);
                } else {
                  // Closed without a reward: another request is made so the next tap has an ad.
                  requestRewardedAd();
                }
              }

              @Override
              public void onRewardedVideoError(int i, String s) {
                // On an error the button text and clickability are restored. No new request is
                // made.
                if (tvRewardedAd != null) {
                  String watchAd = liveActivity.getResources()
                      .getString(R.string.watch_ad_unlock);
                  tvRewardedAd.setText(watchAd);
                }
                setRewardAdClickable(true);
              }
            });
  }

  public final void requestRewardedAd() {
    // No request while the banner occupies the screen.
    if (isBannerShowing()) {
      return;
    }
    // No request while the rewarded button is bound but not visible, that is, when the wallpaper
    // needs no unlock or the user is not at level 0.
    if (flRewardedAd != null && flRewardedAd.getVisibility() != View.VISIBLE) {
      return;
    }
    // No further request once the reward was earned in this fragment.
    if (rewardedAdWatched) {
      return;
    }
    // Generates a fresh id and logs request and load statistics, each flagged 1 if an ad source is
    // ready and 0 otherwise.
    adRequestId = IdUtils.newRequestId();
    boolean available = Noxmobi.getInstance()
        .hasAvailableAdSource("YOUR_REWARDED_AD_PLACEMENT_ID");
    EventReporter.Holder.INSTANCE.logRewardRequest(adRequestId, available ? 1 : 0);
    EventReporter.Holder.INSTANCE.logRewardLoad(adRequestId, available ? 1 : 0);
  }

  @Override
  public void onUserInfoChanged(UserInfo userInfo) {
    // Membership changes re-run the purchase layout.
    refreshPurchaseState();
  }

  public void refreshPurchaseState() {
    if (!isHostAlive()) {
      return;
    }
    if (getActivity() instanceof LiveWallPapaerVideoActivity) {
      // While the banner shows, the top-left button and the support icon are hidden.
      boolean bannerShowing = isBannerShowing();
      boolean topButtonsVisible = !bannerShowing;
      // Only live wallpaper host views are touched, and each is null-checked.
      if (liveActivity != null && liveActivity.ivTopLeft != null) {
        liveActivity.ivTopLeft.setVisibility(topButtonsVisible ? View.VISIBLE : View.INVISIBLE);
      }
      updateSupportIcon(!bannerShowing);
      mPurchaseView.setPurchaseDetail(wallPaperBean);
      if (!isVip()) {
        // A locked wallpaper for a non-member replaces the set button with unlock options.
        if (mPurchaseView.needsPurchase(wallPaperBean)) {
          // The rewarded button appears only with no user info or vipLevel 0. Example: vipLevel 3
          // is not a member (isVip wants 2 or 4) but sees only the subscription button.
          if (AppConfig.userInfo == null || AppConfig.userInfo.vipLevel == 0) {
            flRewardedAd.setVisibility(View.VISIBLE);
          } else {
            flRewardedAd.setVisibility(View.GONE);
          }
          flSubs.setVisibility(View.VISIBLE);
          // The set button and support icon stay hidden until the wallpaper is bought or unlocked.
          tvSetWallpaper.setVisibility(View.GONE);
          updateSupportIcon(false);
        } else {
          flRewardedAd.setVisibility(View.GONE);
          flSubs.setVisibility(View.GONE);
          mPurchaseView.setVisibility(View.GONE);
          tvSetWallpaper.setVisibility(View.VISIBLE);
        }
      } else {
        flRewardedAd.setVisibility(View.GONE);
        flSubs.setVisibility(View.GONE);
        mPurchaseView.setVisibility(View.GONE);
        tvSetWallpaper.setVisibility(View.VISIBLE);
      }
      mPurchaseView.setOnPurchaseSuccessListener(new PurchaseView.PurchaseListener() {
        // The listener is replaced on every refresh. A successful purchase swaps the unlock
        // controls for the set button and shows the support icon.
        @Override
        public void onPurchaseSuccess() {
          mPurchaseView.setVisibility(View.GONE);
          flRewardedAd.setVisibility(View.GONE);
          flSubs.setVisibility(View.GONE);
          tvSetWallpaper.setVisibility(View.VISIBLE);
          updateSupportIcon(true);
        }

        // Too few diamonds opens the diamonds screen for an in-app purchase, with its result
        // returned to the live wallpaper activity.
        @Override
        public void onInsufficientDiamonds() {
          if (liveActivity != null) {
            Intent intent =
                new Intent(liveActivity, MyDiamondsActivity.class);
            intent.putExtra("billingClientSkuType", "inapp");
            intent.putExtra("isPurchase", true);
            liveActivity.startActivityForResult(intent, 4001);
          }
        }

        @Override
        public void onPurchaseCancelled() {

        }

        // System bars are applied again after the purchase dialog is hidden.
        @Override
        public void onDialogShown(boolean b) {
          if (!b) {
            if (liveActivity != null) {
              SystemBarHelper.apply(liveActivity, false);
            }
          }
        }
      });
    } else {
      // On other hosts, purchase controls are always hidden and the set button is shown.
      mPurchaseView.setVisibility(View.GONE);
      flRewardedAd.setVisibility(View.GONE);
      flSubs.setVisibility(View.GONE);
      tvSetWallpaper.setVisibility(View.VISIBLE);
    }
  }

  public final boolean isVip() {
    // Only vipLevel 2 or 4 counts as a member; a null user is not one.
    return AppConfig.userInfo != null && (AppConfig.userInfo.vipLevel
        == 2 || AppConfig.userInfo.vipLevel == 4);
  }

  public final void updateSupportIcon(boolean visible) {
    // The support icon is shown only for featured or support-enabled wallpapers and only when
    // visible is true; otherwise it becomes INVISIBLE.
    if (liveActivity != null && liveActivity.ivSupport != null) {
      if (liveActivity.featured || liveActivity.supportEnabled) {
        liveActivity.ivSupport.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
      } else {
        liveActivity.ivSupport.setVisibility(View.INVISIBLE);
      }
    }
  }

  /**
   * Static form of setRewardAdClickable for callers holding only the fragment.
   */
  public static void setRewardAdClickableFor(LiveWallpaperVideoFragment fragment,
                                             boolean b) {
    if (fragment.flRewardedAd != null) {
      fragment.flRewardedAd.setClickable(b);
    }
  }

  /**
   * Disables or re-enables taps on the rewarded button; a null button is ignored.
   */
  public final void setRewardAdClickable(boolean b) {
    if (flRewardedAd != null) {
      flRewardedAd.setClickable(b);
    }
  }

  /**
   * Static entry used where only a fragment reference is at hand, such as ad cache callbacks.
   */
  public static void showRewardedAdFor(LiveWallpaperVideoFragment fragment,
                                       boolean b) {
    fragment.showRewardedAd(b);
  }

  @Override
  public void initData() {

  }

}
