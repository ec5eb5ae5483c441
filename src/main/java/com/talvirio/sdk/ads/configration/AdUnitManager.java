package com.talvirio.sdk.ads.configration;

import android.text.TextUtils;

import com.talvirio.sdk.ads.mediation.AbstractAdapter;
import com.talvirio.sdk.log.Logger2;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * One adapter per ad source, made on first use. The adapter of source "X" is the class
 * com.talvirio.sdk.ads.adapters.x.XAdapter, named "XAdapter" (so "MoPubMediation" gives
 * adapters.mopubmediation.MoPubMediationAdapter); a source whose adapter isn't in the app has none.
 */
public class AdUnitManager {
    private static AdUnitManager instance;
    private final Map<String, AbstractAdapter> adapters = new HashMap<>();

    public static synchronized AdUnitManager getInstance() {
        if (instance == null) {
            instance = new AdUnitManager();
        }
        return instance;
    }

    public synchronized AbstractAdapter getAvailableAdapter(String adSource) {
        if (TextUtils.isEmpty(adSource)) {
            return null;
        }
        if (adapters.containsKey(adSource)) {
            return adapters.get(adSource);
        }
        AbstractAdapter adapter = null;
        String className = "com.talvirio.sdk.ads.adapters." + adSource.toLowerCase(Locale.ROOT) + "." + adSource + "Adapter";
        try {
            Class<?> cls = Class.forName(className);
            adapter = (AbstractAdapter) cls.getConstructor(String.class).newInstance(adSource + "Adapter");
        } catch (Throwable e) {
            Logger2.log("no adapter for source " + adSource);
        }
        adapters.put(adSource, adapter);
        return adapter;
    }
}
