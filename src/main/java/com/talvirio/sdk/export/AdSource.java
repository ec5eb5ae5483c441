package com.talvirio.sdk.export;

/** The number under which the reports name an ad source. */
public class AdSource {
    private static final String[] SOURCES = {"Noxmobi", "MoPub", "MoPubMediation", "AdMob", "AdMobMediation",
            "Facebook", "Pangle", "Mintegral", "Criteo", "Smaato", "HyprMX", "Tapjoy", "Vungle",
            "IronSourceMediation", "AppLovinMediation"};

    /** 1 for "Noxmobi", 2 for "MoPub" and so on; 0 for an unknown or null source. */
    public static int getAdSourceFlag(String source) {
        for (int i = 0; i < SOURCES.length; i++) {
            if (SOURCES[i].equals(source)) {
                return i + 1;
            }
        }
        return 0;
    }
}
