package lib.util;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.blankj.utilcode.util.ThreadUtils;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs a task's background work on a pool and hands its result or error to the main thread.
 */
public final class AsyncTaskRunner {

    public static final int TYPE_SINGLE = -1;
    public static final int TYPE_CACHED = -2;
    public static final int TYPE_IO = -4;
    public static final int TYPE_CPU = -8;

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static ExecutorService single;
    private static ExecutorService cached;
    private static ExecutorService io;
    private static ExecutorService cpu;

    private AsyncTaskRunner() {
    }

    /** A new pool of the given type; a positive type is a fixed pool of that many threads. */
    public static ExecutorService createExecutor(int type) {
        int cores = Runtime.getRuntime().availableProcessors();
        switch (type) {
            case TYPE_SINGLE:
                return Executors.newSingleThreadExecutor();
            case TYPE_CACHED:
                return Executors.newCachedThreadPool();
            case TYPE_IO:
                return Executors.newFixedThreadPool(2 * cores + 1);
            case TYPE_CPU:
                return Executors.newFixedThreadPool(cores + 1);
            default:
                return Executors.newFixedThreadPool(Math.max(1, type));
        }
    }

    /** The shared pool of the given type. */
    public static synchronized ExecutorService getPoolByType(int type) {
        switch (type) {
            case TYPE_SINGLE:
                if (single == null) single = createExecutor(type);
                return single;
            case TYPE_CACHED:
                if (cached == null) cached = createExecutor(type);
                return cached;
            case TYPE_CPU:
                if (cpu == null) cpu = createExecutor(type);
                return cpu;
            default:
                if (io == null) io = createExecutor(TYPE_IO);
                return io;
        }
    }

    public static <T> void execute(Task<T> task) {
        executeOn(getPoolByType(TYPE_IO), task);
    }

    public static <T> void run(Task<T> task) {
        execute(task);
    }

    public static <T> void execute(Executor pool, Task<T> task) {
        executeOn(pool, task);
    }

    public static <T> void executeOn(Executor pool, Task<T> task) {
        if (task.state.get() == Task.NEW) pool.execute(task);
    }

    /** A utilcode task goes to utilcode's own IO pool. */
    public static <T> void execute(ThreadUtils.Task<T> task) {
        ThreadUtils.executeByIo(task);
    }

    /** What may be cancelled: a task started through this runner. */
    public abstract static class TaskHandle {
        public static final int NEW = 0;
        public static final int RUNNING = 1;
        public static final int EXCEPTIONAL = 2;
        public static final int COMPLETING = 3;
        public static final int CANCELLED = 4;
        public static final int INTERRUPTED = 5;

        public final AtomicInteger state = new AtomicInteger(NEW);
        volatile Thread runner;

        /** Stops the task: its result is dropped and onCancel runs on the main thread. */
        public void cancel() {
            int s = state.get();
            if (s >= EXCEPTIONAL || !state.compareAndSet(s, s == RUNNING ? INTERRUPTED : CANCELLED)) return;
            Thread t = runner;
            if (t != null) t.interrupt();
            mainHandler.post(this::onCancel);
        }

        public boolean isCanceled() {
            return state.get() >= CANCELLED;
        }

        public boolean isDestroyed() {
            return state.get() >= CANCELLED;
        }

        public boolean isFinished() {
            return state.get() >= EXCEPTIONAL;
        }

        public void onCancel() {
        }
    }

    public abstract static class Task<T> extends TaskHandle implements Runnable {

        public abstract T doInBackground() throws Throwable;

        public abstract void onSuccess(T result);

        public abstract void onFail(Throwable t);

        @Override
        public final void run() {
            if (!state.compareAndSet(NEW, RUNNING)) return;
            runner = Thread.currentThread();
            try {
                final T result = doInBackground();
                if (state.compareAndSet(RUNNING, COMPLETING)) {
                    mainHandler.post(() -> onSuccess(result));
                }
            } catch (final Throwable t) {
                if (state.compareAndSet(RUNNING, EXCEPTIONAL)) {
                    mainHandler.post(() -> onFail(t));
                }
            } finally {
                runner = null;
            }
        }
    }

    /**
     * A task whose work and result methods go by several names: override the background method
     * (doInBackground, call, runInBackground or loadBitmaps) and any of the result methods
     * (onSuccess, onResult or onPostExecute) and error methods (onFail or onError).
     */
    public abstract static class TaskCallback<T> extends Task<T> {

        @Override
        public T doInBackground() throws Throwable {
            return call();
        }

        public T call() throws Throwable {
            return runInBackground();
        }

        public T runInBackground() throws Throwable {
            return loadBitmaps();
        }

        public T loadBitmaps() throws Throwable {
            throw new UnsupportedOperationException("no background work in " + getClass().getName());
        }

        @Override
        public void onSuccess(T result) {
            onResult(result);
        }

        public void onResult(T result) {
            onPostExecute(result);
        }

        public void onPostExecute(T result) {
        }

        @Override
        public void onFail(Throwable t) {
            onError(t);
        }

        public void onError(Throwable t) {
            Log.w("AsyncTaskRunner", "task failed: " + getClass().getName(), t);
        }
    }
}
