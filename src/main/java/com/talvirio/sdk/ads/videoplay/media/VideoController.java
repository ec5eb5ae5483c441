/*
 * Drives one full-screen video ad at a time through a single shared instance. show stores the ad,
 * records the device orientation and starts AdShowActivity in a new task. setShowActivity attaches
 * a playback listener to the activity it receives; that listener forwards start, playing, finish
 * and error events to the adapter listener and notes completion. closeAdContainer then finishes
 * the activity, pays a pending reward, clears the placement's state and reports the placement as
 * unavailable. Loading goes through a rewarded context looked up by key, which reports success or
 * failure and marks the placement available; reset clears the per-show fields before the next ad.
 */
package com.talvirio.sdk.ads.videoplay.media;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;

import com.talvirio.sdk.Noxmobi;
import com.talvirio.sdk.ads.callback.AdLoadCallback;
import com.talvirio.sdk.ads.configration.AdPlacementManager;
import com.talvirio.sdk.ads.entity.VideoAd;
import com.talvirio.sdk.ads.entity.VideoAdEntity;
import com.talvirio.sdk.ads.listener.OnVideoLoadListener;
import com.talvirio.sdk.ads.mediation.OnAdapterVideoShowListener;
import com.talvirio.sdk.ads.rewarded.RewardedContext;
import com.talvirio.sdk.core.proxy.ContextProxy;
import com.talvirio.sdk.core.utils.Log;
import com.talvirio.sdk.entity.PlacementEntity;
import com.talvirio.sdk.export.AiadMessage;
import com.talvirio.sdk.export.listener.OnVideoPlacementAvailableListener;
import com.talvirio.sdk.log.ReportManager;
import com.talvirio.sdk.salog.SaLog;

public class VideoController {

    /**
     * Created on the first getInstance call and then shared by every caller, so all fields below
     * carry state between shows until reset runs.
     */
    private static VideoController instance;

    /**
     * The ad being shown. show assigns it even when null, and most methods call getVideoAd()
     * without a null check, so show must have been given a non-null ad first.
     */
    private VideoAd videoAd;

    /**
     * The activity given to setShowActivity. closeAdContainer finishes it when it is not null.
     */
    private AdShowActivity showActivity;

    /**
     * Adapter-level callbacks. Every call site checks for null, so showing without a listener only
     * skips the notifications.
     */
    private OnAdapterVideoShowListener videoShowListener;


    //奖励类型广告是否需要完成播放后就给奖励
    private boolean rewardPending = false;
    //是否完成播放
    private boolean finished = false;
    //播放状态
    private int playState = 0;
    //方向类型
    private int orientation  = 0; // 0 横版广告，1 竖版广告
    /**
     * Told true when a load succeeds and false when the container closes. reset does not clear it,
     * so it keeps getting updates across shows.
     */
    private OnVideoPlacementAvailableListener placementListener;

    public static VideoController getInstance(){
        if(instance == null) {
            instance = new VideoController();
        }
        return instance;
    }

