package com.talvirio.sdk.agreement.vast.media;

import android.media.MediaPlayer;

public interface OnMediaPlayerListener {
    void onMediaStart();
    void onMediaPlaying();
    void onMediaProgressChanged(float progress, float totalTime);
    void onMediaPaused(String pausedStr, float totalTime);
    void onMediaFinished(String finishStr, float totalTime);
    void onMediaError(int errorCode, String errorMsg);
    void onError(MediaPlayer mediaPlayer, int what, int extra);
    void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height);
}
