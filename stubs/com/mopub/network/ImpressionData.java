// Stand-in for the MoPub ads SDK (outside ad network, not rebuilt): the revenue of one impression.
package com.mopub.network;

public class ImpressionData {
    private final Double publisherRevenue;
    private final String currency;
    private final String precision;
    private final String networkName;
    private final String networkPlacementId;

    public ImpressionData(Double publisherRevenue, String currency, String precision, String networkName, String networkPlacementId) {
        this.publisherRevenue = publisherRevenue;
        this.currency = currency;
        this.precision = precision;
        this.networkName = networkName;
        this.networkPlacementId = networkPlacementId;
    }

    public Double getPublisherRevenue() {
        return publisherRevenue;
    }

    public String getCurrency() {
        return currency;
    }

    public String getPrecision() {
        return precision;
    }

    public String getNetworkName() {
        return networkName;
    }

    public String getNetworkPlacementId() {
        return networkPlacementId;
    }
}
