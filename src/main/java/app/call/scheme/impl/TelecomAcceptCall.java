/*
 * Answers a ringing call by looking up TelecomManager's acceptRingingCall method by name and
 * invoking it on the system telecom service obtained from the given context.
 */
package app.call.scheme.impl;

import android.content.Context;
import android.os.Build;
import android.telecom.TelecomManager;

import androidx.annotation.RequiresApi;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 通过反射调用 TelecomManager 的 acceptRingingCall 接听来电
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class TelecomAcceptCall implements CallAcceptAction {

    @Override
    public void acceptCall(Context context) throws ClassNotFoundException, NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
        String serviceManagerName = "android.telecom.TelecomManager";
        // Reflection failures propagate to the caller unchanged. These are a missing class or
        // method, an access error, or an exception thrown inside the call, which arrives wrapped
        // in InvocationTargetException.
        Class<?> serviceManagerNativeClass = Class.forName(serviceManagerName);
        Method acceptRingingCall = serviceManagerNativeClass.getMethod("acceptRingingCall");
        acceptRingingCall.invoke(telecomManager);
    }

}
