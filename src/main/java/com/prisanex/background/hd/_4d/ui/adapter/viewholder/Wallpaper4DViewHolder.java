/*
 * Shows one 4D layered-wallpaper item in a list and wires its actions. bindData fills author,
 * title and counts and decides from the item's config whether 4D display is possible; startLoad
 * then either loads every layer bitmap off the main thread and hands them to the GL view, or
 * inflates an update prompt. Set-as and share both wait until the GL view holds as many bitmaps as
 * the config has layers. Sharing runs dialog, analytics, storage permission, recording of the GL
 * surface to an mp4, then realShare; below Android Q the recording first goes through
 * ReverseVideoTask. Background task handles are collected in taskList so onDestroy can cancel
 * unfinished ones.
 */
package com.prisanex.background.hd._4d.ui.adapter.viewholder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.MediaRecorder;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.prisanex.background.hd.R;
import com.prisanex.background.hd._4d.model.Wallpaper4DModel;
import com.prisanex.background.hd._4d.model.Wallpaper4DWorks;
import com.prisanex.background.hd._4d.ui.dialog.Share4Dialog;
import com.prisanex.background.hd._4d.widget.GlSurface4DView;
import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.global.WallpaperApplication;
import com.prisanex.background.hd.setting.bean.event.CollectActionEvent;

import app.base.AppContext;
import permission.overlay.HashUtils;
import app.video.ffmpeg.ReverseVideoTask;
import app.download2.StorageUtils;
import app.util.BundleUtils;
import lib.util.AsyncTaskRunner;
import app.tools.android.util.Db;
import com.blankj.utilcode.util.GsonUtils;
import lib.util.Logger2;
import shared.android.utils.common.PermissionRequest;
import com.blankj.utilcode.util.RomUtils;
import app.ui.util.AppUtils;
import app.ui.util.SilentScanListener;
import app.storage.prefs.AnalyticsEvents;
import app.storage.prefs.ImageLoader2;
import app.storage.prefs.StoreNavigator;
import app.storage.prefs.WallpaperUtils;
import app.startup.AppConfig;
import app.startup.click.ClickDebounceListener;
import app.startup.click.SimpleAnimationListener;
import app.data.BaseDbManager;
import app.data.FavouriteManager;
import app.wallpaper.motion.Wallpaper4DRenderer;
import app.wallpaper.motion.WallpaperRenderer;
import app.ui.holder.listeners.GlSurfaceHolderListener;
import lib.wallpaper.main.app.fourd.ui.adapter.holder.OperateVideoCallback;
import app.ui.holder.listeners.ShareDialogCallback;
import app.ui.holder.listeners.ShareDialogListener;
import lib.wallpaper.main.app.fourd.util.CpuDirFilter;
import app.setting.util.FeedbackUtils;
import app.report.ReportManager;
import lib.wallpaper.main.app.share.callback.ShareToFacebookCallback;
import lib.wallpaper.main.app.share.callback.ShareToTikTokCallback;

