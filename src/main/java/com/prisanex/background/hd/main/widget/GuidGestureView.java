/*
 * Turns horizontal drags into steps for a SlideListener. onTouch passes every event to a
 * GestureDetector, which calls this view's own gesture methods. A press calls onStart, each time
 * the summed horizontal movement passes 10dp onSlide gets the direction, and ACTION_UP or
 * ACTION_CANCEL calls onSlideEnd.
 */
package com.prisanex.background.hd.main.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.prisanex.background.hd.R;

import com.blankj.utilcode.util.SizeUtils;

public class GuidGestureView extends View implements GestureDetector.OnGestureListener, View.OnTouchListener {
    public GestureDetector gestureDetector;

    /**
     * 10dp in pixels; the summed movement must pass this before onSlide fires.
     */
    public int scrollThreshold = SizeUtils.dp2px(10.0F);

    private float scrollAccumulated;

    public SlideListener slideListener;

    /**
     * Color resource ids used for the three gradient pairs built in the constructor.
     */
    public int [] gradientColorsFirst = {R.color.slide_gif_color_4,R.color.slide_gif_color_10};
    public int [] gradientColorsSecond = {R.color.slide_gif_color_5,R.color.slide_gif_color_2};
    public int [] gradientColorsThird = {R.color.slide_gif_color_6,R.color.slide_gif_color_8};

    public GuidGestureView(Context context) {
        this(context,null);
    }

    public GuidGestureView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public GuidGestureView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gestureDetector = new GestureDetector(getContext(),this);
        setOnTouchListener(this);
        GradientDrawable gradientDrawable1 = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,gradientColorsFirst);
        GradientDrawable gradientDrawable2 = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,gradientColorsSecond);
        GradientDrawable gradientDrawable3 = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,gradientColorsThird);
        // Needed so onDraw is called for this plain View.
        setWillNotDraw(false);
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Returning true takes the whole gesture, so the detector also sees the moves and the
        // final up.
        if (gestureDetector != null){
            gestureDetector.onTouchEvent(event);
            return true;
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // ACTION_UP or ACTION_CANCEL ends a slide.
        if(ev.getAction()==MotionEvent.ACTION_UP || ev.getAction()==MotionEvent.ACTION_CANCEL){
            // Fires on every up or cancel, even when no onSlide happened.
            if (null != slideListener){
                slideListener.onSlideEnd();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }


    @Override
    public boolean onDown(MotionEvent e) {
        // Cleared on each press so movement from the last drag does not count toward the new one.
        scrollAccumulated = 0;
        if (null != slideListener){
            slideListener.onStart();
        }
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
     // Movement accumulates across scroll steps, so onSlide can fire many times in one drag. distanceX is
     // previous x minus current x, so true means the finger moved left.
     scrollAccumulated += distanceX;
     // Example: with a 30 px threshold, moves of 12, 12 and 12 reach 36, so onSlide(true) fires
     // and the sum drops to 0. Any excess over the threshold is dropped.
     if (Math.abs(scrollAccumulated) > scrollThreshold) {

         if (null != slideListener){
             slideListener.onSlide(scrollAccumulated > 0);
         }
         scrollAccumulated = 0;

     }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    public void setSlideListener(SlideListener slideListener) {
        this.slideListener = slideListener;
    }

    public interface SlideListener{
        void onSlide(boolean state);
        void onStart();
        void onSlideEnd();
    }
}
