package com.ralrilor.common.videoplayer.player;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.util.Map;

/**
 * The operations every player wrapper (AbstractPlayer) offers.
 */
public interface IPlayer {
    void initPlayer(Context context);

    void setOptions();

    void setDataSource(String path, Map<String, String> headers);

    void setDataSource(Uri uri, Map<String, String> headers);

    void setDataSource(AssetFileDescriptor fd);

    void setDisplay(SurfaceHolder holder);

    void setSurface(Surface surface);

    void prepareAsync();

    void start();

    void pause();

    void stop();

    void reset();

    void release();

    boolean isPlaying();

    void seekTo(long time);

    long getCurrentPosition();

    long getDuration();

    int getBufferedPercentage();

    void setAudioStreamType(int audioStreamType);

    void setSpeed(float speed);

    void setSpeed(float speed, boolean isSoundTouch);

    void setLooping(int repeatType);

    void setVolume(float left, float right);

    void setEnableMediaCodec(boolean enable);

    long getTcpSpeed();
}
