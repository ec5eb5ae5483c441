/*
 * Runnable that reports the wheel's current item to its item-selected listener; WheelHandler posts
 * it 200 ms after message 3000.
 */
package app.wallpaper.purchase.wheel;

import com.prisanex.background.hd.credit.view.wheelview.WheelView;

public class DelayedItemSelect implements Runnable {

    public final WheelView wheelView;

    public DelayedItemSelect(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public void run() {
        // The item is read when this runs, not when it was posted; WheelHandler checks the
        // listener for null before posting.
        wheelView.onItemSelectedListener.onItemSelected(wheelView.getCurrentItem());
    }
}
