// Stand-in for the header-bidding SDK the Criteo adapter starts (outside ad network, not rebuilt):
// it is started with the publisher and its ad units and never bids, so every bid response is empty.
package lib.adsdk.core;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import lib.adsdk.core.adunit.AdUnit;

public class AdSdk {
    /** A bid: its token is empty when there is no bid. */
    public static class BidResponse {
        public final StringBuilder token = new StringBuilder();
    }

    private static AdSdk instance;
    private final String publisherId;
    private final List<AdUnit> adUnits;

    private AdSdk(String publisherId, List<AdUnit> adUnits) {
        this.publisherId = publisherId;
        this.adUnits = adUnits == null ? new ArrayList<AdUnit>() : new ArrayList<>(adUnits);
    }

    public static synchronized void init(Application application, String publisherId, List<AdUnit> adUnits, Object userData, Object extra) {
        instance = new AdSdk(publisherId, adUnits);
    }

    public static synchronized AdSdk getInstance() {
        if (instance == null) {
            throw new IllegalStateException("AdSdk is not initialised");
        }
        return instance;
    }

    public BidResponse getBidResponse(AdUnit adUnit) {
        return new BidResponse();
    }
}
