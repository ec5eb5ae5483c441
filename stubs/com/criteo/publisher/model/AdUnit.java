// Stand-in for the Criteo publisher SDK (outside ad network, not rebuilt): an ad unit to bid on.
package com.criteo.publisher.model;

public class AdUnit {
    private final String adUnitId;

    public AdUnit(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }
}
