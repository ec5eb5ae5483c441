package com.talvirio.sdk.ads.videoplay.media;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.talvirio.sdk.ads.entity.VideoAd;
import com.talvirio.sdk.agreement.vast.ui.CloseButton;
import com.talvirio.sdk.agreement.vast.ui.OnVideoPlayListener;
import com.talvirio.sdk.agreement.vast.ui.VideoPlayView;

/**
 * Plays the SDK's own video ad that VideoController shows: a tap opens the ad, the close button
 * ends it; playback is reported to the controller's listener and to the ad's tracking points.
 */
public class AdShowActivity extends Activity {
    private VideoPlaybackListener playbackListener;
    private VideoPlayView videoView;

    public void setPlaybackListener(VideoPlaybackListener listener) {
        this.playbackListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final VideoController controller = VideoController.getInstance();
        VideoAd ad = controller.getVideoAd();
        if (ad == null) {
            finish();
            return;
        }
        controller.setShowActivity(this);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        videoView = new VideoPlayView(this);
        videoView.setOnClickListener(v -> controller.clickAd());
        videoView.setOnVideoPlayListener(new OnVideoPlayListener() {
            @Override
            public void onVideoStart() {
                controller.reportEvent("start");
                if (playbackListener != null) playbackListener.onVideoStart();
            }

            @Override
            public void onVideoPlaying() {
                if (playbackListener != null) playbackListener.onVideoPlaying();
            }

            @Override
            public void onVideoProgressChanged(float progress, float totalTime) {
                if (playbackListener != null) playbackListener.onVideoProgressChanged(progress, totalTime);
            }

            @Override
            public void onVideoPaused(String pausedStr, float totalTime) {
                if (playbackListener != null) playbackListener.onVideoPaused(pausedStr, totalTime);
            }

            @Override
            public void onVideoFinished(String finishStr, float totalTime, Bitmap breakPoint) {
                controller.reportEvent("complete");
                if (playbackListener != null) playbackListener.onVideoFinished(finishStr, totalTime, breakPoint);
            }

            @Override
            public void onVideoSkip() {
                controller.reportEvent("skip");
            }

            @Override
            public void onVideoClose() {
                controller.closeAdContainer();
            }

            @Override
            public void onVideoError(int errorCode, String errorMsg) {
                if (playbackListener != null) playbackListener.onVideoError(errorCode, errorMsg);
            }
        });
        root.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        CloseButton close = new CloseButton(this);
        close.setOnClickListener(v -> {
            controller.reportEvent("close");
            controller.closeAdContainer();
        });
        root.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, android.view.Gravity.TOP | android.view.Gravity.END));
        setContentView(root);
        controller.reportEvent("creativeView");
        videoView.setupVideoView(ad.getVideoUrl());
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null) videoView.pauseVideo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoView != null) videoView.resumeVideo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoView != null) videoView.releaseVideoView();
    }
}
