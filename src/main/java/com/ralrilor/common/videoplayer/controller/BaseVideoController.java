package com.ralrilor.common.videoplayer.controller;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.base.lib.player.core.VideoPlayerController;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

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

    /** "mm:ss", or "h:mm:ss" from an hour on. */
    public String formatTime(long timeMs) {
        long totalSeconds = Math.max(0, timeMs) / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        return hours > 0 ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /** The clock shown in full screen, "HH:mm". */
    public String getCurrentSystemTime() {
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
    }

    public boolean isFullScreen() {
        return mediaPlayer instanceof VideoPlayerController && ((VideoPlayerController) mediaPlayer).isInFullScreen();
    }

    /** Turns the activity to landscape and the video view to full screen. */
    public void startFullScreen() {
        Activity activity = findActivity();
        if (activity == null || !(mediaPlayer instanceof VideoPlayerController)) {
            return;
        }
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        ((VideoPlayerController) mediaPlayer).enterFullScreen();
    }

    public void stopFullScreen() {
        Activity activity = findActivity();
        if (activity == null || !(mediaPlayer instanceof VideoPlayerController)) {
            return;
        }
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ((VideoPlayerController) mediaPlayer).quiteFullScreen();
    }

    private Activity findActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(progressRunnable);
        removeCallbacks(hideRunnable);
    }
}
