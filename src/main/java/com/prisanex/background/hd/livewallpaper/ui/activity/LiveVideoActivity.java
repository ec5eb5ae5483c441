/*
 * 动态壁纸视频页. launch puts the start index, a keyword and a video type into the Intent, and
 * getIntentData reads them back into fields. If an extra is missing, the index falls back to 0 and
 * the type falls back to TYPE_LOCAL. initView moves the toolbar below the status bar and then adds
 * one fragment. TYPE_LOCAL gets a LocalVideoFragment, and every other type preloads ads and gets a
 * LiveWallpaperRemoteFragment. The back icon and the system back key both first try to leave the
 * remote fragment's preview mode. onActivityResult applies a wallpaper picked in the settings
 * flow, and onDestroy removes the cached wallpapers stored under the keyword.
 */
package com.prisanex.background.hd.livewallpaper.ui.activity;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.ui.BaseActivity2;
import com.prisanex.background.hd.livewallpaper.ui.fragments.LiveWallpaperRemoteFragment;
import com.prisanex.background.hd.livewallpaper.ui.fragments.LocalVideoFragment;
import com.prisanex.background.hd.main.dialog.SettingLiveWallPaperDialog;
import com.prisanex.background.hd.setting.activity.SettingActivity;

import app.base.AppContext;
import app.storage.prefs.WallpaperUtils;
import app.ui.util.AppUtils;
import app.ads.AdPreloader;
import app.cache.WallpaperCache;

/**
 * 视频播放界面
 */
public class LiveVideoActivity extends BaseActivity2 {

  private static final String TAG = LiveVideoActivity.class.getSimpleName();

  /**
   * launch and getIntentData both use these keys, so the two must keep the same strings.
   */
  public static final String KEY_CURRENT_INDEX = "keyCurrentIndex";
  // 关键字
  public static final String KEY_VALUE_KEY = "keyValueKey";
  // 显示的类型
  public static final String KEY_VIDEO_TYPE = "KeyVideoType";

  // 普通的搜索动态类型壁纸
  public static final int TYPE_SEARCH_NORMAL = 10;
  // 随机的搜索动态壁纸
  public static final int TYPE_SEARCH_RANDOM = 11;
  // 历史动态壁纸
  public static final int TYPE_HISTORY = 12;
  // 个性化的动态壁纸
  public static final int TYPE_PERSONALIZED = 13;
  // 线上的收藏
  public static final int TYPE_FAVOURITE = 14;
  // 线上的推荐
  public static final int TYPE_FEATURE = 15;
  // 解锁的视频
  public static final int TYPE_UNLOCK = 16;
  // 本地的视频
  public static final int TYPE_LOCAL = 17;
  // FCM的视频
  public static final int TYPE_FCM = 18;

  @BindView(R.id.rl_container)
  public RelativeLayout rlContainer;

  @BindView(R.id.rl_toolbar)
  public RelativeLayout rlToolbar;

  @BindView(R.id.iv_back)
  public ImageView ivBack;

  @BindView(R.id.tv_title)
  public TextView mTvTitle;

  /**
   * This is the start position handed to the chosen fragment and defaults to 0.
   */
  private int currentIndex;

  private String valueKey;

  private int videoType;

