/*
 * Drives a video player's on-screen controls: it shows and hides the top and bottom bars, the
 * center play button and the thin bottom progress bar, tracks position on the seek bar, and
 * handles clicks, gestures, locking and screen padding. Player state numbers come in through
 * setPlayState and setPlayerState, which update the views and the shared flags (isLocked,
 * controlsShowing, isInTinyScreen, isPlayCompleted). show() and hide() read those flags, and they
 * are reached from clicks, from seek bar touches and from the inherited hideRunnable timer.
 * Gesture callbacks show the volume, brightness and seek dialogs. setProgress feeds updateProgress
 * on each progressRunnable tick.
 */
package com.ralrilor.common.videoplayer.ui;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prisanex.background.hd.R;
import com.ralrilor.common.videoplayer.controller.GestureVideoController;
import com.ralrilor.common.videoplayer.player.AbstractVideoView;
import com.ralrilor.common.videoplayer.weidget.PlayerStateBtn;
import com.ralrilor.common.videoplayer.weidget.VideoThumbView;

import permission.overlay.HashUtils;
import lib.media.video.core.control.PlaybackControl;
import com.base.lib.player.core.VideoPlayerController;
import engine.media.player.core.widget.DownloadTask;
import engine.media.player.core.widget.SeekDialog;
import engine.media.player.core.widget.VolumeDialog;

/**
 * 播放器控制类
 */
