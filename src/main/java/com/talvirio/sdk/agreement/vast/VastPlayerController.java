/*
 * Builds and drives playback for a VAST ad, either as an on-screen view tree or as plain media
 * playback with no view. fillVast stacks a loading spinner, a video view, a hidden end-card image
 * and a close button on a black RelativeLayout, while playVast only starts a MediaPlayerController
 * on the current media file. Player callbacks send EventTracker tracking events and forward
 * impression, finish, end-card, error and click to the AgreementShowListener registered under the
 * entity's create id. The impression and quartile flags live on the instance, so each controller
 * reports them at most once. fillVast or playVast must run first, because they set vastEntity.
 */
package com.talvirio.sdk.agreement.vast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talvirio.sdk.agreement.AgreementManager;
import com.talvirio.sdk.agreement.AgreementShowListener;
import com.talvirio.sdk.agreement.utils.GlideUtils;
import com.talvirio.sdk.agreement.utils.UrlHandler;
import com.talvirio.sdk.agreement.vast.media.MediaPlayerController;
import com.talvirio.sdk.agreement.vast.media.OnMediaPlayerListener;
import com.talvirio.sdk.agreement.vast.ui.CloseButton;
import com.talvirio.sdk.agreement.vast.ui.CycleProcessingView;
import com.talvirio.sdk.agreement.vast.ui.OnVideoPlayListener;
import com.talvirio.sdk.agreement.vast.ui.VastPlayerActivity;
import com.talvirio.sdk.agreement.vast.ui.VideoPlayView;

import app.util.BundleUtils;

public class VastPlayerController {
    private static final String TAG = "VastPlayerController";
    /**
     * Passed to the listener's onClick so it can tell a click on the playing video from a click on
     * the end card.
     */
    private static final String CLICK_FLAG_VIDEO = "click_video";
    private static final String CLICK_FLAG_ENDCARD = "click_endcard";

    /**
     * Set only by playMedia; pause and resume act on whichever of this and videoPlayView is
     * non-null.
     */
    private MediaPlayerController mediaPlayerController = null;
    private VideoPlayView videoPlayView = null;
    private CycleProcessingView loadingView;
    private ImageView endCardImgView = null;
    private VastEntity vastEntity;
    /**
     * Becomes true on the first successful impression delivery, so restarts of playback do not
     * report onImpression again.
     */
    private boolean isImpression = false;
    /**
     * Quartile flags, each set once its tracking event has been sent so later progress callbacks
     * skip it.
     */
    private boolean isFirstReport = false;
    private boolean isMidReport = false;
    private boolean isThirdReport = false;

