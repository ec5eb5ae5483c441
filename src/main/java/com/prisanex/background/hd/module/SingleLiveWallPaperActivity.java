/*
 * Shows one downloaded live wallpaper, looked up in history by the "KEY_WALLPAPER_ID" extra. On
 * API 23 and above it first requests both storage permissions with request code 111, and builds
 * the screen only once they are granted. On older versions it builds the screen at once.
 * initContent binds the views, creates the video view that the class exposes as a
 * LiveVideoViewProvider, and adds a LiveWallpaperVideoFragment holding the wallpaper bean.
 * onDestroy releases the video view.
 */
package com.prisanex.background.hd.module;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.common.ui.BaseActivity;
import com.prisanex.background.hd.global.WallpaperApplication;
import com.prisanex.background.hd.module.live.LiveWallpaperVideoFragment;
import com.prisanex.background.hd.module.widget.LiveWallPaperVideoView;

import app.util.BundleUtils;
import com.blankj.utilcode.util.ToastUtils;
import app.storage.prefs.AnalyticsEvents;
import app.data.HistoryManager;
import app.data.FavouriteManager;
import app.data.bean.FavouriteWallPager;
import app.data.bean.DataRecord;
import core.app.wallpaper.base.main.helper.WallpaperRefresher;
import core.app.wallpaper.base.module.live.LiveVideoViewProvider;

import java.net.URLDecoder;

public class SingleLiveWallPaperActivity extends BaseActivity implements LiveVideoViewProvider {

    @BindView(R.id.fl_singlelive_container)
    public FrameLayout flContainer;

    @BindView(R.id.iv_top_left)
    public ImageView ivBack;

    @BindView(R.id.iv_share)
    public ImageView ivShare;

    @BindView(R.id.iv_support)
    public ImageView ivSupport;

    public WallPaperBean wallpaperBean;

    public LiveWallPaperVideoView videoView;

