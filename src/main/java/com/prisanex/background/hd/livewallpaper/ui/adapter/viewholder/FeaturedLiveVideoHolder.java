/*
 * Binds one live video wallpaper item: author, tags, counts, a line built from duration, size and
 * sound, and then either unlock offers or the preview, download and set-as actions. bind stores
 * the bean in paperBean, and every click handler and async callback reads that field later, so
 * they act on whatever bean the holder shows at that moment. Unlocking takes one of two paths. One
 * spends coins through a confirmation dialog and PurchaseManager. The other plays a rewarded ad
 * whose listener sets isCanUnlock, and on close redraws the item with upDataUi(true). A delayed
 * runnable starts a looping wave ring and pulse on the subscription button, and onDetach stops
 * them.
 */
package com.prisanex.background.hd.livewallpaper.ui.adapter.viewholder;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.talvirio.sdk.Noxmobi;
import com.talvirio.sdk.export.listener.OnRewardedVideoShowListener;
import com.blankj.utilcode.util.ToastUtils;
import com.tapjoy.sdk.R;
import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.common.bean.WallPaperTag;
import com.prisanex.background.hd.common.lucyBanner.view.FlowLayout;
import com.prisanex.background.hd.global.WallpaperApplication;
import com.prisanex.background.hd.livewallpaper.ui.adapter.AbsLiveVideoRecycleAdapter;
import com.prisanex.background.hd.livewallpaper.wediget.WaveFrameLayout;
import com.prisanex.background.hd.setting.bean.event.CollectActionEvent;
import com.prisanex.background.hd.usercenter.ui.activity.LuckyCoinsActivity;

import app.data.BaseDbManager;
import app.data.CoinManager;
import app.data.FavouriteManager;
import app.data.HistoryManager;
import app.data.PurchaseManager;
import app.data.bean.DataRecord;
import app.dialog.LoadingSpinnerDialog;
import app.livewallpaper.dialog.UnlockDismissListener;
import app.report.ReportManager;
import app.startup.AppConfig;
import app.startup.click.ClickDebounceListener;
import app.storage.prefs.AnalyticsEvents;
import app.ui.dialog.ActionDialog;
import app.ui.util.AppUtils;
import app.wallpaper.util2.WallpaperUtils;

import app.base.AppContext;
import app.util.BundleUtils;
import lib.util.AsyncTaskRunner;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;

public class FeaturedLiveVideoHolder extends AbsLiveVideoRecycleAdapter.LiveVideoHolder {

    private static final String TAG = "FeaturedLiveVideoHolder";

    private String  nameFormat = "@%s";
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the holder; it is used only to delay and cancel the wave start.
     */
    private Handler handler    = new Handler();
    /**
     * The bean from the latest bind; the click listeners and result callbacks read it when they
     * fire, not when they were created.
     */
    private WallPaperBean paperBean;

    public static final int DEFAULT_TYPE = 0;

    private boolean          attached;
    /**
     * One shared instance, so handler.removeCallbacks can withdraw a pending start before a new
     * one is posted or when the holder detaches.
     */
    private final WaveStartRunnable delayWaveHandle = new WaveStartRunnable(this);

    /**
     * Set by RewardAdShowListener.onRewardedVideoRewarded and read when the ad closes; only a
     * reward that arrives after the last ad-unlock tap leads to an unlock.
     */
    private boolean isCanUnlock;
    private int mLevel;
    @BindView(R.id.iv_thumb)         public ImageView mIvThumb;
    @BindView(R.id.ll_video_related) public LinearLayout  llVideoRelated;
    @BindView(R.id.tv_up_master)     public TextView  mTvUpMaster;
    @BindView(R.id.tv_album_name)    public TextView  mTvAlbumName;
    @BindView(R.id.flow_layout)      public FlowLayout  flowLayout;
    @BindView(R.id.tv_play_desc)     public TextView  mTvPlayDesc;
    @BindView(R.id.iv_collect)       public ImageView mIvCollect;
    @BindView(R.id.tv_collect_count) public TextView  mTvCollectCount;
    @BindView(R.id.iv_download)      public ImageView mIvDownload;
    @BindView(R.id.tv_download_count)public TextView  mTvDownloadCount;
    @BindView(R.id.tv_play_count)    public TextView  mTvPlayCount;
    @BindView(R.id.iv_share)         public ImageView mIvShare;
    @BindView(R.id.tv_share_count)   public TextView  mTvShareCount;
    @BindView(R.id.tv_sub_count)     public TextView  mTvSubCount;
    @BindView(R.id.iv_subscription)  public ImageView           mIvSubscription;
    @BindView(R.id.wave_frame_layout)public WaveFrameLayout waveFrameLayout;

    @BindView(R.id.iv_purchase_unlock)   public ImageView mIvPurchaseUnlock;
    @BindView(R.id.iv_aa_unlock)         public ImageView mIvAaUnlock;
    @BindView(R.id.iv_preview)           public ImageView mIvPreview;
    @BindView(R.id.ll_ad_unlock)         public LinearLayout mLlAdUnlock;

