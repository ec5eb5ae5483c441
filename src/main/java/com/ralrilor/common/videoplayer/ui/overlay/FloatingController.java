/*
 * A controller for a floating player window that binds its views from float_player_controller,
 * turns the numeric play states from the base controller into visibility changes, and pushes the
 * player's position and buffer into a progress bar. Clicks on play go to togglePlay, and clicks on
 * close go to the FloatingCallback. The method setPlayState dereferences the views that initView
 * assigns, so initView must run first. The fields started, completed and isLive persist across
 * state changes and decide what is shown in later states.
 */
package com.ralrilor.common.videoplayer.ui.overlay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.ralrilor.common.videoplayer.controller.BaseVideoController;
import com.ralrilor.common.videoplayer.weidget.NoxPlayerLoading;
import com.ralrilor.videoplayerlib.R;

import lib.media.video.core.control.PlaybackControl;
import app.modules.video.player.ui.floating.FloatingCallback;

public class FloatingController<T extends PlaybackControl> extends BaseVideoController<T> implements View.OnClickListener {
    public static final String TAG = FloatingController.class.getSimpleName();
    public ImageView ivPoster;
    public NoxPlayerLoading loadingView;
    public ImageView ivClose;
    public ProgressBar progressBar;
    public ImageView ivPlayPause;
    /**
     * When set, setProgress does nothing and state 6003 leaves the progress bar hidden.
     */
    public boolean isLive;  //直播
    public FloatingCallback callback;
    /**
     * Set on 6004 and cleared on 6001. States 6007 and 6009 read it to show the poster only if
     * playback has never begun.
     */
    public boolean started;

    public FloatingController(Context context) {
        super(context);
    }

