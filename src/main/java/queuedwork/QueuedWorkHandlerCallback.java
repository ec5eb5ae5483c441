package queuedwork;

import android.os.Handler;
import android.os.Message;

import lib.crash.core.base.runtime.work.FeedbackUtils;

/**
 * Callback of QueuedWork's handler: its run message (what 1) runs the pending writes on the
 * handler thread; every other message goes on to the handler itself.
 */
public class QueuedWorkHandlerCallback implements Handler.Callback {
    public static final int MSG_RUN = 1;

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == MSG_RUN && FeedbackUtils.workList != null) {
            FeedbackUtils.runPendingWork();
            return true;
        }
        return false;
    }
}
