package com.ralrilor.common.videoplayer.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import lib.media.video.core.control.PlaybackControl;

/**
 * A controller that a tap shows or hides, a double tap plays or pauses, and (while gestures are
 * enabled) a horizontal slide seeks.
 */
public abstract class GestureVideoController<T extends PlaybackControl> extends BaseVideoController<T> {
    public boolean gestureEnabled = true;
    public boolean isChangingPosition;
    @Nullable
    public GestureListener gestureListener;
    private GestureDetector gestureDetector;
    private long slideStartPosition;
    private long slidePosition;

    public interface GestureListener {
        void onStartSlide();

        void onStopSlide(long seekTimePosition);

        void onPositionChange(long position, long offset, long duration);

        void onDoubleTap();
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
                if (controlsShowing) {
                    hide();
                } else {
                    show();
                }
                return true;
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
                long duration = mediaPlayer.getDuration();
                if (!isChangingPosition) {
                    isChangingPosition = true;
                    slideStartPosition = mediaPlayer.getCurrentPosition();
                    if (gestureListener != null) {
                        gestureListener.onStartSlide();
                    }
                }
                long offset = (long) ((e2.getX() - e1.getX()) / Math.max(1, getWidth()) * 120000);
                long position = Math.max(0, Math.min(duration, slideStartPosition + offset));
                slidePosition = position;
                if (gestureListener != null) {
                    gestureListener.onPositionChange(position, offset, duration);
                }
                return true;
            }
        });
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
        if (isChangingPosition && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            isChangingPosition = false;
            if (gestureListener != null) {
                gestureListener.onStopSlide(slidePosition);
            } else {
                mediaPlayer.seekTo(slidePosition);
            }
        }
        return handled || super.onTouchEvent(event);
    }
}
