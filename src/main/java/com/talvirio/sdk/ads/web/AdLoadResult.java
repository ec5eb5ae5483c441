package com.talvirio.sdk.ads.web;

import java.util.Map;

public class AdLoadResult {
    private boolean success;
    private String cachedUrls;
    private String cachedFilePaths;
    private Map<String, String> cachePaths;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getCachedUrls() {
        return cachedUrls;
    }

    public void setCachedUrls(String cachedUrls) {
        this.cachedUrls = cachedUrls;
    }

    public String getCachedFilePaths() {
        return cachedFilePaths;
    }

    public void setCachedFilePaths(String cachedFilePaths) {
        this.cachedFilePaths = cachedFilePaths;
    }

    public Map<String, String> getCachePaths() {
        return cachePaths;
    }

    public void setCachePaths(Map<String, String> cachePaths) {
        this.cachePaths = cachePaths;
    }
}
