/*
 * Drops clicks that arrive within intervalMillis of the last accepted one and passes the rest to
 * onThrottledClick. With useGlobalThrottle, the time is read from and written to a static field
 * shared by every global listener, so one accepted tap blocks all of them.
 */
package app.startup.click;

import android.view.View;

public abstract class ClickDebounceListener implements View.OnClickListener {
    public long lastClickTime = 0; // 普通点击（局部）时间戳
    public static long lastGlobalClickTime; // 全局点击时间戳（静态共享）
    public long intervalMillis;
    public boolean useGlobalThrottle;

    // 默认使用局部节流，间隔 500ms
    public ClickDebounceListener() {
        this(false, 500);
    }

    // 支持是否全局节流
    public ClickDebounceListener(boolean useGlobalThrottle) {
        this.useGlobalThrottle = useGlobalThrottle;
        this.intervalMillis = 500; // 默认间隔
    }

    // 完整参数构造
    public ClickDebounceListener(boolean useGlobalThrottle, long intervalMillis) {
        this.useGlobalThrottle = useGlobalThrottle;
        this.intervalMillis = intervalMillis;
    }

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        long lastTime = useGlobalThrottle ? lastGlobalClickTime : lastClickTime;

        // The gap must exceed the interval. With 500, taps at 1000, 1500 and 1501 run at 1000 and
        // 1501, and rejected taps don't extend the wait.
        if (currentTime - lastTime > intervalMillis) {
            onThrottledClick(v);
            lastClickTime = currentTime;

            if (useGlobalThrottle) {
                lastGlobalClickTime = currentTime;
            }
        }
    }

    public abstract void onThrottledClick(View v);
}
