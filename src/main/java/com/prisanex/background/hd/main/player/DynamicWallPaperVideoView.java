/*
 * A video view that lays a full-size, center-cropped thumbnail image over the player and shows or
 * hides it from play-state codes. In onUpdatePlayState, code 6004 latches thumbHidden to true and
 * fades the thumbnail out. After that, states 6002–6009 keep it gone, while 6001 makes it visible
 * again without resetting the flag. setVideoController swaps the controller view inside
 * mPlayerContainer and syncs it to the current state. Most other overrides only delegate to
 * VideoView.
 */
package com.prisanex.background.hd.main.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrilor.common.videoplayer.controller.BaseVideoController;
import com.ralrilor.common.videoplayer.ui.VideoView;

import app.ui.animation.ImageVisibilityListener;

public class DynamicWallPaperVideoView extends VideoView {

    public static final String TAG = DynamicWallPaperVideoView.class.getSimpleName();

    public ImageView imageThumb;

    public AlphaAnimation fadeAnimation;
    public boolean thumbHidden;

    public DynamicWallPaperVideoView(@NonNull Context context) {
        this(context, null);
    }

    public DynamicWallPaperVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DynamicWallPaperVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The thumbnail is appended as the last child, so under default drawing order it covers
        // children added earlier.
        imageThumb = new ImageView(getContext());
        imageThumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageThumb, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void startPrepare(boolean reset) {
        super.startPrepare(reset);
    }

    @Override
    public void start() {
        super.start();
    }

    @Override
    public void addDisplay() {
        super.addDisplay();
    }

    @Override
    public void startInPlaybackState() {

        super.startInPlaybackState();
    }

    @Override
    public void startPlay() {
        super.startPlay();
    }

    public ImageView getImageThumb() {
        return imageThumb;
    }

    @Override
    public void onError(Throwable throwable, int category, int code) {
        super.onError(throwable, category, code);
    }

    @Override
    public void onInfo(int category, int extra) {
        super.onInfo(category, extra);

        switch (category) {
            case 3:
                long delta = System.currentTimeMillis();
                break;
        }
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
    }

    @Override
    public void onUpdatePlayState(int state) {
        super.onUpdatePlayState(state);
        // Example: after 6004 sets thumbHidden, a later 6003 sets the thumbnail to GONE. A 6001
        // shows it again, but a following 6002 hides it once more because the flag is never
        // cleared.
        switch (state) {
            case 6001:
                if (imageThumb != null) {
                    imageThumb.setVisibility(View.VISIBLE);
                }
                break;
            case 6002:
            case 6003:
            case 6005:
            case 6006:
            case 6007:
            case 6008:
            case 6009:
                if (imageThumb != null) imageThumb.setVisibility(thumbHidden ? GONE : VISIBLE);
                break;

            case 6004:
                // The fade starts only if the thumbnail is currently VISIBLE. When it is already
                // gone, only the flag changes.
                thumbHidden = true;
                if (imageThumb != null && imageThumb.getVisibility() == View.VISIBLE)
                    fadeThumbnail(imageThumb);
                break;

            default:
                break;
        }
    }

    @Override
    public void setVideoController(@Nullable BaseVideoController mController) {
        // The old controller is detached first, and passing null leaves the player with no
        // controller.
        mPlayerContainer.removeView(this.mVideoController);
        this.mVideoController = mController;
        if (mController == null) {
            return;
        }
        this.mVideoController.setMediaPlayer(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        if (mVideoController != null) {
            // A View may have only one parent, so the new controller is removed from any previous
            // parent before it is added here.
            if (mVideoController.getParent() != null) {
                ((ViewGroup) mVideoController.getParent()).removeView(mVideoController);
            }
            mPlayerContainer.addView(mVideoController, params);
            // The new controller immediately gets the current play state, so its thumbnail and UI
            // match a player that is already running.
            mVideoController.setPlayState(getCurrentPlayState());
        }
    }

    /**
     * Any earlier fade is cancelled so only one animation drives the thumbnail. The 1→0 alpha fade
     * runs linearly for 200 ms.
     */
    private void fadeThumbnail(final ImageView imageThumb) {
        if (this.fadeAnimation != null) {
            this.fadeAnimation.cancel();
        }
        this.fadeAnimation = new AlphaAnimation(1, 0);
        this.fadeAnimation.setDuration(200);
        this.fadeAnimation.setInterpolator(new LinearInterpolator());
        this.fadeAnimation.setAnimationListener(new ImageVisibilityListener(this, imageThumb));
        imageThumb.startAnimation(this.fadeAnimation);
    }

}
