// Stand-in for the MoPub ads SDK (outside ad network, not rebuilt): its error codes.
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_FILL(1), NETWORK_NO_FILL(2), MISSING_AD_UNIT_ID(3), VIDEO_PLAYBACK_ERROR(4),
    ADAPTER_INITIALIZATION_SUCCESS(5), ADAPTER_CONFIGURATION_ERROR(6), NO_CONNECTION(7);

    private final int code;

    MoPubErrorCode(int code) {
        this.code = code;
    }

    public int getIntCode() {
        return code;
    }
}
