// Stand-in for the header-bidding SDK the Criteo adapter starts (outside ad network, not rebuilt):
// an ad unit to bid on.
package lib.adsdk.core.adunit;

public class AdUnit {
    private final String adUnitId;

    public AdUnit(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }
}
