/*
 * Turns a fling gesture into a FlingScrollTask that repeats on the wheel's executor, using only
 * the vertical velocity.
 */
package app.wallpaper.purchase.wheel;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.prisanex.background.hd.credit.view.wheelview.WheelView;

import java.util.concurrent.TimeUnit;

public final class FlingListener extends GestureDetector.SimpleOnGestureListener {

    public final WheelView wheelView;

    public FlingListener(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Cancels the current scheduled scroll before wheelView.future is replaced, so an old task
        // does not keep stepping alongside the new one.
        wheelView.cancelFuture();
        // The first step runs at once, then each later step runs 5 ms after the previous one ends.
        wheelView.future = wheelView.executor.scheduleWithFixedDelay(
                new FlingScrollTask(wheelView, velocityY), 0, 5L, TimeUnit.MILLISECONDS);
        return true;
    }
}
