// Stand-in for Facebook Audience Network's settings (outside ad network, not rebuilt).
package com.facebook.ads;

public class AdSettings {
    private static boolean testMode;
    private static boolean debugBuild;

    public static void setTestMode(boolean enabled) {
        testMode = enabled;
    }

    public static void setDebugBuild(boolean enabled) {
        debugBuild = enabled;
    }

    public static boolean isTestMode() {
        return testMode;
    }
}
