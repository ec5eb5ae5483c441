package com.talvirio.sdk.ads;

import android.content.Context;

import com.talvirio.sdk.common.context.BaseContext;
import com.talvirio.sdk.export.listener.OnBannerShowListener;
import com.talvirio.sdk.export.listener.OnNativeShowListener;

import java.util.HashMap;
import java.util.Map;

/**
 * The root context of the SDK: holds the app context and the show listeners that the screens
 * registered per placement, so that impressions and clicks reported later by an adapter reach them.
 */
public class MainContext extends BaseContext {
    private final Map<String, OnBannerShowListener> bannerShowListeners = new HashMap<>();
    private final Map<String, OnNativeShowListener> templateNativeListeners = new HashMap<>();

    public MainContext(Context context) {
        super(null, context);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public OnBannerShowListener getBannerShowListener(String placementId) {
        return bannerShowListeners.get(placementId);
    }

    public void putBannerShowListener(String placementId, OnBannerShowListener listener) {
        if (listener == null) {
            bannerShowListeners.remove(placementId);
        } else {
            bannerShowListeners.put(placementId, listener);
        }
    }

    public OnNativeShowListener getTemplateNativeListener(String placementId) {
        return templateNativeListeners.get(placementId);
    }

    public void putTemplateNativeListener(String placementId, OnNativeShowListener listener) {
        if (listener == null) {
            templateNativeListeners.remove(placementId);
        } else {
            templateNativeListeners.put(placementId, listener);
        }
    }
}
