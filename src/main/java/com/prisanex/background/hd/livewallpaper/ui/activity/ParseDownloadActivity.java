/*
 * Takes text shared into the screen, pulls the first web address out of it, resolves that address
 * into a playable video, plays it and downloads it as a live wallpaper. getIntentData hands the
 * intent to parsingUrlWithIntent, which either shows the error page or starts parsing; platform
 * code 1 is first parsed on the device with a ParseTask and falls back to the remote
 * VideoAnalyzer, whose outcomes are posted to the UI thread as tasks built around the callback.
 * startPlayAndDownload plays the first format and starts the download once storage permission is
 * held, and onEvent follows that download until the result screen opens. The in*Ui methods switch
 * the screen by toggling view groups, while inPreview, inDownloading, hasSetUrlOnly and
 * pausedByLifecycle carry state across animation, permission and lifecycle callbacks. A banner ad
 * is placed under the result or error area once the ad SDK has one cached.
 */
package com.prisanex.background.hd.livewallpaper.ui.activity;

import android.Manifest;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.transition.AutoTransition;
import android.transition.TransitionManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Group;

import butterknife.BindView;
import butterknife.OnClick;

import com.talvirio.sdk.Noxmobi;
import com.talvirio.sdk.ads.banner.ui.NoxBannerView;
import com.talvirio.sdk.ads.template.NativeTemplateFactory;
import com.talvirio.sdk.export.listener.OnBannerShowListener;
import com.prisanex.background.hd.R;
import com.prisanex.background.hd.module.DownloadResultActivity;
import com.prisanex.background.hd.common.bean.ParseBean;
import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.common.ui.BaseActivity2;
import com.prisanex.background.hd.download.dialog.CircleProgress;
import com.prisanex.background.hd.livewallpaper.wediget.ParsingUrlProgressView;
import com.prisanex.background.hd.main.MainActivity;
import com.prisanex.background.hd.main.dialog.SettingLiveWallPaperDialog;
import com.prisanex.background.hd.main.player.MainPageVideoController;
import com.prisanex.background.hd.module.widget.LiveWallPaperVideoView;
import com.prisanex.background.hd.setting.activity.SettingActivity;

