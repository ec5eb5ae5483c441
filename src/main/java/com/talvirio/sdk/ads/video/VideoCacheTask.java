package com.talvirio.sdk.ads.video;

import android.content.Context;

import com.talvirio.sdk.ads.cache.DownloadCallback;
import com.talvirio.sdk.ads.web.FileDownloadTask;

import java.util.List;

/** Stores the videos of the SDK's own native ads in the cache before they are shown. */
public class VideoCacheTask {
    public void execute(Context context, List<String> videoUrls, final DownloadCallback2 callback) {
        for (final String url : videoUrls) {
            new FileDownloadTask("video").execute(context, url, new DownloadCallback() {
                @Override
                public void onResult(String result, String filePath) {
                    if (callback != null) {
                        callback.onFinish(url);
                    }
                }
            });
        }
    }
}
