/*
 * A frame layout that hands each touch event it dispatches to an optional touch listener, set from
 * outside, before the normal dispatch runs. The listener therefore sees the whole gesture even
 * when a child view consumes it.
 */
package com.ralrilor.common.videoplayer.ui.overlay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import app.modules.video.player.ui.floating.FloatingCallback;

@SuppressLint("ViewConstructor")
public class FloatPlayerView extends FrameLayout{
    public View.OnTouchListener touchListener;

    protected FloatPlayerView(Context context){
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (touchListener!=null){
            int rawX = (int) event.getX();
            int rawY = (int) event.getY();
            // The listener's return value is ignored, and the event always continues to the normal
            // dispatch below, so child views still receive it.
            touchListener.onTouch(this,event);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    public void setCusOnTouchListener(OnTouchListener listener){
        touchListener=listener;
    }

    public void setCallback(FloatingCallback callback){

    }
}
