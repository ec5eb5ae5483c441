package com.talvirio.sdk.ads.cache;

public interface DownloadCallback {
    void onResult(String result, String filePath);
}
