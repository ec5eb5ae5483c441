package app.call.scheme.impl;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

/**
 * Before Android 9 there is no public way to end a call: the hidden ITelephony.endCall is reached
 * through TelephonyManager.getITelephony by reflection.
 */
public class LegacyEndCall implements CallEndAction {

    @Override
    public void endCall(Context context) throws Exception {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        Method getITelephony = TelephonyManager.class.getDeclaredMethod("getITelephony");
        getITelephony.setAccessible(true);
        Object telephony = getITelephony.invoke(telephonyManager);
        if (Boolean.FALSE.equals(telephony.getClass().getMethod("endCall").invoke(telephony))) {
            throw new Exception("ITelephony endCall returned false");
        }
    }
}