public class StandardVideoController<T extends VideoPlayerController> extends GestureVideoController<T>
        implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, GestureVideoController.GestureListener,
        PlayerStateBtn.PlayerStateListener {
    public static final String TAG = StandardVideoController.class.getSimpleName();
    /**
     * Set in onAttachedToWindow. notchPadding keeps its old value, initially 0, when no notch is
     * found, and updatePadding uses it only in landscape.
     */
    public boolean hasNotch;
    public int notchPadding;
    public boolean isInTinyScreen;
    /**
     * Captured in state 6004 and only when the player reports a nonzero duration. It caps the
     * pending seek position in setProgress and resets the bar in state 6006.
     */
    public long totalDuration;
    /**
     * Set true in state 6004 and false in 6001; states 6007 and 6009 read it to decide whether the
     * thumbnail shows.
     */
    public boolean isPlayCompleted;
    /**
     * title
     */
    public TextView titleView;
    /**
     * Read once in initView from a dimension resource; it becomes the bottom bar's left padding in
     * portrait.
     */
    public int portraitPadding;
    /**
     * 锁定状态
     */
    public ImageView lockBtn;
    /**
     * 中间区域开始播放按钮
     */
    public PlayerStateBtn playStateBtn;
    public ImageView screenSwitchBtn;
    // 底部布局容器
    public View bottomContainer;
    /**
     * 底部SeekBar
     */
    public SeekBar seekBar;
    /**
     * 当前时长、总时长
     */
    public TextView currentTimeView, totalTimeView;
    // 开始播放（控制区域）
    public ImageView playBtn;
    public ImageView replayBtn;
    /**
     * Lets hidePlayBtnRunnable fade out the center button only once; it is never set back to true
     * in this class.
     */
    public boolean isFirstShow = true;
    /**
     * 顶部布局容器
     */
    public View topContainer;
    public ImageView backBtn;
    public TextView lockScreenBtn;
    //底部播放进度
    public ProgressBar bottomProgressBar;
    public TextView systemTimeView;
    public VideoThumbView thumbView;
    /**
     * 是否正在拖动进度条
     */
    public boolean isSeeking;
    /**
     * Holds the last requested orientation that updatePadding handled, so repeated calls with the
     * same orientation do nothing.
     */
    public int lastOrientation = Configuration.ORIENTATION_PORTRAIT;
    public VolumeDialog volumeDialog;
    public DownloadTask brightnessDialog;
    public SeekDialog seekDialog;
    /**
     * Selects which play buttons appear: types 2 and 3 show the bottom playBtn, and types 1 and 3
     * show the center playStateBtn. initView sets it to 2, which overrides this default.
     */
    public int playIconShowType = 3;
    public ControlClickListener controlClickListener;
    public Animation fadeOutAnimation;
    public Animation fadeInAnimation;
    /**
     * Set by onPositionChange and cleared by onStartSlide or by the next setProgress. While it is
     * set, setProgress may show seekPosition in place of the player's lagging position.
     */
    public boolean isSeekPositionPending;
    public long seekPosition;
    /**
     * Posted 500 ms after state 6004 on the first show, so the center button briefly appears and
     * then fades out.
     */
    public Runnable hidePlayBtnRunnable = new Runnable() {
        @Override
        public void run() {
            // The state may have changed, or an earlier run may already have hidden the button,
            // during the delay; either case leaves the button as it is.
            if (playState != 6004 || !isFirstShow) {
                return;
            }
            isFirstShow = false;
            playStateBtn.setVisibility(GONE);
            playStateBtn.startAnimation(fadeOutAnimation);
        }
    };

    public interface ControlClickListener {
        void onControlClick(View view);
    }

    public StandardVideoController(@NonNull Context context) {
        super(context);
    }

    public StandardVideoController(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public StandardVideoController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    @LayoutRes
    public int getLayoutId() {
        return R.layout.standard_video_controller;
    }

    @Override
    public void initView() {
        super.initView();
        // Type 2 makes shouldShowPlayBtn false, so the center button never fades in with the bars
        // until setPlayIconShowType changes the type.
        playIconShowType = 2;
        thumbView = controllerView.findViewById(R.id.thumb);
        topContainer = controllerView.findViewById(R.id.top_container);
        bottomContainer = controllerView.findViewById(R.id.bottom_container);
        lockBtn = controllerView.findViewById(R.id.lock);
        bottomProgressBar = controllerView.findViewById(R.id.bottom_progress);
        playStateBtn = controllerView.findViewById(R.id.play_state_btn);
        // The select state of both play buttons starts false. togglePlay clicks and the state
        // handlers flip it later.
        playStateBtn.setPlayBtnSelect(false);
        playStateBtn.setListener(this);
        backBtn = controllerView.findViewById(R.id.back);
        titleView = controllerView.findViewById(R.id.title);
        systemTimeView = controllerView.findViewById(R.id.sys_time);
        playBtn = controllerView.findViewById(R.id.iv_play);
        playBtn.setSelected(false);
        replayBtn = controllerView.findViewById(R.id.replay);
        currentTimeView = controllerView.findViewById(R.id.curr_time);
        seekBar = controllerView.findViewById(R.id.seek_bar);
        totalTimeView = controllerView.findViewById(R.id.total_time);
        lockScreenBtn = controllerView.findViewById(R.id.lock_screen_btn);
        screenSwitchBtn = controllerView.findViewById(R.id.iv_fullscreen);
        screenSwitchBtn.setSelected(false);
        lockBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        playBtn.setOnClickListener(this);
        replayBtn.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
        lockScreenBtn.setOnClickListener(this);
        screenSwitchBtn.setOnClickListener(this);
        // Routes this controller's own volume, brightness, slide and tap callbacks back into this
        // class.
        setGestureListener(this);
        playBtn.setVisibility(playIconShowType == 2 || playIconShowType == 3 ? VISIBLE : GONE);
        fadeOutAnimation = new AlphaAnimation(1f, 0f);
        fadeOutAnimation.setDuration(300);
        fadeInAnimation = new AlphaAnimation(0f, 1f);
        fadeInAnimation.setDuration(300);
        // The three dialogs are built eagerly with the application context and attach to the
        // controller view; the gesture handlers recreate any that are null.
        brightnessDialog = new DownloadTask(HashUtils.appContext, (ViewGroup) controllerView);
        volumeDialog = new VolumeDialog(HashUtils.appContext, (ViewGroup) controllerView);
        seekDialog = new SeekDialog(HashUtils.appContext, (ViewGroup) controllerView);
        portraitPadding = (int) getResources().getDimension(R.dimen.portrait_bottom_padding);
        PlaybackControl videoPlayerController = mediaPlayer;
        // Registers the thumbnail view for player events only when the player is an
        // AbstractVideoView.
        if (videoPlayerController instanceof AbstractVideoView) {
            ((AbstractVideoView) videoPlayerController).addPlayerEventListener(thumbView);
        }
    }

    public void setListener(ControlClickListener listener) {
        controlClickListener = listener;
    }

    public void setInTinyScreen(boolean inTinyScreen) {
        isInTinyScreen = inTinyScreen;
    }

    public ImageView getIvVideoThumb() {
        return thumbView;
    }

    @Override
    public void show() {
        // A defaultTimeout of 0 disables auto-hide, because the timer below is only posted when
        // the timeout is nonzero.
        int timeout = defaultTimeout;

        if (systemTimeView != null) {
            systemTimeView.setText(getCurrentSystemTime());
        }

        // The views change only on the transition from hidden to showing. Calling show() again
        // while the controls are up only refreshes the clock and restarts the hide timer.
        if (!controlsShowing) {
            if (mediaPlayer.isInFullScreen()) {
                if (lockBtn.getVisibility() != VISIBLE) {
                    lockBtn.setVisibility(VISIBLE);
                    lockBtn.setAnimation(fadeInAnimation);
                }
                // While locked in full screen, only the lock button reappears, so the user can
                // unlock.
                if (!isLocked && !isInTinyScreen) {
                    showControls();
                }
            } else if (!isInTinyScreen) {
                bottomContainer.setVisibility(VISIBLE);
                bottomContainer.startAnimation(fadeInAnimation);
                if (shouldShowPlayBtn() && playStateBtn.isNotLoading()) {
                    playStateBtn.setVisibility(VISIBLE);
                    playStateBtn.startAnimation(fadeInAnimation);
                }
            }
            // The thin bottom progress bar takes the place of the full controls, so it fades out
            // whenever the controls appear, except while locked.
            if (!isLocked) {
                bottomProgressBar.setVisibility(GONE);
                bottomProgressBar.startAnimation(fadeOutAnimation);
            }
            controlsShowing = true;
        }
        // 定时隐藏控制器
        removeCallbacks(hideRunnable);
        if (timeout != 0) {
            postDelayed(hideRunnable, timeout);
        }
    }

    public void showControls() {
        bottomContainer.setVisibility(VISIBLE);
        bottomContainer.startAnimation(fadeInAnimation);
        topContainer.setVisibility(VISIBLE);
        topContainer.startAnimation(fadeInAnimation);
        if (shouldShowPlayBtn() && playStateBtn.isNotLoading()) {
            playStateBtn.setVisibility(VISIBLE);
            playStateBtn.startAnimation(fadeInAnimation);
        }
    }

    public void hideControls() {
        topContainer.setVisibility(GONE);
        topContainer.startAnimation(fadeOutAnimation);
        bottomContainer.setVisibility(GONE);
        bottomContainer.startAnimation(fadeOutAnimation);
        // The center button fades only when this type shows it and it is not in its loading look,
        // so a spinner stays visible.
        if (shouldShowPlayBtn() && playStateBtn.isNotLoading()) {
            playStateBtn.setVisibility(GONE);
            playStateBtn.startAnimation(fadeOutAnimation);
        }
    }

    public final boolean shouldShowPlayBtn() {
        return playIconShowType == 1 || playIconShowType == 3;
    }

    @Override
    public void hide() {
        // Mirrors show(): it acts only when controls are showing, and in full screen the lock
        // button always hides, while the bars hide only when unlocked and not in a tiny screen.
        if (controlsShowing) {
            if (mediaPlayer.isInFullScreen()) {
                lockBtn.setVisibility(GONE);
                lockBtn.setAnimation(fadeOutAnimation);
                if (!isLocked && !isInTinyScreen) {
                    hideControls();
                }
            } else {
                if (!isInTinyScreen) {
                    bottomContainer.setVisibility(GONE);
                    bottomContainer.startAnimation(fadeOutAnimation);
                    if (shouldShowPlayBtn() && playStateBtn.isNotLoading()) {
                        playStateBtn.setVisibility(GONE);
                        playStateBtn.startAnimation(fadeOutAnimation);
                    }
                }
            }
            // The thin bar comes back in place of the hidden controls. It stays hidden while
            // locked or in a tiny screen.
            if (!isLocked && !isInTinyScreen) {
                bottomProgressBar.setVisibility(VISIBLE);
                bottomProgressBar.startAnimation(fadeInAnimation);
            }
            controlsShowing = false;
        }
    }

    @Override
    public int setProgress() {
        // While the user drags the seek bar, or while the base class is changing the position, the
        // player's position is not shown, so the thumb does not jump back.
        if (mediaPlayer == null || isSeeking) return 0;
        if (isChangingPosition) return 0;
        long position = mediaPlayer.getCurrentPosition();
        // After a slide gesture the player may still report the old position. For example, with
        // seekPosition 50000 and a reported 48000, 50000 is shown once, and then the flag clears.
        if (isSeekPositionPending) {
            if (position < seekPosition && seekPosition < totalDuration) {
                position = seekPosition;
            }
            isSeekPositionPending = false;
        }
        long duration = mediaPlayer.getDuration();
        updateProgress(position, (int) duration);
        return 0;
    }

    public final void updateProgress(long position, long duration) {
        // Clamps the position so the bar and the time label never pass the end.
        if (position >= duration) {
            position = duration;
        }
        if (seekBar != null) {
            // A duration of 0 or less disables dragging and leaves the bars as they are, which
            // also avoids dividing by zero. For example, position 30000 of 120000 with a max of
            // 1000 gives progress 250 on both bars.
            if (duration > 0) {
                seekBar.setEnabled(true);
                int pos = (int) (1.00 * position / duration * seekBar.getMax());
                seekBar.setProgress(pos);
                bottomProgressBar.setProgress(pos);
            } else {
                seekBar.setEnabled(false);
            }
            int percent = mediaPlayer.getBufferedPercentage();
            // At 95 percent or more, the buffer counts as complete and fills to the bar's max.
            // Below that, the secondary progress is percent times 10, so 40 percent gives 400.
            if (percent >= 95) {
                seekBar.setSecondaryProgress(seekBar.getMax());
                bottomProgressBar.setSecondaryProgress(bottomProgressBar.getMax());
            } else {
                seekBar.setSecondaryProgress(percent * 10);
                bottomProgressBar.setSecondaryProgress(percent * 10);
            }
        }
        if (totalTimeView != null)
            totalTimeView.setText(formatTime(duration));
        if (currentTimeView != null)
            currentTimeView.setText(formatTime(position));
    }

    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    @Override
    public void onClick(View view) {
        // Unlocking clears controlsShowing before show(), so that show() takes its reveal branch.
        if (view.getId() == R.id.lock) {
            // 解锁、锁屏逻辑处理
            if (isLocked) {
                isLocked = false;
                controlsShowing = false;
                gestureEnabled = true;
                show();
                // 更新解锁图标
                lockBtn.setSelected(false);
            } else {
                // hide() runs before isLocked is set, so the bars really hide and the thin
                // progress bar appears. Locking first would skip both.
                hide();
                isLocked = true;
                gestureEnabled = false;
                // 更新锁屏图标
                lockBtn.setSelected(true);
            }
        } else if (view.getId() == R.id.iv_play_or_pause) {
            // The button is flipped at once for feedback, then restored to its old state if
            // togglePlay reports failure.
            boolean isSelected = playStateBtn.getPlayBtnSelect();
            setPlayButtonState(!isSelected);
            if (!togglePlay()) {
                setPlayButtonState(isSelected);
            }
        } else if (view.getId() == R.id.back) {
            // In full screen, back leaves full screen; otherwise the click is passed to the
            // listener set by setListener, if there is one.
            if (isFullScreen()) {
                stopFullScreen();
            } else {
                if (controlClickListener != null) {
                    controlClickListener.onControlClick(view);
                }
            }
        } else if (view.getId() == R.id.iv_play) {
            boolean isSelected = playStateBtn.getPlayBtnSelect();
            setPlayButtonState(!isSelected);
            if (!togglePlay()) {
                setPlayButtonState(isSelected);
            }
        } else if (view.getId() == R.id.replay) {
            // Restarts playback through the player's rePlay with the argument 2001.
            mediaPlayer.rePlay(2001);
        } else if (view.getId() == R.id.lock_screen_btn) {
        } else if (view.getId() == R.id.iv_fullscreen) {
            // Toggles full screen from the player's current mode; setPlayerState later updates the
            // switch button's selected state.
            if (mediaPlayer.isInFullScreen()) {
                stopFullScreen();
            } else {
                startFullScreen();
            }
        }
    }

    /**
     * Keeps the center button and the bottom play button in the same selected state.
     */
    private void setPlayBtnSelect(boolean isSelected) {
        playStateBtn.setPlayBtnSelect(isSelected);
        playBtn.setSelected(isSelected);
    }

    private void setPlayButtonState(boolean isSelected) {
        // In states 6001 and 6002 the toggle is ignored, so click feedback cannot change the
        // buttons in those states.
        if (playState != 6002 && playState != 6001)
            setPlayBtnSelect(isSelected);
    }

    @Override
    public void setPlayState(int playState) {
        super.setPlayState(playState);
        new StringBuilder("setPlayState: \tplayState\t").append(playState).append("\tActivity\t")
                .append(getContext()).toString();
        // Each player state number sets the thumbnail, the bar visibility, the center button state
        // (201, 202 or 203) and the play button selection. 6001 and 6006 also zero the progress
        // bars and clear the lock.
        switch (playState) {
            case 6001:
                hide();
                isPlayCompleted = false;
                resetLockState();
                bottomProgressBar.setProgress(0);
                bottomProgressBar.setSecondaryProgress(0);
                seekBar.setProgress(0);
                seekBar.setSecondaryProgress(0);
                bottomProgressBar.setVisibility(GONE);
                thumbView.setVisibility(VISIBLE);
                playStateBtn.setState(202);
                break;
            case 6002:
                playStateBtn.setState(203);
                updateProgress(0, (int) mediaPlayer.getDuration());
                break;
            case 6003:
                bottomProgressBar.setVisibility(VISIBLE);
                playStateBtn.setState(202);
                // The bars are restored only when both position and duration are nonzero, so a
                // fresh start does not overwrite them with zeros.
                if (mediaPlayer.getCurrentPosition() != 0 && (int) mediaPlayer.getDuration() != 0) {
                    updateProgress(mediaPlayer.getCurrentPosition(), (int) mediaPlayer.getDuration());
                }
                break;
            case 6004:
                isPlayCompleted = true;
                // Removing before posting keeps exactly one progress update queued and starts
                // updates at once.
                removeCallbacks(progressRunnable);
                post(progressRunnable);
                setPlayBtnSelect(true);
                thumbView.setVisibility(GONE);
                playStateBtn.setState(202);
                if (isFirstShow) {
                    postDelayed(hidePlayBtnRunnable, 500);
                }
                // This has no effect after setPlayBtnSelect(true) above, unless the state guard
                // applies; in state 6004 it repeats the same selection.
                setPlayButtonState(true);
                if (mediaPlayer.getDuration() != 0) {
                    totalDuration = mediaPlayer.getDuration();
                }
                break;
            case 6005:
            case 6010:
                //更新播放状态
                setPlayBtnSelect(false);
                playStateBtn.setState(202);
                setPlayButtonState(false);
                break;
            case 6006:
                hide();
                removeCallbacks(progressRunnable);
                // If a duration was captured earlier, the bar and labels reset to the start of the
                // known length; otherwise they are left alone.
                if (totalDuration != 0) {
                    updateProgress(0, totalDuration);
                }
                thumbView.setVisibility(VISIBLE);
                // The back button stays visible only in full screen, so the user can still leave
                // it after this state.
                backBtn.setVisibility(mediaPlayer.isInFullScreen() ? VISIBLE : GONE);
                bottomProgressBar.setVisibility(GONE);
                bottomProgressBar.setProgress(0);
                bottomProgressBar.setSecondaryProgress(0);
                playStateBtn.setState(202);
                resetLockState();
                setPlayBtnSelect(false);
                break;
            case 6007:
                thumbView.setVisibility(!isPlayCompleted ? VISIBLE : GONE);
                setPlayBtnSelect(mediaPlayer.isPlaying());
                playStateBtn.setState(203);
                break;
            case 6008:
                thumbView.setVisibility(GONE);
                setPlayBtnSelect(mediaPlayer.isPlaying());
                playStateBtn.setState(202);
                break;
            case 6009:
                // The auto-hide timer is cancelled before hiding, so it does not fire later on
                // controls that are already hidden.
                removeCallbacks(hideRunnable);
                hide();
                removeCallbacks(progressRunnable);
                thumbView.setVisibility(isPlayCompleted ? GONE : VISIBLE);
                bottomProgressBar.setVisibility(GONE);
                topContainer.setVisibility(GONE);
                // Only this state puts the center button into state 201.
                playStateBtn.setState(201);
                setPlayBtnSelect(false);
                break;
        }
    }

    public void resetLockState() {
        isLocked = false;
        // Gestures return to the base class default rather than to true, so a controller built
        // with gestures off stays off.
        gestureEnabled = defaultGestureEnabled;
        lockBtn.setSelected(false);
    }

    @Override
    public void setPlayerState(int playerState) {
        super.setPlayerState(playerState);
        switch (playerState) {
            case 7001:
                //小窗口/还原普通窗口
                lockBtn.setVisibility(GONE);
                isInTinyScreen = false;
                screenSwitchBtn.setSelected(false);
                // Leaving full screen while locked would keep gestures disabled in the normal
                // view, so the lock is cleared.
                if (isLocked) {
                    resetLockState();
                }
                break;
            case 7002:
                //全屏切换
                isInTinyScreen = false;
                screenSwitchBtn.setSelected(true);
                break;
            case 7003:
                //变为小窗口
                isInTinyScreen = true;
                // Calls hideControls directly, since show() and hide() skip the bar changes once
                // isInTinyScreen is true.
                hideControls();
                break;
        }
    }

    public void setPlayIconShowType(int playIconShowType) {
        this.playIconShowType = playIconShowType;
        // playBtn is null before initView, so only the stored type changes until then.
        // playStateBtn is not guarded and must already exist.
        if (playBtn != null) {
            playBtn.setVisibility(playIconShowType == 2 || playIconShowType == 3 ? VISIBLE : GONE);
        }
        playStateBtn.setShowPlayBtn(shouldShowPlayBtn());
    }

    @Override
    public void onPositionChange(long position, long offset, long duration) {
        // Marks that a slide changed the position, so setProgress can cover the player's lag after
        // onStopSlide stores the target.
        isSeekPositionPending = true;
        if (seekDialog == null) {
            seekDialog = new SeekDialog(HashUtils.appContext, (ViewGroup) controllerView);
        }
        // Gives a percentage for the dialog. For example, 45000 of 90000 gives 50, and the last
        // argument is true when moving forward past the starting offset.
        int newPos = (int) (position * 100.0 / duration);
        seekDialog.setSeekInfo(newPos, formatTime(position), formatTime(duration), position > offset);
        seekDialog.show();
        // Moves the bars and time labels along with the gesture before any seek takes place.
        updateProgress(position, duration);
    }

    @Override
    public void onStartSlide() {
        isSeekPositionPending = false;
    }

    @Override
    public void onStopSlide(long seekTimePosition) {
        // Stored for setProgress to use while isSeekPositionPending is still set.
        this.seekPosition = seekTimePosition;
        // Each dialog is dismissed only when it exists and is showing, so it is safe to end any
        // kind of slide.
        if (brightnessDialog != null && brightnessDialog.isShowing) {
            brightnessDialog.dismiss();
        }
        if (volumeDialog != null && volumeDialog.isShowing) {
            volumeDialog.dismiss();
        }
        if (seekDialog != null && seekDialog.isShowing) {
            seekDialog.dismiss();
        }
    }

    @Override
    public void onOrientationChanged(int orientation) {
        super.onOrientationChanged(orientation);
        // Padding changes only when the requested orientation actually differs from
        // lastOrientation.
        updatePadding();
    }

    @Override
    public void onDoubleTap() {
        togglePlay();
    }

    @Override
    public void onVolumeChange(int volume) {
        // Created lazily again in case it was cleared; later calls reuse the same dialog.
        if (volumeDialog == null) {
            volumeDialog = new VolumeDialog(HashUtils.appContext, (ViewGroup) controllerView);
        }
        volumeDialog.setVolume(volume);
        volumeDialog.show();
    }

    @Override
    public void onBottomSlide(float bottomProgress) {
        super.onBottomSlide(bottomProgress);
    }

    @Override
    public float getBottomContainerHeight() {
        return getResources().getDimension(R.dimen.bottom_height);
    }

    /** A tap on the cover (state 201) starts the video. */
    @Override
    public void onCoverClick() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    @Override
    public void onPlayClick() {
        boolean isSelected = playStateBtn.getPlayBtnSelect();
        setPlayButtonState(!isSelected);
        if (!togglePlay()) {
            setPlayButtonState(isSelected);
        }
    }

    @Override
    public void onBrightnessChange(int progress) {
        if (brightnessDialog == null) {
            brightnessDialog = new DownloadTask(HashUtils.appContext, (ViewGroup) controllerView);
        }
        // The brightness level is written straight into the dialog's progress bar, when it has
        // one.
        ProgressBar pb = brightnessDialog.progressBar;
        if (pb != null) {
            pb.setProgress(progress);
        }
        brightnessDialog.show();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The notch height is measured once the view is attached, because it needs a window-backed
        // context.
        if (HashUtils.hasNotch(getContext())) {
            hasNotch = true;
            notchPadding = (int) HashUtils.getNotchHeight(getContext());
        } else {
            hasNotch = false;
        }
    }

    /**
     * 屏幕旋转回调
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updatePadding();
    }

    public final void updatePadding() {
        // Uses the activity's requested orientation rather than the sensor, so a request without
        // one of the three handled values only updates lastOrientation.
        Activity activity = HashUtils.getActivity(getContext());
        if (activity == null) return;
        int orientation = activity.getRequestedOrientation();
        if (orientation == lastOrientation) return;
        // Portrait clears the notch insets, and only the bottom bar gets portraitPadding on its
        // left.
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            notifyOrientationChanged(orientation);
            topContainer.setPadding(0, 0, 0, 0);
            bottomContainer.setPadding(portraitPadding, 0, 0, 0);
            bottomProgressBar.setPadding(0, 0, 0, 0);
        } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            notifyOrientationChanged(orientation);
            topContainer.setPadding(notchPadding, 0, 0, 0);
            bottomContainer.setPadding(notchPadding, 0, 0, 0);
            bottomProgressBar.setPadding(notchPadding, 0, 0, 0);
        } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
            notifyOrientationChanged(orientation);
            topContainer.setPadding(0, 0, notchPadding, 0);
            bottomContainer.setPadding(0, 0, notchPadding, 0);
            bottomProgressBar.setPadding(0, 0, notchPadding, 0);
        }
        // Saved even for unhandled orientations, so a later change away from them still triggers
        // an update.
        lastOrientation = orientation;
    }

    public final void notifyOrientationChanged(int orientation) {
        // Only the brightness and volume dialogs are told; the seek dialog is not.
        if (brightnessDialog != null) {
            brightnessDialog.setOrientation(orientation);
        }
        if (volumeDialog != null) {
            volumeDialog.setOrientation(orientation);
        }
    }

    /**
     * seekBar 滑动事件
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Programmatic progress changes from updateProgress are ignored, so only a user drag
        // updates the label.
        if (!fromUser) {
            return;
        }
        long duration = mediaPlayer.getDuration();
        // Maps the thumb to a time. For example, progress 250 of max 1000 on a 200000 duration
        // gives 50000. Seeking waits for onStopTrackingTouch.
        long newPosition = (duration * progress) / this.seekBar.getMax();
        if (currentTimeView != null)
            currentTimeView.setText(formatTime((int) newPosition));
    }

    /**
     * seekBar 触摸事件
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stops progress ticks and auto-hide during the drag, and isSeeking also makes setProgress
        // return early.
        isSeeking = true;
        removeCallbacks(progressRunnable);
        removeCallbacks(hideRunnable);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        long duration = mediaPlayer.getDuration();
        // Recomputes the target from the final thumb position, using the same proportion as
        // onProgressChanged.
        long newPosition = (duration * seekBar.getProgress()) / this.seekBar.getMax();
        mediaPlayer.seekTo((int) newPosition);
        isSeeking = false;
        // 手动moving的话, 重新开始自动隐藏的任务
        post(progressRunnable);
        show();
    }
}
