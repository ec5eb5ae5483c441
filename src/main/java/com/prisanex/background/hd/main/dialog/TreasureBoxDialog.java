/*
 * Shows a full-screen treasure-box reveal for one wallpaper, then lets the user like, download or
 * apply it. On the first onResume the Lottie box animation plays, and its start schedules showCard
 * one second later on the dialog's handler. showCard grows and bounces the card, then
 * startCardRevert flips it face up, and the flip's end starts the light sweep and the star blink.
 * The sweep's end marks the reveal finished, and that flag is saved so a recreated dialog closes
 * itself. The action buttons go through permission checks and file fetches, and settingWallPaper
 * blocks a second apply while one is running.
 */
package com.prisanex.background.hd.main.dialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.airbnb.lottie.LottieAnimationView;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.module.incomingScreen.ui.IncomingCallCheckPermissionActivity;

import app.storage.prefs.AnalyticsEvents;
import app.storage.prefs.FetchCallback;
import app.storage.prefs.WallpaperUtils;
import app.dialog.TreasureBoxListener;
import app.startup.click.AnimatorEndListener;
import app.startup.click.ClickDebounceListener;
import app.startup.click.SimpleAnimationListener;
import app.data.BaseDbManager;
import app.data.FavouriteManager;
import app.ui.util.AppUtils;
import app.call.splash.IncomingSplashManager;
import app.ui.listener.flip.CardFlipAnimation;
import cycle.add.CycleAddContract;
import cycle.add.CycleAddPresenter;
import app.base.AppContext;
import app.storage.image.BitmapRequestBuilder;
import app.storage.image.ImageRequestManager;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import app.wallpaper.main.core.preview.detail.callback.CallbackReceiver;
import app.wallpaper.apply.WallpaperUpdateListener;
import lib.util.Logger2;
import shared.android.utils.common.PermissionRequest;
import lib.util.AsyncTaskRunner;

import java.util.List;

/**
 * Acts as the host for three delegates. It supplies the add-to-cycle contract, the wallpaper
 * update callbacks and the download task holder, so the presenter and the CallbackReceiver can
 * drive the apply and download flows and report results back into this dialog.
 */
public class TreasureBoxDialog extends FloatingBaseDialog implements CycleAddContract, WallpaperUpdateListener, CallbackReceiver.DownloadTaskHolder {

