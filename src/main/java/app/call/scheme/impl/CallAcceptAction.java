/*
 * Contract for one way to answer a ringing call. Implementations may throw.
 */
package app.call.scheme.impl;

import android.content.Context;

/**
 * 接听来电的实现方案
 */
public interface CallAcceptAction {
    void acceptCall(Context context) throws Exception;
}
