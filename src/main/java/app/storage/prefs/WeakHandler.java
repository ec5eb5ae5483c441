/*
 * Delivers Handler messages to a WorkCallback held only through a WeakReference, so a pending
 * message does not keep the callback reachable. handleMessage drops the message when the callback
 * has been collected, when it is an Activity that is finishing or destroyed, or when it is an
 * android.app.Fragment that is detached. Otherwise it calls onWork on the Handler's thread.
 */
package app.storage.prefs;

import android.app.Activity;
import android.app.Fragment;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakHandler extends Handler {
    public WeakReference<WorkCallback> callbackRef;

    public WeakHandler(WorkCallback work) {
        // The no-argument Handler constructor binds to the calling thread's Looper, so this must
        // be constructed on a thread that has one.
        super();
        callbackRef = new WeakReference<>(work);
    }

    @Override
    public void handleMessage(Message msg) {
        WorkCallback work = callbackRef.get();
        if (work != null) {
            // Skip delivery once the owning screen is gone
            if (work instanceof Activity) {
                Activity activity = (Activity) work;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
            } else if (work instanceof Fragment) {
                Fragment fragment = (Fragment) work;
                // Only isDetached is consulted for fragments, so any other fragment state still
                // lets the message through to onWork.
                if (fragment.isDetached()) {
                    return;
                }
            }
            work.onWork(msg);
        }
    }

    public interface WorkCallback {
        void onWork(Message msg);
    }

}
