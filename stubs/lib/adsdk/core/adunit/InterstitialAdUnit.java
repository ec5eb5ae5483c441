// Stand-in for the header-bidding SDK the Criteo adapter starts (outside ad network, not rebuilt).
package lib.adsdk.core.adunit;

public class InterstitialAdUnit extends AdUnit {
    public InterstitialAdUnit(String adUnitId) {
        super(adUnitId);
    }
}
