package com.ralrilor.common.videoplayer.player;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrilor.common.videoplayer.controller.BaseVideoController;
import com.ralrilor.common.videoplayer.render.SurfaceRenderView;
import com.ralrilor.common.videoplayer.render.TextureRenderView;

import java.util.ArrayList;

import app.video.listener.PlayerEventListener;
import lib.media.video.core.listener.VideoViewStateChangeListener;

/**
 * The playing core of a video view: makes the player through the factory, adds the render view,
 * sets the data source and turns the player's events into play states (6001 idle, 6002 preparing,
 * 6003 prepared, 6004 playing, 6005 paused, 6006 completed, 6007 buffering, 6008 buffered,
 * 6009 error, 6010 stopped) for the controller and the state listeners.
 */
public abstract class BaseVideoView<P extends AbstractPlayer> extends AbstractVideoView<P> {
    @Nullable
    public PlayerEventListener mPlayerEventListener;

    public BaseVideoView(@NonNull Context context) {
        super(context);
    }

    public BaseVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void startPlay() {
        if (mEnableAudioFocus && mAudioFocusHelper == null) {
            mAudioFocusHelper = new AudioFocusHelper(this);
        }
        if (mEnableCachePos) {
            mCurrentPosition = getSavedProgress();
        }
        VideoViewManager.instance().addVideoView(this);
        initPlayer();
        addDisplay();
        startPrepare(false);
    }

    @Override
    public void initPlayer() {
        if (mPlayerFactory == null) {
            mPlayerFactory = VideoViewManager.getConfig().playerFactory;
        }
        mMediaPlayer = mPlayerFactory.createPlayer();
        mMediaPlayer.initPlayer(getContext());
        mMediaPlayer.addPlayerEventListener(this);
        if (mPlayerEventListener != null) {
            mMediaPlayer.addPlayerEventListener(mPlayerEventListener);
        }
        setOptions();
    }

    /**
     * Hands the stored settings to a new player.
     */
    public void setOptions() {
    }

    /**
     * Puts a new render view (TextureView for 9001, SurfaceView for 9002) into the container.
     */
    public void addDisplay() {
        if (mRenderView != null) {
            mPlayerContainer.removeView(mRenderView.getView());
            mRenderView.release();
        }
        mRenderView = renderType == 9002 ? new SurfaceRenderView(getContext(), mMediaPlayer)
                : new TextureRenderView(getContext(), mMediaPlayer);
        onRendViewInstantiated(mRenderView);
        mPlayerContainer.addView(mRenderView.getView(), 0, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /**
     * Hands the source to the player: an asset descriptor, else the Uri, else the url.
     *
     * @return false when no source is set
     */
    public boolean prepareDataSource() {
        if (mAssetFileDescriptor != null) {
            mMediaPlayer.setDataSource(mAssetFileDescriptor);
        } else if (mUri != null) {
            mMediaPlayer.setDataSource(mUri, mHeaders);
        } else if (!TextUtils.isEmpty(mUrl)) {
            mMediaPlayer.setDataSource(mUrl, mHeaders);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void startInPlaybackState() {
        mMediaPlayer.start();
        onUpdatePlayState(6004);
    }

    @Override
    public void onUpdatePlayState(int playState) {
        mCurrentPlayState = playState;
        if (mVideoController != null) {
            mVideoController.setPlayState(playState);
        }
        if (mOnVideoViewStateChangeListeners != null) {
            for (VideoViewStateChangeListener l : new ArrayList<>(mOnVideoViewStateChangeListeners)) {
                if (l != null) {
                    l.onPlayStateChanged(playState);
                }
            }
        }
    }

    public void setVideoController(@Nullable BaseVideoController videoController) {
        if (mVideoController != null) {
            mPlayerContainer.removeView(mVideoController);
        }
        mVideoController = videoController;
        if (videoController != null) {
            videoController.setMediaPlayer(this);
            ViewGroup parent = (ViewGroup) videoController.getParent();
            if (parent != null) {
                parent.removeView(videoController);
            }
            mPlayerContainer.addView(videoController, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void addOnVideoViewStateChangeListener(@NonNull VideoViewStateChangeListener listener) {
        if (mOnVideoViewStateChangeListeners == null) {
            mOnVideoViewStateChangeListeners = new ArrayList<>();
        }
        mOnVideoViewStateChangeListeners.add(listener);
    }

    public void removeOnVideoViewStateChangeListener(@NonNull VideoViewStateChangeListener listener) {
        if (mOnVideoViewStateChangeListeners != null) {
            mOnVideoViewStateChangeListeners.remove(listener);
        }
    }

    /**
     * A listener for the player events of this view's players, this one and those made later.
     */
    public void setPlayerEventListener(@Nullable PlayerEventListener listener) {
        mPlayerEventListener = listener;
        if (listener != null && mMediaPlayer != null) {
            mMediaPlayer.addPlayerEventListener(listener);
        }
    }

    @Override
    public int[] getVideoSize() {
        return mVideoSize;
    }

    @Override
    public long getSavedProgress() {
        return mProgressManager != null && mUrl != null ? mProgressManager.getProgress(mUrl) : 0;
    }

    @Override
    public void saveProgress() {
        if (mProgressManager != null && mUrl != null) {
            mProgressManager.putProgress(mUrl, mCurrentPosition);
        }
    }

    /**
     * Prepared: seeks to the saved position and plays.
     */
    @Override
    public void onPrepared() {
        onUpdatePlayState(6003);
        if (mCurrentPosition > 0) {
            mMediaPlayer.seekTo(mCurrentPosition);
        }
        if (mIsMute) {
            mMediaPlayer.setVolume(0f, 0f);
        }
        mMediaPlayer.start();
        onUpdatePlayState(6004);
    }

    @Override
    public void onInfo(int what, int extra) {
        switch (what) {
            case AbstractPlayer.MEDIA_INFO_BUFFERING_START:
                onUpdatePlayState(6007);
                break;
            case AbstractPlayer.MEDIA_INFO_BUFFERING_END:
                onUpdatePlayState(6008);
                break;
            case AbstractPlayer.MEDIA_INFO_VIDEO_ROTATION_CHANGED:
                if (mRenderView != null) {
                    mRenderView.setVideoRotation(extra);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(Throwable e, int what, int extra) {
        setKeepScreenOn(false);
        onUpdatePlayState(6009);
    }

    @Override
    public void onCompletion() {
        setKeepScreenOn(false);
        mCurrentPosition = 0;
        if (mEnableCachePos) {
            saveProgress();
        }
        onUpdatePlayState(6006);
    }

    @Override
    public void onRepeat() {
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        mVideoSize[0] = width;
        mVideoSize[1] = height;
        if (mRenderView != null) {
            mRenderView.setVideoSize(width, height);
        }
    }
}
