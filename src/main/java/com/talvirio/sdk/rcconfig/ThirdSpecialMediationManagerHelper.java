package com.talvirio.sdk.rcconfig;

import android.text.TextUtils;

import com.talvirio.sdk.ads.bidding.d.ThirdDataCache;
import com.talvirio.sdk.ads.entity.NoxAd;
import com.talvirio.sdk.request.CachePool;

/**
 * The mediation network a placement's bidding competes with (the remote config's "source") and its
 * best cached ad: that ad's revenue is the price the SDK's own bid has to beat.
 */
public class ThirdSpecialMediationManagerHelper {
    private static ThirdSpecialMediationManagerHelper instance;

    public static synchronized ThirdSpecialMediationManagerHelper getInstance() {
        if (instance == null) {
            instance = new ThirdSpecialMediationManagerHelper();
        }
        return instance;
    }

    public String getRequestSource(String placementId) {
        return RCConfigManager.getInstance().getRCConfigSource(placementId);
    }

    /** The placement's best cached mediation ad, kept as the bidding's comparison; null if none. */
    public NoxAd getAvailableThirdAd(String placementId) {
        NoxAd ad = CachePool.getInstance().peek(placementId);
        if (ad == null) {
            ThirdDataCache.getInstance().remove(placementId);
        } else {
            ThirdDataCache.getInstance().put(placementId, ad);
        }
        return ad;
    }

    /** A cached ad of that network stands ready for the placement (any network when source is empty). */
    public boolean hasAvailableAd(String source, String placementId) {
        NoxAd ad = CachePool.getInstance().peek(placementId);
        return ad != null && (TextUtils.isEmpty(source) || source.equals(ad.getNetworkSourceName()));
    }
}
