package com.talvirio.sdk.export.listener;

public interface OnVideoPlacementAvailableListener {
    void onVideoPlacementAvailableListener(String adPlacementId, boolean available);
}