    @BindView(R.id.tv_pur_unlock_count)  public TextView mTvPurUnlockCount;
    @BindView(R.id.tv_ad_unlock)         public TextView mTvAdUnlock;
    @BindView(R.id.tv_preview)           public TextView mTvPreview;
    @BindView(R.id.iv_set_as)            public ImageView mIvSetAs;

    @BindView(R.id.tv_set_as)            public TextView mTvSetAs;
    @BindView(R.id.ll_operate_bar)       public LinearLayout llOperateBar;
    /**
     * Stub that the base holder inflates for preview mode; upDataUi hides it on every redraw.
     */
    @BindView(R.id.pre_show_mask)        public ViewStub mPreViewMask;

    /**
     * Listeners are attached once per holder and read paperBean at click time, so a recycled
     * holder keeps working for each new bean without rewiring.
     */
    public FeaturedLiveVideoHolder(@NonNull View view) {
        super(view);
        mIvCollect.setOnClickListener(new ClickDebounceListener() {
            @Override
            public void onThrottledClick(View v) {
                // When requireLogin returns false, the tap does nothing further.
                if (!AppUtils.requireLogin(TAG)) {
                    return;
                }
                // The icon stays disabled until CollectResultCallback re-enables it, so repeated
                // taps cannot start overlapping syncs for the same item.
                mIvCollect.setEnabled(false);
                // A selected icon means the item is collected now, so this tap removes it; the
                // flag goes to analytics as collect = !isCancelOpt, to the sync, and to the
                // callback that computes the new state.
                boolean isCancelOpt = mIvCollect.isSelected();
                String uid = paperBean.getUid();
                String typeCode = paperBean.typeCode;
                String title = paperBean.title;
                Bundle bundle = new Bundle();
                // Only non-empty values are added to the event bundle; missing keys are simply
                // absent.
                if (!TextUtils.isEmpty(uid)) {
                    bundle.putString("uid", uid);
                }
                if (!TextUtils.isEmpty(typeCode)) {
                    bundle.putString("typeCode", typeCode);
                }
                if (!TextUtils.isEmpty(title)) {
                    bundle.putString("title", title);
                }
                bundle.putBoolean("collect", !isCancelOpt);
                bundle.putBoolean("local", false);
                AnalyticsEvents.InstanceHolder.instance.logFirebaseEvent("click_live_video_collect", bundle);
                // The result comes back through CollectResultCallback, which holds the holder only
                // weakly and is told the state before the tap.
                FavouriteManager.getInstance().syncCollection(paperBean, 1, isCancelOpt, new CollectResultCallback(FeaturedLiveVideoHolder.this, isCancelOpt), null);
            }
        });
        mIvSubscription.setOnClickListener(new ClickDebounceListener() {
            @Override
            public void onThrottledClick(View v) {
                WallpaperUtils.openSubscriptionPage(1);
                AnalyticsEvents.InstanceHolder.instance.logFirebaseEventNoParams("CLICK_FEATURED_VIDEO_SUBSCRIPTION");
            }
        });

        mIvPurchaseUnlock.setOnClickListener(new ClickDebounceListener() {
            @Override
            public void onThrottledClick(View v) {
                AnalyticsEvents.InstanceHolder.instance.logEventWithLocal(paperBean.getUid(), "click_live_video_unlock", paperBean.typeCode, paperBean.title, false);
                // Coins are compared with the unit price; for example, a price of 30 with 25 coins
                // opens the coin screen, while 30 coins or more opens the confirmation dialog.
                int price = paperBean.price.unitPrice;
                boolean isEnoughCoins = CoinManager.getInstance().getCoins() >= price;
                if (isEnoughCoins) {
                    onUnlockClicked(paperBean.price.unitPrice);
                } else {
                    // Started from the application object rather than the item view's context.
                    LuckyCoinsActivity.launch(WallpaperApplication.instance);
                    Bundle bundle = new Bundle();
                    bundle.putString("from", "liveWallpaper");
                    AnalyticsEvents.InstanceHolder.instance.logFirebaseEvent("to_diamonds_by_wallpaper", bundle);
                }
            }
        });

        mIvPreview.setOnClickListener(new ClickDebounceListener() {
            @Override
            public void onThrottledClick(View v) {
                onPreViewClicked(v,paperBean);
            }
        });

        mLlAdUnlock.setOnClickListener(new ClickDebounceListener() {
            @Override
            public void onThrottledClick(View v) {
                // Cleared before the ad is shown, so a reward flag left over from an earlier ad
                // cannot unlock this item on close.
                isCanUnlock = false;
                showRewardAd();
                if(paperBean != null){
                    AnalyticsEvents.InstanceHolder.instance.logEventWithLocal(paperBean.getUid(), "click_live_video_watch_ad", paperBean.typeCode, paperBean.title, false);
                }
            }
        });

        // Download and set-as taps are routed through the base holder's click dispatch rather than
        // through local listeners.
        addOnClickListener(
                R.id.iv_download,
                R.id.iv_set_as
        );
    }

