/*
 * Starts a banner load for a placement. Each loadBannerAd call creates and configures a new agent
 * and starts its load, then registers it under the placement id. Registering replaces any earlier
 * agent for that placement, so scheduled refreshes reach the newest one.
 */
package com.talvirio.sdk.ads.banner;

import android.content.Context;

import com.talvirio.sdk.ads.banner.ui.NoxBannerView;
import com.talvirio.sdk.ads.listener.OnBannerAdListener;
import com.talvirio.sdk.common.context.BaseContext;
import com.talvirio.sdk.core.util.LogUtils;
import com.talvirio.sdk.export.entity.AdSize;

public class BannerContext extends BaseContext {

    public BannerContext(BaseContext parentContext, Context context) {
        super(parentContext, context);
    }

    public void loadBannerAd(AdSize adSize, String placementId, NoxBannerView bannerView, OnBannerAdListener listener) {
        LogUtils.log("BannerContext", "loadBannerAd");
        BannerAgent agent = new BannerAgent(parentContext, this);
        agent.setAdSize(adSize);
        agent.setPlacementId(placementId);
        agent.setBannerView(bannerView);
        agent.setListener(listener);
        agent.tryLoadBanner();
        BannerAgentManager.getInstance().putAgent(placementId, agent);
    }
}