    /**
     * Maps the current configuration to this class's own codes: ORIENTATION_LANDSCAPE gives 0,
     * ORIENTATION_PORTRAIT gives 1, and any other value, such as undefined, falls back to 0.
     */
    public int getOrientationType(Context context){
        int orientationType;
        int currentOrientation = context.getResources().getConfiguration().orientation;
        if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            orientationType = 0;
        } else if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
            orientationType = 1;
        } else {
            orientationType = 0;
        }
        return orientationType;
    }


    /**
     * The order is fixed: the activity is finished and onVideoClose fires before any reward, so a
     * listener sees close first and then the reward.
     */
    public void closeAdContainer() {
        if (showActivity != null) {
            showActivity.finish();
        }
        if (videoShowListener != null) {
            videoShowListener.onVideoClose();
        }
        if (rewardPending) {
            if (videoShowListener != null) {
                // The reward amount comes from the placement config for the ad's placement id and
                // is passed as its decimal string, for example 50 becomes "50".
                int rewardAmount = AdPlacementManager.getInstance().getPlacement(getVideoAd().getPlacementId()).getRewardAmount();
                videoShowListener.onVideoRewarded(String.valueOf(rewardAmount), getVideoAd().getPlacementId());
            }
            // Looked up by the key "aiad_rewarded_context". If no context is registered, only the
            // listener reward above is delivered.
            RewardedContext rewardedContext = (RewardedContext) ContextProxy.getNoxContext("aiad_rewarded_context");
            if (rewardedContext != null) {
                rewardedContext.invokeTempServerCallback(getVideoAd().getPlacementId(),getVideoAd());
            }
            // Cleared here so that a second close of the same ad does not pay the reward again.
            rewardPending = false;
        }
        // Ad type 3 resets the rewarded state and ad type 1 resets the video state, both to 0. Any
        // other type leaves placement state unchanged.
        if (getVideoAd().getAdType() == 3) {
            AdPlacementManager.getInstance().setRewardedState(getVideoAd().getPlacementId(), 0);
        }
        if (getVideoAd().getAdType() == 1) {
            AdPlacementManager.getInstance().setVideoState(getVideoAd().getPlacementId(), 0);
        }
        if(placementListener != null){
            placementListener.onVideoPlacementAvailableListener(getVideoAd().getPlacementId(), false);
        }
        Log.debug("NoxVideoController", "closeAdContainer---available---placementId:" + getVideoAd().getPlacementId() + "---available:" + false);
        // finished is set only by onVideoFinished and cleared only by reset, so "ad_finish_close"
        // is logged only when playback reached the end.
        if(finished) {
            SaLog.getInstance().logEvent(getVideoAd().getPlacementId(), "ad_finish_close");
        }
    }

    /**
     * A null ad reports error 2002 through the listener and starts no activity.
     */
    public void show(final Context mContext, final VideoAd videoAd) {
        this.videoAd= videoAd;
        if(this.videoAd == null){
            if(videoShowListener != null){
                videoShowListener.onVideoError(2002,
                        AiadMessage.getMsg(mContext, 2002));
            }
            return;
        }
        playState = 0;
        // Captured from the launching context before the activity starts. reportEvent later uses
        // it to pick the landscape or portrait end-card point.
        orientation = getOrientationType(mContext);
        Intent intent = new Intent(mContext, AdShowActivity.class);
        // Needed because mContext may not be an Activity, and starting an activity from a
        // non-Activity context without this flag throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    public void setVideoShowListener(OnAdapterVideoShowListener videoShowListener) {
        this.videoShowListener = videoShowListener;
    }

    /**
     * The argument is dereferenced straight away, so it must not be null. Events from the listener
     * installed here feed the finished and rewardPending flags that closeAdContainer reads.
     */
    public void setShowActivity(AdShowActivity showActivity) {
        this.showActivity = showActivity;
        this.showActivity.setPlaybackListener(new VideoPlaybackListener() {
            @Override
            public void onVideoStart() {
                // The impression is recorded and "start" is logged before the adapter is told, so
                // both happen even with no listener set.
                Noxmobi.getInstance().adImpression(getVideoAd());
                SaLog.getInstance().logEvent(getVideoAd().getPlacementId(),"start");
                if (videoShowListener != null) {
                    videoShowListener.onVideoStart();
                }
            }
            @Override
            public void onVideoPlaying() {
                if (videoShowListener != null) {
                    videoShowListener.onVideoPlaying();
                }
            }

            @Override
            public void onVideoFinished(String url, float durationMs, Bitmap vast) {
                //广告播放完成
                finished = true;
                // The reward is not paid here, only flagged. For example, a placement whose config
                // ad type is 3 sets rewardPending, and closeAdContainer pays it when the user
                // closes. A missing placement or any other type gives no reward.
                PlacementEntity placementEntity = AdPlacementManager.getInstance().getPlacement(getVideoAd().getPlacementId());
                if (placementEntity != null && placementEntity.getAdType() == 3) {
                    rewardPending = true;

                }
                if (videoShowListener != null) {
                    videoShowListener.onVideoFinish();
                }
            }

            @Override
            public void onVideoError(int errorCode, String reason) {
                //video播放错误
                if (videoShowListener != null) {
                    videoShowListener.onVideoError(errorCode, reason);
                }
            }

            // Pause and progress events are accepted but not forwarded.
            @Override
            public void onVideoPaused(String url, float durationMs) {
                //video暂停
            }

            @Override
            public void onVideoProgressChanged(float currentPositionMs, float durationMs) {
                //video currentPositionMs 播放到的时间
            }
        });
    }

    /**
     * Kept across reset, unlike the show listener.
     */
    public void setPlacementListener(OnVideoPlacementAvailableListener placementListener) {
        this.placementListener = placementListener;
    }

    /**
     * Turns a tracking event name into the matching URL on the ad entity and hands it to
     * ReportManager. Unknown names, or a missing ad or entity, report nothing.
     */
    public void reportEvent(String eventName) {
        Log.debug("NoxVideoController", "reportEvent---" + eventName + "===call time:" + System.currentTimeMillis());
        if(getVideoAd() != null && getVideoAd().getEntity() != null) {
            VideoAdEntity entity = getVideoAd().getEntity();
            switch (eventName) {
                case "creativeView":
                    Log.debug("NoxVideoController", "report point:" + entity.getCreativeViewPoint());
                    ReportManager.getInstance().report(entity.getCreativeViewPoint());
                    break;
                case "start":
                    Log.debug("NoxVideoController", "report point:" + entity.getStartPoint());
                    ReportManager.getInstance().report(entity.getStartPoint());
                    break;
                case "complete":
                    Log.debug("NoxVideoController", "report point:" + entity.getCompletePoint());
                    ReportManager.getInstance().report(entity.getCompletePoint());
                    break;
                case "close":
                    Log.debug("NoxVideoController", "report point:" + entity.getClosePoint());
                    ReportManager.getInstance().report(entity.getClosePoint());
                    break;
                case "skip":
                    Log.debug("NoxVideoController", "report point:" + entity.getSkipPoint());
                    ReportManager.getInstance().report(entity.getSkipPoint());
                    break;
                case "thirdQuartile":
                    Log.debug("NoxVideoController", "report point:" + entity.getThirdQuartilePoint());
                    ReportManager.getInstance().report(entity.getThirdQuartilePoint());
                    break;
                case "midpoint":
                    Log.debug("NoxVideoController", "report point:" + entity.getMidPoint());
                    ReportManager.getInstance().report(entity.getMidPoint());
                    break;
                case "firstQuartile":
                    Log.debug("NoxVideoController", "report point:" + entity.getFirstQuartilePoint());
                    ReportManager.getInstance().report(entity.getFirstQuartilePoint());
                    break;
                case "creativeEndCardView":
                    // Uses the orientation captured in show. For example, an ad started from a
                    // portrait context has orientation 1 and reports the portrait end-card point.
                    if (orientation == 0) {
                        Log.debug("NoxVideoController", "report point:" + entity.getEndCardSrcLandscapeCreatePoint());
                        ReportManager.getInstance().report(entity.getEndCardSrcLandscapeCreatePoint());
                    } else {
                        Log.debug("NoxVideoController", "report point:" + entity.getEndCardSrcPortraitCreatePoint());
                        ReportManager.getInstance().report(entity.getEndCardSrcPortraitCreatePoint());
                    }
                    break;
                case "mute":
                    Log.debug("NoxVideoController", "report point:" + entity.getMutePoint());
                    ReportManager.getInstance().report(entity.getMutePoint());
                    break;
                case "unmute":
                    Log.debug("NoxVideoController", "report point:" + entity.getUnmutePoint());
                    ReportManager.getInstance().report(entity.getUnmutePoint());
                    break;
                default:
                    break;
            }
        }
    }

    public VideoAd getVideoAd() {
        return videoAd;
    }

    /**
     * Registers a per-placement callback before calling loadAdDetail, so the result reaches this
     * callback. The rewarded context is dereferenced without a check and must already be
     * registered under its key.
     */
    public void loadVideo(String placementId, OnVideoLoadListener listener) {
        RewardedContext rewardedContext = (RewardedContext) ContextProxy.getNoxContext("aiad_rewarded_context");
        rewardedContext.setAdLoadListener(placementId, new AdLoadCallback() {
            @Override
            public void onAdLoaded(VideoAd videoAd) {
                if(listener != null) {
                    listener.onLoadSuccess(videoAd);
                }
                if(placementListener != null){
                    Log.debug("NoxVideoController", "fullscreenloadsucces change");
                    // Availability is reported for the loaded ad's own placement id. A failed load
                    // does not send false here.
                    placementListener.onVideoPlacementAvailableListener(videoAd.getPlacementId(), true);
                }
            }

            @Override
            public void onAdLoadFailed(int errorCode, String errorMessage) {
                if(listener != null) {
                    listener.onLoadFailed(errorCode, errorMessage);
                }
            }
        });
        rewardedContext.loadAdDetail(placementId, false, true);
    }

    /**
     * Registers the same callback and calls loadAdDetail with the same arguments as loadVideo, so
     * the two behave the same.
     */
    public void preloadVideo(String placementId, OnVideoLoadListener listener) {
        RewardedContext rewardedContext = (RewardedContext) ContextProxy.getNoxContext("aiad_rewarded_context");
        rewardedContext.setAdLoadListener(placementId, new AdLoadCallback() {
            @Override
            public void onAdLoaded(VideoAd videoAd) {
                if(listener != null) {
                    listener.onLoadSuccess(videoAd);
                }
                if(placementListener != null){
                    Log.debug("NoxVideoController", "fullscreenloadsucces change");
                    placementListener.onVideoPlacementAvailableListener(videoAd.getPlacementId(), true);
                }
            }

            @Override
            public void onAdLoadFailed(int errorCode, String errorMessage) {
                if(listener != null) {
                    listener.onLoadFailed(errorCode, errorMessage);
                }
            }
        });
        rewardedContext.loadAdDetail(placementId, false, true);
    }

    public int getOrientation() {
        return orientation;
    }


    /**
     * Within this class, playState is only ever assigned 0.
     */
    public int getPlayState() {
        return playState;
    }

    /**
     * Notifies the listener, records the click, then opens the ad's URL through the rewarded
     * context. An ad must be set, because it is dereferenced for the click and the URL.
     */
    public void clickAd() {
        if(videoShowListener != null) {
            videoShowListener.onVideoClick();
        }
        Noxmobi.getInstance().adClick(getVideoAd());
        RewardedContext rewardedContext = (RewardedContext) ContextProxy.getNoxContext("aiad_rewarded_context");
        rewardedContext.openUrl(getVideoAd());
    }

    /**
     * Clears all per-show state, including the show listener, so callbacks from the previous ad
     * are no longer delivered. placementListener is deliberately left in place.
     */
    public void reset() {
        videoAd = null;
        showActivity = null;
        videoShowListener = null;

        //奖励类型广告是否需要完成播放后就给奖励
        rewardPending = false;
        //是否完成播放
        finished = false;
        //播放状态
        playState = 0;
        //方向类型
        orientation  = 0;
    }

    /**
     * Works like clickAd but also logs a "banner_click" event for the placement before the URL
     * opens.
     */
    public void clickBanner() {
        if(videoShowListener != null) {
            videoShowListener.onVideoClick();
        }
        Noxmobi.getInstance().adClick(getVideoAd());
        SaLog.getInstance().logEvent(getVideoAd().getPlacementId(), "banner_click");
        RewardedContext rewardedContext = (RewardedContext) ContextProxy.getNoxContext("aiad_rewarded_context");
        rewardedContext.openUrl(getVideoAd());
    }
}
