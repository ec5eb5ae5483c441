package lib.crash.core.base.runtime.work;

import android.os.Handler;
import android.os.Looper;

import java.util.LinkedList;

/**
 * State of the QueuedWork hook (SharedPreferences apply() writes). Once started, waiting for
 * pending writes no longer blocks the main thread: the writes run on QueuedWork's own handler.
 */
public class FeedbackUtils {
    public static volatile boolean started;
    /** QueuedWork.sWork, wrapped (Android 8 and later). */
    public static LinkedList<Runnable> workList;
    /** QueuedWork's handler thread (Android 8 and later). */
    public static Handler handler;

    public static void start() {
        started = true;
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** Runs the writes queued so far on the calling thread. */
    public static void runPendingWork() {
        LinkedList<Runnable> work;
        synchronized (workList) {
            work = new LinkedList<>(workList);
            workList.clear();
        }
        for (Runnable runnable : work) {
            runnable.run();
        }
    }
}
