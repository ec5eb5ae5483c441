// Stand-in for the MoPub ads SDK (outside ad network, not rebuilt): tells listeners of impressions.
package com.mopub.network;

import java.util.ArrayList;
import java.util.List;

public class ImpressionsEmitter {
    private static final List<ImpressionListener> listeners = new ArrayList<>();

    public static synchronized void addListener(ImpressionListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static synchronized void removeListener(ImpressionListener listener) {
        listeners.remove(listener);
    }

    /** A placeholder ad earns nothing: its impression carries no revenue data. */
    public static void send(String adUnitId) {
        List<ImpressionListener> copy;
        synchronized (ImpressionsEmitter.class) {
            copy = new ArrayList<>(listeners);
        }
        for (ImpressionListener listener : copy) {
            listener.onImpression(adUnitId, null);
        }
    }
}
