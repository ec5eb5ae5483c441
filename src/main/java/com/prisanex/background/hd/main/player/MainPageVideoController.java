/*
 * A video controller overlay for list items that shows a thumbnail and a bottom progress bar.
 * setProgress maps playback position and buffered percentage onto the bar. setPlayState applies
 * the same state-code rules as DynamicWallPaperVideoView to the thumbnail and reports each show or
 * hide to an optional ThumbChangeListener. Code 6004 latches thumbHidden and fades the thumbnail
 * over aniDuration, or 200 ms when that is 0.
 */
package com.prisanex.background.hd.main.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrilor.common.videoplayer.controller.BaseVideoController;
import com.prisanex.background.hd.R;

import app.ui.animation.ControllerVisibilityListener;
import lib.media.video.core.control.PlaybackControl;

public class MainPageVideoController<T extends PlaybackControl> extends BaseVideoController<T> {

    public static final String TAG = MainPageVideoController.class.getSimpleName();

    public boolean thumbHidden;

    public ImageView thumbView;
    public ProgressBar progressBar;
    public AlphaAnimation fadeAnimation;

    public int aniDuration;

    public ThumbChangeListener thumbChangeListener;

    @Override
    public int getLayoutId() {
        return R.layout.controller_list_item_video;
    }

    @Override
    public void initView() {
        super.initView();
        thumbView = findViewById(R.id.iv);
        progressBar = findViewById(R.id.progress_bottom);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Primary progress scales position by the bar's max. For example, 30000 ms of 120000 ms on a
     * max of 1000 gives 250. It is left untouched when duration is 0 or negative. The return value
     * is always 0.
     */
    @Override
    public int setProgress() {
        if (this.mediaPlayer == null) {
            return 0;
        }

        long pos = this.mediaPlayer.getCurrentPosition();
        int duration = (int) this.mediaPlayer.getDuration();
        if (duration > 0) {
            int pos1 = (int) (1.0 * pos / duration * progressBar.getMax());
            progressBar.setProgress(pos1);
        }
        int percent = this.mediaPlayer.getBufferedPercentage();
        // From 95% on, the secondary bar is filled to max. Below that, the percent is multiplied
        // by 10, which spans the bar only when its max is 1000. For example, 40% gives 400.
        if (percent >= 95) { //解决缓冲进度不能100%问题
            progressBar.setSecondaryProgress(progressBar.getMax());
        } else {
            progressBar.setSecondaryProgress(percent * 10);
        }
        return 0;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // Orientation changes are ignored.
    }

    public ImageView getVideoThumbView() {
        return thumbView;
    }

    public MainPageVideoController(@NonNull Context context) {
        super(context);
    }

    public MainPageVideoController(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MainPageVideoController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setPlayState(int state) {
        super.setPlayState(state);
        switch (state) {
            // Code 6001 shows the thumbnail and notifies show, but leaves thumbHidden as it was.
            case 6001:
                if (thumbChangeListener != null) {
                    thumbChangeListener.show();
                }
                thumbView.setVisibility(View.VISIBLE);
                break;
            case 6002:
            case 6003:
            case 6005:
            case 6006:
            case 6007:
            case 6008:
            case 6009:
                // The listener is told hide or show to match the visibility just set from
                // thumbHidden.
                thumbView.setVisibility(thumbHidden ? GONE : VISIBLE);
                if (thumbChangeListener != null) {
                    if (thumbHidden) {
                        thumbChangeListener.hide();
                    } else {
                        thumbChangeListener.show();
                    }
                }
                break;

            case 6004:
                // The listener is notified even when the thumbnail is not visible. The fade itself
                // runs only if it is VISIBLE.
                thumbHidden = true;
                if (thumbChangeListener != null) {
                    thumbChangeListener.hide();
                }
                if (thumbView.getVisibility() == View.VISIBLE) fadeThumbnail(thumbView);
                break;

            default:
                break;
        }
    }

    public void setThumbChangeListener(ThumbChangeListener listener) {
        this.thumbChangeListener = listener;
    }

    private void fadeThumbnail(ImageView imageThumb) {
        if (this.fadeAnimation != null) {
            this.fadeAnimation.cancel();
        }
        this.fadeAnimation = new AlphaAnimation(1, 0);
        // An aniDuration of 0 means the default. For example, setAniDuratuon(500) gives a 500 ms
        // fade.
        this.fadeAnimation.setDuration(aniDuration == 0 ? 200 : aniDuration);
        this.fadeAnimation.setInterpolator(new LinearInterpolator());
        this.fadeAnimation.setAnimationListener(new ControllerVisibilityListener(this, imageThumb));
        imageThumb.startAnimation(this.fadeAnimation);
    }

    public void setAniDuratuon(int aniDuration) {
        this.aniDuration = aniDuration;
    }


    /**
     * Receives show and hide calls whenever setPlayState changes the thumbnail's state.
     */
    public interface ThumbChangeListener {
        void show();
        void hide();
    }
}
