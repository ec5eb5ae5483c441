package com.talvirio.sdk.ads.banner.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.talvirio.sdk.ads.MainContext;
import com.talvirio.sdk.ads.configration.AdUnitManager;
import com.talvirio.sdk.ads.entity.BannerAd;
import com.talvirio.sdk.ads.entity.NativeAd;
import com.talvirio.sdk.ads.entity.NoxAd;
import com.talvirio.sdk.ads.mediation.AbstractAdapter;
import com.talvirio.sdk.ads.nativead.ui.NoxNativeView;
import com.talvirio.sdk.ads.offline.OfflineAdManager;
import com.talvirio.sdk.core.proxy.ContextProxy;
import com.talvirio.sdk.export.listener.OnBannerShowListener;
import com.talvirio.sdk.export.listener.OnNativeShowListener;
import com.talvirio.sdk.request.AdDispatcher;
import com.talvirio.sdk.request.CachePool;

/**
 * The place in a screen where a banner placement's ad shows. show() takes the next cached ad of
 * the placement (a banner, or a native ad drawn into the custom native view) and has its network
 * draw it here; the placement then caches its next ad.
 */
public class NoxBannerView extends FrameLayout {
    private NoxNativeView customNativeView;
    private NoxAd showingAd;
    private Integer nativeBackgroundColor;
    private Integer nativeBackgroundRes;
    private Integer nativeHeadlineColor;
    private Integer nativeBodyColor;

    public NoxBannerView(Context context) {
        super(context);
    }

    public NoxBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCustomNativeView(NoxNativeView view) {
        customNativeView = view;
        styleNativeView();
    }

    /** The native template's look, kept until a template is set. */
    public void setBackgroundColorForNative(int color) {
        nativeBackgroundColor = color;
        nativeBackgroundRes = null;
        styleNativeView();
    }

    public void setBackgroundForNative(int drawableRes) {
        nativeBackgroundRes = drawableRes;
        nativeBackgroundColor = null;
        styleNativeView();
    }

    public void setNativeHeadlineTextColor(int color) {
        nativeHeadlineColor = color;
        styleNativeView();
    }

    public void setNativeBodyTextColor(int color) {
        nativeBodyColor = color;
        styleNativeView();
    }

    private void styleNativeView() {
        if (customNativeView == null) {
            return;
        }
        if (nativeBackgroundColor != null) {
            customNativeView.setBackgroundColor(nativeBackgroundColor);
        } else if (nativeBackgroundRes != null) {
            customNativeView.setBackgroundResource(nativeBackgroundRes);
        }
        if (nativeHeadlineColor != null) {
            customNativeView.getHeadlineView().setTextColor(nativeHeadlineColor);
        }
        if (nativeBodyColor != null) {
            customNativeView.getBodyView().setTextColor(nativeBodyColor);
        }
    }

    public void show(String placementId, final OnBannerShowListener listener) {
        NoxAd ad = CachePool.getInstance().poll(placementId);
        AbstractAdapter adapter = ad == null ? null : AdUnitManager.getInstance().getAvailableAdapter(ad.getNetworkSourceName());
        AdDispatcher.getInstance().reload(placementId);
        if (adapter == null || !(ad instanceof BannerAd || (ad instanceof NativeAd && customNativeView != null))) {
            if (adapter != null && ad instanceof NativeAd) {
                adapter.destroyAdapterNativeAd((NativeAd) ad);
            }
            // Without a network ad, the stored offline ad of the placement shows, if there is one.
            if (OfflineAdManager.getInstance().isReady(placementId)) {
                destroyAd();
                OfflineAdManager.getInstance().showBannerAd(placementId, this, listener);
                return;
            }
            if (listener != null) {
                listener.onBannerError(-1, "no fill");
            }
            return;
        }
        destroyAd();
        showingAd = ad;
        MainContext mainContext = (MainContext) ContextProxy.getDefaultContext();
        if (mainContext != null) {
            mainContext.putBannerShowListener(placementId, listener);
        }
        if (ad instanceof BannerAd) {
            adapter.showAdapterBannerAd(this, (BannerAd) ad, listener);
            return;
        }
        addView(customNativeView);
        adapter.showAdapterNativeAd(customNativeView, (NativeAd) ad, new OnNativeShowListener() {
            @Override
            public void onTemplateImpression() {
                if (listener != null) listener.onBannerImpression();
            }

            @Override
            public void onTemplateClick() {
                if (listener != null) listener.onBannerClick();
            }

            @Override
            public void onTemplateError(int code, String message) {
                if (listener != null) listener.onBannerError(code, message);
            }
        });
    }

    /** Removes the shown ad and lets its network free it. */
    public void destroyAd() {
        NoxAd ad = showingAd;
        showingAd = null;
        removeAllViews();
        if (ad == null) {
            return;
        }
        AbstractAdapter adapter = AdUnitManager.getInstance().getAvailableAdapter(ad.getNetworkSourceName());
        if (adapter == null) {
            return;
        }
        if (ad instanceof BannerAd) {
            adapter.destroyAdapterBannerAd((BannerAd) ad);
        } else if (ad instanceof NativeAd) {
            adapter.destroyAdapterNativeAd((NativeAd) ad);
        }
    }

}
