/*
 * Holds the data for one offline ad: its HTML markup, placement id, an optional deep link and
 * click URL, and an offline flag, each stored and read back through a plain setter and getter with
 * no checks.
 */
package com.talvirio.sdk.ads.offline;

/**
 * 描述：离线广告数据
 */
public class OfflineAdData extends OfflineAdBase {

    private String html;
    private String placementId;
    private String deepLink;
    private String clickUrl;
    /**
     * Stays false until setOffline is called.
     */
    private boolean offline;

    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public String getHtml() {
        return html;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public boolean isOffline() {
        return offline;
    }
}