    /**
     * The click handler casts the context to Activity, so fillVast must be given an Activity
     * context or the first click throws ClassCastException.
     */
    private void addCloseBt(final Context context, RelativeLayout layout) {
        CloseButton closeButton = new CloseButton(context);
        RelativeLayout.LayoutParams layoutParams = BundleUtils.createLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.setMargins(10, 10, 10, 10);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Activity) context).finish();
            }
        });
        layout.addView(closeButton, layoutParams);
    }

    /**
     * Adds the end card only when the first companion ad exists and has a non-empty image URL;
     * otherwise endCardImgView stays null and showEndCard does nothing.
     */
    private void addEndCard(final Context context, RelativeLayout layout) {


        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        if (vastEntity.getCompanionads() == null || vastEntity.getCompanionads().size() <= 0) {
            return;
        }
        if (vastEntity.getCompanionads().get(0) == null) {
            return;
        }
        String imgUrl = vastEntity.getCompanionads().get(0).getImgUrl();
        if (TextUtils.isEmpty(imgUrl)) {
            return;
        }
        endCardImgView = new ImageView(context);
        // Kept hidden until playback finishes or fails, when showEndCard makes it visible over the
        // video.
        endCardImgView.setVisibility(View.GONE);
        endCardImgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openUrl(context);
                deliveryClick(CLICK_FLAG_ENDCARD);
            }
        });

        GlideUtils.with(context).load(imgUrl).into(endCardImgView);

        layout.addView(endCardImgView, layoutParams);
    }


    /**
     * The spinner starts at once and runs until hideLoading stops it when the video reports its
     * start.
     */
    private void addLoading(final Context context, RelativeLayout layout) {
        loadingView = new CycleProcessingView(context);
        RelativeLayout.LayoutParams layoutParams = BundleUtils.createLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, RelativeLayout.CENTER_IN_PARENT);
        layout.addView(loadingView, layoutParams);
        loadingView.start();
    }


    /**
     * Example: 3.0 of 10.0 gives 0.3, which sends only firstQuartile; a later call at 0.8 sends
     * midpoint and thirdQuartile together. The checks are strict, so exactly 0.5 does not send
     * midpoint. A zero total gives NaN for zero progress, so nothing fires, and Infinity for
     * positive progress, so all three fire.
     */
    private void trackProcessEvent(float currentDuration, float totalDuration) {

        double progress = currentDuration / totalDuration;
        if (progress > 0.25 && !isFirstReport) {
            EventTracker.getInstance().trackTrackingEvent("firstQuartile", vastEntity);
            isFirstReport = true;
        }
        if (progress > 0.5 && !isMidReport) {
            EventTracker.getInstance().trackTrackingEvent("midpoint", vastEntity);
            isMidReport = true;
        }
        if (progress > 0.75 && !isThirdReport) {
            EventTracker.getInstance().trackTrackingEvent("thirdQuartile", vastEntity);
            isThirdReport = true;
        }

    }


    /**
     * playVideo builds the view and starts its setup before the view is attached to the layout.
     */
    private void addVideoView(final Context context, RelativeLayout layout) {

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        VideoPlayView videoView = playVideo(context);
        layout.addView(videoView, layoutParams);
    }


    /**
     * Children are added in drawing order, so the end card lies over the video and the close
     * button stays on top of everything.
     */
    public View fillVast(final Context context, VastEntity vastEntity) {
        this.vastEntity = vastEntity;
        RelativeLayout vastLayout = new RelativeLayout(context);
        vastLayout.setBackgroundColor(Color.BLACK);
        addLoading(context, vastLayout);
        addVideoView(context, vastLayout);
        addEndCard(context, vastLayout);
        addCloseBt(context, vastLayout);
        return vastLayout;
    }


    /**
     * Headless path: no layout is built, so there is no end card, and finishing playback closes
     * the ad instead.
     */
    public void playVast(final Context context, VastEntity vastEntity) {
        this.vastEntity = vastEntity;
        playMedia(context);
    }


    /**
     * Video start hides the spinner and reports start, impression tracking and the impression.
     * Finish reports complete and reveals the end card but does not close. Error reports the
     * failure, releases the video view and falls back to the end card.
     */
    private VideoPlayView playVideo(final Context context) {
        String mediaFile = vastEntity.getCurrentMediaFile().getMediaFile();
        videoPlayView = new VideoPlayView(context);
        videoPlayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openUrl(context);
                deliveryClick(CLICK_FLAG_VIDEO);
            }
        });
        videoPlayView.setOnVideoPlayListener(new OnVideoPlayListener() {
            @Override
            public void onVideoStart() {
                hideLoading();
                EventTracker.getInstance().trackTrackingEvent("start", vastEntity);
                EventTracker.getInstance().trackImpTracking(vastEntity);
                deliveryImpression();

            }

            @Override
            public void onVideoPlaying() {

            }

            @Override
            public void onVideoPaused(String pausedStr, float totalTime) {

            }

            @Override
            public void onVideoProgressChanged(float progress, float totalTime) {
                trackProcessEvent(progress, totalTime);

            }

            @Override
            public void onVideoSkip() {

            }

            @Override
            public void onVideoError(int errorCode, String errorMsg) {
                deliveryShowError(errorCode, errorMsg);
                // The video view is released before the end card is shown, so a failed video
                // leaves only the static image behind.
                videoPlayView.releaseVideoView();
                showEndCard();
            }

            @Override
            public void onVideoFinished(String finishStr, float totalTime, Bitmap breakPoint) {
                EventTracker.getInstance().trackTrackingEvent("complete", vastEntity);
                deliveryMediaFinish();
                showEndCard();

            }

            @Override
            public void onVideoClose() {

            }
        });
        videoPlayView.setupVideoView(mediaFile);
        return videoPlayView;
    }

    /**
     * Unlike the video path, this one also sends a pause tracking event. On finish it delivers
     * complete, media finish and close in that order, because there is no end card to show. Errors
     * are only forwarded to the listener.
     */
    private void playMedia(final Context context) {
        String mediaFile = vastEntity.getCurrentMediaFile().getMediaFile();
        mediaPlayerController = new MediaPlayerController();
        mediaPlayerController.create(context, mediaFile, null);
        mediaPlayerController.setMediaPlayerListener(new OnMediaPlayerListener() {
            @Override
            public void onMediaStart() {
                EventTracker.getInstance().trackTrackingEvent("start", vastEntity);
                EventTracker.getInstance().trackImpTracking(vastEntity);
                deliveryImpression();
            }

            @Override
            public void onMediaProgressChanged(float progress, float totalTime) {
                trackProcessEvent(progress, totalTime);
            }

            @Override
            public void onMediaPaused(String pausedStr, float totalTime) {
                EventTracker.getInstance().trackTrackingEvent("pause", vastEntity);
            }

            @Override
            public void onMediaFinished(String finishStr, float totalTime) {
                EventTracker.getInstance().trackTrackingEvent("complete", vastEntity);
                deliveryMediaFinish();
                deliveryClose();
            }

            @Override
            public void onMediaError(int errorCode, String errorMsg) {
                deliveryShowError(errorCode, errorMsg);
            }

            @Override
            public void onMediaPlaying() {

            }

            @Override
            public void onError(MediaPlayer mediaPlayer, int what, int extra) {

            }

            @Override
            public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {

            }
        });

    }


    /**
     * onEndCardShow is delivered only when an end card was actually built by addEndCard.
     */
    private void showEndCard() {
        if (endCardImgView == null) {
            return;
        }
        deliveryEndcardShow();
        endCardImgView.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        if (loadingView != null) {
            loadingView.stop();
            loadingView.setVisibility(View.GONE);
        }
    }


    /**
     * Nothing opens when neither the ad nor its first companion has a click-through URL. The click
     * is still forwarded to the listener by the caller.
     */
    private void openUrl(Context context) {
        if (vastEntity == null) {
            return;
        }
        String clickUrl = vastEntity.getClickThrough();
        // fall back to the companion ad's click-through when the ad has none
        if (TextUtils.isEmpty(clickUrl) && vastEntity.getCompanionads() != null
                && vastEntity.getCompanionads().size() > 0 && vastEntity.getCompanionads().get(0) != null) {
            clickUrl = vastEntity.getCompanionads().get(0).getCompanionClickThrough();
        }
        if (TextUtils.isEmpty(clickUrl)) {
            return;
        }
        // The open outcome is not passed on, because both callbacks are empty.
        UrlHandler.doOpenUrl(context, new OnClickOpenListener() {
            @Override
            public void onOpenSuccess() {
            }

            @Override
            public void onOpenFailed(int errorCode, String errorMsg) {

            }
        }, 10, clickUrl);
    }


    /**
     * Impression needs a non-empty create id. The flag is set before the listener lookup, so an
     * impression with no registered listener is still treated as delivered.
     */
    private void deliveryImpression() {
        if (vastEntity == null) {
            return;
        }
        if (isImpression) {
            return;
        }
        String createId = vastEntity.getCreateId();
        if (TextUtils.isEmpty(createId)) {
            return;
        }
        isImpression = true;
        AgreementShowListener listener = AgreementManager.getInstance().getShowListener(createId);
        if (listener != null) {
            listener.onImpression();
        }
    }


    /**
     * There is no once-only flag here, so each call sends another close tracking event and
     * onClose. The media path can reach it from both onMediaFinished and release.
     */
    private void deliveryClose() {
        if (vastEntity == null) {
            return;
        }
        String createId = vastEntity.getCreateId();
        if (TextUtils.isEmpty(createId)) {
            return;
        }
        // The close tracking event is sent only when a create id exists, unlike the other tracking
        // events, which are sent unconditionally.
        EventTracker.getInstance().trackTrackingEvent("close", vastEntity);
        AgreementShowListener listener = AgreementManager.getInstance().getShowListener(createId);
        if (listener != null) {
            listener.onClose();
        }
    }

    /**
     * All delivery methods drop the event silently when the entity, its create id or the
     * registered listener is missing.
     */
    private void deliveryMediaFinish() {
        if (vastEntity == null) {
            return;
        }
        String createId = vastEntity.getCreateId();
        if (TextUtils.isEmpty(createId)) {
            return;
        }
        AgreementShowListener listener = AgreementManager.getInstance().getShowListener(createId);
        if (listener != null) {
            listener.onMediaFinish();
        }
    }

    private void deliveryEndcardShow() {
        if (vastEntity == null) {
            return;
        }
        String createId = vastEntity.getCreateId();
        if (TextUtils.isEmpty(createId)) {
            return;
        }
        AgreementShowListener listener = AgreementManager.getInstance().getShowListener(createId);
        if (listener != null) {
            listener.onEndCardShow();
        }


    }

    private void deliveryShowError(int errorCode, String errorMsg) {
        if (vastEntity == null) {
            return;
        }
        String createId = vastEntity.getCreateId();
        if (TextUtils.isEmpty(createId)) {
            return;
        }
        AgreementShowListener listener = AgreementManager.getInstance().getShowListener(createId);
        if (listener != null) {
            listener.onShowError(errorCode, errorMsg);
        }
    }


    /**
     * clickFlag is CLICK_FLAG_VIDEO or CLICK_FLAG_ENDCARD, depending on which view's click handler
     * called it.
     */
    private void deliveryClick(String clickFlag) {
        if (vastEntity == null) {
            return;
        }
        String createId = vastEntity.getCreateId();
        if (TextUtils.isEmpty(createId)) {
            return;
        }
        AgreementShowListener listener = AgreementManager.getInstance().getShowListener(createId);
        if (listener != null) {
            listener.onClick(clickFlag);
        }

    }


    /**
     * Only the create id travels in the intent; the entity itself is not passed.
     */
    public void startPlayer(Context context, String createId) {
        Intent intent = new Intent(context, VastPlayerActivity.class);
        intent.putExtra("createId", createId);
        context.startActivity(intent);

    }


    /**
     * Pauses whichever player this controller created; calling it before fillVast or playVast does
     * nothing.
     */
    public void pause() {
        if (videoPlayView != null) {
            videoPlayView.pauseVideo();
        }
        if (mediaPlayerController != null) {
            mediaPlayerController.pauseVideo();
        }
    }

    public void resume() {
        if (videoPlayView != null) {
            videoPlayView.resumeVideo();
        }
        if (mediaPlayerController != null) {
            mediaPlayerController.resumeVideo();
        }
    }

    /**
     * Only reports the close; neither player is stopped or released here.
     */
    public void release() {
        deliveryClose();
    }


}
