package com.ralrilor.common.videoplayer.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import lib.media.video.core.control.PlaybackControl;

/**
 * The controls laid over a video view. The view hands itself in (setMediaPlayer) and reports its
 * play state (setPlayState) and player state (setPlayerState); while playing, the progress is
 * refreshed through setProgress().
 */
public abstract class BaseVideoController<T extends PlaybackControl> extends FrameLayout {
    public View controllerView;
    @Nullable
    public T mediaPlayer;
    public int playState = 6001;
    public int playerState = 7001;
    public boolean controlsShowing;
    public boolean isLocked;
    public boolean completed;
    /** ms after which show() hides the controls again. */
    public int defaultTimeout = 4000;

    public final Runnable hideRunnable = this::hide;

    public final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            int pos = setProgress();
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                postDelayed(this, 1000 - pos % 1000);
            }
        }
    };

    public BaseVideoController(@NonNull Context context) {
        this(context, null);
    }

    public BaseVideoController(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseVideoController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @LayoutRes
    public abstract int getLayoutId();

    public void initView() {
        controllerView = LayoutInflater.from(getContext()).inflate(getLayoutId(), this, false);
        addView(controllerView);
    }

    public void setMediaPlayer(T mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    public void setPlayState(int playState) {
        this.playState = playState;
        switch (playState) {
            case 6004:
                completed = false;
                removeCallbacks(progressRunnable);
                post(progressRunnable);
                break;
            case 6006:
                completed = true;
                removeCallbacks(progressRunnable);
                break;
            case 6001:
            case 6005:
            case 6009:
            case 6010:
                removeCallbacks(progressRunnable);
                break;
            default:
                break;
        }
    }

    public void setPlayerState(int playerState) {
        this.playerState = playerState;
        onPlayModeChanged(playerState);
    }

    public void onPlayModeChanged(int playerState) {
    }

    /**
     * Refreshes the shown progress.
     *
     * @return the position in ms the next refresh is timed by
     */
    public int setProgress() {
        return 0;
    }

    public void show() {
        controlsShowing = true;
        removeCallbacks(hideRunnable);
        if (defaultTimeout != 0) {
            postDelayed(hideRunnable, defaultTimeout);
        }
    }

    public void hide() {
        controlsShowing = false;
    }

    public void showPlayButton() {
    }

    public void hidePlayButton() {
    }

    /**
     * Pauses a playing video, else starts it.
     *
     * @return false without a player
     */
    public boolean togglePlay() {
        if (mediaPlayer == null) {
            return false;
        }
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        } else {
            mediaPlayer.start();
        }
        return true;
    }

    public void onOrientationChanged(int orientation) {
    }

    public boolean onBackPressed() {
        return false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(progressRunnable);
        removeCallbacks(hideRunnable);
    }
}
