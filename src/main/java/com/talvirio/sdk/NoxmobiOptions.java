package com.talvirio.sdk;

/** How the SDK's ads behave: video sound and banner refresh. */
public class NoxmobiOptions {
    private boolean muted = true;
    private boolean bannerAutoRefresh = true;
    private boolean thirdBannerAutoRefresh = false;

    public boolean isMuted() {
        return muted;
    }

    public boolean isBannerAutoRefresh() {
        return bannerAutoRefresh;
    }

    public boolean isThirdBannerAutoRefresh() {
        return thirdBannerAutoRefresh;
    }
}
