/*
 * Adapts ijkplayer's IjkMediaPlayer to the AbstractPlayer contract. initPlayer creates the native
 * player, registers this object for its callbacks and applies configured options, so it must run
 * before any other call. The data source, prepareAsync and start methods then forward to the
 * player. Player callbacks are passed on to mPlayerEventListener. IllegalStateExceptions from
 * prepareAsync, start, pause, stop and seekTo are reported as onError(null, 0, 0). repeatType,
 * mIsEnableMediaCodec and mBufferedPercent persist across calls and are read back by reset and
 * getBufferedPercentage.
 */
package app.video.player;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Surface;
import android.view.SurfaceHolder;

import androidx.annotation.RequiresPermission;

import com.ralrilor.common.videoplayer.player.AbstractPlayer;
import com.ralrilor.common.videoplayer.player.VideoViewManager;

import app.video.options.PlayerOption;
import com.blankj.utilcode.util.ThreadUtils;

import java.util.List;
import java.util.Map;

import permission.overlay.HashUtils;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 基于IjkPlayer依赖库实现的播放器
 */
public class IjkMediaPlayerWrapper extends AbstractPlayer<IjkMediaPlayer> implements IMediaPlayer.OnErrorListener, IMediaPlayer.OnCompletionListener, IMediaPlayer.OnInfoListener, IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnPreparedListener, IMediaPlayer.OnVideoSizeChangedListener, IjkMediaPlayer.OnNativeInvokeListener {

