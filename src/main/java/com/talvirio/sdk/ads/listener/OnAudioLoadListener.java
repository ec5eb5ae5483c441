package com.talvirio.sdk.ads.listener;

import com.talvirio.sdk.ads.entity.AudioAd;

public interface OnAudioLoadListener {
    void onLoadSuccess(AudioAd audioAd);
    void onLoadFailed(int errorCode, String errorMsg);
}
