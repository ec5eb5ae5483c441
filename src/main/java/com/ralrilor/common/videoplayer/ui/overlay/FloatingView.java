/*
 * An abstract base for a view that sits in its own overlay window through WindowManager and can be
 * dragged. The constructor builds the window layout params from the subclass's size and animation
 * hooks. Interception detects a drag that passes the touch slop, and onTouchEvent then moves the
 * window so the finger keeps its offset inside the view. Subclass hooks run inside this
 * constructor, before the subclass's own fields are initialized, so they must not depend on those
 * fields.
 */
package com.ralrilor.common.videoplayer.ui.overlay;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import permission.overlay.HashUtils;

public abstract class FloatingView extends FrameLayout{
    public final WindowManager windowManager;
    public boolean canMove=false;
    public int downRawX;
    public int downRawY;
    public int touchOffsetX;
    public int touchOffsetY;
    /**
     * Created in the constructor and passed to every updateViewLayout call. Its x and y hold the
     * window's current position.
     */
    public WindowManager.LayoutParams layoutParams;

    public FloatingView(@NonNull Context context) {
        super(context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        layoutParams = new WindowManager.LayoutParams();
        // TYPE_APPLICATION_OVERLAY is required for overlay windows from API 26, and TYPE_PHONE is
        // used on older releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            layoutParams.type=WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }else {
            layoutParams.type=WindowManager.LayoutParams.TYPE_PHONE;
        }
        layoutParams.format= PixelFormat.RGBA_8888;
        layoutParams.flags=WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // Top-start gravity makes x and y absolute offsets from the top-left corner of the screen,
        // which the drag arithmetic assumes.
        layoutParams.gravity=Gravity.TOP|Gravity.START;
        layoutParams.width=getViewWidth();
        layoutParams.height=getViewHeight();
        // A value of 0 means no custom animation, so the system default is kept.
        if (getWindowAnimations()!=0){
            layoutParams.windowAnimations=getWindowAnimations();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // This local value decides only whether the gesture is intercepted. The canMove field that
        // onTouchEvent reads changes only through setCanMove.
        boolean canMove=false;
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                downRawX= (int) ev.getRawX();
                downRawY= (int) ev.getRawY();
                touchOffsetX= (int) ev.getX();
                // The status bar height is added to the offset. With the finger at y 20 in the
                // view and a 24 px status bar, the offset is 44, so a raw y of 500 places the
                // window at y 456.
                touchOffsetY=( int) ((double) ev.getY()+ HashUtils.getStatusBarHeight(getContext()));
                break;
            case MotionEvent.ACTION_MOVE:
                float x=Math.abs(ev.getRawX()-downRawX);
                float y=Math.abs(ev.getRawY()-downRawY);
                int slop= ViewConfiguration.get(getContext()).getScaledTouchSlop();
                // Only a movement larger than the slop on either axis is intercepted, so taps
                // still reach the child views.
                if (x>slop||y>slop){
                    canMove=true;
                }
                break;
        }
        return canMove;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_MOVE:
                if (canMove&&layoutParams!=null){
                    int rawX= (int) event.getRawX();
                    int rawY= (int) event.getRawY();
                    // Subtracting the offsets from the down event keeps the same point of the view
                    // under the finger while the window moves.
                    layoutParams.x=rawX-touchOffsetX;
                    layoutParams.y=rawY-touchOffsetY;
                    windowManager.updateViewLayout(this,layoutParams);
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    public void setCanMove(boolean canMove){
        this.canMove=canMove;
    }

    public abstract @LayoutRes int getLayout();
    public abstract int getViewWidth();
    public abstract int getViewHeight();
    public void setDismissListener(DismissListener dismissListener){

    }

    public abstract int getWindowAnimations();


    public interface DismissListener{

    }
}