    public FloatingController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.float_player_controller;
    }

    @Override
    public void onPlayModeChanged(int playMode) {

    }


    /**
     * Ignores the request while playState is 6001 or 6002, so the button keeps its current
     * selection in those states. Otherwise the selected flag mirrors playing.
     */
    private void setPlayButtonState(boolean playing) {
        if (playState == 6002
                || playState == 6001) {
            return;
        }
        ivPlayPause.setSelected(playing);
    }

    public ImageView getIvClose() {
        return ivClose;
    }

    public T getMediaPlayerControll() {
        return mediaPlayer;
    }

    @Override
    public void hidePlayButton() {
        ivPlayPause.setVisibility(GONE);
    }

    @Override
    public void initView() {
        super.initView();
        ivPoster = findViewById(R.id.thumb);
        loadingView = (NoxPlayerLoading) findViewById(R.id.player_loading);
        ivClose = findViewById(R.id.iv_close);
        progressBar = findViewById(R.id.progress);
        ivPlayPause = findViewById(R.id.iv_play);
        ivClose.setOnClickListener(this);
        ivPlayPause.setOnClickListener(this);
        ivClose.setSelected(true);
        // The poster starts hidden, and state 6001 makes it visible again.
        ivPoster.setVisibility(GONE);
    }

    /**
     * Returns 0 on every path. Nothing is updated when there is no player or the stream is live.
     * Otherwise the current position and duration are passed to updateProgress, with the duration
     * narrowed to int on the way.
     */
    @Override
    public int setProgress() {
        if (null == mediaPlayer) {
            return 0;
        }
        if (isLive) {
            return 0;
        }
        long tempPosition = mediaPlayer.getCurrentPosition();
        updateProgress(tempPosition, (int) mediaPlayer.getDuration());
        return 0;
    }

    @Override
    public void showPlayButton() {
        ivPlayPause.setVisibility(VISIBLE);
    }

    /**
     * The play button is toggled optimistically: its selection flips first and is restored if
     * togglePlay reports failure. For example, selected false becomes true, and togglePlay
     * returning false sets it back to false. Both calls pass through setPlayButtonState, so
     * neither has any effect in states 6001 and 6002.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_play) {
            boolean selected = ivPlayPause.isSelected();
            setPlayButtonState(!selected);
            if (!togglePlay()) {
                setPlayButtonState(selected);
            }

        } else if (v.getId() == R.id.iv_close) {
            if (callback != null) {
                callback.onClose();
            }
        }
    }

    /**
     * Primary progress is position / duration * max, so 30000 of 120000 with a max of 1000 gives
     * 250. It is skipped when the duration is 0 or less. Secondary progress is the buffered
     * percentage times 10, so 50 gives 500, which fills the bar exactly when max is 1000. This
     * method reads mediaPlayer without a null check, so callers must have a player.
     */
    public final void updateProgress(long curProgress, long duration) {
        if (progressBar == null) return;
        if (duration > 0) {
            double percentage = (curProgress * 1.0 / duration * progressBar.getMax());
            progressBar.setProgress((int) percentage);
        }
        int percentage = mediaPlayer.getBufferedPercentage();
        if (percentage >= 95) { // 解决缓冲进度不能100%问题
            progressBar.setSecondaryProgress(progressBar.getMax());
        } else {
            progressBar.setSecondaryProgress(percentage * 10);
        }
    }

    public void setCallback(FloatingCallback callback) {
        this.callback = callback;
    }

    public void setIsLive(boolean isLive) {
        this.isLive = isLive;
    }

    /**
     * The call to super runs first, so playState already holds the new value when
     * setPlayButtonState checks it below. States not listed here only reach the base class.
     */
    @Override
    public void setPlayState(int playState) {
        super.setPlayState(playState);
        switch (playState) {
            case 6001:// 闲置
                hidePlayButton();
                started = false;
                completed = false;
                progressBar.setProgress(0);
                progressBar.setSecondaryProgress(0);
                progressBar.setVisibility(GONE);
                ivPoster.setVisibility(VISIBLE);
                loadingView.setVisibility(GONE);
                break;
            case 6002:
                loadingView.setVisibility(VISIBLE);
                break;
            case 6003:
                if (!isLive) {
                    progressBar.setVisibility(VISIBLE);
                }
                loadingView.setVisibility(GONE);
                long plt = mediaPlayer.getCurrentPosition();
                // The progress bar is updated only when both the position and the duration are
                // nonzero, which also keeps updateProgress away from a zero duration.
                if (plt != 0 && (int) mediaPlayer.getDuration() != 0) {
                    updateProgress(mediaPlayer.getCurrentPosition(), (int) mediaPlayer.getDuration());
                }
                break;
            case 6004:
                started = true;
                // Any pending hideRunnable is removed before posting, so at most one copy is
                // queued from here.
                removeCallbacks(hideRunnable);
                post(hideRunnable);
                ivPlayPause.setSelected(true);
                ivPoster.setVisibility(GONE);
                loadingView.setVisibility(GONE);
                setPlayButtonState(true);
                hidePlayButton();
                break;
            case 6005:
            case 6010:
                ivPlayPause.setSelected(false);
                loadingView.setVisibility(GONE);
                setPlayButtonState(false);
                ivPlayPause.setVisibility(VISIBLE);
                break;
            case 6007:
                loadingView.setVisibility(VISIBLE);
                // The poster covers the loading phase only before the first 6004. After that the
                // last frame stays visible.
                ivPoster.setVisibility(!started ? VISIBLE : GONE);
                setPlayButtonState(mediaPlayer.isPlaying());
                break;
            case 6008:
                loadingView.setVisibility(GONE);
                ivPoster.setVisibility(GONE);
                setPlayButtonState(mediaPlayer.isPlaying());
                break;
            case 6009:
                // Both the progress and hide runnables are cancelled, so neither runs again after
                // this state unless it is posted again.
                removeCallbacks(progressRunnable);
                hidePlayButton();
                removeCallbacks(hideRunnable);
                ivPoster.setVisibility(started ? GONE : VISIBLE);
                progressBar.setVisibility(GONE);
                loadingView.setVisibility(GONE);
                break;
            case 6006:
                hidePlayButton();
                removeCallbacks(hideRunnable);
                ivPoster.setVisibility(VISIBLE);
                progressBar.setVisibility(GONE);
                progressBar.setProgress(0);
                progressBar.setSecondaryProgress(0);
                loadingView.setVisibility(GONE);
                completed = false;
                // Of all the states, only 6006 reports onDismiss to the callback, after the
                // progress has been reset to 0.
                if (callback != null) {
                    callback.onDismiss();
                }
                break;
        }
    }

    @Override
    public void setPlayerState(int playerState) {
        super.setPlayerState(playerState);
    }
}
