/*
 * Loads one banner ad for a placement into a given view and reports the outcome to a listener. The
 * setters must run before tryLoadBanner, because it reads bannerView straight away; BannerContext
 * does this in that order. tryLoadBanner decides whether to load now, or to hand a deferred retry
 * to BannerAgentManager while the screen is off. A load goes ahead only after the view proves
 * large enough in dp, checked at once if it is shown or else after its next layout pass.
 * requestBanner sends the request through BannerRequest, turns the response into a BannerAd,
 * stores it with AdPlacementManager and tells the listener.
 */
package com.talvirio.sdk.ads.banner;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.graphics.Rect;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewTreeObserver;

import com.talvirio.sdk.ads.banner.ui.NoxBannerView;
import com.talvirio.sdk.ads.configration.AdPlacementManager;
import com.talvirio.sdk.ads.entity.BannerAd;
import com.talvirio.sdk.ads.listener.OnBannerAdListener;
import com.talvirio.sdk.common.context.BaseContext;
import com.talvirio.sdk.core.callback.RequestCallback;
import com.talvirio.sdk.core.response.ResponseEntityWrapper;
import com.talvirio.sdk.core.util.DensityUtil;
import com.talvirio.sdk.core.util.LogUtils;
import com.talvirio.sdk.entity.SDKBannerAdResponseEntity;
import com.talvirio.sdk.entity.SDKRequestEntity;
import com.talvirio.sdk.export.entity.AdSize;
import com.talvirio.sdk.salog.SaLog;
import com.talvirio.sdk.setting.SdkSettings;

public class BannerAgent {

    /**
     * App-level context that supplies the app key, token and geo for each request.
     */
    private BaseContext parentContext;
    private String placementId;
    private NoxBannerView bannerView;
    private AdSize adSize;
    /**
     * Requested size in dp; it stays 0 until a non-empty AdSize is applied, and 0 passes the fit
     * check against any non-negative measured size.
     */
    private int width = 0;
    private int height = 0;
    private BannerRequest request;
    private static String tag = "BannerAgent";
    /**
     * True until requestBanner first runs; while it is true, the screen-off deferral is skipped,
     * so the first load goes ahead even with the screen off.
     */
    public boolean firstLoad = true;
    private OnBannerAdListener listener;

    public BannerAgent(BaseContext parentContext, BannerContext context) {
        this.parentContext = parentContext;
        request = new BannerRequest(context);
    }

