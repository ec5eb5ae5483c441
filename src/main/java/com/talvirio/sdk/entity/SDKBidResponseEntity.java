package com.talvirio.sdk.entity;

import com.talvirio.sdk.ads.offline.OfflineAdData;
import java.util.List;

public class SDKBidResponseEntity {
    private String bidId;
    private float price;
    private String keywords;
    private List<OfflineAdData> adDatas;

    public String getBidId() {
        return bidId;
    }

    public void setBidId(String bidId) {
        this.bidId = bidId;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public List<OfflineAdData> getAdDatas() {
        return adDatas;
    }

    public void setAdDatas(List<OfflineAdData> adDatas) {
        this.adDatas = adDatas;
    }
}
