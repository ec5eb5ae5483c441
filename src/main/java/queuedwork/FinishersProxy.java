package queuedwork;

import java.util.LinkedList;

import lib.crash.core.base.runtime.work.FeedbackUtils;

/**
 * Stands in for QueuedWork.sFinishers (Android 8 and later): once the hook is started the main
 * thread gets no finisher to wait on.
 */
public class FinishersProxy<T> extends LinkedList<T> {

    public FinishersProxy(LinkedList<T> finishers) {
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
