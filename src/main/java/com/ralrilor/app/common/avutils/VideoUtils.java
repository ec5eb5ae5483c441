package com.ralrilor.app.common.avutils;

import java.io.File;

import app.base.AppContext;

/**
 * Where the ffmpeg executable lies: packed with the app's native libraries as libffmpeg.so, or else
 * the one on the system's PATH.
 */
public class VideoUtils {

    public static String getFfmpegPath() {
        File packed = new File(AppContext.getContext().getApplicationInfo().nativeLibraryDir, "libffmpeg.so");
        return packed.canExecute() ? packed.getAbsolutePath() : "ffmpeg";
    }
}