    /**
     * Always set to an empty implementation in onCreate, so the null checks before initContent
     * pass.
     */
    public StoragePermissionCallback permissionCallback;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        permissionCallback = new StoragePermissionCallback() {};
        // Runtime permission checks exist only from API 23, Marshmallow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int readPermission = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
            int writePermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (readPermission != PackageManager.PERMISSION_GRANTED ||
                    writePermission != PackageManager.PERMISSION_GRANTED) {
                // 111 must match the request code tested in onRequestPermissionsResult.
                this.requestPermissions(new String[]{Manifest.permission
                        .WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 111);
            } else {
                if (permissionCallback != null) {
                    initContent(this);
                }
            }
        } else {
            initContent(this);
        }
    }

    /**
     * The layout must be set before ButterKnife.bind, because the binding looks views up in the
     * content view.
     */
    public static void initContent(SingleLiveWallPaperActivity activity) {
        activity.setContentView(R.layout.activity_single_live_wallpaper);
        ButterKnife.bind(activity);
        // Created before the fragment is added, so getVideoView already returns it by then.
        activity.videoView = new LiveWallPaperVideoView(activity);
        String id = activity.getIntent().getStringExtra("KEY_WALLPAPER_ID");
        DataRecord downloadTask = HistoryManager.getInstance().findTask(id);
        // An unknown or missing id closes the activity before any listener or fragment is set up.
        // The video view already exists and is released in onDestroy.
        if (downloadTask == null) {
            activity.finish();
            return;
        }
        // The activity itself is the click listener for all three buttons.
        activity.ivShare.setOnClickListener(activity);
        activity.ivBack.setOnClickListener(activity);
        activity.ivSupport.setOnClickListener(activity);
        activity.wallpaperBean = HistoryManager.toBean(downloadTask);
        LiveWallpaperVideoFragment liveFragment = new LiveWallpaperVideoFragment();
        liveFragment.wallPaperBean = activity.wallpaperBean;
        FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fl_singlelive_container, liveFragment);
        fragmentTransaction.commitAllowingStateLoss();
        String url;
        if (TextUtils.isEmpty(activity.wallpaperBean.path)) {
            url = activity.wallpaperBean.dynamicWallpaper.video.url;
        } else {
            url = activity.wallpaperBean.path;
        }
        // Both are hidden right after setup, so only the back button is visible on this screen.
        activity.ivShare.setVisibility(View.GONE);
        activity.ivSupport.setVisibility(View.GONE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, which Android delivers when the request is interrupted, is
        // ignored and leaves the activity without content. A single denied entry counts as a
        // denial of the whole request.
        if (requestCode == 111 && grantResults.length > 0) {
            boolean granted = true;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    granted = false;
                }
            }
            if (permissionCallback != null) {
                if (granted) {
                    initContent(this);
                } else {
                    // A denial shows a toast and closes the screen instead of showing it without
                    // content.
                    ToastUtils.showShort(R.string.need_storage_permission_tip);
                    finish();
                }
            }
        }
    }

    @Override
    public void onViewClick(View view) {
        super.onViewClick(view);
        // Handles back, which finishes the screen, and share, which builds a plain-text share
        // intent.
        switch (view.getId()) {
            case R.id.iv_top_left:
                finish();
                break;

            case R.id.iv_share:
                Bundle shareData = new Bundle();
                AnalyticsEvents analyticsTracker = AnalyticsEvents.InstanceHolder.instance;
                if (!analyticsTracker.initAnalytics()) {
                    analyticsTracker.firebaseAnalytics.logEvent("share_wallpaper", shareData);
                }
                String temp = this.getResources().getString(R.string.share_detail_description);
                // The text joins the description resource, "#\n" and a store-listing link that
                // ends in this app's package name.
                String share = String.valueOf(BundleUtils.concat(temp, "#\n"))
                        + URLDecoder.decode(BundleUtils.withPrefix("https://play.google.com/store/apps/details?id=").append(this.getPackageName()).toString());
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, share);
                // An empty string is used as the chooser title.
                startActivity(Intent.createChooser(shareIntent, ""));
                break;
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Toggles the favourite state keyed by the network video URL. An existing entry is removed
        // and the outline icon is restored. Otherwise a new entry is created with retryCount 1,
        // added, and the filled icon is shown. Nothing happens when downloadInfo is null.
        if (view.getId() == R.id.iv_support) {
            final String videoUrl = this.wallpaperBean.dynamicWallpaper.video.url;
            if (this.wallpaperBean.downloadInfo != null) {
                FavouriteWallPager selectedWallpaper =
                        FavouriteManager.getInstance().findByUrl(videoUrl);
                if (selectedWallpaper != null) {
                    FavouriteManager.getInstance().remove(selectedWallpaper);
                    this.ivSupport.setImageResource(R.drawable.ic_favourite_white);
                } else {
                    selectedWallpaper = FavouriteManager.create(this.wallpaperBean);
                    selectedWallpaper.retryCount = 1;
                    FavouriteManager.getInstance().add(selectedWallpaper, false);
                    this.ivSupport.setImageResource(R.drawable.ic_has_favourite);
                }
            }
        }
    }

    /**
     * Returns null if initContent has not run yet, for example while the permission dialog is
     * still open.
     */
    @Override
    public LiveWallPaperVideoView getVideoView() {
        return this.videoView;
    }

    @Override
    public void onDestroy() {
        // The check covers an activity closed before initContent ran, such as after a permission
        // denial.
        if (this.videoView != null) {
            this.videoView.release();
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result of -1, which is Activity.RESULT_OK, for request 945 triggers a refresh.
        if (requestCode == 945 && resultCode == -1) {
            WallpaperRefresher.refresh(WallpaperApplication.instance);
        }
    }

    /**
     * An interface with no methods. Its only instance is the empty anonymous one created in
     * onCreate.
     */
    public interface StoragePermissionCallback {
    }
}
