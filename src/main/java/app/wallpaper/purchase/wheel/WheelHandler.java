/*
 * Runs wheel work on this handler's thread, chosen by message code: 1000 redraws the view, 2000
 * starts smoothScroll(2), and 3000 schedules the item-selected callback. Any other code is
 * ignored.
 */
package app.wallpaper.purchase.wheel;

import android.os.Handler;
import android.os.Message;

import com.prisanex.background.hd.credit.view.wheelview.WheelView;

public final class WheelHandler extends Handler {

    public final WheelView wheelView;

    public WheelHandler(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1000: {
                wheelView.invalidate();
                break;
            }
            case 2000: {
                // 滚动结束
                wheelView.smoothScroll(2);
                break;
            }
            // Without a listener nothing is posted; with one, DelayedItemSelect runs 200 ms later
            // and reads the current item at that time.
            case 3000:
                // 选中item回调
                if (wheelView.onItemSelectedListener != null) {
                    wheelView.postDelayed(new DelayedItemSelect(wheelView), 200L);
                }
                break;
        }
    }
}
