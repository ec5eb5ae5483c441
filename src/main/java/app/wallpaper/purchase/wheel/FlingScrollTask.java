/*
 * One step of a fling animation, run repeatedly by the wheel's scheduler. Each run caps the
 * starting speed and moves totalScrollY by a hundredth of the speed. When the wheel does not loop,
 * it also pins the position at the ends. It then eases the speed 20 toward zero and sends message
 * 1000 to redraw. Once the speed is within 20, it cancels itself and sends message 2000, which
 * WheelHandler answers with smoothScroll(2).
 */
package app.wallpaper.purchase.wheel;

import com.prisanex.background.hd.credit.view.wheelview.WheelView;

import java.util.TimerTask;

public final class FlingScrollTask extends TimerTask {

    public final WheelView wheelView;
    public final float initialVelocity;
    public float velocity;

    public FlingScrollTask(WheelView wheelView, float velocity) {
        this.wheelView = wheelView;
        this.initialVelocity = velocity;
        // Integer.MAX_VALUE marks the first run, before the real speed has been capped.
        this.velocity = Integer.MAX_VALUE;
    }

    @Override
    public void run() {
        // 修正速度
        if (velocity == Integer.MAX_VALUE) {
            // For example, -3500 becomes -2000, which limits each step to 20 units of scroll.
            if (Math.abs(initialVelocity) > 2000F) {
                velocity = initialVelocity > 0 ? 2000F : -2000F;
            } else {
                velocity = initialVelocity;
            }
        }

        // 速度和位移较小时中止
        if (Math.abs(velocity) >= 0F && Math.abs(velocity) <= 20F) {
            wheelView.cancelFuture();
            wheelView.getHandler().sendEmptyMessage(2000);
            return;
        }

        // 计算速度
        int durationOfErrorCompensation = (int) (velocity / 100F);
        // Scroll moves against the sign of the speed: speed 1500 gives a step of 15, so
        // totalScrollY drops by 15.
        wheelView.setTotalScrollY(wheelView.getTotalScrollY() - durationOfErrorCompensation);

        if (!wheelView.isLoop) {
            float itemHeight = wheelView.getItemHeight();
            float top = -wheelView.getInitPosition() * itemHeight;
            float bottom = (wheelView.getItemsCount() - 1 - wheelView.getInitPosition()) * itemHeight;
            // Within a quarter item of an end, that end moves to where the scroll stood before
            // this step, so the clamp below snaps back to it.
            if ((double) wheelView.getTotalScrollY() - itemHeight * 0.25 < top)
                top = wheelView.getTotalScrollY() + durationOfErrorCompensation;
            else if ((double) wheelView.getTotalScrollY() + itemHeight * 0.25 > bottom)
                bottom = wheelView.getTotalScrollY() + durationOfErrorCompensation;

            // Past an end, the position is pinned and the speed is set to 40 pointing back inward.
            // The step below cuts this to 20, so the next run ends the fling.
            if (wheelView.getTotalScrollY() <= top) {
                velocity = 40F;
                wheelView.setTotalScrollY((int) top);
            } else if (wheelView.getTotalScrollY() >= bottom) {
                wheelView.setTotalScrollY((int) bottom);
                velocity = -40F;
            }
        }

        // 调整速度
        if (velocity < 0F) {
            // Speed moves 20 toward zero per run; for example, 300 goes 280, 260 and so on until
            // it is within 20 and the fling stops.
            velocity = velocity + 20F;
        } else {
            velocity = velocity - 20F;
        }

        // 刷新UI
        wheelView.getHandler().sendEmptyMessage(1000);
    }
}