    /**
     * Entry point for both the first load and each scheduled refresh. It ends in exactly one of
     * three ways: a deferred retry, a request, or an onAdError for lack of space.
     */
    public void tryLoadBanner() {
        // A null or empty AdSize keeps the previous width and height rather than resetting them.
        if (adSize != null && !adSize.isEmpty()) {
            width = adSize.getWidth();
            height = adSize.getHeight();
        }

        LogUtils.log(tag, "loadBannerAd");
        LogUtils.log(tag, "bannerView show???" + bannerView.isShown()
                  + bannerView.getGlobalVisibleRect(new Rect()));
        // Requires the view to be attached to a View parent; otherwise the cast or the getParent
        // result fails here.
        LogUtils.log(tag, "bannerView parent show???" + ((View) bannerView.getParent()).isShown()
                  + ((View) bannerView.getParent()).getGlobalVisibleRect(new Rect()));

        // After the first load, a screen that is off postpones loading to the next refresh
        Context temp = bannerView.getContext();
        // An Activity defers only when it is not finishing, and a Service defers whenever the
        // screen is off; any other Context type is never deferred.
        if (temp instanceof Activity) {
            Activity activity = (Activity) bannerView.getContext();
            boolean isScreenOn = ((PowerManager) bannerView.getContext().getSystemService(Context.POWER_SERVICE)).isScreenOn();
            LogUtils.log(tag, "activity state:" + activity.isFinishing() + "---isScreenOn:" + isScreenOn);
            if (!firstLoad && !activity.isFinishing() && !isScreenOn) {
                // Hands a retry to the manager after the placement's refresh interval, without
                // notifying the listener.
                BannerAgentManager.getInstance().scheduleRefresh(placementId);
                return;
            }
        } else if (temp instanceof Service) {
            boolean isScreenOn = ((PowerManager) bannerView.getContext().getSystemService(Context.POWER_SERVICE)).isScreenOn();
            LogUtils.log(tag, "activity state:" + "---isScreenOn:" + isScreenOn);
            if (!firstLoad && !isScreenOn) {
                BannerAgentManager.getInstance().scheduleRefresh(placementId);
                return;
            }
        }

        // Removes any pending refresh runnable for this placement, so it cannot start another
        // tryLoadBanner on top of this load.
        BannerAgentManager.getInstance().cancelRefresh(placementId);
        if (bannerView.isShown()) {
            // The pixel size is converted to dp and truncated by the int cast. For example, a
            // px2dp result of 319.7 becomes 319, so a 320 dp wide ad fails the check.
            int widthDp = (int) DensityUtil.px2dp(bannerView.getContext(), bannerView.getWidth());
            int heightDp = (int) DensityUtil.px2dp(bannerView.getContext(), bannerView.getHeight());
            LogUtils.log(tag, "checkViewSize--child" + 123 + "--widthDp:" + widthDp + "--heightDp:" + heightDp);
            // Both dimensions must fit; if either is larger than the view, the load stops with an
            // error code of -1.
            if (width <= widthDp && height <= heightDp) {
                requestBanner();
            } else {
                String errorMsg = SdkSettings.errorMessage;
                if (listener != null) {
                    listener.onAdError(-1, "have not enough space to show");
                }
            }
        } else {
            // The view is not shown yet, so the size check waits for the next global layout, when
            // the view has real dimensions.
            bannerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    LogUtils.log(tag, "checkParentView---globalLayout--child--width:" + bannerView.getWidth() + "--height:" + bannerView.getHeight());
                    // Removing the listener first makes the check run once per tryLoadBanner, not
                    // on every later layout pass.
                    bannerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int widthDp = (int) DensityUtil.px2dp(bannerView.getContext(), bannerView.getWidth());
                    int heightDp = (int) DensityUtil.px2dp(bannerView.getContext(), bannerView.getHeight());

                    LogUtils.log(tag, "checkViewSize--child" + 456 + "--widthDp:" + widthDp + "--heightDp:" + heightDp);

                    if (width <= widthDp && height <= heightDp) {
                        requestBanner();
                    } else {
                        String errorMsg = SdkSettings.errorMessage;
                        if (listener != null) {
                            listener.onAdError(-1, "have not enough space to show");
                        }
                    }
                }
            });
        }
    }

    /**
     * Builds the request from the stored size and the parent context's app info and geo, then maps
     * each outcome to a listener call with code -1.
     */
    private void requestBanner() {
        // Cleared before the response arrives, so later calls can be deferred while the screen is
        // off, even if this request fails.
        firstLoad = false;
        Context context = bannerView.getContext();
        SDKRequestEntity requestEntity = new SDKRequestEntity();
        requestEntity.setW(width);
        requestEntity.setH(height);
        requestEntity.initRequestEntity(context, parentContext.getAppInfo().getAppkey(),
                placementId, parentContext.getAppInfo().getToken());
        requestEntity.setGeo(parentContext.getGeo());

        // The "start" and "success" events bracket the request; the no-fill and failure paths log
        // no closing event.
        SaLog.getInstance().logEvent(this.placementId, "start");
        request.sendRequest(requestEntity, new RequestCallback<SDKBannerAdResponseEntity>() {
            @Override
            public void onSuccess(ResponseEntityWrapper<SDKBannerAdResponseEntity> result) {
                LogUtils.log(tag, "bannerView getdata show???"
                          + bannerView.isShown()
                          + bannerView.getGlobalVisibleRect(new Rect()));
                // A null wrapper, a null data object or a missing nested banner all count as "no
                // fill", while a transport failure reports "request error".
                if (result == null) {
                    if (listener != null) {
                        listener.onAdError(-1, "no fill");
                    }
                    return;
                }
                SDKBannerAdResponseEntity bannerAdResponseEntity = result.getData();
                BannerAd ad = buildBannerAd(bannerAdResponseEntity);
                if (ad == null) {
                    if (listener != null) {
                        listener.onAdError(-1, "no fill");
                    }
                    return;
                }
                ad.setNetworkSourceName("Noxmobi");
                ad.setSourceType("Noxmobi");
                ad.setPlacementId(placementId);
                // The ad is cached under its placement id before the listener is told it has
                // loaded.
                AdPlacementManager.getInstance().saveBannerAd(placementId, ad);
                SaLog.getInstance().logEvent(placementId, "success");

                if (listener != null) {
                    listener.onAdLoaded(ad);
                }
            }

            @Override
            public void onFailure(ResponseEntityWrapper<SDKBannerAdResponseEntity> error) {
                if (listener != null) {
                    listener.onAdError(-1, "request error");
                }
            }
        });
    }

    /**
     * Required before tryLoadBanner; every view check and the request context come from this view.
     */
    public void setBannerView(NoxBannerView bannerView) {
        this.bannerView = bannerView;
    }

    public void setListener(OnBannerAdListener listener) {
        this.listener = listener;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    /**
     * Also the key this agent uses for its refresh entries in BannerAgentManager.
     */
    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    /**
     * Returns null when the response or its nested banner object is null. Bid and impression ids
     * come from the top level; the image, trackers and click-through come from the nested banner.
     */
    private BannerAd buildBannerAd(SDKBannerAdResponseEntity sdkBannerAdResponseEntity) {
        if (sdkBannerAdResponseEntity == null) {
            return null;
        }
        if (sdkBannerAdResponseEntity.getBannerAd() == null) {
            return null;
        }
        BannerAd bannerAd = new BannerAd();
        bannerAd.setAdType(sdkBannerAdResponseEntity.getAdType());
        bannerAd.setBidid(sdkBannerAdResponseEntity.getBidid());
        bannerAd.setBidRequestId(sdkBannerAdResponseEntity.getBidRequestId());
        bannerAd.setImpId(sdkBannerAdResponseEntity.getImpid());

        bannerAd.setImgUrl(sdkBannerAdResponseEntity.getBannerAd().getImgUrl());
        bannerAd.setImptrackers(sdkBannerAdResponseEntity.getBannerAd().getImptrackers());
        bannerAd.setClickTrackings(sdkBannerAdResponseEntity.getBannerAd().getClickTrackings());
        bannerAd.setClickThrough(sdkBannerAdResponseEntity.getBannerAd().getClickThrough());

        return bannerAd;
    }
}