  /**
   * 加载显示
   */
  public static void launch(Context context, int currentIndex, String valueKey, int videoType) {
    Intent intent = new Intent(context, LiveVideoActivity.class);
    intent.putExtra(KEY_CURRENT_INDEX, currentIndex);
    intent.putExtra(KEY_VALUE_KEY, valueKey);
    intent.putExtra(KEY_VIDEO_TYPE, videoType);
    // When the caller is an Application context there is no activity task to join, so Android
    // requires FLAG_ACTIVITY_NEW_TASK.
    if (context instanceof Application) {
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  @Override
  public void getIntentData(Intent intent) {
    super.getIntentData(intent);
    currentIndex = intent.getIntExtra(KEY_CURRENT_INDEX, 0);
    valueKey = intent.getStringExtra(KEY_VALUE_KEY);
    // An Intent without a type opens the local-video fragment, and in that case valueKey may be
    // null.
    videoType = intent.getIntExtra(KEY_VIDEO_TYPE, TYPE_LOCAL);
  }

  @Override
  public boolean enableTranslucentStatus() {
    return true;
  }

  @Override
  public boolean enableButterKnife() {
    return true;
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_live_video;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    changeDarkStatusIcons(false);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // The wallpaper is set only when the request succeeded, the code matches and both extras are
    // present. If the audio flag is unreadable it defaults to on.
    if (resultCode == RESULT_OK
        && requestCode == SettingLiveWallPaperDialog.DIALOG_WALLPAPER_REQUEST_CODE && data != null) {
      if (data.hasExtra(SettingActivity.VIDEO_PATH_KEY) && data.hasExtra(SettingActivity.AUDIO_ON_KEY)) {
        String videoPath = data.getStringExtra(SettingActivity.VIDEO_PATH_KEY);
        boolean isAudioOn = data.getBooleanExtra(SettingActivity.AUDIO_ON_KEY, true);
        WallpaperUtils.setLiveWallpaper(LiveVideoActivity.this, videoPath,
            isAudioOn, null);
      }
    } else if (requestCode == 945) {
      AppUtils.tryShowReview(LiveVideoActivity.this);
    }
  }

  /**
   * 初始化视图
   */
  @Override
  public void initView() {
    // 调整工具栏的距离
    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) rlToolbar
        .getLayoutParams();
    // The status bar is translucent here (see enableTranslucentStatus), so without this margin the
    // toolbar would sit under it.
    marginLayoutParams.topMargin = AppContext.getStatusBarHeight();
    rlToolbar.setLayoutParams(marginLayoutParams);

    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
    if (videoType == TYPE_LOCAL) {
      LocalVideoFragment localVideoFragment = LocalVideoFragment.newInstance(currentIndex);
      // Both branches add to the same container id, so only one fragment is shown.
      ft.add(2131296610, localVideoFragment, LocalVideoFragment.TAG)
          .show(localVideoFragment);
    } else {
      // Rewarded, interstitial and banner ads are preloaded only for remote types and never for
      // local videos.
      AdPreloader.getInstance().preloadRewardedVideo();
      AdPreloader.getInstance().preloadInterstitial();
      AdPreloader.getInstance().preloadBanner();
      LiveWallpaperRemoteFragment liveWallpaperRemoteFragment = LiveWallpaperRemoteFragment
          .newInstance(currentIndex, valueKey, videoType);
      ft.add(2131296610, liveWallpaperRemoteFragment, LiveWallpaperRemoteFragment.TAG)
          .show(liveWallpaperRemoteFragment);
    }
    // Unlike commit, this does not throw if the state has already been saved, but the transaction
    // can then be lost when the activity is restored.
    ft.commitAllowingStateLoss();
  }

  @Override
  @OnClick({R.id.iv_back})
  public void onClick(View view) {
    super.onClick(view);
  }

  @SuppressLint("NonConstantResourceId")
  @Override
  public void onIntervalClick(View view) {
    switch (view.getId()) {
      case R.id.iv_back:
        // The back icon behaves like the system back key: it first leaves preview mode, and only
        // if that is not handled does it close the screen.
        if (backPage()) {
          return;
        }
        finish();
        break;
    }
  }

  @Override
  public void onBackPressed() {
    if (backPage()) {
      return;
    }
    super.onBackPressed();
  }

  /**
   * Returns true only when a remote fragment with the tag exists, is in preview mode, and
   * quitePreViewMode reports that it handled the request. For local videos no fragment has that
   * tag, so the result is false.
   */
  private boolean backPage() {
    Fragment fragment = getLiveWallpaperRemoteFragment();
    if (fragment instanceof LiveWallpaperRemoteFragment) {
      LiveWallpaperRemoteFragment liveWallpaperRemoteFragment = (LiveWallpaperRemoteFragment) fragment;
      // 退出预览模式
      if (liveWallpaperRemoteFragment.isPreviewMode()) {
        return liveWallpaperRemoteFragment.quitePreViewMode();
      }
    }
    return false;
  }

  /**
   * 寻找对应的Fragment
   */
  public Fragment getLiveWallpaperRemoteFragment() {
    FragmentManager fragmentManager = getSupportFragmentManager();
    return fragmentManager.findFragmentByTag(LiveWallpaperRemoteFragment.TAG);
  }

  /**
   * 获取关键词的内容
   */
  public String getValueKey() {
    // For TYPE_LOCAL launches this can return null.
    return valueKey;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // 动态缓存的数据
    WallpaperCache.wallpapers.remove(valueKey);
  }

}