    /**
     * The class's simple name, read in showCard's animation start callback.
     */
    public static final String TAG = TreasureBoxDialog.class.getSimpleName();
    /**
     * Bundle key for the serialized WallPaperBean, used both by newInstance's arguments and by the
     * saved-state lookup in initData.
     */
    public static final String KEY_TREASURE_BOX = "key_treasure_box";
    /**
     * Flags for upDataUi. SETTED changes nothing, LIKED redraws the heart from isLiked, and
     * DOWNLOAD hides the download button.
     */
    public static final int FLAG_UI_SETTED = 0;
    public static final int FLAG_UI_LIKED = 1;
    public static final int FLAG_UI_DOWNLOAD = 2;
    private LottieAnimationView mAninalView;
    private FrameLayout mFlCard;
    public ImageView mCardReverseBg;
    private ImageView mCardTreasureWallpaper;
    private FrameLayout mCardBord;
    private ImageView mIvLike;
    private ImageView mIvDownLoadOnly;
    private TextView mTvSet;
    private TextView mTvBack;
    private LinearLayout mLlCardLayout;
    private ImageView mIvLightSmooth;
    private LinearLayout mOperateLayout;
    private View mLayoutloading;
    private ProgressBar mProgressBarLoading;
    private ImageView mIvSetted;
    private ImageView mIvStarOne;
    private ImageView mIvStarTwo;
    private ImageView mIvStarThree;
    private WallPaperBean wallPaperBean;
    private boolean isLiked;
    /**
     * Last card height handled by the layout listener. It starts at -1 so the first real height
     * always differs and triggers the width resize.
     */
    private int cardHeight = -1;
    /**
     * Set on the first onResume so the Lottie box animation plays once, not on every resume.
     */
    private boolean aniPlayed;
    /**
     * Created in initData and used only to post the delayed showCard. onDestroyView and the
     * dismiss overrides clear it.
     */
    private Handler handler;
    private Bitmap bitmap;
    /**
     * Holds the pending showCard task so dismiss can remove exactly that callback.
     */
    private Runnable runnable;
    /**
     * Guards the one-time Glide load of the bitmap into the card in showCard.
     */
    private boolean imageLoaded;
    /**
     * Becomes true when the light sweep ends. It is written to saved state so a restored dialog
     * can close instead of replaying.
     */
    private boolean isAniFinished;
    private CycleAddPresenter addToCycleChangeDelegate;
    private CallbackReceiver setStaticWallpaperDelegate;
    /**
     * Debounced handler shared by the four action views. It picks the action by view id and logs
     * an analytics event after starting the action.
     */
    private ClickDebounceListener intervalClickListener = new ClickDebounceListener() {
        @Override
        public void onThrottledClick(View v) {
            switch (v.getId()) {
                //喜欢
                case R.id.iv_favorite:
                    doOnClickLike();
                    AnalyticsEvents.Holder.INSTANCE.logFirebaseEventNoParams("click_treasure_wallpaper_like");
                    break;
                //下载
                case R.id.iv_download:
                    doOnClickDownloadOnly();
                    AnalyticsEvents.Holder.INSTANCE.logFirebaseEventNoParams("click_treasure_wallpaper_download");

                    break;
                //设置
                case R.id.tv_set:
                    doOnClickSet();
                    AnalyticsEvents.Holder.INSTANCE.logFirebaseEventNoParams("click_treasure_wallpaper_set");

                    break;
                //返回
                case R.id.tv_back:
                    dismiss();
                    AnalyticsEvents.Holder.INSTANCE.logFirebaseEventNoParams("click_treasure_wallpaper_back");
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Serializes the bean into the arguments under KEY_TREASURE_BOX and returns a dialog that has
     * not been shown yet.
     */
    public static TreasureBoxDialog newInstance(WallPaperBean wallPaperBean) {
        Bundle args = new Bundle();
        args.putSerializable(KEY_TREASURE_BOX, wallPaperBean);
        TreasureBoxDialog fragment = new TreasureBoxDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public WallPaperBean getCurrentDetailWallpaper() {
        return getTreasureWallPaperBean();
    }

    @Override
    public FragmentManager getIFragmentManager() {
        return getChildFragmentManager();
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Restores the bean only from saved state. On a fresh show savedInstanceState is null and
        // this branch is skipped.
        if (savedInstanceState != null) {
            wallPaperBean = (WallPaperBean) savedInstanceState.getSerializable(KEY_TREASURE_BOX);
        }
        handler = new Handler();
        // The delegates are created here, before initView attaches listeners that can reach them.
        addToCycleChangeDelegate = new CycleAddPresenter(getChildFragmentManager());
        setStaticWallpaperDelegate = new CallbackReceiver(this, this, this);
    }

    @Override
    public void initSaveInstatce(Bundle savedInstanceState) {
        super.initSaveInstatce(savedInstanceState);
        // If the reveal had finished before the dialog was recreated, the dialog is dismissed
        // rather than left on screen after recreation.
        if (savedInstanceState != null && savedInstanceState.containsKey("isAniFinished")) {
            isAniFinished = savedInstanceState.getBoolean("isAniFinished");
            if (isAniFinished) {
                dismiss();
            }
        }
    }

    @Override
    public boolean needFullScreen() {
        return true;
    }

    @Override
    public boolean needDismissOnPause() {
        return false;
    }

    @Override
    public boolean setWindowWidthMargin() {
        return false;
    }

    @Override
    public int getLayoutID() {
        return R.layout.dialog_treasure_box;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        mAninalView = view.findViewById(R.id.avi_open_box);
        mFlCard = view.findViewById(R.id.fv_card);
        mCardReverseBg = view.findViewById(R.id.iv_card_reverse_bg);
        mCardTreasureWallpaper = view.findViewById(R.id.iv_card_treasure_wallpaper);
        mCardBord = view.findViewById(R.id.ll_card_bord);
        mIvLike = view.findViewById(R.id.iv_favorite);
        mIvDownLoadOnly = view.findViewById(R.id.iv_download);
        mTvSet = view.findViewById(R.id.tv_set);
        mTvBack = view.findViewById(R.id.tv_back);
        mLlCardLayout = view.findViewById(R.id.ll_card_layout);
        mIvLightSmooth = view.findViewById(R.id.iv_light_smooth);
        mOperateLayout = view.findViewById(R.id.ll_operate_layout);
        mLayoutloading = view.findViewById(R.id.result_loading);
        mProgressBarLoading = view.findViewById(R.id.progressbar_loading);
        mIvSetted = view.findViewById(R.id.iv_finish_tag);
        mIvStarOne = view.findViewById(R.id.iv_star_one);
        mIvStarTwo = view.findViewById(R.id.iv_star_two);
        mIvStarThree = view.findViewById(R.id.iv_star_three);

        mIvLike.setOnClickListener(intervalClickListener);
        mIvDownLoadOnly.setOnClickListener(intervalClickListener);
        mTvSet.setOnClickListener(intervalClickListener);
        mTvBack.setOnClickListener(intervalClickListener);
        // Runs on every layout pass. The height comparison makes the resize happen only when the
        // card height changes, since setLayoutParams requests another layout and would otherwise
        // repeat the work each pass.
        mFlCard.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            int viewHeight = mFlCard.getHeight();
            if (viewHeight != cardHeight) {
                cardHeight = viewHeight;
                // Width follows height at a fixed ratio. For example, a 1000 px tall card gives
                // (int) 567.0996 = 567 px, and that width is copied to the card, its back image,
                // its border and the light strip so they stay aligned.
                int newWidth = (int) (cardHeight * 0.5670996F);

                ViewGroup.LayoutParams params0 = mFlCard.getLayoutParams();
                params0.width = newWidth;
                mFlCard.setLayoutParams(params0);

                ViewGroup.LayoutParams params1 = mCardReverseBg.getLayoutParams();
                params1.width = newWidth;
                mCardReverseBg.setLayoutParams(params1);

                ViewGroup.LayoutParams params2 = mCardBord.getLayoutParams();
                params2.width = newWidth;
                mCardBord.setLayoutParams(params2);

                ViewGroup.LayoutParams params3 = mIvLightSmooth.getLayoutParams();
                params3.width = newWidth;
                mIvLightSmooth.setLayoutParams(params3);
            }
        });
        // The border stays hidden until showCardBord is called.
        mCardBord.setVisibility(View.INVISIBLE);
        // Only the Lottie start matters here. The card appears 1000 ms after the box animation
        // begins, not when it ends.
        mAninalView.addAnimatorListener(new AnimatorEndListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                //播放闪光
                startSpotLightWait(1000);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }
        });
        // Tints the placeholder background with the wallpaper's color, but only when the
        // background is a GradientDrawable. It reads wallPaperBean directly, so the bean must
        // already be set when initView runs.
        Drawable background = mCardTreasureWallpaper.getBackground();
        if (background instanceof GradientDrawable) {
            ((GradientDrawable) background).setColor(app.wallpaper.util2.WallpaperUtils.parseColorSafe(wallPaperBean.wallpaper.image.rgb));
        }

        // Height-to-width ratio picks the Lottie assets. A 2400x1080 screen gives about 2.22,
        // which is above 16/9, so it gets the long set. An exact 1920x1080 gives a ratio equal to
        // 16/9, not greater, so it gets the normal set.
        float scale = AppContext.getScreenHeight() * 1.0f / AppContext.getScreenWidth();
        if (scale > 16f / 9) {
            mAninalView.setImageAssetsFolder("images_long");
            mAninalView.setAnimation("treasure.json");
        } else {
            mAninalView.setImageAssetsFolder("images_normal");
            mAninalView.setAnimation("treasure_normal.json");
        }

        // The status bar turns black while the dialog is open, and onDismiss resets it.
        if (getLifecycleActivity() != null) {
            AppContext.setStatusBarColor(getLifecycleActivity(), AppContext.getApp().getResources().getColor(R.color.res_black));
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        AnalyticsEvents.Holder.INSTANCE.logFirebaseEventNoParams("browse_treasure_wallpaper");
    }

    private void doOnClickSet() {
        // Requests storage permission. Only a grant reaches setWallPaper, and a denial sends the
        // user to the storage permission prompt, but only if the dialog is still alive.
        PermissionRequest permissionRequest = new PermissionRequest(new String[]{"STORAGE"});
        permissionRequest.permissionCallback2 = new PermissionRequest.PermissionCallback2() {
            @Override
            public void onGranted() {
                setWallPaper();
            }

            @Override
            public void onDenied() {
                if (isAlive()) {
                    app.wallpaper.util2.WallpaperUtils.requestStoragePermission(getLifecycleActivity());
                }
            }
        };
        permissionRequest.start();
    }

    private void doOnClickDownloadOnly() {
        PermissionRequest permissionRequest = new PermissionRequest(new String[]{"STORAGE"});
        permissionRequest.permissionCallback = new PermissionRequest.PermissionCallback() {
            @Override
            public void onGranted(List<String> grantedList) {
                if (!isAlive()) {
                    return;
                }
                // Download-only path. On success it hides the download button and shows the saved
                // toast, and on failure it shows the failure toast, both only while alive.
                trueDownload(new FetchCallback() {
                    @Override
                    public void onSuccess(String filePath) {
                        if (isAlive()) {
                            upDataUi(FLAG_UI_DOWNLOAD);
                            ToastUtils.showShort(AppContext.getApp().getResources().getString(R.string.toast_save));
                        }
                    }

                    @Override
                    public void onFailure() {
                        if (isAlive()) {
                            ToastUtils.showShort(AppContext.getApp().getResources().getString(R.string.tips_download_failed));
                        }
                    }
                });
            }

            @Override
            public void onDenied(List<String> grantedList, List<String> deniedList) {
                if (isAlive()) {
                    app.wallpaper.util2.WallpaperUtils.requestStoragePermission(getLifecycleActivity());
                }
            }
        };
        permissionRequest.start();
    }

    /**
     * Only logged-in users see the loading overlay and a disabled like button while the sync runs.
     * isLiked is passed as the state before the click and flips only when the sync succeeds.
     */
    private void doOnClickLike() {
        if (AppUtils.isLoggedIn()) {
            showLoading();
            mIvLike.setEnabled(false);
        }
        WallPaperBean wallpaperBean = getTreasureWallPaperBean();
        // The 0 argument and the trailing null are passed as they stand. The current isLiked tells
        // the sync which direction to apply.
        FavouriteManager.getInstance().syncCollection(wallpaperBean,
                0, isLiked, new BaseDbManager.ResultCallback() {
                    @Override
                    public void onResult(boolean ok, String error) {
                        // Loading is hidden and the button re-enabled on both success and failure.
                        // For a guest they were never changed, so this has no visible effect.
                        dismissLoading();
                        mIvLike.setEnabled(true);
                        if (ok) {
                            isLiked = !isLiked;
                            upDataUi(FLAG_UI_LIKED);
                        }
                    }
                }, null);
    }

    private void upDataUi(int sign) {
        // The FLAG_UI_SETTED branch does nothing. The finished-tag display is handled by
        // onWallPaperSetted instead.
        switch (sign) {
            case FLAG_UI_SETTED:
                break;
            case FLAG_UI_LIKED:
                mIvLike.setImageResource(isLiked ? R.drawable.res_icon_theme_like_on : R.drawable.res_icon_theme_like_off);
                break;
            case FLAG_UI_DOWNLOAD:
                mIvDownLoadOnly.setVisibility(View.GONE);
                break;
            default:
                break;
        }

    }

    /**
     * Showing the overlay also hides the finished tag, so a new operation never shows a stale
     * completed mark.
     */
    private void showLoading() {
        mProgressBarLoading.setVisibility(View.VISIBLE);
        mLayoutloading.setVisibility(View.VISIBLE);
        mIvSetted.setVisibility(View.GONE);
    }

    private void dismissLoading() {
        mProgressBarLoading.setVisibility(View.GONE);
        mLayoutloading.setVisibility(View.GONE);
        mIvSetted.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (handler != null) {
            // Clears every pending message on this handler, including a showCard that has not run
            // yet, so it cannot touch views that are gone.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Entry point after storage permission is granted. It hands the apply to the CallbackReceiver,
     * which reports back through the WallpaperUpdateListener overrides below.
     */
    public void setWallPaper() {
        if (!isAlive()) {
            return;
        }
        setStaticWallpaperDelegate.setStaticWallpaper();
    }

    @Override
    public void setWallPaper(int from) {
        // Blocks a second set while one is in progress; the flag is cleared in
        // onWallPaperSetted or when the download fails.
        if (settingWallPaper) {
            ToastUtils.showLong(AppContext.getApp().getResources().getString(R.string.tips_handling));
            return;
        }
        mIvSetted.setVisibility(View.GONE);
        settingWallPaper = true;
        download2Action(0, from);
    }

    @Override
    public void setAsIncomingSplash() {
        download2Action(1, 0);
    }

    @Override
    public void downFirst() {
        if (isAlive()) {
            upDataUi(FLAG_UI_DOWNLOAD);
            ToastUtils.showShort(AppContext.getApp().getResources().getString(R.string.toast_save));
        }
    }

    /**
     * True from the start of a wallpaper apply until its result or download failure. Only type 0
     * actions set or clear it.
     */
    private boolean settingWallPaper;

    /**
     * type 0 applies the fetched wallpaper and type 1 sets it as the incoming-call splash. The
     * loading overlay is shown before the fetch starts.
     */
    private void download2Action(int type, int from) {
        showLoading();
        WallPaperBean wallpaperBean = getTreasureWallPaperBean();
        trueDownload(new FetchCallback() {
            @Override
            public void onSuccess(String filePath) {
                // The apply step needs the image URL, so a bean without wallpaper, image or URL
                // ends here.
                if (wallpaperBean.wallpaper == null ||
                        wallpaperBean.wallpaper.image == null || TextUtils.isEmpty(wallpaperBean.wallpaper.image.url)) {
                    return;
                }
                if (!isAlive()) {
                    return;
                }
                if (type == 0) {
                    // The image URL, not the downloaded file path, is passed on. The outcome
                    // arrives in getWallPaperListener's callbacks.
                    WallpaperUtils.validatePathAsync(wallpaperBean.wallpaper.image.url, from, getWallPaperListener());
                } else if (type == 1) {
                    doActionSetIncoming(filePath);
                }
            }

            @Override
            public void onFailure() {
                // Only the apply flow owns settingWallPaper, so the splash flow leaves it alone on
                // failure.
                if (type == 0) {
                    settingWallPaper = false;
                }
                if (isAlive()) {
                    dismissLoading();
                    ToastUtils.showLong(R.string.tips_download_failed);
                }
            }
        });
    }

    private void trueDownload(FetchCallback cb) {
        WallPaperBean wallpaperBean = getTreasureWallPaperBean();
        // A missing bean is reported as a failure at once. When the dialog is no longer alive, the
        // method returns without invoking cb at all.
        if (wallpaperBean == null) {
            cb.onFailure();
            return;
        }
        if (!isAlive()) {
            return;
        }
        app.wallpaper.util2.WallpaperUtils.fetchWallpaperFile(wallpaperBean, cb);
    }

    private void doActionSetIncoming(String filePath) {
        // With the required permissions, the splash is shown in place and loading is hidden when
        // it reports done. Without them, the permission activity is launched with the file path so
        // it has the file to use.
        boolean hasRequiredPermissions = app.wallpaper.util2.WallpaperUtils.hasRequiredPermissions(false);
        if (hasRequiredPermissions) {
            showLoading();
            IncomingSplashManager incomingSplashManager = IncomingSplashManager.InstanceHolder.instance;
            incomingSplashManager.showIncomingSplash(filePath, new IncomingSplashManager.SplashDoneCallback() {
                @Override
                public void onDone() {
                    dismissLoading();
                }
            });
        } else {
            dismissLoading();
            IncomingCallCheckPermissionActivity.launch(getContext(), true, filePath);
        }
    }

    /**
     * Maps the apply result to onWallPaperSetted, with true for success and false for failure.
     */
    private WallpaperUtils.WallpaperResultCallback getWallPaperListener() {
        return new WallpaperUtils.WallpaperResultCallback() {
            @Override
            public void onSuccess() {
                onWallPaperSetted(true);
            }

            @Override
            public void onFailed() {
                onWallPaperSetted(false);
            }
        };
    }

    private void onWallPaperSetted(boolean succ) {
        // On success, after 800 ms the spinner hides and the finished tag shows. In every case,
        // after 1000 ms the overlay hides and the busy flag clears, so a failure skips the tag but
        // still releases the flag.
        if (succ) {
            Runnable showSettedRunnable = () -> {
                mProgressBarLoading.setVisibility(View.INVISIBLE);
                mIvSetted.setVisibility(View.VISIBLE);
            };
            AsyncTaskRunner.mainHandler.postDelayed(showSettedRunnable, 800);
        }
        Runnable finishRunnable = () -> {
            settingWallPaper = false;
            mLayoutloading.setVisibility(View.GONE);
            upDataUi(FLAG_UI_SETTED);
        };
        // Both runnables go to AsyncTaskRunner.mainHandler, not to this dialog's handler, so
        // onDestroyView does not remove them. After a set result, settingWallPaper is released
        // here, 1000 ms after the result.
        AsyncTaskRunner.mainHandler.postDelayed(finishRunnable, 1000);
    }

    /**
     * Supplies the image that showCard loads into the card face. It must be set before showCard
     * runs, or the card keeps only its tinted background.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Reveals the card border hidden in initView. Nothing in this class calls it.
     */
    public void showCardBord() {
        mCardBord.setVisibility(View.VISIBLE);
    }

    /**
     * 开始星光闪的等待,展示卡片
     */
    private void startSpotLightWait(int delayMillis) {
        // Does nothing if initData has not created the handler yet. The runnable is kept so
        // dismiss can cancel it.
        if (handler != null) {
            runnable = this::showCard;
            handler.postDelayed(runnable, delayMillis);
        }
    }

    /**
     * Flips the card from 180 to 0 degrees around its center in 1000 ms. At the end it hides the
     * back image, shows the back button and action row, and starts the light sweep and the stars.
     */
    public void startCardRevert() {

        float centerX = mFlCard.getWidth() / 2.0F;
        float centerY = mFlCard.getHeight() / 2.0F;
        final CardFlipAnimation rotation =
                new CardFlipAnimation(180.0f, 0.0f, centerX, centerY, 0f, CardFlipAnimation.DEFAULT_AXIS, true);
        rotation.setDuration(1000);
        rotation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mLlCardLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                mCardReverseBg.setVisibility(View.INVISIBLE);
                mTvBack.setVisibility(View.VISIBLE);
                mOperateLayout.setVisibility(View.VISIBLE);
                startStartLightAndSmooth();
                statThreeStarAni();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Attaches a TreasureBoxListener to the flip, built with this dialog.
        rotation.listener = new TreasureBoxListener(this);
        mFlCard.startAnimation(rotation);
    }

    private void startStartLightAndSmooth() {
        mIvLightSmooth.setVisibility(View.VISIBLE);
        // Heights are read when the flip ends, after layout, so they are real sizes. The strip
        // starts one own-height above its place and moves down by lightHeight plus cardHeight
        // pixels. For example, 300 and 1000 give a move from -300 px to +1300 px, which sweeps it
        // across the whole card.
        int lightHeight = mIvLightSmooth.getHeight();
        int cardHeight = mFlCard.getHeight();
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1,
                Animation.ABSOLUTE, lightHeight + cardHeight
        );
        translateAnimation.setDuration(500);
        translateAnimation.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mIvLightSmooth.setVisibility(View.INVISIBLE);
                // The end of this sweep is the point the reveal counts as finished, and it is what
                // onSaveInstanceState stores.
                isAniFinished = true;
            }
        });
        mIvLightSmooth.setAnimation(translateAnimation);
        translateAnimation.start();

    }


    /**
     * Built as an AnimationSet that does not share one interpolator. The up-move starts at once,
     * while the down-move and the scale from 0.2 to 1 start after a 200 ms offset. The two 30%
     * moves cancel out, so the card ends at its laid-out place.
     */
    public void showCard() {
        mLlCardLayout.setVisibility(View.VISIBLE);
        mFlCard.setVisibility(View.VISIBLE);
        AnimationSet animationSet = new AnimationSet(false);
        //整体放大动画
        ScaleAnimation scaleAnimation1 = new ScaleAnimation(0.2f, 0.2f, 0.2f, 0.2f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation1.setInterpolator(new LinearInterpolator());
        scaleAnimation1.setDuration(200);


        //上移动画
        TranslateAnimation translateAnimation2 = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -0.3f
        );
        translateAnimation2.setInterpolator(new DecelerateInterpolator());
        translateAnimation2.setDuration(200);


        //放大极致动画
        ScaleAnimation scaleAnimation3 = new ScaleAnimation(0.2f, 1.0f, 0.2f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
        );
        scaleAnimation3.setInterpolator(new LinearInterpolator());
        scaleAnimation3.setStartOffset(200);
        scaleAnimation3.setDuration(300);

        //下移动画
        TranslateAnimation translateAnimation4 = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0.3f
        );
        translateAnimation4.setStartOffset(200);
        translateAnimation4.setDuration(300);

        // scaleAnimation1 is not added to the set. Only these three animations run on the card.
        animationSet.addAnimation(translateAnimation2);
        animationSet.addAnimation(translateAnimation4);
        animationSet.addAnimation(scaleAnimation3);
        animationSet.setDuration(500);
        //动画翻转
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                String tag = TAG;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The flip starts only after the grow-and-bounce ends, so the two never overlap on
                // mFlCard.
                startCardRevert();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mFlCard.setAnimation(animationSet);
        animationSet.start();
        // Loads the bitmap once with 12 px rounded corners, and only while alive and only when it
        // exists and is not recycled. A later showCard call does not reload it.
        if (isAlive() && bitmap != null && !imageLoaded && !bitmap.isRecycled()) {
            // Glide.with is cast to the app's request manager type, so Glide must be set up to
            // return that type or the cast throws.
            ImageRequestManager with = (ImageRequestManager) Glide.with(this);
            BitmapRequestBuilder builder = (BitmapRequestBuilder) with.asBitmap().load(bitmap);
            builder.apply(RequestOptions.bitmapTransform(new RoundedCorners(12))).into(mCardTreasureWallpaper);
            imageLoaded = true;
            Logger2.debug("\tbitmap\t");
        }
        String showCardLog = "showCard: " + "\tbitmap\t" + bitmap + "\timageLoaded\t" + imageLoaded + "\tisAlive\t" + isAlive();
    }

    private WallPaperBean getTreasureWallPaperBean() {
        return wallPaperBean;
    }

    @Override
    public void checkIsAddedCycleChangeList(WallPaperBean wallPaperBean, CheckResultCallback cb) {
        addToCycleChangeDelegate.checkIsAddedCycleChangeList(wallPaperBean, cb);
    }

    @Override
    public void onAddClicked(WallPaperBean wallPaperBean, AddClickCallback cb) {
        addToCycleChangeDelegate.onAddClicked(wallPaperBean, cb);
    }

    @Override
    public void onResume() {
        super.onResume();
        // aniPlayed keeps the box animation from restarting when the dialog resumes again, for
        // example after a permission screen.
        if (mAninalView != null && !aniPlayed) {
            aniPlayed = true;
            mAninalView.playAnimation();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isAniFinished", isAniFinished);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Clears the black status bar set in initView and stops the Lottie animation before the
        // base dismiss logic runs.
        if (getLifecycleActivity() != null) {
            AppContext.setStatusBarColor(getLifecycleActivity(), 0);
        }
        if (mAninalView != null) {
            mAninalView.cancelAnimation();
        }
        super.onDismiss(dialog);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Removes the pending showCard after dismissal, and any exception from the removal is
        // ignored.
        try {
            if (handler != null && runnable != null) {
                handler.removeCallbacks(runnable);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
        // Same cleanup as dismiss, for the state-loss dismissal path.
        try {
            if (handler != null && runnable != null) {
                handler.removeCallbacks(runnable);
            }
        } catch (Exception e) {
        }
    }

    private void statThreeStarAni() {
        // Each star fades in and back out through alpha 0 to 1 to 0, so it ends invisible even
        // though it stays VISIBLE.
        ObjectAnimator objectAnimatorOne = ObjectAnimator.ofFloat(mIvStarOne, "alpha", 0, 1, 0).setDuration(200);
        ObjectAnimator objectAnimatorTwo = ObjectAnimator.ofFloat(mIvStarTwo, "alpha", 0, 1, 0).setDuration(200);
        ObjectAnimator objectAnimatorThree = ObjectAnimator.ofFloat(mIvStarThree, "alpha", 0, 1, 0).setDuration(200);
        objectAnimatorOne.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Visibility is switched on only when each star's own fade starts, so a star stays
                // hidden until its turn.
                mIvStarOne.setVisibility(View.VISIBLE);
            }
        });
        objectAnimatorTwo.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mIvStarTwo.setVisibility(View.VISIBLE);
            }
        });
        objectAnimatorThree.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mIvStarThree.setVisibility(View.VISIBLE);
            }
        });
        AnimatorSet set = new AnimatorSet();
        // Chains the stars strictly one after another, first then second then third.
        set.play(objectAnimatorOne).before(objectAnimatorTwo);
        set.play(objectAnimatorTwo).before(objectAnimatorThree);
        set.setDuration(200 + 200 + 200);
        set.start();
    }

}