    @Override
    public void onDetach() {
        // Detaching withdraws the pending wave start, cancels a running wave and zeroes both paint
        // alphas so no ring stays drawn, and drops the pulse animation on the subscription icon.
        attached = false;
        recoverThumb();
        handler.removeCallbacks(delayWaveHandle);
        if (waveFrameLayout != null) {
            ValueAnimator waveAnimator = waveFrameLayout.animator;
            if (waveAnimator != null) {
                waveAnimator.cancel();
                waveFrameLayout.innerPaint.setAlpha(0);
                waveFrameLayout.outerPaint.setAlpha(0);
                waveFrameLayout.postInvalidate();
            }
            mIvSubscription.clearAnimation();
        }
    }

    @Override
    public void onAttach() {
        // Attaching resets the thumbnail to fully visible and opaque; the wave restarts only on
        // the next upDataUi.
        attached = true;
        recoverThumb();
    }

    @Override
    public void bind(WallPaperBean wallPaper) {
        paperBean = wallPaper;
        // True when the user has an active membership or WallpaperUtils.isWallpaperLocked returns
        // true for the bean; true selects the preview, download and set-as layout, false selects
        // the coin and ad unlock offers.
        boolean showLocked = WallpaperUtils.hasActiveMembership() || !showPrice(wallPaper);

        // Share views and the album name are hidden on every bind; the title is still written
        // below but stays hidden.
        mIvShare.setVisibility(View.GONE);
        mTvShareCount.setVisibility(View.GONE);
        mTvAlbumName.setVisibility(View.GONE);

        // The first redraw shows the download views when showLocked is true; checkDownload then
        // corrects them once the history lookup returns.
        upDataUi(showLocked);
        if (showLocked){
            checkDownload(wallPaper);
        }else {
            // The coin price text is written only when the bean carries a price object.
            if(wallPaper.price != null){
                mTvPurUnlockCount.setText(String.valueOf(wallPaper.price.unitPrice));
            }
        }
        // The collect icon's selected state encodes whether the item is collected, and the collect
        // click reads it back.
        mIvCollect.setSelected(WallpaperUtils.isFavouriteWallpaper(wallPaper));
        if ( wallPaper.channelInfo != null && !TextUtils.isEmpty(wallPaper.channelInfo.authorName)) {
            mTvUpMaster.setText(String.format(nameFormat, wallPaper.channelInfo.authorName));
            mTvUpMaster.setVisibility(View.VISIBLE);
        } else{
            mTvUpMaster.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(wallPaper.title)){
            mTvAlbumName.setText(wallPaper.title);
        }

        // Counts are shown as the bean's strings without parsing; each one is written only when it
        // is present and non-empty.
        if(wallPaper.statistics != null && !TextUtils.isEmpty(wallPaper.statistics.diggCount)){
            mTvCollectCount.setText(wallPaper.statistics.diggCount);
        }

        if(wallPaper.statistics != null && !TextUtils.isEmpty(wallPaper.statistics.downloadCount)){
            mTvDownloadCount.setText(wallPaper.statistics.downloadCount);
        }

        if(wallPaper.statistics != null && !TextUtils.isEmpty(wallPaper.statistics.playCount)){
            // The play count goes through a string resource format, with the default locale.
            mTvPlayCount.setText(String.format(Locale.getDefault(), BundleUtils.getStringRes(R.string.src_php89),wallPaper.statistics.playCount));
        }

        String playTimeStr = "";
        String sizeStr = "";
        String voiceStr = "";
        if(wallPaper.dynamicWallpaper != null && wallPaper.dynamicWallpaper.video != null){
            // A voice of 0 or 1 picks one of two string resources; any other value leaves the
            // sound part empty.
            if(wallPaper.dynamicWallpaper.video.voice == 0){
                voiceStr = BundleUtils.getStringRes(R.string.src_php77);
            } else if(wallPaper.dynamicWallpaper.video.voice == 1){
                voiceStr = BundleUtils.getStringRes(R.string.src_php71);
            }

            // size is given in KB
            if(wallPaper.dynamicWallpaper.video.size > 0){
                // The KB value is turned into bytes and scaled back down with integer division;
                // for example, 500 KB becomes 512,000 bytes and shows "500K", 2048 KB shows "2M",
                // and 1536 KB is cut down to "1M".
                long size = wallPaper.dynamicWallpaper.video.size * 1024l;
                if(size < 1024l){
                    sizeStr = String.format(Locale.getDefault(), "%dB", size);
                }else if(size < 1024 * 1024l){
                    sizeStr = String.format(Locale.getDefault(), "%dK", size / 1024l);
                }else if(size < 1024 * 1024 * 1024l){
                    sizeStr = String.format(Locale.getDefault(), "%dM", size / (1024 * 1024l));
                }else {
                    sizeStr = String.format(Locale.getDefault(), "%dG", size / (1024 * 1024 * 1024l));
                }
            }

            if(wallPaper.dynamicWallpaper.video.duration > 0){
                // Duration is compared with 60 and 3600 and given s, m or h suffixes; for example,
                // 45 shows "45s", 90 is cut down to "1m", and 7200 shows "2h".
                long time = wallPaper.dynamicWallpaper.video.duration;
                if(time < 60l){
                    playTimeStr = String.format(Locale.getDefault(), "%ds", time);
                }else if(time < 3600l){
                    playTimeStr = String.format(Locale.getDefault(), "%dm", time / 60l);
                }else {
                    playTimeStr = String.format(Locale.getDefault(), "%dh", time / 3600l);
                }
            }
        }

        // Joins the non-empty parts in the order duration, size, sound with " · ", for example "1m
        // · 2M · <sound>"; when all three are empty, the text is left unchanged.
        if(!TextUtils.isEmpty(playTimeStr) && !TextUtils.isEmpty(sizeStr) && !TextUtils.isEmpty(voiceStr)){
            mTvPlayDesc.setText(String.format(Locale.getDefault(), "%s · %s · %s", playTimeStr,sizeStr,voiceStr));
        }else if(!TextUtils.isEmpty(playTimeStr) && !TextUtils.isEmpty(sizeStr)){
            mTvPlayDesc.setText(String.format(Locale.getDefault(), "%s · %s", playTimeStr,sizeStr));
        }else if(!TextUtils.isEmpty(playTimeStr) && !TextUtils.isEmpty(voiceStr)){
            mTvPlayDesc.setText(String.format(Locale.getDefault(), "%s · %s", playTimeStr,voiceStr));
        }else if(!TextUtils.isEmpty(sizeStr) && !TextUtils.isEmpty(voiceStr)){
            mTvPlayDesc.setText(String.format(Locale.getDefault(), "%s · %s", sizeStr,voiceStr));
        }else if(!TextUtils.isEmpty(playTimeStr)){
            mTvPlayDesc.setText(String.format(Locale.getDefault(), "%s", playTimeStr));
        }else if(!TextUtils.isEmpty(sizeStr)){
            mTvPlayDesc.setText(String.format(Locale.getDefault(), "%s", sizeStr));
        }else if(!TextUtils.isEmpty(voiceStr)){
            mTvPlayDesc.setText(String.format(Locale.getDefault(), "%s", voiceStr));
        }

        // Tag views are rebuilt from scratch on every bind because the holder is reused for other
        // beans.
        flowLayout.removeAllViews();
        int index = 0;
        List<WallPaperTag> tagList = wallPaper.tags;

        if(tagList != null && tagList.size() > 0){
            flowLayout.setVisibility(View.VISIBLE);
        }else {
            // INVISIBLE rather than GONE keeps the tag area's space in the layout when there are
            // no tags.
            flowLayout.setVisibility(View.INVISIBLE);
        }

        if(tagList != null){
            for (WallPaperTag tag : tagList) {
                // The check comes before each add, so at most six tags are shown (index 0 to 5);
                // tags with empty names are skipped and do not count.
                if(index > 5){
                    break;
                }
                if(!TextUtils.isEmpty(tag.name)) {
                    TextView textView = new TextView(itemView.getContext());
                    textView.setText(BundleUtils.prefixBuilder("#").append(tag.name).toString());
                    textView.setBackgroundResource(R.drawable.shape_tag_bg);
                    textView.setTextColor(Color.WHITE);
                    // Each tag gets dp_10 horizontal and dp_5 vertical padding, with dp_15 right
                    // and bottom margins between chips.
                    int dimen = (int) AppContext.getApp().getResources().getDimension(R.dimen.dp_10);
                    int dimenVertical = (int) BundleUtils.getDimensionPx(R.dimen.dp_5);
                    textView.setPadding(dimen,dimenVertical,dimen,dimenVertical);

                    ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.rightMargin = (int) BundleUtils.getDimensionPx(R.dimen.dp_15);
                    params.bottomMargin = (int) BundleUtils.getDimensionPx(R.dimen.dp_15);
                    flowLayout.addView(textView,params);
                    index++;
                }
            }
        }

        // Logged on every bind, including when the same bean is bound again.
        AnalyticsEvents.InstanceHolder.instance.logEventWithLocal(wallPaper.getUid(), "play_live_video", wallPaper.typeCode, wallPaper.title,false);
    }

