package com.talvirio.sdk.ads.configration;

import com.talvirio.sdk.common.util.DebugLog;

/** Tells whether a network's SDK is in the app, so that an adapter is only used when it is. */
public class ConfigCheckHelper {
    public static boolean slienceCheckIfPackageClassExist(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /** As above, and tells the developer when the class is missing. */
    public static boolean checkIfPackageMainClass(String className) {
        boolean exist = slienceCheckIfPackageClassExist(className);
        if (!exist) {
            DebugLog.error("class " + className + " not found, add its sdk to use this source");
        }
        return exist;
    }
}
