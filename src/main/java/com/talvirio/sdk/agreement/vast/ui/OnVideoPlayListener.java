package com.talvirio.sdk.agreement.vast.ui;

import android.graphics.Bitmap;

public interface OnVideoPlayListener {
    void onVideoStart();
    void onVideoPlaying();
    void onVideoProgressChanged(float progress, float totalTime);
    void onVideoPaused(String pausedStr, float totalTime);
    void onVideoFinished(String finishStr, float totalTime, Bitmap breakPoint);
    void onVideoSkip();
    void onVideoClose();
    void onVideoError(int errorCode, String errorMsg);
}
