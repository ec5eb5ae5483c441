package com.talvirio.sdk.ads.video;

/** Hears of each video that VideoCacheTask finished with: its url. */
public interface DownloadCallback2 {
    void onFinish(String videoUrl);
}