import app.ads.AdPreloader;
import app.download.DownloadEvent;
import app.download.DownloadRegistry;
import app.download.VideoAnalyzer;
import app.download.dialog.ProgressDialog;
import app.download.parse.ParseErrorReportTask;
import app.download.parse.ParseErrorRetryTask;
import app.download.parse.ParseErrorTask;
import app.download.parse.PlayAndDownloadTask;
import app.parse.ParseCallback;
import app.parse.ParseTask;
import app.startup.click.SimpleAnimationListener;
import app.storage.prefs.AnalyticsEvents;
import app.storage.prefs.ImageLoader2;
import app.wallpaper.util2.WallpaperUtils;
import app.base.AppContext;
import lib.util.AsyncTaskRunner;
import app.util.BundleUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ParseDownloadActivity extends BaseActivity2 {
    /**
     * Request code passed to requestPermissions in startPlayAndDownload and matched again in
     * onRequestPermissionsResult.
     */
    public static final int STORE_REQUEST_CODE = 101;
    private static final String TAG = "ParseDownloadActivity";
    @BindView(R.id.cachedVideoView)
    public LiveWallPaperVideoView videoView;

    @BindView(R.id.iv_back)
    public ImageView mIvBack;
    @BindView(R.id.tv_set_as)
    public TextView mTvSetAs;
    @BindView(R.id.tv_share_to)
    public TextView mTvShareTo;
    @BindView(R.id.tv_set_as_all)
    public TextView mTvPreviewMore;
    @BindView(R.id.bg_blace)
    public View mBgBlace;
    @BindView(R.id.rl_preview)
    public RelativeLayout mRlPreView;
    @BindView(R.id.fl_ad)
    public NoxBannerView mBannerAD;
    @BindView(R.id.line_top)
    public View mLineTopPartBottom;
    @BindView(R.id.group_error_page)
    public Group mGroupErrorPage;
    @BindView(R.id.group_in_success)
    public Group mGroupSuccess;
    @BindView(R.id.group_parsing_progress)
    public Group mGroupParsingLoading;
    @BindView(R.id.circle_bar)
    public ParsingUrlProgressView mParsingUrlProgressView;
    @BindView(R.id.iv_preview_icon)
    public ImageView mIvPreview;
    @BindView(R.id.group_on_board)
    public Group mGroupOperateBoard;

    public @BindView(R.id.parser_progress_text_view)
    TextView mTvParserErrorTips;
    public @BindView(R.id.iv_parser_retry)
    TextView mTvRetry;
    public @BindView(R.id.iv_parser_close)
    TextView mTvCloseAd;
    public @BindView(R.id.cl_all)
    ConstraintLayout constraintLayout;
    /**
     * Controller attached to videoView in initView; its thumbnail view gets the parsed thumbnail
     * while the download runs.
     */
    private MainPageVideoController<LiveWallPaperVideoView> mediaController;
    /**
     * Drives the fake parsing progress; kept so every state change can cancel it before setting
     * its own progress.
     */
    private ValueAnimator parsingValueAnimator;
    /**
     * Download progress dialog, created anew for each download; onEvent updates it and sets its
     * type before dismissing it.
     */
    private ProgressDialog downloadDialog;
    /**
     * The parsed result and its gid (held in type) are stored by startPlayAndDownload so a
     * permission grant that arrives later can still start the download.
     */
    private ParseBean parseBean;
    /**
     * Built by startDownloadTask; onEvent matches events against its gid, and the set-as button
     * and onDestroy read it.
     */
    private WallPaperBean wallPaper;
    /**
     * True from the start of the slide-in animation until the start of the slide-out, so back
     * presses and the preview overlay route to quitPreview while it is set.
     */
    private boolean inPreview;
    /**
     * Guards against starting a second download for the same screen; cleared on success, on the
     * branch that dismisses the dialog with type 0, when the dialog reports -1, and in onDestroy.
     */
    private boolean inDownloading;
    /**
     * First URL found in the shared text; kept for the retry button and for building the wallpaper
     * bean.
     */
    private String needParsingUrl;
    private int type;
    /**
     * Set only when onPause actually paused playback, so onResume resumes a video the user had
     * playing and nothing else.
     */
    private boolean pausedByLifecycle;
    /**
     * Marks a URL handed to the player while the screen was not resumed; onResume starts playback
     * for it instead of resuming.
     */
    private boolean hasSetUrlOnly;

    @Override
    public int getLayoutId() {
        return R.layout.activity_parse_download;
    }

    @Override
    public boolean enableButterKnife() {
        return true;
    }

    @Override
    public boolean enableEventBus() {
        return true;
    }

    @Override
    public boolean enableTranslucentStatus() {
        return true;
    }

    /**
     * Every exit path (no text, back press, back or more buttons) goes to the main screen opened
     * on its live wallpaper page instead of simply finishing.
     */
    private void back2LivePage() {
        MainActivity.launch2OpenLive(this);
    }

    /**
     * Cancels the fake progress only while it runs; called before every state change so a late
     * update cannot overwrite the value set afterwards.
     */
    private void cancelParsingProgress() {

        if (parsingValueAnimator != null && parsingValueAnimator.isRunning()) {
            parsingValueAnimator.cancel();
        }
    }

    /**
     * Removes the pending wait-for-cache listener as well, so a banner that finishes loading later
     * does not reappear after the user closed it.
     */
    private void closeSuccessBannerPage() {
        Noxmobi.getInstance().removeWaitAdCacheListener("YOUR_BANNER_PLACEMENT_ID");
        mGroupSuccess.setVisibility(View.GONE);
        mBannerAD.setVisibility(View.GONE);

    }

    /**
     * Returns the first match of the pattern in the shared text, so a message with words around an
     * address yields just the address. When nothing matches, m.group() throws, the exception is
     * swallowed and null is returned.
     */
    private String getCompleteUrl(String orginUrl) {
        String url = null;
        try {
            // Scheme (http, ftp or https) required, then a dotted host ending in a 2 to 6 letter
            // label or a four-part numeric address, optional ports, and an optional path.
            String regex =
                    "((http|ftp|https)://)(([a-zA-Z0-9\\._-]+\\.[a-zA-Z]{2,6})|([0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}))(:[0-9]{1,5})*(/[a-zA-Z0-9\\&%_\\./-~-]*)?";
            Pattern p = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
            Matcher m = p.matcher(orginUrl);
            m.find();
            url = m.group();
        } catch (Exception e) {
        }
        return url;
    }

    /**
     * Final state after a download: the animate flag is true when coming from a finished download,
     * showing the success group and re-anchoring the banner under the close-ad button, and false
     * when leaving preview, which shows only the operate board.
     */
    private void inDownloadedUi(boolean animate) {
        cancelParsingProgress();
        mGroupParsingLoading.setVisibility(View.GONE);
        videoView.setVisibility(View.VISIBLE);
        mGroupErrorPage.setVisibility(View.GONE);
        mGroupOperateBoard.setVisibility(View.VISIBLE);
        // Only the animated path shows the success group, so leaving preview never reopens a
        // banner page the user already closed.
        mGroupSuccess.setVisibility(animate ? View.VISIBLE : View.GONE);
        if (animate) {
            upDateBannerUi(R.id.tv_close_ad);
        }

    }

    /**
     * Shown while the download runs: progress jumps to 100, the video area is visible but the
     * operate board stays hidden until onEvent reports success, and the thumbnail covers the
     * player until the video starts.
     */
    private void inDownloadingUi(ParseBean parseBean) {
        parsingSuccess();
        mBannerAD.setVisibility(View.GONE);

        mGroupParsingLoading.setVisibility(View.GONE);
        videoView.setVisibility(View.VISIBLE);
        mGroupErrorPage.setVisibility(View.GONE);
        mGroupOperateBoard.setVisibility(View.GONE);
        String thumbUrl = parseBean.thumbnail;
        ImageView videoThumbView = mediaController.getVideoThumbView();
        ImageLoader2.Holder.INSTANCE.displayNoPlaceholder(videoThumbView, thumbUrl);
    }

    /**
     * Hides the player with INVISIBLE rather than GONE, so its space in the layout is kept while
     * the spinner runs.
     */
    private void inParsingUi() {
        mGroupParsingLoading.setVisibility(View.VISIBLE);
        startFakerProgress();
        videoView.setVisibility(View.INVISIBLE);
        mGroupErrorPage.setVisibility(View.GONE);
        mGroupOperateBoard.setVisibility(View.GONE);
        mBannerAD.setVisibility(View.GONE);
    }

    private void inPreviewUi() {
        cancelParsingProgress();
        mGroupParsingLoading.setVisibility(View.GONE);
        videoView.setVisibility(View.VISIBLE);
        mGroupErrorPage.setVisibility(View.GONE);
        mGroupOperateBoard.setVisibility(View.GONE);
    }

    @Override
    public void getIntentData(@NonNull Intent intent) {
        // Cleared before each new intent so a URL left unstarted from an earlier share does not
        // auto-start on the next resume.
        hasSetUrlOnly = false;
        parsingUrlWithIntent(intent);
    }

    /**
     * Forces the progress view to 100 after cancelling the animator, which itself stops at 95.
     */
    private void parsingSuccess() {
        cancelParsingProgress();
        mParsingUrlProgressView.progress = 100.0F;
        mParsingUrlProgressView.postInvalidate();

    }

    private void parsingUrlWithIntent(Intent it) {
        // A missing intent, missing extras or empty shared text all send the user back to the live
        // page rather than showing the error screen.
        if (it == null || it.getExtras() == null || TextUtils.isEmpty(
                it.getExtras().getString(Intent.EXTRA_TEXT))) {
            back2LivePage();
        } else {
            inDownloading = false;
            String urlStr = it.getExtras().getString(Intent.EXTRA_TEXT);
            // The extracted URL is stored as well, because the retry button and startDownloadTask
            // read it later; it is null when the text held no address.
            String url = needParsingUrl = getCompleteUrl(urlStr);
            parsingUrlWithUrl(url);
        }
    }

    /**
     * Unsupported addresses go straight to the error page without any network work; retryParser
     * runs the same check again.
     */
    private void parsingUrlWithUrl(String url) {
        if (VideoAnalyzer.isSupported(url)) {
            requestParsingDownloadUrl(url);
        } else {
            showParseError();
        }
    }

    private void quitPreview() {
        startAni(false);
    }

    private void requestParsingDownloadUrl(final String url) {
        inParsingUi();
        // Platform code 1 gets an on-device parse first; every other platform goes only to the
        // remote analyzer.
        final boolean isTiktok = VideoAnalyzer.platformOf(url) == 1;
        if (!isTiktok) {
            requestRemote(url);
            return;
        }
        AnalyticsEvents.Holder.INSTANCE.logFirebaseEventNoParams("start_tiktok_parser");
        final ParseCallback tiktokCallback = new ParseCallback() {
            @Override
            public void onParsed(final ParseBean parseBean) {
                if (isAlive()) {
                    startPlayAndDownload(parseBean, 0);
                }
            }

            @Override
            public void onError(final Exception e) {
                if (!isAlive()) {
                    return;
                }
                requestRemote(url);

            }
        };
        ParseTask tiktokParseTask = new ParseTask(url, tiktokCallback);
        // Runs the local parse off the UI thread; isAlive checks in both callbacks stop results
        // from reaching a destroyed screen.
        AsyncTaskRunner.execute(tiktokParseTask);
    }

    private void requestRemote(String needParsingUrl) {
        // Each outcome is posted with runOnUiThread as a task built from the callback, which
        // reaches this screen through its activity field.
        VideoAnalyzer.analyze(needParsingUrl, new ParseDownloadCallback(this) {
            @Override
            public void onNoResult() {
                runOnUiThread(new ParseErrorTask(this));
            }

            @Override
            public void onParsed(final ParseBean result, final int gid) {
                if (!isAlive()) {
                    return;
                }
                // A result counts only when its first format exists and has a non-empty url, the
                // same entry startPlayAndDownload later plays and downloads.
                if (result.formats == null || result.formats.size() == 0 ||
                        result.formats.get(0) == null
                        || TextUtils.isEmpty(result.formats.get(0).url)) {
                    runOnUiThread(new ParseErrorRetryTask(this));
                } else {
                    runOnUiThread(new PlayAndDownloadTask(this, result, gid));
                }
            }

            @Override
            public void onError(String msg) {
                runOnUiThread(new ParseErrorReportTask(this));
            }
        });
    }

    private void retryParser(String url) {
        parsingUrlWithUrl(url);
    }

    /**
     * animated hides the banner, then sets it visible through a cloned ConstraintSet inside a 400
     * ms AutoTransition, so the surrounding layout slides to make room instead of jumping.
     */
    private void showBanner(boolean animated, final boolean firstIn) {
        if (animated) {
            mBannerAD.setVisibility(View.GONE);
            ConstraintSet applyConstraintSet = new ConstraintSet();
            applyConstraintSet.clone(constraintLayout);
            int bannerId = R.id.fl_ad;
            applyConstraintSet.setVisibility(bannerId, View.VISIBLE);
            AutoTransition transition = new AutoTransition();
            transition.setDuration(400);
            TransitionManager.beginDelayedTransition(constraintLayout, transition);
            applyConstraintSet.applyTo(constraintLayout);
        } else {
            mBannerAD.setVisibility(View.VISIBLE);
        }

        mBannerAD.show("YOUR_BANNER_PLACEMENT_ID", new OnBannerShowListener() {
            @Override
            public void onBannerImpression() {
                // firstIn is true only when the banner waited for the ad cache, and is passed with
                // the impression so the two paths can be told apart.
                AnalyticsEvents.Holder.INSTANCE.logIntAdShowWait("YOUR_BANNER_PLACEMENT_ID",
                        4, firstIn);
            }

            @Override
            public void onBannerClick() {
            }

            @Override
            public void onBannerError(int code, String errorMessage) {
            }
        });
    }

    /**
     * Public and final because the posted error tasks end up here; it re-checks isAlive since they
     * may run after the screen is gone.
     */
    public final void showParseError() {
        if (!isAlive()) {
            return;
        }
        cancelParsingProgress();
        mGroupParsingLoading.setVisibility(View.GONE);
        videoView.setVisibility(View.INVISIBLE);
        mGroupErrorPage.setVisibility(View.VISIBLE);
        mGroupOperateBoard.setVisibility(View.GONE);
        // Anchors the banner under the retry button instead of the close-ad button.
        upDateBannerUi(R.id.tv_retry);

    }

    /**
     * show slides the preview in from one own-width to the right (X from 1 to 0); hiding slides it
     * back out (0 to 1), with no vertical movement.
     */
    private void startAni(final boolean show) {
        mRlPreView.clearAnimation();
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                show ? 1f : 0f, Animation.RELATIVE_TO_SELF, show ? 0f : 1f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f);

        translateAnimation.setAnimationListener(new SimpleAnimationListener() {

            @Override
            public void onAnimationEnd(Animation animation) {
                // The view is checked again because the callback can fire after the views have
                // been unbound.
                if (mRlPreView != null) {
                    mRlPreView.setVisibility(show ? View.VISIBLE : View.GONE);
                }
                if (!show) {
                    // Once the slide-out ends, the operate board returns without reopening the
                    // banner page.
                    inDownloadedUi(false);
                }
            }

            @Override
            public void onAnimationStart(Animation animation) {
                if (show) {
                    if (mRlPreView != null) {
                        mRlPreView.setVisibility(View.VISIBLE);
                    }
                    // The flag flips at animation start, not end, so a second tap or back press
                    // during the slide already sees the new state.
                    inPreview = true;
                } else {
                    inPreview = false;
                }
            }
        });
        // Duration comes from an integer resource, so the slide length is set in resources, not
        // here.
        translateAnimation.setDuration(AppContext.getApp().getResources().getInteger(
                R.integer.restoreClothesTime));
        translateAnimation.setInterpolator(new LinearInterpolator());
        mRlPreView.setAnimation(translateAnimation);
        translateAnimation.start();
    }

    /**
     * Returns quietly for a download already running, a null bean or no formats; the permission
     * callback may call this again after startPlayAndDownload already did.
     */
    private void startDownloadTask(ParseBean bean, int gid) {
        if (inDownloading) {
            return;
        }
        if (bean == null) {
            return;
        }
        List<ParseBean.Formats> formats = bean.formats;
        if (formats == null || formats.isEmpty()) {
            return;
        }
        downloadDialog = new ProgressDialog(this);
        downloadDialog.show();
        wallPaper = WallpaperUtils.buildDynamicWallpaperBean(needParsingUrl, gid, bean);
        // The platform code picks the name shown in the share text: codes 1 and 4 get their own
        // strings, any other code the app's own name.
        wallPaper.downloadInfo.parseType = VideoAnalyzer.platformOf(needParsingUrl);
        String platformTitle = BundleUtils.getString(R.string.s_this_app);
        switch (wallPaper.downloadInfo.parseType) {
            case 1:
                platformTitle = BundleUtils.getString(R.string.s_tiktok);
                break;
            case 4:
                platformTitle = BundleUtils.getString(R.string.s_instagram);
                break;
        }
        mTvShareTo.setText(String.format(getString(R.string.s_parse_preview_share_des), platformTitle));
        // Set just before the download is queued so a second call in the same flow returns at the
        // guard.
        inDownloading = true;
        DownloadRegistry.downloadWallpaper(wallPaper, true,
                bean.formats.get(0).httpHeaders);
        // A dismiss value of -1 pauses the download and clears the guard so it can be started
        // again; other values leave it running.
        downloadDialog.dismissListener = newType -> {
            if (newType == -1) {
                if (wallPaper == null) {
                    return;
                }
                if (wallPaper.downloadInfo == null) {
                    return;
                }
                inDownloading = false;
                DownloadRegistry.pause(wallPaper.uid);
            }
        };
        AnalyticsEvents.Holder.INSTANCE.logFirebaseEventNoParams("start_tiktok_url_download");
    }

    private void startFakerProgress() {
        cancelParsingProgress();
        // Linear from 0 to 95 over 2000 ms, about 47 per second, so halfway the bar reads 47; it
        // stops at 95 and only parsingSuccess sets 100.
        parsingValueAnimator = ValueAnimator.ofInt(0, 95);
        parsingValueAnimator.setDuration(2000);
        parsingValueAnimator.setInterpolator(new LinearInterpolator());
        parsingValueAnimator.addUpdateListener(
                new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        Integer format = (Integer) animation.getAnimatedValue();
                        mParsingUrlProgressView.progress = format;
                        mParsingUrlProgressView.postInvalidate();

                    }
                });
        parsingValueAnimator.start();

    }

    /**
     * Called with both local and remote results. Playback starts at once only while resumed;
     * otherwise hasSetUrlOnly defers it to onResume.
     */
    public final void startPlayAndDownload(final ParseBean result, final int gid) {
        this.parseBean = result;
        this.type = gid;
        inDownloadingUi(result);
        videoView.setUrl(result.formats.get(0).url, result.formats.get(0).httpHeaders);
        if (isResuming()) {
            videoView.start();
        } else {
            hasSetUrlOnly = true;
        }
        // From API 23 the storage permission is checked at runtime; below that it is granted at
        // install and the download starts directly.
        if (Build.VERSION.SDK_INT >= 23) {
            int checkCallPhonePermission = checkSelfPermission(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (checkCallPhonePermission == PackageManager.PERMISSION_GRANTED) {
                startDownloadTask(parseBean, gid);
            } else {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        STORE_REQUEST_CODE);
            }
        } else {
            startDownloadTask(parseBean, gid);
        }
    }

    /**
     * Re-anchors mLineTopPartBottom below bottomId so the banner sits under the given button, then
     * shows a cached banner after a 200 ms delay or waits for the ad cache to fill.
     */
    private void upDateBannerUi(int bottomId) {
        final String adId = "YOUR_BANNER_PLACEMENT_ID";
        ConstraintLayout.LayoutParams params =
                (ConstraintLayout.LayoutParams) mLineTopPartBottom.getLayoutParams();
        params.topToBottom = bottomId;
        mLineTopPartBottom.setLayoutParams(params);

        if (Noxmobi.getInstance().hasAvailableAdSource(adId)) {
            mBannerAD.setVisibility(View.GONE);
            AnalyticsEvents.Holder.INSTANCE.logIntOpportunity(adId, 1, 4);
            // The delay is posted on the view, giving the new constraint a layout pass before the
            // transition runs.
            mLineTopPartBottom.postDelayed(() -> showBanner(true, false), 200);
        } else {
            AnalyticsEvents.Holder.INSTANCE.logIntOpportunity(adId, 0, 4);
            //广告请求中使用一个animation过渡
            Noxmobi.getInstance().waitAdCacheForSuccess(adId, id -> showBanner(true, true));
        }
        AnalyticsEvents.Holder.INSTANCE.logFirebaseEventNoParams("show_banner_opportunity_parser");
    }

    /**
     * Does nothing while already in preview, so repeated taps do not restart the slide animation.
     */
    public void enterPreview() {
        if (!inPreview) {
            startAni(true);
            inPreviewUi();
        }
    }

    @Override
    public void initView() {
        // Interstitial and banner ads start loading as soon as the views exist, so a banner is
        // more likely cached when parsing ends.
        AdPreloader.getInstance().preloadInterstitial();
        AdPreloader.getInstance().preloadBanner();
        mediaController = new MainPageVideoController<>(this);
        videoView.setVideoController(mediaController);
        mBannerAD.setCustomNativeView(NativeTemplateFactory.create(this, 2));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the video path and the audio extra must be present; otherwise the result from the
        // wallpaper dialog is ignored.
        if (resultCode == RESULT_OK && requestCode == SettingLiveWallPaperDialog.DIALOG_WALLPAPER_REQUEST_CODE) {
            if (data != null && data.hasExtra(SettingActivity.VIDEO_PATH_KEY)
                    && data.hasExtra(SettingActivity.AUDIO_ON_KEY)) {
                app.storage.prefs.WallpaperUtils.setLiveWallpaper(this, data.getStringExtra(
                        SettingActivity.VIDEO_PATH_KEY),
                        data.getBooleanExtra(SettingActivity.AUDIO_ON_KEY, true), null);
            }
        }
    }

    /**
     * Back first closes the preview, then the success banner page if its dark background is
     * visible, and only then leaves for the live page.
     */
    @Override
    public void onBackPressed() {
        if (inPreview) {
            quitPreview();
        } else if (mBgBlace.getVisibility() == View.VISIBLE) {
            closeSuccessBannerPage();
        } else {
            back2LivePage();
        }
    }

    @Override
    @OnClick
    public void onClick(View v) {
        // Plain clicks go to the base class; the handling for this screen is in onIntervalClick.
        super.onClick(v);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The ad-cache listener is removed so a banner arriving later cannot call showBanner on a
        // destroyed screen.
        Noxmobi.getInstance().removeWaitAdCacheListener("YOUR_BANNER_PLACEMENT_ID");
        if (videoView != null) {
            videoView.release();
        }

        // A download still running when the screen goes away is paused, not left running.
        if (inDownloading) {
            if (wallPaper != null) {
                DownloadRegistry.pause(wallPaper.uid);
            }
            inDownloading = false;
        }
    }

    /**
     * Reads wallPaper.downloadInfo.gid, which startDownloadTask builds; events that come before
     * it, and events whose taskId is for another task, are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DownloadEvent event) {
        if (wallPaper == null || wallPaper.downloadInfo == null) {
            return;
        }
        // debug message, built but not logged
        new StringBuilder("onEvent: \tvideoInfoId\t").append(event.taskId).append("\tgid\t")
                .append(wallPaper.downloadInfo.gid).toString();
        // The task id must equal the gid parsed as a long, so events from other downloads in the
        // registry are skipped.
        if (event.taskId != Long.parseLong(wallPaper.downloadInfo.gid)) {
            return;
        }
        switch (event.code) {
            case 3:
                AnalyticsEvents.Holder.INSTANCE.logFirebaseEventNoParams("download_tiktok_video_success");
                // Success is handled only while a dialog exists, so inDownloading, the result UI
                // and the result screen all depend on downloadDialog being set.
                if (downloadDialog != null) {
                    inDownloading = false;
                    downloadDialog.type = 1;
                    downloadDialog.dismiss();
                    inDownloadedUi(true);
                    onDownloadSuccess();
                }
                break;
            case 2:
                inDownloading = false;
                if (downloadDialog != null) {
                    downloadDialog.type = 0;
                    downloadDialog.dismiss();
                }
                break;
            case 1:
                if (downloadDialog != null) {
                    long nowProgress = event.stage;
                    CircleProgress circleProgress = downloadDialog.progress;
                    if (circleProgress != null) {
                        // The event's stage value is passed to the circle as its progress.
                        circleProgress.setProgress((int) nowProgress);
                    }
                }
                break;
        }
    }

    @Override
    public void onIntervalClick(View v) {
        super.onIntervalClick(v);
        // Each handled id maps to one action; any other id falls to the default case and does
        // nothing.
        switch (v.getId()) {
            case R.id.iv_back:
            case R.id.tv_preview_more:
                back2LivePage();
                break;
            case R.id.tv_set_as:
                SettingLiveWallPaperDialog instance = SettingLiveWallPaperDialog.newInstance();
                // Reads wallPaper.downloadInfo, which exists only after startDownloadTask has
                // built the wallpaper bean.
                instance.setWallpaperDownloadInfo(wallPaper.downloadInfo);
                instance.show(getSupportFragmentManager(), SettingLiveWallPaperDialog.TAG);
                break;
            // Taps on the preview overlay count only while in preview.
            case R.id.rl_pre_view:
                if (!inPreview) {
                    return;
                }
                quitPreview();
                break;
            case R.id.iv_preview:
                enterPreview();
                break;
            case R.id.tv_close_ad:
                closeSuccessBannerPage();
                break;
            case R.id.tv_retry:
                // Retries with the stored URL, running the support check again before parsing.
                retryParser(needParsingUrl);

                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The flag is set only when something was playing, so a video the user paused stays paused
        // on return.
        if (videoView.isPlaying()) {
            pausedByLifecycle = true;
            videoView.pause();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a single-permission result for the storage request is handled; any other shape is
        // ignored.
        if (requestCode == STORE_REQUEST_CODE && permissions.length == 1
                && TextUtils.equals(permissions[0], Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && grantResults.length == 1) {
            switch (grantResults[0]) {
                case PackageManager.PERMISSION_DENIED:
                    if (isAlive()) {
                        // Denial leads to WallpaperUtils.requestStoragePermission while the screen
                        // is alive; the download is not started.
                        WallpaperUtils.requestStoragePermission(this);
                    }
                    break;
                case PackageManager.PERMISSION_GRANTED:
                    // Uses the bean and gid saved by startPlayAndDownload, because the request
                    // call returned before the user answered.
                    startDownloadTask(parseBean, type);
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A URL set while paused starts fresh here if the player is visible; the early return
        // skips resume, which has nothing to continue.
        if (hasSetUrlOnly && videoView.getVisibility() == View.VISIBLE) {
            videoView.start();
            hasSetUrlOnly = false;
            return;
        }
        // Resumes playback that onPause stopped, clearing the flag so the next resume does not
        // repeat it.
        if (pausedByLifecycle) {
            pausedByLifecycle = false;
            videoView.resume();
        }
    }

    private void onDownloadSuccess() {
        // The downloaded video goes to the download result screen, with similar live wallpapers.
        DownloadResultActivity.launchActivity(this, 1, true);
    }

    /**
     * The analyzer callback of one parse; the tasks it posts reach the screen through activity.
     */
    public abstract static class ParseDownloadCallback implements VideoAnalyzer.AnalyzeCallback {
        /**
         * The screen that the posted parse tasks report to.
         */
        public final ParseDownloadActivity activity;

        public ParseDownloadCallback(ParseDownloadActivity activity) {
            this.activity = activity;
        }
    }
}
