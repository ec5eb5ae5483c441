package queuedwork;

import java.util.LinkedList;

import lib.crash.core.base.runtime.work.FeedbackUtils;

/**
 * Stands in for QueuedWork.sWork (Android 8 and later). QueuedWork takes the pending writes with
 * clone() and clear(); on the main thread, once the hook is started, it gets none and the list is
 * kept, so QueuedWorkHandlerCallback runs the writes on the handler thread instead.
 */
public class WorkListProxy<T> extends LinkedList<T> {

    public WorkListProxy(LinkedList<T> work) {
        super(work);
    }

    private boolean deferred() {
        return FeedbackUtils.started && FeedbackUtils.isMainThread();
    }

    @Override
    public Object clone() {
        return deferred() ? new LinkedList<T>() : super.clone();
    }

    @Override
    public void clear() {
        if (!deferred()) {
            super.clear();
        }
    }
}
