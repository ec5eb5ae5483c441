/*
 * Runs one shared countdown toward an absolute end time and pushes the remaining time to listeners
 * once per second. getInstance returns a lazily created singleton whose handler shares the
 * manager's listener set. reset sets the end time, and register adds a weakly held listener and
 * posts the first tick if none is pending. Each tick drops dead or finishing listeners, calls
 * onTick or timingFinish, and reschedules itself until the time has run out or no listener is
 * left. Call reset before register, because an unset end time of 0 makes the first tick finish at
 * once.
 */
package app.storage.prefs;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Iterator;

public class CountDownManager {
    public static volatile CountDownManager instance;
    /**
     * Shared by reference with the handler, so a registration made here is seen by the next tick;
     * only the handler removes entries.
     */
    public HashSet<WeakReference<CountDownListener>> listeners = new HashSet<>();
    public CountDownHandler handler;

    // Constructor
    public CountDownManager() {
        // CountDownHandler uses the no-argument Handler constructor, so it binds to the Looper of
        // the thread that first calls getInstance.
        this.handler = new CountDownHandler(listeners);
    }

    public static CountDownManager getInstance() {
        if (instance == null) {
            synchronized (CountDownManager.class) {
                if (instance == null) {
                    instance = new CountDownManager();
                }
            }
        }
        return instance;
    }

    public CountDownManager register(WeakReference<CountDownListener> weakReference) {
        listeners.add(weakReference);
        // running covers an active tick chain and hasMessages covers a tick already queued, so
        // repeated registrations never start a second chain.
        if (!handler.running && !handler.hasMessages(1)) {
            handler.sendMessage(handler.obtainMessage(1));
        }
        return this;
    }

    /**
     * @return 0-hour, 1-minutes, 2-seconds
     */
    public String[] formatToParts(long millis) {
        // Example: 3,725,000 ms gives 3725 s, 62 min, 1 h, minute of hour 2 and 5 s, so the parts
        // are "01", "02", "05"; hours are not wrapped at 24.
        long seconds = millis / 1000;
        String[] dataArray = new String[3];
        long minutes = seconds / 60;
        long hours = minutes / 60;
        long minuteOfHour = minutes % 60;
        seconds %= 60;

        dataArray[0] = hours > 9L ? hours + "" : "0" + hours;
        dataArray[1] = minuteOfHour > 9L ? minuteOfHour + "" : "0" + minuteOfHour;
        dataArray[2] = seconds > 9L ? "" + seconds : "0" + seconds;
        return dataArray;
    }

    public String formatTime(long millis) {
        String[] timeParts = formatToParts(millis);
        return String.format("%s:%s:%s", timeParts[0], timeParts[1], timeParts[2]);
    }

    /**
     * millis is an absolute System.currentTimeMillis() time, not a duration. Clearing running lets
     * the next register post a tick when none is already queued.
     */
    public CountDownManager reset(long millis) {
        this.handler.running = false;
        this.handler.endTimeMillis = millis;
        return this;
    }

    public interface CountDownListener {

        /**
         * 剩余时间回调
         *
         * @param millis 毫秒
         */
        void onTick(long millis);

        void timingFinish();
    }

    public static class CountDownHandler extends Handler {

        public HashSet<WeakReference<CountDownListener>> listeners;
        public long endTimeMillis;
        public boolean running;

        public CountDownHandler(HashSet<WeakReference<CountDownListener>> hashSet) {
            this.listeners = hashSet;
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            // An empty set stops the chain without writing the preference, unlike the finished
            // path below.
            HashSet<WeakReference<CountDownListener>> hashSet = this.listeners;
            if (hashSet == null || hashSet.isEmpty()) {
                this.running = false;
                this.removeMessages(1);
                return;
            }
            this.running = true;
            Iterator<WeakReference<CountDownListener>> iterator = this.listeners.iterator();
            while (iterator.hasNext()) {
                WeakReference<CountDownListener> next = iterator.next();
                CountDownListener listener = next.get();
                if (listener == null) {
                    iterator.remove();
                } else {
                    boolean flag = true;
                    if (listener instanceof Activity) {
                        Activity activity = (Activity) listener;
                        flag = !activity.isFinishing() && !activity.isDestroyed();
                    }
                    if (flag && listener instanceof Fragment) {
                        Fragment fragment = (Fragment) listener;

                        Activity lifecycleActivity = fragment.getActivity();
                        flag = lifecycleActivity != null && !lifecycleActivity.isDestroyed() && !lifecycleActivity.isFinishing() && fragment.isAdded();
                    }
                    if (!flag) {
                        iterator.remove();
                    } else {
                        // Every listener is measured against the same end time, so once it has
                        // passed, each remaining listener in this pass gets timingFinish.
                        long millis = this.endTimeMillis - System.currentTimeMillis();
                        if (millis <= 0) {
                            this.running = false;
                            listener.timingFinish();
                        } else {
                            listener.onTick(millis);
                        }
                    }
                }
            }
            // If every listener was removed in this pass, running stays true and one more tick is
            // posted; that tick finds the set empty and stops.
            if (this.running) {
                this.sendMessageDelayed(this.obtainMessage(1), 1000L);
            } else {
                this.removeMessages(1);
                SpUtils.putValue("count_down_time_key", 0, false);
            }
        }
    }
}
