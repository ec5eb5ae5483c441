/*
 * Hangs up through TelecomManager.endCall and turns a false result into an Exception, so callers
 * learn of a failure only through a throw.
 */
package app.call.scheme.impl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telecom.TelecomManager;

import androidx.annotation.RequiresApi;

/**
 * 通过 TelecomManager 挂断电话
 */
@RequiresApi(api = Build.VERSION_CODES.P)
public class TelecomEndCall implements CallEndAction {

    @Override
    @SuppressLint("MissingPermission")
    public void endCall(Context context) throws Exception {
        TelecomManager mTelecomManager =
                (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
        // endCall returns false when no call was ended, and throwing reports that case through the
        // CallEndAction contract.
        if (!mTelecomManager.endCall()) {
            throw new Exception("TelecomManager endCall returned false");
        }
    }
}