    @Override
    public ViewStub getPreviewMaskStub() {
        return mPreViewMask;
    }

    /**
     * Exposes the reward flag that the ad listener set and the ad-unlock tap cleared.
     */
    public boolean isInsertAdUnlock() {
        return isCanUnlock;
    }

    @Override
    public void enterPreviewMode() {
        super.enterPreviewMode();
        llVideoRelated.setVisibility(View.INVISIBLE);
        llOperateBar.setVisibility(View.INVISIBLE);
        // Marks the adapter as being in preview mode; quitePreViewMode here only shows the two
        // bars again.
        hostAdapter.inPreviewMode = true;
    }

    @Override
    public void quitePreViewMode() {
        super.quitePreViewMode();
        llVideoRelated.setVisibility(View.VISIBLE);
        llOperateBar.setVisibility(View.VISIBLE);
    }

    /**
     * Stores the level and moves both bars right away; level 1 uses the dp_49 and dp_47 bottom
     * margins, and any other level uses dp_54 and dp_30.
     */
    public void setPageLevel(int mLevel) {
        this.mLevel = mLevel;
        upDataMargin(mLevel);
    }

    /**
     * Recomputes the layout choice for the current bean but leaves the download views alone, so
     * the result of checkDownload is not overwritten.
     */
    public void upDataUiSelf(){
        boolean showLocked = WallpaperUtils.hasActiveMembership() || !showPrice(paperBean);
        upDataUiWithoutDown(showLocked);
    }

