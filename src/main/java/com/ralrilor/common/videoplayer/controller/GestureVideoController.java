package com.ralrilor.common.videoplayer.controller;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import lib.media.video.core.control.PlaybackControl;

/**
 * A controller that a tap shows or hides, a double tap plays or pauses, and (while gestures are
 * enabled) a horizontal slide seeks, a vertical slide on the left half sets the brightness and on
 * the right half the volume.
 */
public abstract class GestureVideoController<T extends PlaybackControl> extends BaseVideoController<T> {
    public boolean gestureEnabled = true;
    /** What gestureEnabled returns to when the controls are unlocked. */
    public boolean defaultGestureEnabled = true;
    public boolean isChangingPosition;
    @Nullable
    public GestureListener gestureListener;
    private GestureDetector gestureDetector;
    private long slideStartPosition;
    private long slidePosition;
    /** 0 undecided, 1 seek, 2 brightness, 3 volume. */
    private int slideMode;
    private float startBrightness;
    private int startVolume;

    public interface GestureListener {
        void onStartSlide();

        void onStopSlide(long seekTimePosition);

        void onPositionChange(long position, long offset, long duration);

        void onDoubleTap();

        void onBrightnessChange(int percent);

        void onVolumeChange(int percent);
    }

    public GestureVideoController(@NonNull Context context) {
        super(context);
    }

    public GestureVideoController(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GestureVideoController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** A single tap toggles the controls; subclasses may take taps over. */
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (controlsShowing) {
            hide();
        } else {
            show();
        }
        return true;
    }

    @Override
    public void initView() {
        super.initView();
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return GestureVideoController.this.onSingleTapConfirmed(e);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (!isLocked) {
                    togglePlay();
                    if (gestureListener != null) {
                        gestureListener.onDoubleTap();
                    }
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (!gestureEnabled || isLocked || mediaPlayer == null || e1 == null) {
                    return false;
                }
                float moveX = e2.getX() - e1.getX();
                float moveY = e1.getY() - e2.getY();
                if (slideMode == 0) {
                    if (Math.abs(moveX) >= Math.abs(moveY)) {
                        slideMode = 1;
                        isChangingPosition = true;
                        slideStartPosition = mediaPlayer.getCurrentPosition();
                        if (gestureListener != null) {
                            gestureListener.onStartSlide();
                        }
                    } else {
                        slideMode = e1.getX() < getWidth() / 2f ? 2 : 3;
                        startBrightness = currentBrightness();
                        startVolume = audioManager().getStreamVolume(AudioManager.STREAM_MUSIC);
                    }
                }
                float fraction = moveY / Math.max(1, getHeight());
                if (slideMode == 1) {
                    long duration = mediaPlayer.getDuration();
                    long offset = (long) (moveX / Math.max(1, getWidth()) * 120000);
                    slidePosition = Math.max(0, Math.min(duration, slideStartPosition + offset));
                    if (gestureListener != null) {
                        gestureListener.onPositionChange(slidePosition, offset, duration);
                    }
                } else if (slideMode == 2) {
                    float brightness = Math.max(0.01f, Math.min(1f, startBrightness + fraction));
                    Activity activity = activity();
                    if (activity != null) {
                        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                        params.screenBrightness = brightness;
                        activity.getWindow().setAttributes(params);
                    }
                    if (gestureListener != null) {
                        gestureListener.onBrightnessChange((int) (brightness * 100));
                    }
                } else {
                    AudioManager am = audioManager();
                    int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    int volume = Math.max(0, Math.min(max, startVolume + Math.round(fraction * max)));
                    am.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
                    if (gestureListener != null) {
                        gestureListener.onVolumeChange(max == 0 ? 0 : volume * 100 / max);
                    }
                }
                return true;
            }
        });
    }

    private AudioManager audioManager() {
        return (AudioManager) getContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    private Activity activity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private float currentBrightness() {
        Activity activity = activity();
        float brightness = activity == null ? -1 : activity.getWindow().getAttributes().screenBrightness;
        return brightness < 0 ? 0.5f : brightness;
    }

    /**
     * Told the progress (0..1) of a slide along the bottom bar; the base does nothing with it.
     */
    public void onBottomSlide(float bottomProgress) {
    }

    /** The height of the bottom bar, where slides don't seek. */
    public float getBottomContainerHeight() {
        return 0;
    }

    public void setGestureListener(@Nullable GestureListener listener) {
        gestureListener = listener;
    }

    public void setIsGestureEnabled(boolean enabled) {
        gestureEnabled = enabled;
    }

    public boolean isGestureEnabled() {
        return gestureEnabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (slideMode != 0 && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            long target = slideMode == 1 ? slidePosition : mediaPlayer.getCurrentPosition();
            if (slideMode == 1) {
                isChangingPosition = false;
                mediaPlayer.seekTo(slidePosition);
            }
            slideMode = 0;
            if (gestureListener != null) {
                gestureListener.onStopSlide(target);
            }
        }
        return handled || super.onTouchEvent(event);
    }
}
