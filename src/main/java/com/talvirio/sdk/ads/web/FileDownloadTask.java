package com.talvirio.sdk.ads.web;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.talvirio.sdk.ads.cache.CacheStorage;
import com.talvirio.sdk.ads.cache.DownloadCallback;
import com.talvirio.sdk.base.util.BackgroundExecutor;
import com.talvirio.sdk.internal.utils.RequestIdGenerator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads one file of an ad (image, video) into the placement's cache folder. The callback gets
 * "0" and the file's path, or "-1" and null, on the main thread.
 */
public class FileDownloadTask {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final String placementId;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public FileDownloadTask(String placementId) {
        this.placementId = placementId;
    }

    public void execute(final Context context, final String url, final DownloadCallback callback) {
        BackgroundExecutor.getExecutor().execute(() -> {
            String path = null;
            try {
                int dot = url.lastIndexOf('.');
                String type = dot > url.lastIndexOf('/') ? url.substring(dot + 1) : "bin";
                File folder = new File(CacheStorage.getInstance(context).getRootPath() + "Noxmobi/cache/" + placementId);
                folder.mkdirs();
                File file = new File(folder, RequestIdGenerator.toKey(url) + "." + type);
                try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
                    if (response.isSuccessful() && response.body() != null) {
                        try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(file)) {
                            byte[] buffer = new byte[8192];
                            int n;
                            while ((n = in.read(buffer)) > 0) {
                                out.write(buffer, 0, n);
                            }
                        }
                        path = file.getPath();
                    }
                }
            } catch (Exception ignored) {
                path = null;
            }
            final String result = path;
            handler.post(() -> {
                if (callback != null) {
                    callback.onResult(result == null ? "-1" : "0", result);
                }
            });
        });
    }
}
