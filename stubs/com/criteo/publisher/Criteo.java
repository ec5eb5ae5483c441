// Stand-in for the Criteo publisher SDK (outside ad network, not rebuilt): header bidding that
// never bids, so the ad loads without Criteo keywords.
package com.criteo.publisher;

import android.os.Handler;
import android.os.Looper;

import com.criteo.publisher.model.AdUnit;

public class Criteo {
    private static final Criteo INSTANCE = new Criteo();

    /** The shared instance. */
    public static Criteo getInstance() {
        return INSTANCE;
    }

    /** Asks for a bid for the ad unit; answers on the main thread, without a bid. */
    public void loadBid(AdUnit adUnit, final BidResponseListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onResponse(null));
    }
}
