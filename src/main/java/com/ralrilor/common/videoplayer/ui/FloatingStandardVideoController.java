package com.ralrilor.common.videoplayer.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.base.lib.player.core.VideoPlayerController;
import com.prisanex.background.hd.R;
import com.ralrilor.common.videoplayer.controller.GestureVideoController;
import com.ralrilor.common.videoplayer.weidget.PlayerStateBtn;

import engine.media.player.core.widget.SeekDialog;
import engine.media.player.core.widget.VolumeDialog;

/**
 * Controller with a seek bar, time texts, a lock button, a thin bottom progress bar and a play
 * button over the video; controls fade in on a tap and hide after defaultTimeout. Subclasses say
 * which views show (showControlViews / hideControlViews) and draw the progress (showProgress).
 * Its layout may hold seek_bar, bottom_progress, play_state_btn, lock, curr_time, total_time,
 * sys_time, title, thumb, loading and status_view; missing ones are skipped.
 */
public abstract class FloatingStandardVideoController<T extends VideoPlayerController> extends GestureVideoController<T>
        implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    public SeekBar seekBar;
    public ProgressBar bottomProgress;
    public ProgressBar progressBar;
    public PlayerStateBtn playButton;
    public ImageView lockButton;
    public ImageView thumbView;
    public TextView titleText;
    public TextView currentTimeText;
    public TextView totalTimeText;
    public TextView systemTimeText;
    public View statusView;
    public VolumeDialog volumeDialog;
    public VolumeDialog brightnessDialog;
    public SeekDialog progressDialog;
    public Animation showAnimation;
    public Animation hideAnimation;
    /** While true a tap shows only the lock button, not the other controls. */
    public boolean controlsBlocked;
    public boolean draggingSeekBar;
    /** While true the progress is not redrawn. */
    public boolean progressFrozen;
    /** A seek was sent and the player may still report the old position until it lands. */
    public boolean seekPending;
    public long seekTargetPosition;
    /** How the play button shows: 1 and 3 are play-button modes (see isPlayButtonMode). */
    public int windowMode;
    public int controlMode;
    public boolean enableOrientation = true;

    public FloatingStandardVideoController(@NonNull Context context) {
        this(context, null);
    }

    public FloatingStandardVideoController(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingStandardVideoController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView() {
        super.initView();
        showAnimation = new AlphaAnimation(0f, 1f);
        showAnimation.setDuration(300);
        hideAnimation = new AlphaAnimation(1f, 0f);
        hideAnimation.setDuration(300);
        seekBar = controllerView.findViewById(R.id.seek_bar);
        bottomProgress = controllerView.findViewById(R.id.bottom_progress);
        progressBar = controllerView.findViewById(R.id.loading);
        playButton = controllerView.findViewById(R.id.play_state_btn);
        lockButton = controllerView.findViewById(R.id.lock);
        thumbView = controllerView.findViewById(R.id.thumb);
        titleText = controllerView.findViewById(R.id.title);
        currentTimeText = controllerView.findViewById(R.id.curr_time);
        totalTimeText = controllerView.findViewById(R.id.total_time);
        systemTimeText = controllerView.findViewById(R.id.sys_time);
        statusView = controllerView.findViewById(R.id.status_view);
        if (seekBar != null) {
            seekBar.setOnSeekBarChangeListener(this);
        }
        if (lockButton != null) {
            lockButton.setOnClickListener(this);
        }
    }

    /** The progress hook of BaseVideoController. */
    @Override
    public int setProgress() {
        return updateProgress();
    }

    /** Redraws the progress; returns the position in ms the next tick is aligned to. */
    public int updateProgress() {
        return 0;
    }

    /** Draws position and duration (ms) into the seek bar and the time texts. */
    public void showProgress(long position, long duration) {
        if (seekBar != null && duration > 0) {
            seekBar.setProgress((int) (1.0 * position / duration * seekBar.getMax()));
        }
        if (currentTimeText != null) currentTimeText.setText(formatTime(position));
        if (totalTimeText != null) totalTimeText.setText(formatTime(duration));
    }

    public String formatTime(int timeMs) {
        return formatTime((long) timeMs);
    }

    @Override
    public void show() {
        showWithTimeout(defaultTimeout);
    }

    /** Shows the controls and hides them again after timeout ms (0: stay until hidden). */
    public void showWithTimeout(int timeout) {
        if (!controlsShowing) {
            showControlViews();
            controlsShowing = true;
        }
        removeCallbacks(hideRunnable);
        if (timeout != 0) {
            postDelayed(hideRunnable, timeout);
        }
    }

    @Override
    public void hide() {
        if (controlsShowing) {
            if (lockButton != null && !isFullScreen()) {
                setViewVisibility(lockButton, GONE);
            }
            if (!isLocked) {
                hideControlViews();
            }
            setViewVisibility(bottomProgress, VISIBLE);
        }
        super.hide();
    }

    public void showControlViews() {
    }

    public void hideControlViews() {
    }

    /**
     * What a single tap does: toggles the controls. GestureVideoController's tap handler calls
     * this, so subclasses can take taps over.
     */
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (controlsShowing) {
            hide();
        } else {
            show();
        }
        return true;
    }

    public boolean isPlayButtonMode() {
        return false;
    }

    public void setViewVisibility(@Nullable View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public void setViewsVisibility(int visibility, View... views) {
        for (View view : views) {
            setViewVisibility(view, visibility);
        }
    }

    public void startViewAnimation(@Nullable View view, Animation animation) {
        if (view != null && animation != null) {
            view.startAnimation(animation);
        }
    }

    public void setPlayBtnSelect(boolean select) {
        if (playButton != null) {
            playButton.setPlayBtnSelect(select);
        }
    }

    /** Shows the given play state on the button and plays or pauses to match it. */
    public void setPlayButtonState(boolean play) {
        setPlayBtnSelect(play);
        if (mediaPlayer != null) {
            if (play) {
                mediaPlayer.start();
            } else {
                mediaPlayer.pause();
            }
        }
    }

    public boolean isInPlaybackState() {
        return mediaPlayer != null && playState != 6009 && playState != 6001 && playState != 6002 && playState != 6006;
    }

    public void toggleFullScreen() {
        if (isFullScreen()) {
            stopFullScreen();
        } else {
            startFullScreen();
        }
    }

    public void unlock() {
        isLocked = false;
        gestureEnabled = defaultGestureEnabled;
        if (lockButton != null) {
            lockButton.setSelected(false);
        }
        showWithTimeout(defaultTimeout);
    }

    /** 7002 is full screen; other player states lay out the normal (inline) controls. */
    @Override
    public void onPlayModeChanged(int playerState) {
        super.onPlayModeChanged(playerState);
        if (playerState == 7002) {
            onLayoutFullScreen();
        } else {
            onLayoutNormal();
        }
    }

    public void onLayoutFullScreen() {
    }

    public void onLayoutNormal() {
    }

    public ImageView getIvVideoThumb() {
        return thumbView;
    }

    public void setTitle(String title) {
        if (titleText != null) {
            titleText.setText(title);
        }
    }

    public void setEnableOrientation(boolean enableOrientation) {
        this.enableOrientation = enableOrientation;
    }

    public void setPlayIconShowType(int playIconShowType) {
        this.windowMode = playIconShowType;
    }

    /** Stops the progress and hide timers. */
    public void release() {
        removeCallbacks(progressRunnable);
        removeCallbacks(hideRunnable);
    }

    @Override
    public void onClick(View view) {
        if (view == lockButton) {
            if (isLocked) {
                unlock();
            } else {
                isLocked = true;
                gestureEnabled = false;
                lockButton.setSelected(true);
                hideControlViews();
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        draggingSeekBar = true;
        removeCallbacks(hideRunnable);
    }

    /** Seeks to the dragged position and keeps showing it until the player reaches it. */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        draggingSeekBar = false;
        if (mediaPlayer != null && seekBar.getMax() > 0) {
            seekTargetPosition = mediaPlayer.getDuration() * (long) seekBar.getProgress() / seekBar.getMax();
            seekPending = true;
            mediaPlayer.seekTo(seekTargetPosition);
        }
        showWithTimeout(defaultTimeout);
    }
}
