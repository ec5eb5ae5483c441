/*
 * Video view built on FrameLayout that holds a media source (a URL, a Uri or an asset file
 * descriptor), a player of type P, a render view and a numeric play state, and turns playback
 * commands into player calls guarded by that state. The constructor first takes defaults from the
 * global VideoOptions, lets XML attributes override them, and then adds a black full-size
 * container. Subclasses supply preparation, playback start, state updates and the player event
 * callbacks. Starting and resuming turn on keep-screen-on and request audio focus, while pausing,
 * stopping and release undo both. release saves progress, detaches the view from VideoViewManager
 * and releases the old player on a background thread.
 */
package com.ralrilor.common.videoplayer.player;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrilor.common.videoplayer.controller.BaseVideoController;
import com.ralrilor.videoplayerlib.R;

import media.video.player.core.progress.ProgressManager;
import lib.media.video.core.option.VideoOptions;
import lib.media.video.core.control.PlaybackControl;
import lib.media.video.core.listener.VideoViewStateChangeListener;
import app.video.listener.PlayerEventListener;
import lib.media.video.core.render.RenderView;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Abstract VideoView
 */
public abstract class AbstractVideoView<P extends AbstractPlayer> extends FrameLayout implements PlaybackControl,
        PlayerEventListener {
    private static final String TAG = AbstractVideoView.class.getSimpleName();

    /**
     * 视频路径
     */
    public String mUrl;
    public Uri mUri;
    public AssetFileDescriptor mAssetFileDescriptor;
    /**
     * Applies to whichever of mUrl or mUri was set last; each setter overwrites it, with null when
     * no headers are given.
     */
    public Map<String, String> mHeaders;

    /**
     * 播放器相关组件
     */
    public FrameLayout mPlayerContainer;
    /**
     * Null until a subclass creates a player, and set back to null by release; most state
     * predicates below report false while it is null.
     */
    public P mMediaPlayer;
    @Nullable
    public BaseVideoController mVideoController;
    public RenderView mRenderView;
    /**
     * Taken from the global options in readFromOptions; no XML attribute overrides it.
     */
    public PlayerFactory<P> mPlayerFactory;
    @Nullable
    public ProgressManager mProgressManager;
    @Nullable
    public AudioFocusHelper mAudioFocusHelper;
    /**
     * 缓存播放位置
     */
    public boolean mEnableCachePos = true;
    /**
     * 获取播放过的位置
     */
    public abstract long getSavedProgress();

    /**
     * 保存播放位置
     */
    public abstract void saveProgress();

    /**
     * 当前播放位置
     */
    public long mCurrentPosition;
    /**
     * 视频宽高
     */
    public int[] mVideoSize = {0, 0};

    /**
     * 当前的播放状态
     */
    public int mCurrentPlayState = 6001;

    public List<VideoViewStateChangeListener> mOnVideoViewStateChangeListeners;

    public boolean mEnableParallelPlay;
    /**
     * 是否启用MediaCodec解码
     */
    public boolean mEnableMediaCodec;
    /**
     * 是否启用AudioFocus监听
     */
    public boolean mEnableAudioFocus;
    /**
     * 渲染类型
     */
    public int renderType;

    public boolean resetIsMute;
    /**
     * 是否需要从上次播放过的进度开始播放
     */
    public boolean needRecoverPos;
    /**
     * Position captured by getCurrentPosition(true), reported in place of the live position while
     * needRecoverPos is set and it is nonzero.
     */
    public long mLastPlayedPosition;
    public boolean mIsMute;

    public int playerCore;

    public AbstractVideoView(@NonNull Context context) {
        this(context, null);
    }

    public AbstractVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbstractVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Reading the options before initView means the configured flags are already in place when
        // the container is built.
        readFromOptions(context, attrs, VideoViewManager.getConfig());
        initView();
    }

    /**
     * 从配置中读取配置项
     *
     * @param context 上下文
     * @param attrs   AttributeSet
     * @param config  配置类
     */
    public void readFromOptions(@NonNull Context context, @Nullable AttributeSet attrs,
                                VideoOptions config){
        renderType = config.renderType;
        mEnableMediaCodec = config.enableMediaCodec;
        mEnableAudioFocus = config.enableAudioFocus;
        mEnableParallelPlay = config.enableParallelPlay;
        mProgressManager = config.progressManager;
        mEnableCachePos = config.enableCachePos;
        playerCore = config.playerCore;
        mPlayerFactory = config.playerFactory;
        // Each XML attribute overrides the global option only when it is actually present in
        // attrs. Absent attributes keep the config value, because every branch is guarded by
        // hasValue.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.attrsMulti);
        if (ta.hasValue(R.styleable.attrsMulti_renderType)) {
            renderType = ta.getInt(R.styleable.attrsMulti_renderType, 9001);
        }
        if (ta.hasValue(R.styleable.attrsMulti_enableAudioFocus)) {
            mEnableAudioFocus = ta.getBoolean(R.styleable.attrsMulti_enableAudioFocus, mEnableAudioFocus);
        }
        if (ta.hasValue(R.styleable.attrsMulti_enableMediaCodec)) {
            mEnableMediaCodec = ta.getBoolean(R.styleable.attrsMulti_enableMediaCodec, mEnableMediaCodec);
        }
        if (ta.hasValue(R.styleable.attrsMulti_enableParallelPlay)) {
            mEnableParallelPlay = ta.getBoolean(R.styleable.attrsMulti_enableParallelPlay, mEnableParallelPlay);
        }
        if (ta.hasValue(R.styleable.attrsMulti_enableCachePlayPos)) {
            mEnableCachePos = ta.getBoolean(R.styleable.attrsMulti_enableCachePlayPos, mEnableCachePos);
        }
        // A TypedArray from obtainStyledAttributes must be recycled once read and cannot be used
        // afterwards.
        ta.recycle();
    }

    /**
     * 获取视频宽高，[videoWidth, videoHeight]
     */
    @Override
    public abstract int[] getVideoSize();

    /**
     * 初始化View
     */
    public void initView() {
        // Render views are later added to and removed from this inner container, which leaves the
        // outer view free for other children such as controllers.
        mPlayerContainer = new FrameLayout(getContext());
        mPlayerContainer.setBackgroundColor(Color.BLACK);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        this.addView(mPlayerContainer, params);
    }

    /**
     * 初始化播放器
     */
    public abstract void initPlayer();

    /**
     * 初始化MediaPlayer
     */
    public abstract void startPrepare(boolean reset);

    /**
     * 开始播放
     */
    public abstract void startPlay();

    /**
     * 处于播放状态时的播放逻辑，主要区分是否是丛播放过的进度播放
     */
    public abstract void startInPlaybackState();

    public void setUri(Uri uri) {
        setUri(uri, null);
    }

    /**
     * Clears mUrl so that only one source string is active. mAssetFileDescriptor is not cleared by
     * this setter or by setUrl.
     */
    public void setUri(Uri uri, Map<String, String> headers) {
        mUri = uri;
        mHeaders = headers;
        mUrl = null;
    }

    public void setAssetFileDescriptor(AssetFileDescriptor assetFileDescriptor) {
        mAssetFileDescriptor = assetFileDescriptor;
    }

    public void setUrl(String url) {
        setUrl(url, null);
    }

    public void setUrl(String url, Map<String, String> headers) {
        mUrl = url;
        mHeaders = headers;
        mUri = null;
    }

    /**
     * Picks the start path from the current state. With no player or an idle state, it goes
     * through start(). When a player exists but is neither in playback state nor playing, such as
     * in state 6009, it calls startPlay directly without screen or focus handling. Otherwise it
     * pauses, restarts and then reacquires the screen lock and focus that pause released.
     */
    public void reSetMediaAndStart(String url) {
        reSetMediaOnly(url);
        if (isInIdleState()) {
            start();
        } else if (!isInPlaybackState() && !isPlaying()) {
            startPlay();
        } else {
            pause();
            startPlay();
            setKeepScreenOn(true);
            if (mAudioFocusHelper != null) {
                mAudioFocusHelper.requestFocus();
            }
        }
    }

    /**
     * Resetting the render view drops whatever it showed for the previous source before the new
     * URL is used.
     */
    public void reSetMediaOnly(String url) {
        setUrl(url);
        if (mRenderView != null) {
            mRenderView.reset();
        }
    }

    public void setVolume(float v1, float v2) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setVolume(v1, v2);
        }
    }

    public void setResetIsMute(boolean resetIsMute) {
        this.resetIsMute = resetIsMute;
    }

    /**
     * The flag is stored even when no player exists; only the volume call needs one. Muting sets
     * both channels to 0, and unmuting sets both to 1.0, whatever volume was set before.
     */
    public void setMute(boolean isMute) {
        if (mMediaPlayer != null) {
            mIsMute = isMute;
            mMediaPlayer.setVolume(isMute ? 0f : 1.0f, isMute ? 0f : 1.0f);
        }
        mIsMute = isMute;
    }

    /**
     * RenderView 创建完成时调用
     *
     * @param renderView RenderView
     */
    public abstract void onRendViewInstantiated(RenderView renderView);

    /**
     * 当视频状态发生改变的时候回调
     */
    public abstract void onUpdatePlayState(int playState);

    @Override
    public void start() {
        boolean startPlay = false;
        // Other views are paused before the state checks, so this happens even when no branch
        // below applies.
        VideoViewManager.instance().pauseOther();
        // Idle goes straight to startPlay, error or stop prepares again without reset, and a
        // playback state continues in place. In any other state with a player, such as 6002 or
        // 6006, nothing starts and screen and focus are left alone.
        if (isInIdleState()) {
            startPlay();
            startPlay = true;
        } else if (isInErrorState() || isInStopState()) {
            startPrepare(false);
            startPlay = true;
        } else if (isInPlaybackState()) {
            startInPlaybackState();
            startPlay = true;
        }
        if (startPlay) {
            setKeepScreenOn(true);
            if (mAudioFocusHelper != null) {
                mAudioFocusHelper.requestFocus();
            }
        }
    }

    @Override
    public void rePlayCurrent() {
        // Only moves the state back to 6001 through the subclass hook; the player itself is not
        // touched here.
        onUpdatePlayState(6001);
    }

    @Override
    public void pause() {
        // Does nothing unless isPlaying is true, so pausing while preparing or already paused
        // leaves state, screen and focus unchanged.
        if (isPlaying()) {
            mMediaPlayer.pause();
            onUpdatePlayState(6005);
            setKeepScreenOn(false);
            if (mAudioFocusHelper != null) {
                mAudioFocusHelper.abandonFocus();
            }
        }
    }

    @Override
    public void seekTo(long pos) {
        if (isInPlaybackState()) {
            // Seeks are dropped, not queued, outside the playback state.
            mMediaPlayer.seekTo(pos);
        }
    }

    public void resume() {
        // State 6010 counts as a playback state here, so a stopped player reaches this block, and
        // start() then prepares it again instead of calling the player's start.
        if (isInPlaybackState() && !mMediaPlayer.isPlaying()) {
            VideoViewManager.instance().pauseOther();
            if (isInStopState()) {
                start();
            } else {
                mMediaPlayer.start();
                onUpdatePlayState(6004);
                if (mAudioFocusHelper != null) {
                    mAudioFocusHelper.requestFocus();
                }
                setKeepScreenOn(true);
            }
        }
    }

    public void stop() {
        // Unlike pause, this runs in any playback state, even when the player is not currently
        // playing.
        if (isInPlaybackState()) {
            mMediaPlayer.stop();
            onUpdatePlayState(6010);
            setKeepScreenOn(false);
            if (mAudioFocusHelper != null) {
                mAudioFocusHelper.abandonFocus();
            }
        }
    }

    /**
     * 获取当前播放位置
     */
    @Override
    public long getCurrentPosition() {
        return getCurrentPosition(false);
    }

    /**
     * 获取当前播放位置
     *
     * @param needReset 是否需要重置
     */
    public long getCurrentPosition(boolean needReset) {
        // Example: a call with needReset true at 42000 stores 42000 in both fields and sets
        // needRecoverPos. Later calls without reset still refresh mCurrentPosition, but they
        // return 42000 while needRecoverPos stays set. Outside the playback state the result is 0
        // and no field changes.
        if (isInPlaybackState()) {
            if (needReset) {
                mLastPlayedPosition = mCurrentPosition = mMediaPlayer.getCurrentPosition();
                needRecoverPos = true;
            } else {
                mCurrentPosition = mMediaPlayer.getCurrentPosition();
            }
            return needRecoverPos && mLastPlayedPosition != 0 ? mLastPlayedPosition
                    : mCurrentPosition;
        }
        return 0;
    }

    @Override
    public long getDuration() {
        // Uses the wider predicate, so duration is still reported in state 6006, where
        // getCurrentPosition returns 0.
        if (isInPlaybackStateOrCompleted()) {
            return mMediaPlayer.getDuration();
        }
        return 0;
    }

    @Override
    public int getBufferedPercentage() {
        // Needs only a player, not any particular state.
        if (mMediaPlayer != null) {
            return mMediaPlayer.getBufferedPercentage();
        }
        return 0;
    }

    public int getCurrentPlayState() {
        return mCurrentPlayState;
    }

    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && mMediaPlayer.isPlaying();
    }

    public boolean isInIdleState() {
        // True with no player, whatever mCurrentPlayState holds.
        return mMediaPlayer == null || mCurrentPlayState == 6001;
    }

    public boolean isInErrorState() {
        return mMediaPlayer != null && mCurrentPlayState == 6009;
    }

    public boolean isInStopState() {
        return mMediaPlayer != null && mCurrentPlayState == 6010;

    }

    /**
     * Same as isInPlaybackState except that state 6006 is accepted.
     */
    public boolean isInPlaybackStateOrCompleted() {
        return mMediaPlayer != null
                && mCurrentPlayState != 6009
                && mCurrentPlayState != 6001
                && mCurrentPlayState != 6002;
    }

    public boolean isInPlaybackState() {
        return mMediaPlayer != null
                && mCurrentPlayState != 6009
                && mCurrentPlayState != 6001
                && mCurrentPlayState != 6002
                && mCurrentPlayState != 6006;
    }

    public void release() {
        // The view leaves VideoViewManager on each call, even when it has no player.
        VideoViewManager.instance().removeVideoView(this);

        // The view leaves VideoViewManager even when idle; teardown runs whenever a player exists,
        // whatever the state.
        if (mMediaPlayer != null) {
            if (mEnableCachePos) {
                // Runs before releaseAsync, while mMediaPlayer still refers to the current player.
                saveProgress();
            }
            releaseAsync();
            if (mAssetFileDescriptor != null) {
                try {
                    mAssetFileDescriptor.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            setKeepScreenOn(false);
            if (mAudioFocusHelper != null) {
                mAudioFocusHelper.abandonFocus();
            }
            if (mRenderView != null) {
                mPlayerContainer.removeView(mRenderView.getView());
                mRenderView.reset();
                mRenderView.release();
            }
            mCurrentPosition = 0;
            // Reports the idle state through the subclass hook after the position has been
            // cleared.
            onUpdatePlayState(6001);
        }
    }

    private void releaseAsync() {
        // The field is cleared on the calling thread first, so state checks see no player right
        // away. Reset and release of the old instance then run on a new thread, and any exception
        // there stays on that thread.
        final P tempPlayer = mMediaPlayer;
        mMediaPlayer = null;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (tempPlayer != null) {
                        tempPlayer.reset();
                        tempPlayer.release();
                    }
                } catch (Exception e) {

                }
            }
        }).start();
    }

    public boolean onBackPressed() {
        // The controller gets the first chance to consume the back press; without a controller
        // this returns false.
        if (mVideoController != null && mVideoController.onBackPressed()) {
            return true;
        }
        return false;
    }

    public boolean isMute() {
        return mIsMute;
    }

    public boolean isResetIsMute() {
        return resetIsMute;
    }

    public void setProgressManager(@Nullable ProgressManager progressManager) {
        this.mProgressManager = progressManager;
    }

    /**
     * 设置是否开启播放音频焦点监听
     */
    public void setEnableAudioFocus(boolean enableAudioFocus) {
        this.mEnableAudioFocus = enableAudioFocus;
    }

    public void setRenderType(int renderType) {
        this.renderType = renderType;
    }

    public void setEnableParallelPlay(boolean enableParallelPlay) {
        this.mEnableParallelPlay = enableParallelPlay;
    }

    public void setEnableMediaCodec(boolean enableMediaCodec) {
        this.mEnableMediaCodec = enableMediaCodec;
    }

    /**
     * 截屏
     *
     * @return Screenshot Bitmap
     */
    public Bitmap doScreenShot() {
        if (mRenderView != null) {
            // Returns null when no render view exists.
            return mRenderView.doScreenShot();
        }
        return null;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // Progress is saved on each state save, before the superclass builds its state, and this
        // does not check mEnableCachePos.
        saveProgress();
        return super.onSaveInstanceState();
    }

    /**
     * 添加播放状态监听者。
     */
    public void addPlayerEventListener(@NonNull PlayerEventListener eventListener) {
        // Listeners are stored on the current player instance, not on this view. With no player
        // the call does nothing, and a listener added to a player is not carried over to a player
        // created later.
        if (null != mMediaPlayer) {
            mMediaPlayer.addPlayerEventListener(eventListener);
        }
    }

    /**
     * 移除之前添加的播放状态监听者。
     */
    public void removePlayerEventListener(@NonNull PlayerEventListener eventListener) {
        if (null != mMediaPlayer) {
            mMediaPlayer.removePlayerEventListener(eventListener);
        }
    }

    @Nullable
    public BaseVideoController getVideoController() {
        return mVideoController;

    }

    public RenderView getRenderView() {
        return mRenderView;
    }

    public long getTcpSpeed() {
        // Returns 0 when there is no player.
        return mMediaPlayer != null ? mMediaPlayer.getTcpSpeed() : 0;
    }

    @Override
    public abstract void onCompletion();

    @Override
    public abstract void onError(Throwable e, int what, int extra);

    @Override
    public abstract void onInfo(int what, int extra);

    @Override
    public abstract void onPrepared();

    @Override
    public abstract void onRepeat();

    @Override
    public abstract void onVideoSizeChanged(int width, int height);
}
