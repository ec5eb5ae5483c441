/*
 * Declares the JNI interface of a native recorder: create returns a long key, and every other
 * method takes that key to reach the same native object. The methods cover EGL context and window
 * surface setup on an Android Surface, encoding to a destination path with video and audio
 * settings, speed, render type, size, per-frame texture matrix and frame notifications, and
 * release.
 */
package com.ralrilor.app.common.recorder;

import android.view.Surface;

public class NoxRecorder {

    private final native long create();

    private final native void prepareEGLContext(long key,  Surface surface, int width, int height);

    private final native void destroyEGLContext(long key);

    private final native void startEncode(long key, String destPath, int width,
                                          int height, int bitrate, int frameRate,
                                          boolean hasAudio, int audioBitRate,
                                          int audioSample, int audioChannels, String receiver);

    private final native void setSpeed(long key, float speed);

    private final native void stopEncode(long key);

    private final native void release(long key);

    private final native void setRenderType(long key, int renderType);

    private final native void setRenderSize(long key, int width, int height);

    private final native void setFrame(long key, int frame);

    private final native void updateTextureMatrix(long key, float[] matrix);

    private final native void onFrameAvailable(long key);

    private final native void createWindowSurface(long key, Surface surface);

    private final native void destroyWindowSurface(long key);


}
