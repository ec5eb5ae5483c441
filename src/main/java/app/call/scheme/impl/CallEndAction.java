/*
 * Contract for one way to hang up the current call. Implementations may throw.
 */
package app.call.scheme.impl;

import android.content.Context;

/**
 * 挂断电话的实现方案
 */
public interface CallEndAction {
    void endCall(Context context) throws Exception;
}
