package app.main.core.base.module.widget.gesture;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Detects a two-finger rotation. While two pointers are down, prevDiffX/Y and currDiffX/Y hold
 * the vector from the first to the second pointer at the previous and the current event; the
 * listener turns them into an angle (see getRotationDegreesDelta).
 */
public class RotateGestureDetector {

    public interface OnRotateGestureListener {
        boolean onRotate(RotateGestureDetector detector);

        boolean onRotateBegin(RotateGestureDetector detector);

        void onRotateEnd(RotateGestureDetector detector);
    }

    public interface OnRotateListener extends OnRotateGestureListener {
    }

    public final Context context;
    public final OnRotateGestureListener listener;
    public boolean gestureInProgress;
    public MotionEvent prevEvent;
    public float prevDiffX;
    public float prevDiffY;
    public float currDiffX;
    public float currDiffY;

    public RotateGestureDetector(Context context, OnRotateGestureListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        if (!gestureInProgress) {
            handleStartProgressEvent(action, event);
        } else {
            handleInProgressEvent(action, event);
        }
        return true;
    }

    public void handleStartProgressEvent(int action, MotionEvent event) {
        if (action == MotionEvent.ACTION_POINTER_DOWN && event.getPointerCount() >= 2) {
            resetState();
            prevEvent = MotionEvent.obtain(event);
            updateStateByEvent(event);
            gestureInProgress = listener.onRotateBegin(this);
        }
    }

    public void handleInProgressEvent(int action, MotionEvent event) {
        switch (action) {
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                listener.onRotateEnd(this);
                resetState();
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() < 2) break;
                updateStateByEvent(event);
                if (listener.onRotate(this)) {
                    prevEvent.recycle();
                    prevEvent = MotionEvent.obtain(event);
                }
                break;
            default:
                break;
        }
    }

    /** The turn from the previous to the current event, in degrees. */
    public float getRotationDegreesDelta() {
        double diff = Math.atan2(prevDiffY, prevDiffX) - Math.atan2(currDiffY, currDiffX);
        return (float) (diff * 180 / Math.PI);
    }

    private void updateStateByEvent(MotionEvent current) {
        MotionEvent prev = prevEvent;
        prevDiffX = prev.getX(1) - prev.getX(0);
        prevDiffY = prev.getY(1) - prev.getY(0);
        currDiffX = current.getX(1) - current.getX(0);
        currDiffY = current.getY(1) - current.getY(0);
    }

    private void resetState() {
        if (prevEvent != null) {
            prevEvent.recycle();
            prevEvent = null;
        }
        gestureInProgress = false;
    }
}
