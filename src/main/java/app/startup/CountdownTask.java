/*
 * Performs one tick of the LuckyTimer countdown, scheduled once a second by
 * LuckyTimer.startCountdown. Each tick recomputes the remaining seconds from the wall clock and,
 * at exactly -1, either asks the server for a new time or restarts an hour locally. Once the
 * remainder drops below -12 it stops the executor and clears all listeners. Otherwise it posts the
 * value to each live Activity or GridPicLinearLayout listener on its UI thread and prunes
 * listeners that are gone.
 */
package app.startup;

import android.app.Activity;

import com.prisanex.background.hd.common.ui.GridPicLinearLayout;
import com.prisanex.background.hd.module.LuckyActivity;

import java.lang.ref.WeakReference;

public class CountdownTask implements Runnable {
    public final LuckyTimer timer;

    public CountdownTask(LuckyTimer luckyTimer) {
        this.timer = luckyTimer;
    }

    @Override
    public void run() {
        // 计算剩余时间
        long currentTime = System.currentTimeMillis();
        // Derived from the wall clock, not by counting ticks, so late runs do not drift: 5500 ms
        // after a start of 3600 the value is 3600 - 5 = 3595 (integer division).
        long elapsedMillis = currentTime - timer.startTime;
        long remainingSeconds = timer.totalSeconds - (elapsedMillis / 1000);
        timer.remainingSeconds = remainingSeconds;

        if (remainingSeconds == -1) {
            // Reset so the failure guard starts fresh: the increment below makes it 1, and 1 < 2
            // triggers a fetch.
            timer.failCount = 0;

            // 检查是否仍有活跃的 LuckyActivity
            boolean isAnyComponentActive = false;
            // CopyOnWriteArrayList iterates over a snapshot, so removing entries inside the loop
            // is allowed; only a live LuckyActivity counts as active.
            for (WeakReference<LuckyTimer.TimerListener> listenerRef : timer.listeners) {
                if (listenerRef == null || listenerRef.get() == null) {
                    timer.listeners.remove(listenerRef);
                    continue;
                }
                if (listenerRef.get() instanceof LuckyActivity) {
                    Activity activity = (Activity) listenerRef.get();
                    if (activity.isFinishing() || activity.isDestroyed()) {
                        timer.listeners.remove(listenerRef);
                    } else {
                        isAnyComponentActive = true;
                        break;
                    }
                }
            }

            // With a live LuckyActivity the server is asked for a new time; otherwise the
            // countdown restarts locally at 3600 seconds.
            if (isAnyComponentActive) {
                timer.failCount++;
                if (timer.failCount < 2) {
                    timer.fetchRemainingTime();
                }
            } else {
                // 没有活跃组件，重置计时器
                LuckyTimer.startCountdown(timer, "3600");
            }
        }

        // Executor shutdown stops further fixed-rate runs; the listeners are dropped and this tick
        // notifies nobody.
        if (timer.remainingSeconds < -12) {
            // 清理资源
            if (timer.executor != null) {
                timer.executor.shutdown();
            }
            timer.listeners.clear();
            return;
        }

        // 更新所有注册的监听器
        for (WeakReference<LuckyTimer.TimerListener> ref : timer.listeners) {
            if (ref == null || ref.get() == null) {
                timer.listeners.remove(ref);
                continue;
            }
            LuckyTimer.TimerListener listener = ref.get();
            // Listeners that are neither an Activity nor a GridPicLinearLayout stay registered but
            // are never called.
            if (listener instanceof Activity) {
                Activity activity = (Activity) listener;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    timer.listeners.remove(ref);
                    continue;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Reads remainingSeconds when the UI thread runs this, so it may already
                        // hold a later tick's value.
                        listener.onTimeChanged(timer.remainingSeconds);
                    }
                });
            }
            if (listener instanceof GridPicLinearLayout) {
                GridPicLinearLayout gridLayout = (GridPicLinearLayout) listener;
                Activity activity = gridLayout.getContext() instanceof Activity
                        ? (Activity) (gridLayout.getContext()) : null;
                if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                    timer.listeners.remove(ref);
                    continue;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onTimeChanged(timer.remainingSeconds);
                    }
                });
            }

        }
    }
}
