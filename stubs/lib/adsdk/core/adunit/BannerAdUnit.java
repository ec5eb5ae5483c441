// Stand-in for the header-bidding SDK the Criteo adapter starts (outside ad network, not rebuilt).
package lib.adsdk.core.adunit;

import com.criteo.publisher.model.AdSize;

public class BannerAdUnit extends AdUnit {
    private final AdSize size;

    public BannerAdUnit(String adUnitId, AdSize size) {
        super(adUnitId);
        this.size = size;
    }

    public AdSize getSize() {
        return size;
    }
}