    /**
     * 开启日志，应用配置中的播放器选项
     * <p>
     * mediacodec / mediacodec-auto-rotate / mediacodec-handle-resolution-change / mediacodec-hevc:
     * 配置开启硬解码时设为1
     */
    private void applyOptions() {
        //开启日志
        mMediaPlayer.setLogEnabled(true);
        IjkMediaPlayer ijkMediaPlayer = mMediaPlayer;
        // Options from the global config are applied first, in list order; the MediaCodec and
        // accurate-seek settings below are set after them.
        List<PlayerOption> options = VideoViewManager.getConfig().ijkOptions;
        if (options != null && options.size() > 0) {
            for (PlayerOption option : options) {
                ijkMediaPlayer.setOption(option.category, option.name, option.value);
            }
        }
        // This block only switches hardware decoding on; turning it off is done by
        // setEnableMediaCodec.
        if (VideoViewManager.getConfig().enableMediaCodec) {
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 1);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", 1);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-hevc", 1);
        }
        // Accurate seeking is enabled for every player regardless of config.
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 1);
    }

    @Override
    public void initPlayer(Context context) {
        super.initPlayer(context);
        // Every other method dereferences mMediaPlayer, so this assignment must come before them.
        mMediaPlayer = new IjkMediaPlayer(context);
        // Native log level follows the config's enableLog flag: info level when true, silent
        // otherwise.
        IjkMediaPlayer.native_setLogLevel(VideoViewManager.getConfig().enableLog ? IjkMediaPlayer.IJK_LOG_INFO : IjkMediaPlayer.IJK_LOG_SILENT);
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mMediaPlayer.setOnErrorListener(this);
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnInfoListener(this);
        mMediaPlayer.setOnBufferingUpdateListener(this);
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnVideoSizeChangedListener(this);
        mMediaPlayer.setOnNativeInvokeListener(this);
        // Options are applied after the listeners are registered and before any data source is
        // set.
        applyOptions();
    }

    /**
     * Does nothing; options are applied in initPlayer through applyOptions.
     */
    @Override
    public void setOptions() {
    }

    @Override
    public void setDataSource(String path, Map<String, String> headers) {
        // Strings are parsed to a Uri so that paths and URLs share the resource-scheme check of
        // the Uri overload.
        setDataSource(Uri.parse(path), headers);
    }

    @Override
    public void setDataSource(AssetFileDescriptor fd) {
        try {
            // The descriptor is wrapped so that ijkplayer reads it through AssetFileDataSource,
            // which loads the whole asset into memory.
            mMediaPlayer.setDataSource(new AssetFileDataSource(fd));
        } catch (IllegalStateException e) {
            // Recovery when the player is in the wrong state: doInBackground resets the player,
            // onSuccess sets a new data source if the player still exists, and any failure
            // reports error 0/0.
            ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Object>() {

                @Override
                public Object doInBackground() throws Throwable {
                    // Runs on an IO thread through ThreadUtils.executeByIo, so setDataSource(fd)
                    // returns before the reset and retry finish.
                    mMediaPlayer.reset();
                    return null;
                }

                @Override
                public void onSuccess(Object result) {
                    try {
                        if (mMediaPlayer != null) {
                            mMediaPlayer.setDataSource(new AssetFileDataSource(fd));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (mPlayerEventListener != null) {
                            mPlayerEventListener.onError(null, 0, 0);
                        }
                    }
                }

                @Override
                public void onFail(Throwable ex) {
                    if (mPlayerEventListener != null) {
                        mPlayerEventListener.onError(null, 0, 0);
                    }
                }
            });
        } catch (Exception e) {
            // Any other failure is printed and reported as error 0/0 directly, without a reset.
            e.printStackTrace();
            mPlayerEventListener.onError(null, 0, 0);
        }
    }

    @Override
    public void setDataSource(Uri path, Map<String, String> headers) {
        try {
            // getApplication() is static: the null receiver is never dereferenced.
            Application context = ((HashUtils) null).getApplication();
            if (context != null) {
                // android.resource uris go through the ContentResolver into an in-memory
                // AssetFileDataSource; other schemes are handed to ijkplayer with the request
                // headers. When no Application is available, nothing is set and no error is
                // reported.
                if (android.content.ContentResolver.SCHEME_ANDROID_RESOURCE.equals(path.getScheme())) {
                    AssetFileDataSource source = AssetFileDataSource.openFromUri(context, path);
                    mMediaPlayer.setDataSource(source);
                } else {
                    mMediaPlayer.setDataSource(context, path, headers);
                }
            }
        } catch (IllegalStateException e) {
            // Reset-and-retry recovery like the descriptor overload, but run on the calling thread
            // so the source is set before this method returns.
            ThreadUtils.SimpleTask<Object> task = new ThreadUtils.SimpleTask<Object>() {
                @Override
                public Object doInBackground() throws Throwable {
                    mMediaPlayer.reset();
                    return null;
                }

                @Override
                public void onSuccess(Object result) {
                    try {
                        Application context = ((HashUtils) null).getApplication();
                        if (context != null) {
                            if (android.content.ContentResolver.SCHEME_ANDROID_RESOURCE.equals(path.getScheme())) {
                                AssetFileDataSource source = AssetFileDataSource.openFromUri(context, path);
                                if (mMediaPlayer != null) {
                                    mMediaPlayer.setDataSource(source);
                                }
                            } else {
                                if (mMediaPlayer != null) {
                                    mMediaPlayer.setDataSource(context, path, headers);
                                }
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        if (mPlayerEventListener != null) {
                            mPlayerEventListener.onError(null, 0, 0);
                        }
                    }
                }

                @Override
                public void onFail(Throwable ex) {
                    if (mPlayerEventListener != null) {
                        mPlayerEventListener.onError(null, 0, 0);
                    }
                }
            };
            Object result;
            try {
                // Any Throwable from reset goes to onFail, which reports error 0/0, and onSuccess
                // is skipped, so no source is set.
                result = task.doInBackground();
            } catch (Throwable t) {
                task.onFail(t);
                return;
            }
            // onSuccess repeats the scheme choice above and reports error 0/0 if setting the
            // source fails again.
            task.onSuccess(result);
        } catch (Exception e) {
            e.printStackTrace();
            mPlayerEventListener.onError(null, 0, 0);
        }
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        mMediaPlayer.setDisplay(holder);
    }

    @Override
    public void setSurface(Surface surface) {
        mMediaPlayer.setSurface(surface);
    }

    @Override
    public void prepareAsync() {
        // An IllegalStateException here is reported to the listener as error 0/0 rather than
        // thrown to the caller.
        try {
            mMediaPlayer.prepareAsync();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            mPlayerEventListener.onError(null, 0, 0);
        }
    }

    @Override
    public void start() {
        try {
            mMediaPlayer.start();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            mPlayerEventListener.onError(null, 0, 0);
        }
    }

    @Override
    public void pause() {
        try {
            mMediaPlayer.pause();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            mPlayerEventListener.onError(null, 0, 0);
        }
    }

    @Override
    public void stop() {
        try {
            mMediaPlayer.stop();
        } catch (IllegalStateException e) {
            mPlayerEventListener.onError(null, 0, 0);
        }
    }

    @Override
    public void setAudioStreamType(int audioStreamType) {
        // Skipped when initPlayer has not created the player yet.
        if (mMediaPlayer != null) {
            ((IjkMediaPlayer) mMediaPlayer).setAudioStreamType(audioStreamType);
        }
    }

    @Override
    public void setSpeed(float speed, boolean isSoundTouch) {
        // When isSoundTouch is true, the soundtouch option is also turned on after the speed
        // change.
        mMediaPlayer.setSpeed(speed);
        if (isSoundTouch && mMediaPlayer != null) {
            ((IjkMediaPlayer) mMediaPlayer).setOption(4, "soundtouch", 1L);
        }
    }

    @Override
    public void setSpeed(float speed) {
        // Changes speed only; the soundtouch option is left as previously set.
        mMediaPlayer.setSpeed(speed);
    }

    @Override
    public void reset() {
        // After the native reset, the size listener, looping mode and MediaCodec options are set
        // again from the stored repeatType and mIsEnableMediaCodec, so the next source plays with
        // the same settings.
        mMediaPlayer.reset();
        mMediaPlayer.setOnVideoSizeChangedListener(this);
        mMediaPlayer.setLooping(repeatType == 2002);
        setEnableMediaCodec(mIsEnableMediaCodec);
    }

    @Override
    public boolean isPlaying() {
        return mMediaPlayer.isPlaying();
    }

    @Override
    public void seekTo(long time) {
        try {
            // A seek in the wrong player state is reported as error 0/0.
            mMediaPlayer.seekTo((int) time);
        } catch (IllegalStateException e) {
            mPlayerEventListener.onError(null, 0, 0);
        }
    }

    @Override
    public void release() {
        // Listeners are cleared first so that no callback reaches this wrapper or its event
        // listener while the player is being released.
        mMediaPlayer.setOnErrorListener(null);
        mMediaPlayer.setOnCompletionListener(null);
        mMediaPlayer.setOnInfoListener(null);
        mMediaPlayer.setOnBufferingUpdateListener(null);
        mMediaPlayer.setOnPreparedListener(null);
        mMediaPlayer.setOnVideoSizeChangedListener(null);
        // The native release runs on a new thread, so release returns without waiting for it;
        // exceptions there are only printed.
        new Thread() {
            @Override
            public void run() {
                try {
                    mMediaPlayer.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    @Override
    public long getCurrentPosition() {
        return mMediaPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return mMediaPlayer.getDuration();
    }

    @Override
    public int getBufferedPercentage() {
        // Last percentage delivered by onBufferingUpdate; the wrapper stores it rather than
        // querying the player.
        return mBufferedPercent;
    }

    @Override
    public void setLooping(int looping) {
        // repeatType is stored so that reset can restore looping after the native player is reset.
        repeatType = looping;
        //2002 为循环播放模式
        mMediaPlayer.setLooping(looping == 2002);
    }

    @Override
    public void setVolume(float v1, float v2) {
        mMediaPlayer.setVolume(v1, v2);
    }

    @Override
    public void setEnableMediaCodec(boolean enable) {
        mIsEnableMediaCodec = enable;
        // Each option is set to 1 or 0, so this call can also turn hardware decoding off; unlike
        // applyOptions, it also covers mediacodec_mpeg4. The flag is stored for reset.
        mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", enable ? 1L : 0);
        mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", enable ? 1L : 0);
        mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", enable ? 1L : 0);
        mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec_mpeg4", enable ? 1L : 0);
        mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-hevc", enable ? 1L : 0);
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int percent) {
        mBufferedPercent = percent;
    }

    /**
     * 播放完成时，用当前位置与总时长加上一个容差范围判断是否真正播放完成，否则按错误处理
     */
    @RequiresPermission(allOf = {Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.INTERNET})
    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        // Completion is accepted only when the position is near the end. With duration 60000,
        // position 52000 gives -8000, which is above -10000, so onCompletion is sent; position
        // 40000 gives -20000 and is reported as error 3901.
        long position = getCurrentPosition();
        long duration = mMediaPlayer.getDuration();
        if (position > 0 && duration > 0) {
            if (position - duration > -10000) {
                if (mPlayerEventListener != null) {
                    mPlayerEventListener.onCompletion();
                }
            } else {
                if (mPlayerEventListener != null) {
                    mPlayerEventListener.onError(null, 3901, 0);
                }
            }
        } else {
            // When either value is 0 or negative no comparison is made, and completion is reported
            // as is.
            if (mPlayerEventListener != null) {
                mPlayerEventListener.onCompletion();
            }
        }
    }


    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra, Throwable throwable) {
        String msg = "onError: " + "\t" + "mPlayerEventListener" + "\t" + mPlayerEventListener;
        // Returns true only when a listener received the error.
        if (mPlayerEventListener != null) {
            mPlayerEventListener.onError(throwable, what, extra);
            return true;
        }
        return false;
    }

    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
        // Info events are consumed (true) only when an event listener is set.
        if (mPlayerEventListener != null) {
            mPlayerEventListener.onInfo(what, extra);
            return true;
        }
        return false;
    }

    @Override
    public boolean onNativeInvoke(int what, Bundle args) {
        // Every native invoke request is answered with true without looking at what or args.
        return true;
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        // Only forwards preparation to the listener; this wrapper does not start playback itself.
        if (mPlayerEventListener != null) {
            mPlayerEventListener.onPrepared();
        }
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int width, int height, int sarNum, int sarDen) {
        // The callback's own width and height are replaced by the player's current video size, and
        // a 0 in either dimension is not reported.
        width = iMediaPlayer.getVideoWidth();
        height = iMediaPlayer.getVideoHeight();

        if (width != 0 && height != 0) {
            if (mPlayerEventListener != null) {
                mPlayerEventListener.onVideoSizeChanged(width, height);
            }
        }
    }

    @Override
    public long getTcpSpeed() {
        return mMediaPlayer.getTcpSpeed();
    }
}
