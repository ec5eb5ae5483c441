package com.talvirio.sdk.ads.bidding.c;

import com.talvirio.sdk.ads.bidding.dsp.DspBiddingCache;
import com.talvirio.sdk.entity.SDKBiddingConfigResponseEntity;
import com.talvirio.sdk.export.entity.AdSize;

/** What a placement bids with: the slot size, and the keywords of its bidding settings. */
public class BiddingConfig {
    private final String placementId;
    private final AdSize size;

    public BiddingConfig(String placementId, AdSize size) {
        this.placementId = placementId;
        this.size = size;
    }

    public AdSize getSize() {
        return size;
    }

    /** Null until the placement's bidding settings arrived. */
    public String getKeywords() {
        SDKBiddingConfigResponseEntity config = DspBiddingCache.getInstance().getConfig(placementId);
        return config == null ? null : config.getKeywords();
    }
}
