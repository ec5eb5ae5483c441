package com.talvirio.sdk.ads.videoplay.media;

import android.graphics.Bitmap;

/** What the video ad screen tells the controller about playback. */
public interface VideoPlaybackListener {
    void onVideoStart();

    void onVideoPlaying();

    void onVideoFinished(String url, float durationMs, Bitmap lastFrame);

    void onVideoError(int errorCode, String reason);

    void onVideoPaused(String url, float durationMs);

    void onVideoProgressChanged(float currentPositionMs, float durationMs);
}
