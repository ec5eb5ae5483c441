package queuedwork;

import java.util.concurrent.ConcurrentLinkedQueue;

import lib.crash.core.base.runtime.work.FeedbackUtils;

/**
 * Stands in for QueuedWork.sPendingWorkFinishers (before Android 8). Once the hook is started the
 * main thread polls nothing, so waitToFinish() returns at once; the writes finish on their own.
 */
public class PendingFinishersProxy<T> extends ConcurrentLinkedQueue<T> {

    public PendingFinishersProxy(ConcurrentLinkedQueue<T> finishers) {
        super(finishers);
    }

    @Override
    public T poll() {
        if (FeedbackUtils.started && FeedbackUtils.isMainThread()) {
            return null;
        }
        return super.poll();
    }
}
