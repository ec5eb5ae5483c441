/*
 * A video controller overlay that inflates its own layout, routes its buttons and seek bars to
 * itself, and switches between a left-hand set of controls in normal mode and a right-hand set in
 * full screen. Player state codes arrive through setPlayState and setPlayerState, and drive the
 * progress bar, a delayed play-state check and the layout mode. The flags controlsShowing,
 * pausedByUser and hasSeenTheVideo are shared by the show, hide, progress and tap paths. A speed
 * panel slides in over the controls and slides out on the next tap. A next-video cover, a banner
 * and callback interfaces report user actions and the end of playback to the owner. The view
 * fields stay null until initView has run.
 */
package com.prisanex.background.hd.discover.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.talvirio.sdk.ads.banner.ui.NoxBannerView;
import com.ralrilor.common.videoplayer.ui.FloatingStandardVideoController;
import com.prisanex.background.hd.R;

import app.util.BundleUtils;
import com.base.lib.player.core.PlaybackSpeed;
import com.base.lib.player.core.VideoDefinition;
import com.base.lib.player.core.VideoPlayerController;
import app.storage.prefs.ScreenUtils;
import com.prisanex.background.hd.discover.ui.adapter2.DefinitionAdapter;
import com.prisanex.background.hd.discover.ui.adapter2.SpeedAdapter;
import com.prisanex.background.hd.discover.widget2.ControllerAnimationListener;
import com.prisanex.background.hd.discover.widget2.VideoSettingItemClickListener;
import app.startup.click.ClickDebounceListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DiscoverVideoController<T extends VideoPlayerController> extends FloatingStandardVideoController<T> {

    public static final String TAG = DiscoverVideoController.class.getSimpleName();

    /**
     * A Handler built with no Looper argument posts to the looper of the thread that constructs
     * the view; here it only carries playStateChecker.
     */
    public Handler mainHandler = new Handler();
    /**
     * Queued on mainHandler, the checker holds the controller only through a WeakReference, so a
     * pending post does not keep it reachable.
     */
    public PlayStatusChecker playStateChecker = new PlayStatusChecker(this);
    public VideoDefinition currentDefinition;

    /**
     * Only the left-hand pair shows in normal mode and only the right-hand pair in full screen;
     * progressRow and bottomBarRow show in both.
     */
    public View progressRow;
    public View bottomBarRow;
    public View bottomLeftControl;
    public View bottomRightControl;
    public View topLeftControl;
    public View topRightControl;

    public View closeButton;
    public View moreButton;
    public SeekBar bottomSeekBar;
    public ImageView playToggleButton;
    public TextView positionText;
    public TextView speedText;
    public ListView speedListView;
    public TextView definitionText;
    /**
     * Visible while the speed list is open; onSingleTapConfirmed and setPlayerState both test this
     * visibility.
     */
    public Group speedPanelGroup;
    public View speedPanelBackground;
    public Group hiddenGroup;
    public TextView delayTimeText;
    public ImageView backIcon;

    public TextView nextVideoTitleText;
    public TextView cancelNextButton;
    public TextView nextPlayButton;
    public ImageView nextThumbBg;
    public TextView nextCountText;
    public View nextPlayLayout;

    /**
     * Every listener below may be null, and each call site checks for null before calling it.
     */
    public PlayButtonClickListener playButtonClickListener;
    public ShrinkListener shrinkListener;
    public MoreClickListener moreClickListener;
    public SpeedAdapter speedAdapter;
    public DefinitionAdapter definitionAdapter;

    public NextPlayListener nextPlayListener;
    public VideoFinishedListener videoFinishedListener;

    public NoxBannerView bannerView;
    public ImageView closeBannerButton;

    /**
     * Starts false and is only set true when setPlayState receives 6003; until then showProgress
     * returns at once. Nothing here sets it back to false.
     */
    public boolean pausedByUser;
    /**
     * Latch so onVideoFinished fires once; setHasSeenTheVideo(false) re-arms it.
     */
    public boolean hasSeenTheVideo;

    public DiscoverVideoController(@NonNull Context context) {
        this(context, null);
    }

    public DiscoverVideoController(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiscoverVideoController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_discover_video_controller;
    }

    @Override
    public void initView() {
        // The lookups below read controllerView and getIvVideoThumb, so they come after
        // super.initView.
        super.initView();
        // Controls shown with defaultTimeout auto-hide after 10000 ms.
        defaultTimeout = 10000;
        // CENTER_CROP fills the thumbnail area and crops the overflow instead of letting it box.
        getIvVideoThumb().setScaleType(ImageView.ScaleType.CENTER_CROP);
        progressRow = this.controllerView.findViewById(R.id.progressRow);
        bottomBarRow = this.controllerView.findViewById(R.id.bottomBarRow);
        bottomLeftControl = this.controllerView.findViewById(R.id.bottom_left_controls);
        bottomRightControl = this.controllerView.findViewById(R.id.bottom_right_controls);
        topLeftControl = this.controllerView.findViewById(R.id.top_left_controls);
        topRightControl = this.controllerView.findViewById(R.id.top_right_controls);
        closeButton = this.controllerView.findViewById(R.id.close_button);
        moreButton = this.controllerView.findViewById(R.id.more_button);
        bottomSeekBar = this.controllerView.findViewById(R.id.bottom_seek_bar);
        playToggleButton = this.controllerView.findViewById(R.id.play_toggle_button);
        positionText = this.controllerView.findViewById(R.id.video_position);
        speedText = this.controllerView.findViewById(R.id.speed_text);
        speedListView = this.controllerView.findViewById(R.id.speed_list);
        definitionText = this.controllerView.findViewById(R.id.definition_text);
        speedPanelGroup = this.controllerView.findViewById(R.id.speed_panel_group);
        speedPanelBackground = this.controllerView.findViewById(R.id.v_panel_background);
        hiddenGroup = this.controllerView.findViewById(R.id.hidden_group);
        delayTimeText = this.controllerView.findViewById(R.id.delay_time_text);
        backIcon = this.controllerView.findViewById(R.id.back_icon);
        nextVideoTitleText = this.controllerView.findViewById(R.id.next_video_title_text);
        cancelNextButton = this.controllerView.findViewById(R.id.cancel_next_button);
        nextPlayButton = this.controllerView.findViewById(R.id.next_play_button);
        nextThumbBg = this.controllerView.findViewById(R.id.next_thb_bg);
        nextCountText = this.controllerView.findViewById(R.id.next_count_text);
        nextPlayLayout = this.controllerView.findViewById(R.id.cl_next_play);
        bannerView = this.controllerView.findViewById(R.id.banner_view);
        closeBannerButton = this.controllerView.findViewById(R.id.banner_close_icon);

        hiddenGroup.setVisibility(GONE);

        // The controller handles these itself: seek bar changes reach onProgressChanged, and
        // clicks reach onClick, which dispatches by view id.
        bottomSeekBar.setOnSeekBarChangeListener(this);
        closeButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        playToggleButton.setOnClickListener(this);
        speedText.setOnClickListener(this);
        definitionText.setOnClickListener(this);
        nextPlayLayout.setOnClickListener(this);
        closeBannerButton.setOnClickListener(this);

        // These two taps go through ClickDebounceListener.onThrottledClick, not onClick.
        // nextPlayListener is read at tap time, so a listener set later with setNextPlayListener
        // is still used.
        cancelNextButton.setOnClickListener(new ClickDebounceListener() {
            @Override
            public void onThrottledClick(View view) {
                if (nextPlayListener != null) {
                    nextPlayListener.cancelNextPlay();
                }
            }
        });

        nextPlayButton.setOnClickListener(new ClickDebounceListener() {
            @Override
            public void onThrottledClick(View view) {
                if (nextPlayListener != null) {
                    nextPlayListener.startNextPlay();
                }
            }
        });

        // The speed list gets the four speeds from getSpeed; the definition adapter starts with a
        // null list.
        speedAdapter = new SpeedAdapter(getSpeed(), getContext());
        definitionAdapter = new DefinitionAdapter(null, getContext());

        controlMode = 0;
    }

    /**
     * Builds a new list on every call; the order here is the order passed to SpeedAdapter.
     */
    private List<PlaybackSpeed> getSpeed() {
        ArrayList<PlaybackSpeed> list = new ArrayList();
        list.add(PlaybackSpeed.THREE_QUARTERS_SPEED);
        list.add(PlaybackSpeed.NORMAL_SPEED);
        list.add(PlaybackSpeed.ONE_AND_HALF_SPEED);
        list.add(PlaybackSpeed.DOUBLE_SPEED);
        return list;
    }

    @Override
    public void hide() {
        super.hide();
    }

    @Override
    public boolean isGestureEnabled() {
        return false;
    }

    @Override
    public int updateProgress() {
        // Always returns 0. Nothing is drawn with no player, while the user drags a bar, or while
        // progressFrozen is set.
        if (mediaPlayer == null || draggingSeekBar) return 0;

        if (progressFrozen) return 0;

        long pos = mediaPlayer.getCurrentPosition();

        // After a seek, the player may still report the old spot for one tick. The shown position
        // is raised to the seek target once, and then the flag is cleared. Example: target 30000,
        // player reports 28000, so the bar shows 30000.
        if (seekPending) {
            long position = seekTargetPosition;
            if (pos < position) {
                pos = position;
            }
            seekPending = false;
        }

        long duration = (int) mediaPlayer.getDuration();
        // Clamped so the bars and labels never pass the end, e.g. pos 120500 with duration 120000
        // shows 120000.
        if (pos > duration) pos = duration;
        showProgress(pos, duration);
        super.updateProgress();
        return 0;
    }

    @Override
    public void showProgress(long position, long duration) {
        // No progress is drawn before pausedByUser is set by state 6003.
        if (!pausedByUser) return;

        if (seekBar != null) {
            if (duration > 0) {
                seekBar.setEnabled(true);
                bottomSeekBar.setEnabled(true);
                // Scales the position onto the bar's range. Example: position 30000, duration
                // 120000 and a max of 1000 gives 250. The same value goes to all three bars.
                int pos = (int) (1.0 * position / duration * seekBar.getMax());
                seekBar.setProgress(pos);
                bottomProgress.setProgress(pos);
                bottomSeekBar.setProgress(pos);
            } else {
                seekBar.setEnabled(false);
                bottomSeekBar.setEnabled(false);
            }
            int percent = mediaPlayer.getBufferedPercentage();
            // At 95 percent or more, buffering draws as full. Below that, percent * 10 is used,
            // e.g. 40 gives 400, which is 40 percent of a bar whose max is 1000.
            if (percent >= 95) {
                seekBar.setSecondaryProgress(seekBar.getMax());
                bottomProgress.setSecondaryProgress(bottomProgress.getMax());
                bottomSeekBar.setSecondaryProgress(bottomSeekBar.getMax());
            } else {
                seekBar.setSecondaryProgress(percent * 10);
                bottomProgress.setSecondaryProgress(percent * 10);
                bottomSeekBar.setSecondaryProgress(percent * 10);
            }
        }

        if (totalTimeText != null) totalTimeText.setText(formatTime(duration));
        if (currentTimeText != null) currentTimeText.setText(formatTime(position) + "/");
        if (positionText != null) positionText.setText(formatTime(position) + "/" + formatTime(duration));

        // The duration > 0 guard keeps an unknown duration from counting as finished, since 0 >= 0
        // would pass. Example: duration 100000 fires once position reaches 98000.
        if (duration > 0) {
            if ((float) position >= 0.98f * (float) duration && !hasSeenTheVideo) {
                hasSeenTheVideo = true;
                if (videoFinishedListener != null) {
                    videoFinishedListener.onVideoFinished();
                }
            }
        }
    }

    /**
     * Refreshes the clock, then reveals the controls only if they are hidden. In full screen, the
     * lock button appears and the controls show only when the screen is unlocked and not blocked.
     * Outside full screen, only controlsBlocked can stop them.
     */
    @Override
    public void showWithTimeout(int timeout) {
        if (systemTimeText != null) {
            systemTimeText.setText(getCurrentSystemTime());
        }
        if (!controlsShowing) {
            if (mediaPlayer.isInFullScreen()) {
                if (lockButton != null && lockButton.getVisibility() != VISIBLE) {
                    setViewVisibility(lockButton, VISIBLE);
                    startViewAnimation(lockButton, showAnimation);
                }
                if (!isLocked && !controlsBlocked) {
                    showControlViews();
                }
            } else if (!controlsBlocked){
                showControlViews();
            }
            if (!isLocked) {
                setViewVisibility(bottomProgress, GONE);
            }
            controlsShowing = true;
        }
        // The old hide timer is always removed first, so repeated calls restart the countdown
        // instead of stacking posts. A timeout of 0 leaves the controls up until something hides
        // them.
        removeCallbacks(hideRunnable);
        if (timeout != 0) {
            postDelayed(hideRunnable, timeout);
        }
    }

    @Override
    public void showControlViews() {
        // The pair for the other mode is set GONE first, so only one side's controls are ever left
        // visible by this method.
        if (isFullScreen()) {
            setViewsVisibility(GONE, topLeftControl, bottomLeftControl);
            setViewVisibility(topRightControl, VISIBLE);
            startViewAnimation(topRightControl, showAnimation);
            setViewVisibility(bottomRightControl, VISIBLE);
            startViewAnimation(bottomRightControl, showAnimation);
        } else {
            setViewsVisibility(GONE, bottomRightControl, topRightControl);
            setViewVisibility(topLeftControl, VISIBLE);
            startViewAnimation(topLeftControl, showAnimation);
            setViewVisibility(bottomLeftControl, VISIBLE);
            startViewAnimation(bottomLeftControl, showAnimation);
        }
        setViewVisibility(progressRow, VISIBLE);
        startViewAnimation(progressRow, showAnimation);
        setViewVisibility(bottomBarRow, VISIBLE);
        startViewAnimation(bottomBarRow, showAnimation);
        // The centre play button shows only in play-button mode (windowMode 1 or 3) and only when
        // its own showPlayBtn flag is set.
        if (isPlayButtonMode() && playButton.showPlayBtn) {
            setViewVisibility(playButton, VISIBLE);
            startViewAnimation(playButton, showAnimation);
        }
    }

    @Override
    public void hideControlViews() {
        // The normal hide path always animates.
        hideControls(true);
    }

    /**
     * When animate is false no hide animation runs. The speed panel uses this so it replaces the
     * controls at once.
     */
    public void hideControls(boolean animate) {
        // Only the pair for the current mode is hidden; showControlViews or setPlayerState has
        // already set the other pair GONE.
        if (isFullScreen()) {
            setViewVisibility(bottomRightControl, GONE);
            if (animate) startViewAnimation(bottomRightControl, hideAnimation);
            setViewVisibility(topRightControl, GONE);
            if (animate) startViewAnimation(topRightControl, hideAnimation);
        } else {
            setViewVisibility(bottomLeftControl, GONE);
            if (animate) startViewAnimation(bottomLeftControl, hideAnimation);
            setViewVisibility(topLeftControl, GONE);
            if (animate) startViewAnimation(topLeftControl, hideAnimation);
        }
        setViewVisibility(progressRow, GONE);
        if (animate) startViewAnimation(progressRow, hideAnimation);
        setViewVisibility(bottomBarRow, GONE);
        if (animate) startViewAnimation(bottomBarRow, hideAnimation);
        if (isPlayButtonMode() && playButton.showPlayBtn) {
            setViewVisibility(playButton, GONE);
            if (animate) startViewAnimation(playButton, hideAnimation);
        }
    }

    @Override
    public boolean onBackPressed() {
        if (isLocked) {
            unlock();
            return true;
        } else if (isFullScreen()) {
           toggleFullScreen();
           return true;
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        // super.onClick runs first so the base class handles its own ids; the switch handles this
        // layout's ids.
        super.onClick(view);
        int id = view.getId();

        switch (id) {
            case R.id.more_button:
                if (moreClickListener != null) {
                    moreClickListener.onMoreClick(view);
                }
                break;
            case R.id.play_toggle_button:
                // The button state is toggled in every case, but the listener is told only when
                // the player is in a playback state.
                this.setPlayButtonState(!playButton.getPlayBtnSelect());
                if (isInPlaybackState()) {
                    if (playButtonClickListener != null) {
                        playButtonClickListener.onPlayButtonClick(!playToggleButton.isSelected());
                    }
                }
                break;
            case R.id.close_button:
                if (shrinkListener != null) {
                    shrinkListener.shrink();
                }
                break;
            case R.id.speed_text:
                // The controls are hidden without animation, and controlsShowing is reset so a later tap
                // shows them again. The animation clear stops a still-running slide-out from
                // fighting the slide-in.
                hideControls(false);
                controlsShowing = false;
                speedPanelGroup.setVisibility(VISIBLE);
                speedListView.clearAnimation();
                speedPanelBackground.clearAnimation();
                // The current player speed is stored before the adapter is attached, so the list
                // draws that row as selected.
                speedAdapter.selectedSpeed = mediaPlayer.getSpeed();
                speedListView.setAdapter(speedAdapter);

                // slide in from the side the layout direction starts at
                float leftToRightDirectionFloat = ScreenUtils.isRtl() ? -1.0F : 1.0F;
                ScreenUtils.isRtl();

                // With RELATIVE_TO_SELF, 1.0 starts the panel one full width of itself to the
                // right of its place (-1.0 to the left in RTL), and it slides to 0 over 400 ms.
                TranslateAnimation translateAnimation = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, leftToRightDirectionFloat,
                        Animation.RELATIVE_TO_SELF, 0.0F,
                        Animation.RELATIVE_TO_SELF, 0.0F,
                        Animation.RELATIVE_TO_SELF, 0.0F);
                translateAnimation.setDuration(400);
                // One animation object is shared so the list and its background move together.
                speedListView.setAnimation(translateAnimation);
                speedPanelBackground.setAnimation(translateAnimation);
                translateAnimation.start();
                // The item listener is set again on each open and is handed this controller.
                speedListView.setOnItemClickListener(new VideoSettingItemClickListener(this));
                break;
            case R.id.cl_next_play:
                // Tapping the next-video cover toggles full screen.
                toggleFullScreen();
                break;
            case R.id.banner_close_icon:
                // INVISIBLE keeps the banner's space in the layout, unlike
                // showBannerContainer(false), which uses GONE.
                bannerView.setVisibility(INVISIBLE);
                closeBannerButton.setVisibility(INVISIBLE);
                break;
            default:
        }
    }

    public void setPlayButtonClickListener(PlayButtonClickListener playButtonClickListener) {
        this.playButtonClickListener = playButtonClickListener;
    }

    public void setShrinkListener(ShrinkListener shrinkListener) {
        this.shrinkListener = shrinkListener;
    }

    public void setMoreClickListener(MoreClickListener moreClickListener) {
        this.moreClickListener = moreClickListener;
    }

    public ImageView getIvNextThumbBg() {
        return this.nextThumbBg;
    }

    public View getIvNormalMore() {
        return this.moreButton;
    }

    public TextView getTvDelayTime () {
        return this.delayTimeText;
    }

    /**
     * Fills the next-episode cover shown during the countdown: the title line reads "title
     * subTitle", and rgb (e.g. "#336699") tints the cover until its thumbnail has loaded.
     */
    public void updateNextInfoOnDelay(String title, String subTitle, String thumbUrl, String rgb) {
        // A null or empty subTitle leaves the title alone, with no trailing space.
        nextVideoTitleText.setText(android.text.TextUtils.isEmpty(subTitle) ? title : title + " " + subTitle);
        // The old thumbnail is cleared so the background colour below shows until a new image is
        // set.
        nextThumbBg.setImageDrawable(null);
        // parseColor rejects malformed strings with IllegalArgumentException, a RuntimeException,
        // so any bad value falls back to black.
        try {
            nextThumbBg.setBackgroundColor(android.graphics.Color.parseColor(rgb));
        } catch (RuntimeException e) {
            nextThumbBg.setBackgroundColor(android.graphics.Color.BLACK);
        }
    }

    /**
     * Shows or hides the banner together with its close button.
     */
    public void showBannerContainer(boolean show) {
        bannerView.setVisibility(show ? VISIBLE : GONE);
        closeBannerButton.setVisibility(show ? VISIBLE : GONE);
    }

    @Override
    public void setPlayBtnSelect(boolean select) {
        super.setPlayBtnSelect(select);
        // playToggleButton is null until initView runs, so the mirror into it is skipped before
        // then.
        if (playToggleButton != null) {
            playToggleButton.setSelected(select);
        }
    }

    @Override
    public void setPlayState(int state) {
        new StringBuilder().append("setPlayState: \tplayState\t").append(state)
                .append("\tisPlaying\t").append(mediaPlayer.isPlaying())
                .append("\tmMediaPlayerControl\t").append(mediaPlayer).toString();
        super.setPlayState(state);
        // State 6004 hides the thin bottom progress bar and schedules one play check 200 ms later.
        // Any other state cancels that check, so it only runs if no new state arrives first. 6006
        // also shows statusView. 6003 also hides the thin bar and sets pausedByUser, which lets
        // showProgress draw.
        if (state == 6004) {
            setViewVisibility(bottomProgress, INVISIBLE);
            mainHandler.postDelayed(playStateChecker, 200);
        } else if (state == 6006) {
            mainHandler.removeCallbacks(playStateChecker);
            statusView.setVisibility(VISIBLE);
        } else if (state == 6003) {
            mainHandler.removeCallbacks(playStateChecker);
            setViewVisibility(bottomProgress, INVISIBLE);
            pausedByUser = true;
        } else {
            mainHandler.removeCallbacks(playStateChecker);
        }
    }

    @Override
    public void setPlayerState(int screenMode) {
        // Open volume, brightness and progress dialogs are dismissed only when the mode actually
        // changes.
        if (screenMode != playerState) {
            if (volumeDialog != null && volumeDialog.isShowing) volumeDialog.dismiss();
            if (brightnessDialog != null && brightnessDialog.isShowing) brightnessDialog.dismiss();
            if (progressDialog != null && progressDialog.isShowing) progressDialog.dismiss();
        }
        super.setPlayerState(screenMode);
        switch (screenMode) {
            case 7002:
                mediaPlayer.setScaleType(1001);
                // controlsShowing is reset so showWithTimeout takes its show branch and reveals the
                // right-hand controls for the new mode.
                setViewsVisibility(GONE, bottomLeftControl, topLeftControl);
                controlsShowing = false;
                // The speed label is refreshed from the player on entering this mode.
                updateSpeedText();
                showWithTimeout(defaultTimeout);
                break;
            // 7001 falls through into default, so it also gets scale type 1007 and closes an open
            // speed panel. 7002 breaks early and leaves the panel as it is.
            case 7001:
                setViewsVisibility(GONE, bottomRightControl, topRightControl);
                controlsShowing = false;
                showWithTimeout(defaultTimeout);
                // falls through
            default:
                mediaPlayer.setScaleType(1007);
                if (speedPanelGroup.getVisibility() == VISIBLE) {
                    speedPanelGroup.setVisibility(GONE);
                }
        }
    }

    @Override
    public void onLayoutFullScreen() {
        super.onLayoutFullScreen();
        // The casts need these views to sit directly in a ConstraintLayout. Calling
        // setLayoutParams again applies the changed margin. Full screen uses 20dp and normal mode
        // uses 16dp.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) backIcon.getLayoutParams();
        layoutParams.setMarginStart((int) BundleUtils.getDimension(R.dimen.dp_20));
        backIcon.setLayoutParams(layoutParams);
        ConstraintLayout.LayoutParams layoutParams1 = (ConstraintLayout.LayoutParams) delayTimeText.getLayoutParams();
        layoutParams1.setMarginStart((int) BundleUtils.getDimension(R.dimen.dp_20));
        delayTimeText.setLayoutParams(layoutParams1);
    }

    @Override
    public void onLayoutNormal() {
        super.onLayoutNormal();
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) backIcon.getLayoutParams();
        layoutParams.setMarginStart((int) BundleUtils.getDimension(R.dimen.dp_16));
        backIcon.setLayoutParams(layoutParams);
        ConstraintLayout.LayoutParams layoutParams1 = (ConstraintLayout.LayoutParams) delayTimeText.getLayoutParams();
        layoutParams1.setMarginStart((int) BundleUtils.getDimension(R.dimen.dp_16));
        delayTimeText.setLayoutParams(layoutParams1);
    }

    @Override
    public boolean isPlayButtonMode() {
        // Play-button mode holds only for windowMode 1 or 3.
        return windowMode == 1 || windowMode == 3;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only drags by the user update the labels; the setProgress calls from showProgress are
        // ignored here.
        if (!fromUser) return;

        // Both bars route here, but the scale always comes from the seekBar field's max. The
        // (long) cast keeps the product in long arithmetic. Example: duration 120000, progress 250
        // and a max of 1000 give 30000. Only the time labels change here; nothing seeks.
        long newPosition = mediaPlayer.getDuration() * (long) progress / this.seekBar.getMax();
        if (currentTimeText != null) currentTimeText.setText(formatTime((int) newPosition) + "/");
        if (positionText != null) positionText.setText(formatTime((int) newPosition) + "/" + formatTime(mediaPlayer.getDuration()));
    }

    public void updateSpeedText() {
        float speed = mediaPlayer.getSpeed();
        // The exact float compares match because 1.0, 0.75 and 1.25 are exact in binary. 0.75
        // shows as "0.75 X", and other speeds such as 1.5 show one decimal ("1.5 X"). The default
        // locale may print a comma as the separator.
        if (speed == 1.0f) {
            speedText.setText(R.string.normal_speed);
        } else if (speed == 0.75f || speed == 1.25f) {
            speedText.setText(String.format(Locale.getDefault(), "%.2f X", speed));
        } else {
            speedText.setText(String.format(Locale.getDefault(), "%.1f X", speed));
        }
    }

    @Override
    public boolean
    onSingleTapConfirmed(MotionEvent e) {
        // While the speed panel is open, a tap slides it back out instead of toggling the
        // controls: from its place (0) to one own width right, or left in RTL, over 400 ms.
        // ControllerAnimationListener gets this controller.
        if (speedPanelGroup.getVisibility() == VISIBLE) {
            speedPanelBackground.clearAnimation();
            speedListView.clearAnimation();

            ScreenUtils.isRtl();
            float leftToRightDirectionFloat = ScreenUtils.isRtl() ? -1.0F : 1.0F;

            TranslateAnimation translateAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0F,
                    Animation.RELATIVE_TO_SELF, leftToRightDirectionFloat,
                    Animation.RELATIVE_TO_SELF, 0.0F,
                    Animation.RELATIVE_TO_SELF, 0.0F);
            translateAnimation.setDuration(400);
            speedListView.setAnimation(translateAnimation);
            speedPanelBackground.setAnimation(translateAnimation);
            translateAnimation.setAnimationListener(new ControllerAnimationListener(this));
            translateAnimation.start();
            return true;
        }
        // Otherwise a tap toggles the controls on controlsShowing. Every tap returns true, so it
        // is always consumed.
        if (controlsShowing) {
            hide();
        } else {
            show();
        }
        return true;
    }

    public void setCurrentDefinition(VideoDefinition definition) {
        currentDefinition = definition;
    }

    public void setNextPlayListener(NextPlayListener nextPlayListener) {
        this.nextPlayListener = nextPlayListener;
    }

    public void setVideoFinishedListener(VideoFinishedListener videoFinishedListener) {
        this.videoFinishedListener = videoFinishedListener;
    }

    /**
     * Passing false re-arms the one-time onVideoFinished callback for the next video.
     */
    public void setHasSeenTheVideo(boolean hasSeenTheVideo) {
        this.hasSeenTheVideo = hasSeenTheVideo;
    }

    /**
     * Runs once per post, 200 ms after state 6004, and does not post itself again. It syncs the
     * play button to isPlaying and, when playing, tells the listener false. It does nothing once
     * the controller has been collected.
     */
    public static class PlayStatusChecker implements Runnable {

        public final WeakReference<DiscoverVideoController> controllerRef;

        public PlayStatusChecker(DiscoverVideoController controller) {
            this.controllerRef = new WeakReference<>(controller);
        }

        @Override
        public void run() {
            DiscoverVideoController controller = controllerRef.get();
            if (controller != null) {
                boolean isPlaying = ((VideoPlayerController) controller.mediaPlayer).isPlaying();
                controller.setPlayBtnSelect(isPlaying);
                if (isPlaying && controller.playButtonClickListener != null) {
                    controller.playButtonClickListener.onPlayButtonClick(false);
                }
            }
        }
    }

    /**
     * isPlay is !playToggleButton.isSelected() when the toggle button is tapped, and always false
     * when it comes from PlayStatusChecker.
     */
    public interface PlayButtonClickListener {
        void onPlayButtonClick(boolean isPlay);
    }

    public interface ShrinkListener {
        void shrink();
    }

    public interface MoreClickListener {
        void onMoreClick(View view);
    }

    /**
     * Both calls come from the debounced cancel and play-now buttons on the next-video cover.
     */
    public interface NextPlayListener {
        void startNextPlay();
        void cancelNextPlay();
    }

    /**
     * Called from showProgress when playback reaches 98 percent, at most once until
     * hasSeenTheVideo is reset.
     */
    public interface VideoFinishedListener {
        void onVideoFinished();
    }
}