    private void upDataMargin(int level){
        ViewGroup.MarginLayoutParams videoReParams = (ViewGroup.MarginLayoutParams) llVideoRelated.getLayoutParams();
        ViewGroup.MarginLayoutParams operateParams = (ViewGroup.MarginLayoutParams) llOperateBar.getLayoutParams();

        // Dimensions are read through resources, so the margins are in pixels for the current
        // screen density.
        int videoMargin = (int) AppContext.getApp().getResources().getDimension(level == 1 ? R.dimen.dp_49 : R.dimen.dp_54);
        int operateMargin = (int) AppContext.getApp().getResources().getDimension(level == 1 ? R.dimen.dp_47 : R.dimen.dp_30);

        videoReParams.bottomMargin = videoMargin;
        operateParams.bottomMargin = operateMargin;
        llVideoRelated.setLayoutParams(videoReParams);
        llOperateBar.setLayoutParams(operateParams);
    }


    /**
     * Full redraw, including the download button and its count.
     */
    public void upDataUi(boolean showLocked){
        upDataUi(showLocked,true);
    }

    /**
     * Returns the negation of isWallpaperLocked; bind and upDataUiSelf negate it again when
     * computing showLocked.
     */
    private boolean showPrice(WallPaperBean wallPaperBean) {
        return !WallpaperUtils.isWallpaperLocked(wallPaperBean);
    }

    public void upDataUiWithoutDown(boolean showLocked){
        upDataUi(showLocked,false);
    }

    public void upDataUi(boolean showLocked,boolean isDown){
        // The subscription icon, its count and the wave ring appear only in the unlock layout.
        mIvSubscription.setVisibility(showLocked ? View.GONE : View.VISIBLE);
        mTvSubCount.setVisibility(showLocked ? View.GONE : View.VISIBLE);
        waveFrameLayout.setVisibility(showLocked ? View.GONE : View.VISIBLE);
        // Any pending start is withdrawn first so at most one is queued; the wave then begins 2700
        // ms later, if the ring is still visible by then.
        if (waveFrameLayout.getVisibility() == View.VISIBLE) {
            handler.removeCallbacks(delayWaveHandle);
            handler.postDelayed(delayWaveHandle, 2700);
        }

        // The ad unlock row needs both the unlock layout and a rewarded ad that is available at
        // redraw time; if no ad is ready, it stays hidden while its label follows showLocked.
        mLlAdUnlock.setVisibility(!showLocked && Noxmobi.getInstance().hasAvailableAdSource("YOUR_REWARDED_PLACEMENT_ID") ? View.VISIBLE : View.GONE);
        mTvAdUnlock.setVisibility(showLocked ? View.GONE : View.VISIBLE);
        mIvPurchaseUnlock.setVisibility(showLocked ? View.GONE : View.VISIBLE);
        mTvPurUnlockCount.setVisibility(showLocked ? View.GONE : View.VISIBLE);

        mIvPreview.setVisibility(showLocked ? View.VISIBLE : View.GONE);
        mTvPreview.setVisibility(showLocked ? View.VISIBLE : View.GONE);

        // With isDown false, the download views keep whatever visibility they had.
        if(isDown){
            mIvDownload.setVisibility(showLocked ? View.VISIBLE : View.GONE);
            mTvDownloadCount.setVisibility(showLocked ? View.VISIBLE : View.GONE);
        }

        mIvSetAs.setVisibility(showLocked ? View.VISIBLE : View.GONE);
        mTvSetAs.setVisibility(showLocked ? View.VISIBLE : View.GONE);

        // Every redraw hides the preview mask stub, whichever layout is chosen.
        mPreViewMask.setVisibility(View.GONE);
    }

    private void recoverThumb() {
        // Null-checked because onAttach and onDetach can run for a holder whose thumbnail view is
        // absent.
        if (mIvThumb != null) {
            mIvThumb.setVisibility(View.VISIBLE);
            mIvThumb.setAlpha(1.0f);
        }
    }

