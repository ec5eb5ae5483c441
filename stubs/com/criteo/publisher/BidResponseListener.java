// Stand-in for the Criteo publisher SDK (outside ad network, not rebuilt).
package com.criteo.publisher;

public interface BidResponseListener {
    void onResponse(Bid bid);
}
