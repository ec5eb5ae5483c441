package com.talvirio.sdk.ads.bidding;

import com.talvirio.sdk.crazycache.config.PlacementConfigManager;
import com.talvirio.sdk.entity.AdUnitEntity;
import com.talvirio.sdk.entity.PlacementEntity;

/**
 * The price (per mille) the SDK's own waterfall reaches for a placement: the highest cpm of its ad
 * units. An RTA bid (mode 2) is compared with the same floor.
 */
public class BiddingPriceCalculator {
    private static BiddingPriceCalculator instance;

    public static synchronized BiddingPriceCalculator getInstance() {
        if (instance == null) {
            instance = new BiddingPriceCalculator();
        }
        return instance;
    }

    public double calculatePrice(String placementId, int biddingMode) {
        PlacementEntity placement = PlacementConfigManager.getInstance().getPlacementEntity(placementId);
        double price = 0;
        if (placement != null && placement.getAdUnits() != null) {
            for (AdUnitEntity unit : placement.getAdUnits()) {
                price = Math.max(price, unit.getCpm());
            }
        }
        return price;
    }
}
