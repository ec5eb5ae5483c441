/*
 * Chooses, by the running Android API level, which accept-call and end-call implementations to
 * use, and fills both public fields once in the constructor. The static instance field is not
 * assigned anywhere in this class.
 */
package app.call.scheme;

import android.os.Build;

import com.prisanex.background.hd.module.incomingScreen.callhelper.scheme.CallSchemeAcceptHeadSetNotify;

import app.call.scheme.impl.CallAcceptAction;
import app.call.scheme.impl.CallEndAction;
import app.call.scheme.impl.LegacyEndCall;
import app.call.scheme.impl.TelecomAcceptCall;
import app.call.scheme.impl.TelecomEndCall;

public class CallSchemeHolder {

    public static CallSchemeHolder instance;

    public CallAcceptAction acceptScheme;
    public CallEndAction endScheme;

    public CallSchemeHolder() {
        // API 26 and up answers through TelecomManager. Both lower branches pick the same
        // headset-notify scheme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            acceptScheme = new TelecomAcceptCall();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            acceptScheme = new CallSchemeAcceptHeadSetNotify();
        } else {
            acceptScheme = new CallSchemeAcceptHeadSetNotify();
        }

        // Ending through TelecomManager needs API 28, matching TelecomEndCall's RequiresApi. Older
        // devices use LegacyEndCall.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            endScheme = new TelecomEndCall();
        } else {
            endScheme = new LegacyEndCall();
        }
    }
}