    private void onUnlockClicked(int newPrice) {
        if (!AppUtils.requireLogin("onUnlockClicked")) {
            return;
        }
        // The message is a format string resource filled with the price from
        // BundleUtils.formatPrice, for example the unit price 30.
        String title = BundleUtils.getStringRes(R.string.src_php31);
        ActionDialog dialog = new ActionDialog(itemView.getContext());
        // A one-element array lets the button lambda record a confirmation that
        // UnlockDismissListener reads when the dialog goes away.
        boolean[] confirmed = {false};
        dialog.setMessage(String.format(title, BundleUtils.formatPrice(newPrice, "")));
        // This button logs the confirmation and starts the coin unlock; the outcome goes to
        // UnlockResultCallback, which holds the holder weakly.
        dialog.setNegativeButton(AppContext.getApp().getResources().getString(2131820712), v -> {
            confirmed[0] = true;
            AnalyticsEvents.InstanceHolder.instance.logFirebaseEventNoParams("click_unlock_premium_confirm");
            PurchaseManager.getInstance().unlockAndPurchase(paperBean, 1, new UnlockResultCallback(this), null);
        });
        // The other button has no listener and only closes the dialog.
        dialog.setPositiveButton(AppContext.getApp().getResources().getString(R.string.cancel), null);
        dialog.setOnDismissListener(new UnlockDismissListener(confirmed));
        dialog.show();
    }

    private void showUnlockAni() {
        // Shown after a successful coin unlock; its dismissal switches the item to the preview,
        // download and set-as layout.
        LoadingSpinnerDialog dialog = new LoadingSpinnerDialog(itemView.getContext());
        dialog.show();
        dialog.setOnDismissListener(dialog1 -> upDataUi(true));
    }

    private void showRewardAd() {
        // When an ad is available, the button is put into its waiting, non-clickable state before
        // the ad starts, and the listener restores it on close or error; otherwise the button is
        // restored at once, a toast is shown, and the click is logged with status 0.
        if (Noxmobi.getInstance().hasAvailableAdSource("YOUR_REWARDED_PLACEMENT_ID")) {
            AnalyticsEvents.InstanceHolder.instance.logRewardButtonClick(hostAdapter.uuid, 1);
            setRewardCanClick(false);
            sdkShowRewardedAd(false);
        } else {
            setRewardCanClick(true);
            ToastUtils.showLong(R.string.ad_not_ready_tips);
            AnalyticsEvents.InstanceHolder.instance.logRewardButtonClick(hostAdapter.uuid, 0);
        }
    }

    private void backUp2Remote() {
        // The uid is added to AppConfig.favoriteIds even when the user is logged out; only the
        // remote purchase request requires a login.
        AppConfig.favoriteIds.add(paperBean.uid);
        if (AppUtils.isLoggedIn()) {
            PurchaseManager.getInstance().requestPurchase(paperBean, 1, null, null);
        }
    }

    @Override
    public void onVideoCheckedBroken() {
        // Shows the download button and its count again when the base class reports the video as
        // broken.
        if (mIvDownload != null) {
            mIvDownload.setVisibility(View.VISIBLE);
            mTvDownloadCount.setVisibility(View.VISIBLE);
        }
    }

