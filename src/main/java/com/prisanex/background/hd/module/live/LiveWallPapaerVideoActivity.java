/*
 * Shows a swipeable pager of live-wallpaper videos and lets the user favourite or share them.
 * onCreate first makes sure storage read and write permissions are held, asking for them if
 * needed, and only then runs initActivity. initActivity builds the screen from the list and flags
 * left in the shared ParamsCache and from the start position in the intent. The pager adapter and
 * page callback get the activity as a VideoViewProvider, which hands out the one
 * LiveWallPaperVideoView that onDestroy stops and releases. Clicks on the favourite button add or
 * remove a favourite record; share opens a text chooser.
 */
package com.prisanex.background.hd.module.live;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvirio.sdk.Noxmobi;
import app.storage.prefs.AnalyticsEvents;
import com.prisanex.app.core.config.ParamsCache;
import com.prisanex.app.core.config.RemoteConfig;
import com.prisanex.app.core.credit.dialog.DiscountDiamondDialog;
import com.prisanex.app.core.download.DownloadInfoRepository;
import app.data.FavouriteManager;
import com.prisanex.app.core.download.bean.AdConfig;
import app.data.bean.PaperDownloadInfo;
import app.data.bean.FavouriteWallPager;
import com.prisanex.app.core.helper.diamond.DiamondHelper;
import com.prisanex.app.core.module.live.LiveVideoPageChangeCallback;
import com.prisanex.app.core.module.live.LiveVideoPagerAdapter;
import com.prisanex.app.core.module.live.VideoViewProvider;
import com.prisanex.app.core.monitor.SessionTracker;
import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.bean.WallPaper;
import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.common.bean.event.RefreshFavourite;
import com.prisanex.background.hd.common.ui.BaseActivity;
import com.prisanex.background.hd.global.WallpaperApplication;
import com.prisanex.background.hd.module.widget.LiveWallPaperVideoView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class LiveWallPapaerVideoActivity extends BaseActivity implements VideoViewProvider {
    @BindView(R.id.video_paper)
    public ViewPager2 videoPaper;
    @BindView(R.id.iv_top_left)
    public ImageView ivTopLeft;
    @BindView(R.id.iv_share)
    public ImageView ivShare;
    @BindView(R.id.iv_support)
    public ImageView ivSupport;
    public LiveWallPaperVideoView videoView;
    public List<WallPaperBean> wallPaperList = new ArrayList<>();
    public int currentPosition = 0;
    public int selectedPosition = 0;
    public boolean remoteFlag = false;
    public boolean fromFavourite = false;
    public boolean pageScrolled;
    public boolean customFlag = true;
    public boolean adsEnabled = false;
    /**
     * The position the screen opened at; unlike currentPosition it is not reassigned here, so
     * preload indices stay anchored to it.
     */
    public int initialPosition;
    /**
     * Indices computed by buildPreloadList; it is created on first use and cleared on later calls,
     * so it never holds entries from an earlier run.
     */
    public List<Integer> preloadIndices;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener must exist before the permission check below, because the granted branch
        // calls it straight away.
        permissionListener = new PermissionListener() {
            @Override
            public void onGranted() {
                initActivity(LiveWallPapaerVideoActivity.this);
            }

            @Override
            public void onRefused() {
                ToastUtils.showShort(R.string.need_storage_permission_tip, 0);
                finish();
            }
        };
        // Runtime permissions exist only from API 23, so older systems build the screen at once.
        // Both permissions must be granted to skip the request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //检查权限（否定或者第一次）
            int storageRead = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
            int storageWrite = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (storageRead == PackageManager.PERMISSION_GRANTED &&
                    storageWrite == PackageManager.PERMISSION_GRANTED) {
                if (permissionListener != null) {
                    permissionListener.onGranted();
                }
            } else {
                // Request code 111 is the one onRequestPermissionsResult checks before acting on
                // the answer.
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 111);
            }
        } else {
            //系统不高于6.0直接执行
            initActivity(LiveWallPapaerVideoActivity.this);
        }

    }

    /**
     * Order matters: the layout is set before ButterKnife binds its views, and wallPaperList and
     * initialPosition are filled before buildPreloadList, which reads both.
     */
    public static void initActivity(LiveWallPapaerVideoActivity activity) {
        activity.setContentView(R.layout.activity_live_wallpaper_video);
        SessionTracker.getInstance().prepare();
        SessionTracker.getInstance().start();
        ButterKnife.bind(activity);

        // Only WallPaperBean items are taken from the shared cache; other objects in it are
        // skipped.
        for (Object object : ParamsCache.Holder.INSTANCE.items) {
            if (object instanceof WallPaperBean) {
                activity.wallPaperList.add((WallPaperBean) object);
            }
        }
        activity.currentPosition = activity.getIntent().getIntExtra("key_wallPaper_postion", 0);
        activity.initialPosition = activity.currentPosition;
        activity.buildPreloadList();
        HashMap<String, Object> stringObjectHashMap = ParamsCache.Holder.INSTANCE.params;
        // These keys are removed once read, so each value is used a single time. "custom" is read
        // only when "remote" is absent. The cast unboxes, so the stored value must be a non-null
        // Boolean.
        if (stringObjectHashMap.containsKey("remote")) {
            activity.remoteFlag = (boolean) stringObjectHashMap.get("remote");
            stringObjectHashMap.remove("remote");
        } else if (stringObjectHashMap.containsKey("custom")) {
            activity.customFlag = (boolean) stringObjectHashMap.get("custom");
            stringObjectHashMap.remove("custom");
        }
        if (stringObjectHashMap.containsKey("KEY_FROM_FAVOURITE")) {
            activity.fromFavourite = (boolean) stringObjectHashMap.get("KEY_FROM_FAVOURITE");
            stringObjectHashMap.remove("KEY_FROM_FAVOURITE");
        }
        c.a.b.b.a.a(activity, false);

        activity.videoPaper.setAdapter(new LiveVideoPagerAdapter(activity, activity.getSupportFragmentManager(), activity.getLifecycle()));
        activity.videoPaper.registerOnPageChangeCallback(new LiveVideoPageChangeCallback(activity));
        // Without smooth scroll the pager opens directly at the chosen wallpaper.
        activity.videoPaper.setCurrentItem(activity.currentPosition, false);
        activity.selectedPosition = activity.currentPosition;
        activity.ivSupport.setOnClickListener(activity);
        activity.ivTopLeft.setOnClickListener(activity);
        activity.ivShare.setOnClickListener(activity);
        activity.videoView = new LiveWallPaperVideoView(activity);
    }

    /**
     * Fills preloadIndices with a start index and every seventh index on both sides of it. Nothing
     * is added when the ad switch is off or the ad config mode is non-zero. A null switch or a
     * null config counts as enabled.
     */
    public void buildPreloadList() {
        if (preloadIndices == null) {
            preloadIndices = new ArrayList<>();
        } else {
            preloadIndices.clear();
        }
        // 广告开关打开时，计算广告插入的位置
        if (RemoteConfig.rcSwitch == null || RemoteConfig.rcSwitch.isOpenAd) {
            AdConfig adConfig = RemoteConfig.adConfig;
            if (adConfig == null || adConfig.mode == 0) {
                // Example: initialPosition 12 gives start 7, then 0 below it and 14, 21 and so on
                // while below the list size. initialPosition 5 is not above 5, so the start
                // becomes 10.
                int startPosition = initialPosition > 5 ? initialPosition - 5 : initialPosition + 5;
                preloadIndices.add(startPosition);
                int count = 1;
                // Only the stepped indices are checked against 0 and the list size; the start
                // index is added as computed.
                while (startPosition - 7 * count >= 0) {
                    preloadIndices.add(startPosition - 7 * count);
                    count++;
                }
                count = 1;
                while (startPosition + 7 * count < wallPaperList.size()) {
                    preloadIndices.add(startPosition + 7 * count);
                    count++;
                }
            }
        }
    }

    @Override
    public LiveWallPaperVideoView getVideoView() {
        return videoView;
    }

    @Override
    public void onResume() {
        super.onResume();
        c.a.b.b.a.a(LiveWallPapaerVideoActivity.this, false);
    }

    /**
     * The video view is stopped before it is released, and both happen before super.onDestroy.
     */
    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (videoView != null) {
            videoView.stop();
            videoView.release();
        }
        Noxmobi.getInstance().removeWaitAdCacheListener("YOUR_AD_PLACEMENT_ID");
        super.onDestroy();
    }

    /**
     * The favourite button toggles the record for the current wallpaper, matched by its video URL,
     * and sets the icon to match the new state.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.iv_support) {
            WallPaperBean bean = wallPaperList.get(currentPosition);
            String url = wallPaperList.get(currentPosition).dynamicWallpaper.video.url;
            FavouriteWallPager favourite = FavouriteManager.getInstance().findByUrl(url);
            // 已收藏则取消收藏，否则添加收藏
            if (favourite != null) {
                FavouriteManager.getInstance().remove(favourite);
                ivSupport.setImageResource(R.drawable.ic_favourite_white);
            } else {
                // Prefers the PaperDownloadInfo stored under the same key, so the new record carries
                // the saved download state. Otherwise it falls back to one holding only the video
                // and thumbnail URLs.
                PaperDownloadInfo downloadInfo = bean.downloadInfo;
                if (downloadInfo != null && downloadInfo.key != null) {
                    PaperDownloadInfo storedInfo = DownloadInfoRepository.getInstance().find(bean.downloadInfo.key);
                    if (storedInfo != null) {
                        bean.downloadInfo = storedInfo;
                    }
                }
                if (bean.downloadInfo == null) {
                    PaperDownloadInfo newInfo = new PaperDownloadInfo();
                    bean.downloadInfo = newInfo;
                    WallPaper dynamicWallpaper = bean.dynamicWallpaper;
                    newInfo.videoUrl = dynamicWallpaper.video.url;
                    newInfo.thumbUrl = dynamicWallpaper.litimg.url;
                }
                // Type 1 is set on every record added from this screen.
                FavouriteWallPager record = FavouriteManager.createRecord(bean);
                record.type = 1;
                FavouriteManager.getInstance().add(record, false);
                ivSupport.setImageResource(R.drawable.ic_has_favourite);
            }
            // Posted after both adding and removing, so listeners refresh either way.
            EventBus.getDefault().post(new RefreshFavourite(2));
        }
    }

    /**
     * Back closes the screen. Share logs an event and sends plain text made of the description,
     * "#", a newline and the store URL for this package.
     */
    @Override
    public void onViewClicked(View view) {
        super.onViewClicked(view);
        switch (view.getId()) {
            case R.id.iv_top_left:
                finish();
                break;
            case R.id.iv_share:
                Bundle bundle = new Bundle();
                AnalyticsEvents analyticsPage = AnalyticsEvents.InstanceHolder.instance;
                // The event is logged only when initAnalytics() returns false.
                if (!analyticsPage.initAnalytics()) {
                    analyticsPage.firebaseAnalytics.logEvent("share_wallpaper", bundle);
                }
                String message = getResources().getString(R.string.share_detail_description);

                message += "#";
                message += "\n";
                String url = "https://play.google.com/store/apps/details?id=" + getPackageName();
                message += URLDecoder.decode(url);

                Intent textIntent = new Intent(Intent.ACTION_SEND);
                textIntent.setType("text/plain");
                textIntent.putExtra(Intent.EXTRA_TEXT, message);
                startActivity(Intent.createChooser(textIntent, ""));
                break;
        }
    }

    /**
     * Created in onCreate; it decides whether the screen is built or closed once the permission
     * answer is known.
     */
    public PermissionListener permissionListener;

    public static interface PermissionListener {
        void onGranted();

        void onRefused();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.i("今晚打老虎", "onRequestPermissionsResult: \t" + "requestCode\t" + requestCode + "\tpermissions\t"
                + Arrays.toString(permissions) + "\tgrantResults\t" + Arrays.toString(grantResults));
        if (requestCode == 111 && grantResults.length > 0) {
            boolean flag = true;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    flag = false;
                }
            }
            if (permissionListener != null) {
                if (flag) {
                    permissionListener.onGranted();
                } else {
                    permissionListener.onRefused();
                }

            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled. Request code 945 refreshes the diamond state. For
        // 4001 the discount dialog appears only when the result extras carry isShowPrice as true;
        // the show time is then saved under last_discount_time and an event is logged.
        if (resultCode == RESULT_OK) {
            if (requestCode == 945) {
                DiamondHelper.refresh(WallpaperApplication.appContext);
            } else if (requestCode == 4001) {
                if (data != null && data.getExtras() != null && data.getExtras().getBoolean("isShowPrice")) {
                    DiscountDiamondDialog discountDiamondDialog = new DiscountDiamondDialog(this, 1);
                    discountDiamondDialog.show();
                    long discountTime = System.currentTimeMillis();
                    SPUtils.getInstance().put("last_discount_time", discountTime);
                    AnalyticsEvents.InstanceHolder.instance.logFirebaseEventNoParams("diamonds_discount_show");
                }
            }
        }
    }
}