import org.greenrobot.eventbus.EventBus;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Wallpaper4DViewHolder extends AbsWallpaper4DViewHolder<WallPaperBean> {
    public static final String TAG = "Wallpaper4DViewHolder";
    /**
     * Set by enterPreviewMode and cleared by quitePreviewMode; read from outside through
     * isInPreviewMode.
     */
    private boolean inPreviewMode;
    /**
     * When true the related row stays hidden, both in initView and in bindData.
     */
    private boolean editPublish;
    /**
     * This flag and showPublish are only passed on to Share4Dialog.
     */
    private boolean showReport;
    private boolean showPublish;
    /**
     * Null until the first preview, when the stub is inflated; kept afterwards so the stub is
     * inflated at most once.
     */
    private View mMaskPreview;
    /**
     * Computed in bindData and read later by startLoad and by the preview animation, so bindData
     * must run before either.
     */
    private boolean canShow4DWallpaper;
    /**
     * Created only for content holders; holds the handle of each background task started here so
     * onDestroy can cancel those still pending.
     */
    private List<AsyncTaskRunner.TaskHandle> taskList;
    @BindView(R.id.ll_operate_bar)
    public LinearLayout mLlOperateBar;
    @BindView(R.id.ll_collect)
    public LinearLayout mLlCollect;
    @BindView(R.id.ll_comment)
    public LinearLayout mLlComment;
    @BindView(R.id.ll_sub)
    public LinearLayout mLlSub;
    @BindView(R.id.ll_ad_unlock)
    public LinearLayout mLmAdUnlock;
    @BindView(R.id.ll_download)
    public LinearLayout mLlDownload;
    @BindView(R.id.ll_purchase)
    public LinearLayout mLlPurchase;
    @BindView(R.id.ll_preview)
    public LinearLayout mLlPreview;
    @BindView(R.id.ll_share)
    public LinearLayout mLlShare;
    @BindView(R.id.vs_preview_mask)
    public ViewStub mPreViewMask;
    @BindView(R.id.tv_upo_master)
    public TextView mTvUpoMaster;
    @BindView(R.id.tv_album_name)
    public TextView mTvAlbumName;
    @BindView(R.id.tv_collect_count)
    public TextView mTvCollectCount;
    @BindView(R.id.tv_comment_count)
    public TextView mTvCommentCount;
    @BindView(R.id.tv_sub_count)
    public TextView mTvSubCount;
    @BindView(R.id.tv_ad_unlock)
    public TextView mTvAdUnlock;
    @BindView(R.id.tv_download_count)
    public TextView mTvDownloadCount;
    @BindView(R.id.tv_pur_unlock_count)
    public TextView mTvPurUnlockCount;
    @BindView(R.id.tv_share_count)
    public TextView mTvShareCount;
    @BindView(R.id.iv_collect)
    public ImageView mIvCollect;
    @BindView(R.id.ll_rel_vision)
    public LinearLayout mllRelate;

    @BindView(R.id.iv_download)
    public ImageView mIvDownload;

    @BindView(R.id.iv_set_as)
    public ImageView mIvSetAs;

    @BindView(R.id.tv_set_as)
    public TextView mTvSetAs;

    @BindView(R.id.iv_preview_tip)
    public TextView mTvPreview;

    @BindView(R.id.iv_preview)
    public ImageView mIvPreview;

    @BindView(R.id.iv_purchase_unlock)
    public ImageView mIvPurchaseUnlock;

    @BindView(R.id.iv_subscription)
    public ImageView mIvSubscription;

    @BindView(R.id.iv_ad_unlock)
    public ImageView mIvAaUnlock;

    @BindView(R.id.iv_share)
    public ImageView mIvShare;
    @BindView(R.id.update_vs)
    public ViewStub updateVs;
    /**
     * Inflated lazily in startLoad from updateVs when the item cannot be shown in 4D, and reused
     * on later loads.
     */
    private View upDateView;

    /**
     * Setup happens only when content is true; otherwise taskList stays null, no listeners are
     * wired, and the methods that check content return early.
     */
    public Wallpaper4DViewHolder(View view, boolean editPublish, boolean showReport, boolean showPublish, boolean content) {
        super(view, content);
        if (content) {
            taskList = new ArrayList<>();
            this.editPublish = editPublish;
            this.showReport = showReport;
            this.showPublish = showPublish;
            initView();
            hideSomeWidget();
        }
    }

    /**
     * The background step creates a video entry under the movies path plus "/4dwallpaper/" with
     * the source file's name, for example ".../4dwallpaper/4d_123.mp4", copies the recording into
     * it, then deletes the source. The toast appears only when a non-null Uri comes back.
     */
    private void copy2MoviesAsync(final String srcUri) {
        AsyncTaskRunner.TaskCallback task = new AsyncTaskRunner.TaskCallback(){
            @Override
            @SuppressLint("NewApi")
            public Object doInBackground() throws Throwable {
                File srcFile = new File(srcUri);
                Uri uri = StorageUtils.insertVideoUri(AppContext.getContext(), AppConfig.moviesPath + "/4dwallpaper/"
                        + srcFile.getName());
                app.wallpaper.util2.WallpaperUtils.copyFileToUri(srcFile, uri);
                Db.deleteFile(srcUri);
                return uri;
            }

            @Override
            public void onResult(Object o) {
                Uri uri = (Uri) o;
                if (uri != null) {
                    ToastUtils.showShort(2131821275);
                }
            }
        };
        AsyncTaskRunner.execute(task);
        // Recorded so onDestroy can cancel the copy if it has not started yet.
        taskList.add(task);
    }

    /**
     * Runs on a plain thread, not through AsyncTaskRunner, so it is not tracked in taskList and
     * onDestroy cannot cancel it.
     */
    private void deleteOriginalRecord(final String srcUri) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Db.deleteFile(srcUri);
            }
        }).start();
    }

    private void enterPreviewMode() {
        // The null check on mMaskPreview keeps the ViewStub from being inflated a second time,
        // since a stub is replaced by its layout on the first inflate.
        if (mPreViewMask != null && mMaskPreview == null) {
            mMaskPreview = mPreViewMask.inflate();

            // Tapping the mask itself leaves preview mode.
            mMaskPreview.setOnClickListener(new ClickDebounceListener() {
                @Override
                public void onThrottledClick(View v) {
                    quitePreviewMode();
                }
            });
        }
        inPreviewMode = true;
        startAni(true);
        AnalyticsEvents.InstanceHolder.instance.logCustomEvent(wallpaperBean.getUid(), "click_preview_4d_preview", wallpaperBean.typeCode, wallpaperBean.title);
    }

    /**
     * Builds a unique name from the current time, for example downloadPath +
     * "/wallpaper4d/4d_123.mp4", and records only when Db.exists returns true for the built file.
     */
    private void generateVideoFirst(int channel) {
        if (_3DIv instanceof GlSurface4DView) {
            final GlSurface4DView view = (GlSurface4DView) _3DIv;
            String fileName = AppConfig.downloadPath + File.separator + "wallpaper4d" + File.separator +
                    "4d_" + System.currentTimeMillis() + ".mp4";
            // A one-element array lets the anonymous error listener set a flag that onFinished can
            // read later. Once an error has been flagged, onFinished closes the dialog and shows a toast.
            final boolean[] hadError = new boolean[]{false};
            File outputFile = Db.buildFile(fileName);
            if (Db.exists(outputFile)) {
                try {
                    loadingDialog.show();
                    // The recording size is half the view's measured size in each dimension, for
                    // example 1080 x 2340 becomes 540 x 1170. The values 0, 8 * 1024 * 1024
                    // (8,388,608) and 30 are passed as they are.
                    view.startRecording(outputFile, view.getMeasuredWidth() >> 1, view.getMeasuredHeight() >> 1, 0, 8 * 1024 * 1024, 30, new MediaRecorder.OnErrorListener() {
                        @Override
                        public void onError(MediaRecorder mr, int what, int extra) {
                            hadError[0] = true;
                        }
                    }, new MediaRecorder.OnInfoListener() {
                        @Override
                        public void onInfo(MediaRecorder mr, int what, int extra) {
                            // recorder info is not used
                        }
                    });
                    // onFinish sends the file on to operateVideo only when no recorder error was
                    // flagged and the view reports recording finished.
                    _3DIv.startRecordShareVideo(channel, new WallpaperRenderer.RecordCallback() {
                        @Override
                        public void onFinish() {
                            if(!hadError[0]) {
                                if (view.isRecordingFinished()) {
                                    operateVideo(channel, outputFile.getAbsolutePath());
                                } else {
                                    loadingDialog.dismiss();
                                    ToastUtils.showShort(2131821248);
                                }
                            } else {
                                loadingDialog.dismiss();
                                ToastUtils.showShort(2131821248);
                            }
                        }
                    });
                } catch (Exception e) {
                    // An exception while starting closes the loading dialog without showing a
                    // toast.
                    e.printStackTrace();
                    loadingDialog.dismiss();
                }
            }
        }
    }

    /**
     * Hides the subscription, ad-unlock, download, purchase and preview rows for every content
     * holder, whatever the item.
     */
    private void hideSomeWidget() {
        mLlSub.setVisibility(View.GONE);
        mLmAdUnlock.setVisibility(View.GONE);
        mLlDownload.setVisibility(View.GONE);
        mLlPurchase.setVisibility(View.GONE);
        mLlPreview.setVisibility(View.GONE);
        // Share is shown only from M upward, and only when both surfaceRecordable and recordSurfaceEnabled
        // are true.
        mLlShare.setVisibility(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && AppConfig.surfaceRecordable  && AppConfig.recordSurfaceEnabled ? View.VISIBLE : View.GONE);
        // Registers this holder with the GL view through GlSurfaceHolderListener whenever the view
        // is a GlSurface4DView.
        if (_3DIv instanceof GlSurface4DView) {
            ((GlSurface4DView) _3DIv).setOnRecordableListener(new GlSurfaceHolderListener(this));
        }
    }

    /**
     * Wires the click handlers once, from the constructor, with each one debounced through
     * ClickDebounceListener.
     */
    private void initView() {
        if (!content) {
            return;
        }
        // This is the first setting; bindData sets the row again once it knows whether 4D display
        // is possible.
        mllRelate.setVisibility(editPublish ? View.GONE : View.VISIBLE);
        mIvSetAs.setOnClickListener(new ClickDebounceListener() {
            @Override
            public void onThrottledClick(View v) {
                // Set-as proceeds only when the config's layers exist and the GL view already
                // holds one bitmap per layer, which startLoad arranges only after every layer has
                // loaded; otherwise a toast is shown.
                if (wallpaperBean != null && wallpaperBean.wallpaper4D != null &&
                        wallpaperBean.wallpaper4D.config != null && wallpaperBean.wallpaper4D.config.layers != null) {
                    List<Wallpaper4DModel.Layer> layers = wallpaperBean.wallpaper4D.config.layers;
                    if (_3DIv.getBitmapSize() == layers.size()) {
                        onSetAsClicked();
                    } else {
                        ToastUtils.showShort(2131820867);
                    }
                }
            }
        });
        mIvCollect.setOnClickListener(new ClickDebounceListener() {
            @Override
            public void onThrottledClick(View v) {
                // Returns early when AppUtils.requireLogin returns false.
                if (!AppUtils.requireLogin("Collect")) {
                    return;
                }
                // The button stays disabled until CollectCallback.onResult enables it again, which
                // blocks a second toggle while the first is in flight.
                mIvCollect.setEnabled(false);
                boolean wasSelected = mIvCollect.isSelected();
                String uid = wallpaperBean.getUid();
                String typeCode = wallpaperBean.typeCode;
                String title = wallpaperBean.title;
                Bundle bundle = new Bundle();
                // Only non-empty values go into the analytics bundle; "collect" holds the state
                // being requested, the opposite of the current one.
                if (!TextUtils.isEmpty(uid)) {
                    bundle.putString("uid", uid);
                }
                if (!TextUtils.isEmpty(typeCode)) {
                    bundle.putString("typeCode", typeCode);
                }
                if (!TextUtils.isEmpty(title)) {
                    bundle.putString("title", title);
                }
                bundle.putBoolean("collect", !wasSelected);
                AnalyticsEvents.InstanceHolder.instance.logFirebaseEvent("click_preview_4d_collect", bundle);
                // The state before the click is passed both to syncCollection and to the callback,
                // which flips it only on success.
                FavouriteManager.getInstance().syncCollection(wallpaperBean, 2, wasSelected, new CollectCallback(Wallpaper4DViewHolder.this, wasSelected), null);
            }
        });
        mIvPreview.setOnClickListener(new ClickDebounceListener() {
            @Override
            public void onThrottledClick(View v) {
                enterPreviewMode();
            }
        });
        mLlShare.setOnClickListener(new ClickDebounceListener() {
            @Override
            public void onThrottledClick(View v) {
                if (wallpaperBean != null && wallpaperBean.wallpaper4D != null &&
                        wallpaperBean.wallpaper4D.config != null && wallpaperBean.wallpaper4D.config.layers != null) {
                    List<Wallpaper4DModel.Layer> layers = wallpaperBean.wallpaper4D.config.layers;
                    // Same full-layer check as set-as, so a half-loaded item cannot be shared.
                    if(_3DIv.getBitmapSize() == layers.size()) {
                        show4DShareDialog(v);
                    } else {
                        ToastUtils.showShort(2131820867);
                    }
                }
            }
        });
        addOnClickListener(R.id.iv_user_avatar);
        if (upDateView != null) {
            upDateView.setVisibility(View.GONE);
        }
    }

    /**
     * Collects one URL per layer whose picture key exists in layerImages, in layer order, so the
     * list can be shorter than the layer list. The whole config is serialized to JSON and passed
     * along with it.
     */
    private void onSetAsClicked() {
        if (wallpaperBean.wallpaper4D != null) {
            Map<String, Wallpaper4DWorks.PictureBean> pictures = wallpaperBean.wallpaper4D.layerImages;
            if (pictures != null) {
                Wallpaper4DModel model = wallpaperBean.wallpaper4D.config;
                if (model != null) {
                    List<Wallpaper4DModel.Layer> layers = model.layers;
                    String baseUrl = wallpaperBean.wallpaper4D.baseUrl;
                    ArrayList<String> res = new ArrayList<>();
                    for (Wallpaper4DModel.Layer layer : layers) {
                        if (pictures.get(layer.pic) != null) {
                            res.add(app.wallpaper.util.WallpaperUtils.buildPictureUrl(pictures, layer.pic, baseUrl));
                        }
                    }
                    WallpaperUtils.startWallpaper4D(itemView.getContext(), res, GsonUtils.toJson(wallpaperBean.wallpaper4D.config));
                    AnalyticsEvents.InstanceHolder.instance.logCustomEvent(wallpaperBean.getUid(), "click_preview_4d_set", wallpaperBean.typeCode, wallpaperBean.title);
                }
            }
        }
    }

    /**
     * From Android Q upward the raw recording is shared directly; below Q the loading dialog stays
     * up while ReverseVideoTask runs, and the result arrives through OperateVideoCallback.
     */
    private void operateVideo(int channel, String videoPath) {
        if (_3DIv instanceof GlSurface4DView) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                loadingDialog.dismiss();
                realShare(channel, videoPath);
            } else {
                File inputSrcFile = new File(videoPath);
                String srcName = inputSrcFile.getName();
                // Names built in generateVideoFirst have a single dot, so "4d_123.mp4" splits into
                // "4d_123" and "mp4", and the output becomes "4d_123_reverse.mp4" in the same
                // folder.
                String[] names = srcName.split("[.]");
                String resultFileName = names[0] + "_reverse" + "." + names[1];
                File file = new File(inputSrcFile.getParentFile(), resultFileName);
                String resultPath = file.getAbsolutePath();
                long beginTime = System.currentTimeMillis();
                // Uses the same half-size dimensions as the recording, so the output matches the
                // recorded frames.
                Size srcSize = new Size((int) ((GlSurface4DView) _3DIv).getMeasuredWidth() >> 1,
                        (int) ((GlSurface4DView) _3DIv).getMeasuredHeight() >> 1);
                OperateVideoCallback callback = new OperateVideoCallback(this, channel, resultPath, videoPath);
                ReverseVideoTask reverseTask = new ReverseVideoTask(resultPath, srcSize, videoPath, 30, true, callback);
                // Runs on the executor from AsyncTaskRunner.createExecutor(-1) and is not added to
                // taskList.
                AsyncTaskRunner.executeOn(AsyncTaskRunner.createExecutor(-1), reverseTask);
            }
        }
    }

    /**
     * The outer switch sends four channels to per-app sharing and handles 60007 by saving to the
     * gallery; any other channel does nothing.
     */
    private void realShare(int channel, String videoPath) {
        switch (channel) {
            case 60001:
            case 60002:
            case 60005:
            case 60006: {
                Context context = AppContext.getContext();
                switch (channel) {
                    case 60005:
                        app.wallpaper.util2.WallpaperUtils.shareFile(context, "", "video/*", new File(videoPath));
                        break;
                    case 60001:
                        // Checks that the target package is installed before handing the file to
                        // HashUtils.shareToApp; otherwise a toast is shown.
                        if (AppContext.isAppInstalled("com.facebook.katana")) {
                            ShareToFacebookCallback toFacebookCallback = new ShareToFacebookCallback(videoPath);
                            HashUtils.shareToApp(context, 9007, videoPath, "share", toFacebookCallback);
                        } else {
                            ToastUtils.showShort(2131820843);
                        }
                        break;
                    case 60002:
                        // Builds an explicit ACTION_SEND intent aimed at that package, so no
                        // chooser appears.
                        if (AppContext.isAppInstalled("com.instagram.android")) {
                            try {
                                File file = new File(videoPath);
                                String type = "video/*";
                                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                shareIntent.setPackage("com.instagram.android");
                                shareIntent.setType(type);
                                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file));
                                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                } else {
                                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                                }
                                // Starting from the current activity keeps the share in its task.
                                // Starting from an Application context needs
                                // FLAG_ACTIVITY_NEW_TASK, which is added only in that case.
                                Activity activity = AppContext.getCurrentActivity();
                                if (activity != null) {
                                    activity.startActivityForResult(shareIntent, 0);
                                } else {
                                    if(context instanceof Application){
                                        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    }
                                    context.startActivity(shareIntent);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            ToastUtils.showShort(2131820844);
                        }
                        break;
                    case 60003:
                        if (AppContext.isAppInstalled("jp.naver.line.android")) {
                            try {
                                String str = "line://msg/video/" + videoPath;
                                Intent shareLine = new Intent(Intent.ACTION_VIEW, Uri.parse(str));
                                if(context instanceof Application) {
                                    shareLine.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                }
                                context.startActivity(shareLine);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            ToastUtils.showShort(2131820845);
                        }
                        break;
                    case 60006:
                        // Any one of the three listed packages is enough to try the share.
                        if (AppContext.isAppInstalled("com.ss.android.ugc.aweme")
                                || AppContext.isAppInstalled("com.ss.android.ugc.trill")
                                || AppContext.isAppInstalled("com.ss.android.ugc.aweme.lite")) {
                            ShareToTikTokCallback toTikTokCallback = new ShareToTikTokCallback(videoPath);
                            HashUtils.shareToApp(context, 9011, videoPath, "share", toTikTokCallback);
                        } else {
                            ToastUtils.showShort(2131820846);
                        }
                        break;
                    default:
                        break;
                }
                break;
            }
            case 60007:
                // When MediaStore is available the file is scanned in place so the gallery picks
                // it up, and the success toast shows at once; otherwise copy2MoviesAsync copies it
                // and shows the toast when the copy completes.
                if (StorageUtils.isMediaStoreAvailable()) {
                    MediaScannerConnection.scanFile(WallpaperApplication.instance, new String[]{videoPath}, new String[]{"video/*"}, SilentScanListener.INSTANCE);
                    ToastUtils.showShort(2131821275);
                } else {
                    copy2MoviesAsync(videoPath);
                }
            default:
                break;
        }

    }

    /**
     * Gathers device and CPU details and logs them with the given duration as the
     * "revertVideoTimeOut" analytics event; each read has its own fallback, so a failed read does
     * not stop the report.
     */
    private void reportCpu(long result) {
        //异常原因评估
        String numCores = "N/A";
        String manufacturer = Build.MANUFACTURER;
        String[] abIs = Build.SUPPORTED_ABIS;
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        int numberOfCores = 1;
        try {
            // Counts entries under the cpu sysfs folder that pass CpuDirFilter; if listing fails,
            // for example listFiles returning null, the count stays at 1.
            numberOfCores = new File("/sys/devices/system/cpu/").listFiles(new CpuDirFilter()).length;
        } catch (Exception e) {

        }
        // Counts the device as a tablet when the screen size bucket is LARGE or above.
        boolean isTablet = (Resources.getSystem().getConfiguration().
                screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        RomUtils.RomInfo romInfo = RomUtils.getRomInfo();
        try {
            fileReader = new FileReader("/proc/cpuinfo");
            bufferedReader = new BufferedReader(fileReader);
            // Splits the first line of /proc/cpuinfo at its first colon and the whitespace after
            // it and keeps the value, so "Processor : X" yields "X"; an IOException sets the value
            // to null.
            String[] info = bufferedReader.readLine().split(":\\s+", 2);
            numCores = info[1];
        } catch (IOException e) {
            e.printStackTrace();
            numCores = null;
        } finally {
            try {
                if (fileReader != null) {
                    fileReader.close();
                }
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The readers are reset so the finally block of the next read closes only what that read
        // opened.
        fileReader = null;
        bufferedReader = null;
        String cur_freq = numCores;
        try {
            fileReader = new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq");
            bufferedReader = new BufferedReader(fileReader);
            // Any failure here, not only IOException, gives "N/A".
            cur_freq = bufferedReader.readLine().trim();
        } catch (Exception e) {
            e.printStackTrace();
            cur_freq = "N/A";
        } finally {
            try {
                if (fileReader != null) {
                    fileReader.close();
                }
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        String max_freq = "";
        Process process = null;
        InputStream inputStream = null;
        try {
            // The max and min frequencies are read by running cat and gathering its output in
            // 24-byte chunks; trim then strips the trailing newline and padding. An IOException
            // gives "N/A".
            process = new ProcessBuilder("/system/bin/cat", "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq").start();
            inputStream = process.getInputStream();
            byte[] re = new byte[24];
            while (inputStream.read(re) != -1) {
                max_freq = max_freq + new String(re);
            }
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            max_freq = "N/A";
        }
        max_freq = max_freq.trim();

        String min_freq = "";
        try {
            process = new ProcessBuilder("/system/bin/cat", "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq").start();
            inputStream = process.getInputStream();
            byte[] re = new byte[24];
            while (inputStream.read(re) != -1) {
                min_freq = min_freq + new String(re);
            }
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            min_freq = "N/A";
        }
        min_freq = min_freq.trim();

        Bundle params = new Bundle();
        // The long duration is narrowed to an int.
        params.putInt("duration", (int) result);
        params.putString("manufacturer", manufacturer);
        params.putCharSequenceArray("abIs", abIs);
        params.putBoolean("tablet", isTablet);
        params.putString("romInfo", romInfo.toString());
        // All values are joined into one string, for example
        // "numCores:8_cpuName:X_curCpuFreq:...", because the event carries them as a single
        // parameter.
        params.putString("cpuParams", String.format(Locale.getDefault(), "numCores:%s_cpuName:%s_curCpuFreq:%s_maxCpuFreq:%s_minCpuFreq:%s",
                numberOfCores, numCores, cur_freq, max_freq, min_freq));
        AnalyticsEvents.InstanceHolder.instance.logFirebaseEvent("revertVideoTimeOut", params);
    }

    /**
     * Asks for the single "STORAGE" permission; a grant starts the recording for the chosen
     * channel.
     */
    private void requestPermission(int channel) {
        String[] permissions = new String[1];
        permissions[0] = "STORAGE";
        PermissionRequest permissionRequest = new PermissionRequest(permissions);
        permissionRequest.callback = new PermissionRequest.PermissionCallback() {
            @Override
            public void onGranted(@NonNull List<String> permissionsGranted) {
                generateVideoFirst(channel);
            }

            @Override
            public void onDenied(@NonNull List<String> permissionsDenied, @NonNull List<String> permissionsRetry) {
                if (itemView != null) {
                    // Denial defers to requestStoragePermission, which needs the item view's
                    // context to be an Activity because of the cast.
                    app.wallpaper.util2.WallpaperUtils.requestStoragePermission((Activity) itemView.getContext());
                }
            }
        };
        permissionRequest.start();
    }

    /**
     * Logs "share_4d" with the chosen channel before any permission or recording work begins.
     */
    private void send2Firebase(int which) {
        Bundle bundle = new Bundle();
        bundle.putInt("channel", which);
        AnalyticsEvents.InstanceHolder.instance.logFirebaseEvent("share_4d", bundle);
    }

    private void show4DShareDialog(View view) {
        // The third flag is true only when the item's status is 2.
        Share4Dialog shareDialog = new Share4Dialog(view.getContext(), showReport, showPublish, wallpaperBean.status == 2);
        shareDialog.shareListener = new Share4Dialog.ShareActionListener() {
            @Override
            public void onAction(int actionType, Dialog dialog) {
                send2Firebase(actionType);
                requestPermission(actionType);
                dialog.dismiss();
            }
        };
        // System share and album share take separate paths, through listener objects that keep
        // this holder.
        shareDialog.systemShareCallback = new ShareDialogListener(Wallpaper4DViewHolder.this);
        shareDialog.albumShareCallback = new ShareDialogCallback(Wallpaper4DViewHolder.this);
        shareDialog.show();
    }

    /**
     * Slides the mask horizontally by its own width: showing moves it from one width right (1.0)
     * to its place (0), hiding moves it back out. Returns early if the mask was never inflated.
     */
    private void startAni(final boolean show) {
        if (mMaskPreview == null) {
            return;
        }
        // Clears any slide still running so a quick toggle does not leave two animations fighting
        // over visibility.
        mMaskPreview.clearAnimation();
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF,
                show ? 1.0F : 0F,
                Animation.RELATIVE_TO_SELF,
                show ? 0.0F : 1.0F,
                Animation.RELATIVE_TO_SELF, 0F,
                Animation.RELATIVE_TO_SELF, 0F);
        animation.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                if (mMaskPreview != null) {
                    mMaskPreview.setVisibility(show ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onAnimationStart(Animation animation) {
                // The mask is made visible at the start in both directions, so the slide-out can
                // be seen; its final visibility is set in onAnimationEnd.
                if (mMaskPreview != null) {
                    mMaskPreview.setVisibility(View.VISIBLE);
                }
                // The operate bar hides while the preview is shown and returns on exit, but only
                // for items that can show 4D; otherwise it stays hidden in both directions.
                if (canShow4DWallpaper) {
                    mLlOperateBar.setVisibility(show ? View.GONE : View.VISIBLE);
                } else {
                    mLlOperateBar.setVisibility(View.GONE);
                }
            }
        });
        // Duration comes from an integer resource, so changing it there changes both directions.
        animation.setDuration(AppContext.getContext().getResources().getInteger(2131361794));
        animation.setInterpolator(new LinearInterpolator());
        mMaskPreview.setAnimation(animation);
        animation.start();
    }


    /**
     * Takes the same channel, result path and original path that operateVideo passes to
     * OperateVideoCallback.
     */
    public void onRecordComplete(int channel, String result, String originalPath, boolean success) {
        if (success) {
            // On success the loading dialog closes, the result is shared, and the source recording
            // is deleted in the background. On failure the dialog closes and a toast is shown.
            loadingDialog.dismiss();
            realShare(channel, result);
            deleteOriginalRecord(originalPath);
        } else {
            loadingDialog.dismiss();
            ToastUtils.showShort(2131821198);
        }

    }

    public boolean isInPreviewMode() {
        return inPreviewMode;
    }

    /**
     * Cancels each tracked task unless its state value is 4 or higher or it reports itself
     * finished.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (taskList != null) {
            for (AsyncTaskRunner.TaskHandle handle: taskList) {
                boolean run = handle.state.get() >= 4;
                if (!run && !handle.isFinished()) {
                    handle.cancel();
                }
            }
        }
    }

    /**
     * The thumbnail covers the GL view while the page is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (!content) {
            return;
        }
        ivThumb.setVisibility(View.VISIBLE);
    }

    /**
     * The thumbnail is removed again only when layers were loaded, so an item whose layers never
     * arrived keeps showing it.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!content) {
            return;
        }
        if (thumbLoaded) {
            dismissThumb();
        }
    }

    /**
     * Clears the flag first and then slides the mask out, which also restores the operate bar when
     * allowed.
     */
    public void quitePreviewMode() {
        inPreviewMode = false;
        startAni(false);
    }

    /**
     * Uses the flag set in bindData: a displayable item loads its layers, any other item shows the
     * update prompt.
     */
    @Override
    public void startLoad() {
        super.startLoad();
        if (wallpaperBean != null && wallpaperBean.wallpaper4D != null) {
            if (canShow4DWallpaper) {
                final Wallpaper4DModel model = wallpaperBean.wallpaper4D.config;
                // The background step loads each layer bitmap in config order and records its size
                // and resolved local path; layers whose bitmap is null are skipped.
                AsyncTaskRunner.TaskCallback task = new AsyncTaskRunner.TaskCallback(){
                    @Override
                    public Object doInBackground() throws Throwable {
                        ArrayList<Wallpaper4DRenderer.LayerBitmap> locals = new ArrayList<>();
                        Wallpaper4DWorks.Wallpaper4DContent model = wallpaperBean.wallpaper4D;
                        String baseUrl = model.baseUrl;
                        Map<String, Wallpaper4DWorks.PictureBean> pictures = model.layerImages;
                        for (Wallpaper4DModel.Layer layer : model.config.layers) {
                            String path = app.wallpaper.util.WallpaperUtils.buildPictureUrl(pictures, layer.pic, baseUrl);
                            Wallpaper4DRenderer.LayerBitmap localBitmap = new Wallpaper4DRenderer.LayerBitmap();
                            Bitmap bitmap = ImageLoader2.InstanceHolder.instance.loadBitmap(path, true);
                            localBitmap.bitmap = bitmap;
                            localBitmap.path = ImageLoader2.InstanceHolder.instance.resolvePath(path);
                            if (localBitmap.bitmap != null) {
                                localBitmap.width = bitmap.getWidth();
                                localBitmap.height = bitmap.getHeight();
                                locals.add(localBitmap);
                            }
                        }
                        return locals;
                    }

                    @Override
                    public void onResult(Object o) {
                        ArrayList<Wallpaper4DRenderer.LayerBitmap> locals = (ArrayList<Wallpaper4DRenderer.LayerBitmap>) o;
                        // Layers are applied only when every one loaded, for example 3 of 4 loaded
                        // leaves the thumbnail up and set-as and share blocked. thumbLoaded is set
                        // so onResume can remove the thumbnail.
                        if (wallpaperBean.wallpaper4D.config != null && wallpaperBean.wallpaper4D.config.layers != null
                                && locals.size() == wallpaperBean.wallpaper4D.config.layers.size()) {
                            Logger2.log(TAG, model);
                            _3DIv.upDataLayers(model, locals);
                            dismissThumb();
                            thumbLoaded = true;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                };
                AsyncTaskRunner.execute(task);
                taskList.add(task);
            } else {
                // Once inflated, a ViewStub leaves its parent, so the parent check plus the null
                // check keep it from being inflated twice.
                if(upDateView == null && updateVs.getParent() instanceof ViewGroup) {
                    upDateView = updateVs.inflate();
                    TextView mTitle = upDateView.findViewById(R.id.tv_dialog_title);
                    TextView content = upDateView.findViewById(R.id.tv_dialog_content);
                    mTitle.setText(2131820720);
                    content.setText(2131821455);
                    TextView update = upDateView.findViewById(R.id.tv_negative);
                    update.setText(2131821457);
                    update.setOnClickListener(new ClickDebounceListener() {
                        @Override
                        public void onThrottledClick(View v) {
                            // The update button opens the store page for this app's own package.
                            StoreNavigator.openPlayStore(AppContext.getContext(), AppContext.getContext().getPackageName());
                        }
                    });
                } else {
                    if(upDateView != null) {
                        // Later loads just show the prompt again, since initView hid it.
                        upDateView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Returns at once for non-content holders. Stores the item, then fills the author, which gets
     * an "@" prefix, the title and the counts only when those values are present.
     */
    @Override
    public void bindData(WallPaperBean data) {
        if (!content) {
            return;
        }
        this.wallpaperBean = data;
        mIvCollect.setSelected(data.isCollection);
        if (!TextUtils.isEmpty(data.channelInfo.authorName)) {
            mTvUpoMaster.setText(BundleUtils.startBuilder("@").append(data.channelInfo.authorName).toString());
        }
        if (!TextUtils.isEmpty(data.title)) {
            mTvAlbumName.setText(data.title);
        }
        if (data.statistics != null && !TextUtils.isEmpty(data.statistics.diggCount)) {
            mTvCollectCount.setText(data.statistics.diggCount);
        }
        if (data.statistics != null) {
            // The comment count is formatted from its long value, unlike the collect count, which
            // is shown as the stored string.
            mTvCommentCount.setText(AppUtils.formatCount(data.statistics.commentCountLong));
        }
        // 4D display needs a config whose version is at most AppConfig.supported4DVersion and whose type is
        // 1 to 4. Anything else gets the blurred cover and the update prompt instead.
        boolean canShow4DWallpaper = wallpaperBean.wallpaper4D.config != null
                && wallpaperBean.wallpaper4D.config.version <= AppConfig.supported4DVersion
                && (wallpaperBean.wallpaper4D.config.type >= 1 && wallpaperBean.wallpaper4D.config.type <= 4);

        // Stored in the field for startLoad and the preview animation; the visibility of the
        // operate bar, related row and GL view follows from it.
        this.canShow4DWallpaper = canShow4DWallpaper;
        mLlOperateBar.setVisibility(canShow4DWallpaper ? View.VISIBLE : View.GONE);
        mllRelate.setVisibility(!canShow4DWallpaper || editPublish ? View.GONE : View.VISIBLE);
        ((View) _3DIv).setVisibility(canShow4DWallpaper ? View.VISIBLE : View.GONE);
        if (canShow4DWallpaper) {
            // A displayable item shows its small cover image as the thumbnail until its layers
            // load.
            if (wallpaperBean.wallpaper4D != null && wallpaperBean.wallpaper4D.litimg != null && !TextUtils.isEmpty(wallpaperBean.wallpaper4D.litimg.url)) {
                ivThumb.setVisibility(View.VISIBLE);
                ImageLoader2.InstanceHolder.instance.displayNoPlaceholder(ivThumb, wallpaperBean.wallpaper4D.litimg.url);
            }
        } else {
            // Items that cannot be shown in 4D get a blurred and tinted copy of the full image as
            // their cover, built off the main thread.
            AsyncTaskRunner.TaskCallback task = new AsyncTaskRunner.TaskCallback(){

                @Override
                public Object doInBackground() throws Throwable {
                    Bitmap source = ImageLoader2.InstanceHolder.instance.loadBitmapOnce(data.wallpaper4D.image.url);
                    Application context = AppContext.getContext();
                    // The copy is immutable and the source is recycled right after, so only the
                    // copy stays in memory.
                    Bitmap cover = source.copy(Bitmap.Config.ARGB_8888, false);
                    if (!source.isRecycled()) {
                        source.recycle();
                    }
                    FeedbackUtils.blurBitmap(context, cover, 10.0F);
                    return FeedbackUtils.tintBitmap(cover, "#33161A20");
                }

                @Override
                public void onResult(Object o) {
                    Bitmap bitmap = (Bitmap) o;
                    // The bitmap is set only if it is still usable and the thumbnail view exists.
                    if (bitmap != null && !bitmap.isRecycled() && ivThumb != null) {
                        ivThumb.setImageBitmap(bitmap);
                    }
                }
            };
            AsyncTaskRunner.execute(task);
            taskList.add(task);
        }
    }


    /**
     * Applies the result of a collect toggle. A weak reference lets the holder be collected while
     * the request is pending; if it is gone, the result is dropped.
     */
    public static class CollectCallback implements BaseDbManager.ResultCallback {

        public final WeakReference<Wallpaper4DViewHolder> holderRef;

        /**
         * The selected state before the click; success flips it.
         */
        public final boolean wasSelected;

        public CollectCallback(Wallpaper4DViewHolder holder, boolean selected) {
            this.holderRef = new WeakReference<>(holder);
            this.wasSelected = selected;
        }

        @Override
        public void onResult(boolean success, String uid) {
            Wallpaper4DViewHolder holder = holderRef.get();
            if (holder == null) {
                return;
            }
            // Re-enabled whatever the outcome, so a failed request allows another try.
            holder.mIvCollect.setEnabled(true);
            if (success) {
                holder.mIvCollect.setSelected(!wasSelected);
                holder.wallpaperBean.isCollection = !wasSelected;
                // The count changes only when it is a plain number, meaning
                // AppUtils.hasAbbrevSuffix returns false: "12" becomes "13" on collect and "11" on
                // uncollect, while "0" stays at 0. Abbreviated counts are left as they are.
                if (holder.wallpaperBean.statistics != null && !TextUtils.isEmpty(holder.wallpaperBean.statistics.diggCount)
                        && !AppUtils.hasAbbrevSuffix(holder.wallpaperBean.statistics.diggCount)) {
                    int count = Integer.parseInt(holder.wallpaperBean.statistics.diggCount);
                    holder.wallpaperBean.statistics.diggCount = AppUtils.formatCount(holder.wallpaperBean.isCollection ? count + 1 : (count > 0 ? count - 1 : 0));
                    holder.mTvCollectCount.setText(holder.wallpaperBean.statistics.diggCount);
                }
                boolean isCollected = holder.wallpaperBean.isCollection;
                // The new state is broadcast on the EventBus so other screens can update. The
                // extra report is sent only when the item becomes collected.
                EventBus.getDefault().post(new CollectActionEvent(isCollected, uid, false, true));
                if (isCollected) {
                    ReportManager.getInstance().reportEvent(uid, "event_collect", "wallpaper_4d");
                }
            }
        }
    }
}