    // hides the download button when the wallpaper is already downloaded
    private void checkDownload(WallPaperBean wallPaperBean){
        // The history lookup runs through AsyncTaskRunner; remoteUid is preferred and uid is the
        // fallback, and both are passed to findByRemoteUid.
        AsyncTaskRunner.execute(new AsyncTaskRunner.TaskCallback() {

            @Override
            public Object doInBackground() throws Throwable {
                DataRecord result;
                if (!TextUtils.isEmpty(wallPaperBean.remoteUid)) {
                    result = HistoryManager.getInstance().findByRemoteUid(wallPaperBean.remoteUid);
                } else {
                    result = HistoryManager.getInstance().findByRemoteUid(wallPaperBean.uid);
                }
                return result;
            }

            @Override
            public void onResult(Object result) {
                // The holder may have been bound to another bean before the lookup finished, so a
                // result for an older bean is dropped.
                if (paperBean != wallPaperBean) {
                    return;
                }
                DataRecord record = (DataRecord) result;
                // A record counts as downloaded only if it has a cachedDetail; a missing record or
                // one without details shows the download button.
                if(record != null && record.cachedDetail != null){
                    mIvDownload.setVisibility(View.GONE);
                    mTvDownloadCount.setVisibility(View.GONE);
                }else {
                    mIvDownload.setVisibility(View.VISIBLE);
                    mTvDownloadCount.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * The flag reaches the listener as isInitialAd and is only passed on to analytics;
     * showRewardAd always sends false.
     */
    private void sdkShowRewardedAd(boolean initiativeClick) {
        Noxmobi.getInstance().showRewardedVideoAd("YOUR_REWARDED_PLACEMENT_ID", new RewardAdShowListener(this, hostAdapter, initiativeClick));
    }

    /**
     * false shows the waiting label and blocks taps on both the label and the row, and true
     * restores the unlock label; with no label view, nothing changes.
     */
    private void setRewardCanClick(boolean canClick) {
        if (mTvAdUnlock == null) {
            return;
        }
        if (canClick) {
            mTvAdUnlock.setText(AppContext.getApp().getResources().getString(R.string.unlock));
        } else {
            mTvAdUnlock.setText(AppContext.getApp().getResources().getString(R.string.waiting));
        }
        mTvAdUnlock.setClickable(canClick);
        mLlAdUnlock.setClickable(canClick);
    }

    /**
     * Listener for one rewarded ad; it holds the holder and adapter through weak references, and
     * every callback returns early once either one has been collected.
     */
    public static class RewardAdShowListener implements OnRewardedVideoShowListener {
        public final WeakReference<FeaturedLiveVideoHolder>      holderRef;
        public final WeakReference<AbsLiveVideoRecycleAdapter> adapterRef;
        public final boolean                                           isInitialAd;

        public RewardAdShowListener(FeaturedLiveVideoHolder featuredLiveVideoHolder, AbsLiveVideoRecycleAdapter livePaperRecyclerAdapter, boolean initiativeClick) {
            holderRef = new WeakReference<FeaturedLiveVideoHolder>(featuredLiveVideoHolder);
            adapterRef = new WeakReference<AbsLiveVideoRecycleAdapter>(livePaperRecyclerAdapter);
            isInitialAd = initiativeClick;
        }

        @Override
        public void onRewardedVideoRewarded(String adFlag) {
            FeaturedLiveVideoHolder holder = holderRef.get();
            AbsLiveVideoRecycleAdapter adapter = adapterRef.get();
            if (holder == null || adapter == null) {
                return;
            }
            holder.isCanUnlock = true;
        }

        @Override
        public void onRewardedVideoStart() {
            // Logs the impression, pauses this item's player at its current adapter position, and
            // sets the adapter's isRewardAdClose flag.
            FeaturedLiveVideoHolder holder = holderRef.get();
            AbsLiveVideoRecycleAdapter adapter = adapterRef.get();
            if (holder == null || adapter == null) {
                return;
            }
            AnalyticsEvents.InstanceHolder.instance.logRewardAdShow(adapter.uuid, isInitialAd);
            adapter.pauseVideoPlayerByPos(holder.getAdapterPosition());
            adapter.isRewardAdClose = true;
        }

        @Override
        public void onRewardedVideoPlaying() {
        }

        @Override
        public void onRewardedVideoFinish() {
        }

        @Override
        public void onRewardedVideoClose() {
            FeaturedLiveVideoHolder holder = holderRef.get();
            AbsLiveVideoRecycleAdapter adapter = adapterRef.get();
            if (holder == null || adapter == null) {
                return;
            }
            // The reward flag is checked here, not in onRewardedVideoRewarded, because the reward
            // can arrive before the ad closes. Only a closed ad with a reward switches the item to
            // the unlocked layout, records the uid in AppConfig.blockedKeywords and reports the
            // unlock. Either way the button is made usable again, for this or a later bean. If the
            // bean is gone, this returns before the player is resumed.
            holder.setRewardCanClick(true);
            if (holder.isCanUnlock) {
                if (holder.paperBean == null) {
                    return;
                }
                holder.backUp2Remote();
                AnalyticsEvents.InstanceHolder.instance.logRewardAdComplete(adapter.uuid);
                holder.upDataUi(true);

                AppConfig.blockedKeywords.add(holder.paperBean.uid);

                ReportManager.getInstance().reportEvent(holder.paperBean.uid, "event_ad_unlock", "dynamic_wallpaper");
            } else {
                // Closing without a reward hands this position to adapter.sendAdEvent instead of
                // unlocking.
                adapter.sendAdEvent(holder.getAdapterPosition());
            }
            // Runs on both branches unless the bean was null, resuming the player paused in
            // onRewardedVideoStart.
            adapter.resumeVideoPlayerByPos(holder.getAdapterPosition());
        }

        @Override
        public void onRewardedVideoError(int code, String msg) {
            FeaturedLiveVideoHolder holder = holderRef.get();
            AbsLiveVideoRecycleAdapter adapter = adapterRef.get();
            if (holder == null || adapter == null) {
                return;
            }
            holder.setRewardCanClick(true);
        }

        @Override
        public void onRewardedVideoClick() {

        }
    }

    /**
     * Applies the outcome of a collect sync; wasCollected is the state before the tap, so a
     * success means the new state is its inverse.
     */
    public static class CollectResultCallback implements BaseDbManager.ResultCallback {
        public final WeakReference<FeaturedLiveVideoHolder> holderRef;
        public final boolean                                wasCollected;

        public CollectResultCallback(FeaturedLiveVideoHolder holder, boolean wasCollected) {
            holderRef = new WeakReference<>(holder);
            this.wasCollected = wasCollected;
        }

        @Override
        public void onResult(boolean success, String uid) {
            FeaturedLiveVideoHolder holder = holderRef.get();
            if (holder == null) {
                return;
            }
            // Re-enabled on both success and failure; after a failure, the icon keeps its old
            // selected state.
            holder.mIvCollect.setEnabled(true);
            if (success) {
                holder.mIvCollect.setSelected(!wasCollected);
                holder.paperBean.isCollection = !wasCollected;
                // adjust the collect count unless it is an abbreviated value
                if(holder.paperBean.statistics != null && !TextUtils.isEmpty(holder.paperBean.statistics.diggCount) && !AppUtils.hasAbbrevSuffix(holder.paperBean.statistics.diggCount)){
                    // Abbreviated counts are skipped because they cannot be parsed; for example,
                    // "12" becomes 13 after a collect, and "0" stays 0 after a removal instead of
                    // going negative.
                    int count = Integer.parseInt(holder.paperBean.statistics.diggCount);
                    if(holder.paperBean.isCollection){
                        count++;
                    }else if(count > 0){
                        count--;
                    }else {
                        count = 0;
                    }
                    holder.paperBean.statistics.diggCount = AppUtils.formatCount(count);
                    holder.mTvCollectCount.setText(holder.paperBean.statistics.diggCount);
                }

                boolean isCollection = holder.paperBean.isCollection;
                // Other screens learn of the change through an EventBus CollectActionEvent; a
                // report event is sent only for new collections.
                org.greenrobot.eventbus.EventBus.getDefault().post(new CollectActionEvent(isCollection, uid, true));
                if (isCollection) {
                    ReportManager.getInstance().reportEvent(uid, "event_collect", "dynamic_wallpaper");
                }
            }
        }
    }

    /**
     * On a successful coin unlock, shows the spinner dialog whose dismissal redraws the item as
     * unlocked, and sends a report event; a failure does nothing visible here.
     */
    public static class UnlockResultCallback implements BaseDbManager.ResultCallback {
        public final WeakReference<FeaturedLiveVideoHolder> holderRef;

        public UnlockResultCallback(FeaturedLiveVideoHolder holder) {
            holderRef = new WeakReference<>(holder);
        }

        @Override
        public void onResult(boolean success, String uid) {
            FeaturedLiveVideoHolder holder = holderRef.get();
            if (holder == null) {
                return;
            }
            if (success) {
                holder.showUnlockAni();

                ReportManager.getInstance().reportEvent(uid, "event_lucky_unlock", "dynamic_wallpaper");
            }
        }
    }

    /**
     * Posted with a delay from upDataUi; the weak reference means a pending post does not keep a
     * discarded holder reachable.
     */
    public static class WaveStartRunnable implements Runnable {

        public WeakReference<FeaturedLiveVideoHolder> holderRef;

        public WaveStartRunnable(FeaturedLiveVideoHolder holder) {
            this.holderRef = new WeakReference<>(holder);
        }

        @Override
        public void run() {
            if (holderRef != null && holderRef.get() != null) {
                holderRef.get().startWave();
            }
        }
    }

    private void startWave() {
        // Checked again because the ring may have been hidden during the 2700 ms delay.
        if (waveFrameLayout.getVisibility() != View.VISIBLE) {
            return;
        }
        // restart the wave animation from the beginning
        ValueAnimator waveAnimator = waveFrameLayout.animator;
        // Any previous animator is cancelled and its paints are zeroed so two animators never
        // drive the same layout.
        if (waveAnimator != null) {
            waveAnimator.cancel();
            waveFrameLayout.innerPaint.setAlpha(0);
            waveFrameLayout.outerPaint.setAlpha(0);
            waveFrameLayout.postInvalidate();
        }
        // The radius grows linearly from baseRadius to center over 3000 ms and restarts forever;
        // WaveAnimatorUpdateListener turns each value into a redraw of the layout.
        waveFrameLayout.animator = ValueAnimator.ofFloat(waveFrameLayout.baseRadius, waveFrameLayout.center).setDuration(3000);
        waveFrameLayout.animator.setInterpolator(new LinearInterpolator());
        waveFrameLayout.animator.setRepeatMode(ValueAnimator.RESTART);
        waveFrameLayout.animator.setRepeatCount(ValueAnimator.INFINITE);
        waveFrameLayout.animator.addUpdateListener(new WaveFrameLayout.WaveAnimatorUpdateListener(waveFrameLayout));
        waveFrameLayout.animator.start();
        // The subscription icon shrinks from 1.0 to 0.9 around its center in 1500 ms and reverses
        // forever, so one full pulse lasts 3000 ms, the same as one wave cycle.
        final float fromScale = 1.0f;
        final float toScale = 0.9f;
        ScaleAnimation scaleAnimation = new ScaleAnimation(
                fromScale, toScale, fromScale, toScale,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(1500);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        mIvSubscription.setAnimation(scaleAnimation);
        scaleAnimation.start();
    }
}
