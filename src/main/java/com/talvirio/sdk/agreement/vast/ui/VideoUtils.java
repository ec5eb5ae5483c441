/*
 * Static helpers that extract single frames from a video with MediaMetadataRetriever; each call
 * creates its own retriever and releases it in finally.
 */
package com.talvirio.sdk.agreement.vast.ui;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import java.util.HashMap;

public class VideoUtils {
    private static final String TAG = "VideoUtils";

    /**
     * The first seven characters of the path are dropped before use, so callers must pass a path
     * with such a prefix. Errors from setDataSource reach the caller.
     */
    public static Bitmap getVideoFirstFrameBitmap(String videoPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath.substring(7));
            Bitmap bitmap = retriever.getFrameAtTime();

            return bitmap;
        } finally {
            releaseRetriever(retriever);
        }
    }

    /**
     * Seconds are converted to microseconds, so 5 becomes 5,000,000. The closest sync frame is
     * taken, and any exception yields null.
     */
    public static Bitmap getVideoFrameBitmapByTime(String videoPath, long timeSeconds) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath.substring(7));
            bitmap = retriever.getFrameAtTime(timeSeconds * 1000 * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            releaseRetriever(retriever);
        }

        return bitmap;
    }


    /**
     * Unlike the other helpers, the full path is passed with an empty header map. When the
     * duration is missing, the retriever's default frame is returned instead.
     */
    public static Bitmap getVideoLastFrameBitmap(String videoPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath, new HashMap<String, String>());
            String durationMs = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            Bitmap bitmap = null;
            if (!TextUtils.isEmpty(durationMs)) {
                // duration is in milliseconds, getFrameAtTime expects microseconds
                bitmap = retriever.getFrameAtTime(Long.parseLong(durationMs) * 1000);
            } else {
                bitmap = retriever.getFrameAtTime();
            }
            return bitmap;
        } finally {
            releaseRetriever(retriever);
        }
    }

    /**
     * Errors from release are only printed, so they cannot replace a returned frame or an
     * exception already in flight.
     */
    private static void releaseRetriever(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
