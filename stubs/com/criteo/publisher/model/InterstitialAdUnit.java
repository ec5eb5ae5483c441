// Stand-in for the Criteo publisher SDK (outside ad network, not rebuilt).
package com.criteo.publisher.model;

public class InterstitialAdUnit extends AdUnit {
    public InterstitialAdUnit(String adUnitId) {
        super(adUnitId);
    }
}
