package com.talvirio.sdk.ads.bidding.dsp;

/**
 * A won bid of a placement: the ad it brought (the exchange's answer, or an interstitial or banner
 * a mediation network loaded with the bid's keywords), its price and its request id.
 */
public class DspBidResult {
    private Object data;
    private String keywords;
    private float price;
    private String requestId;

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }
}
