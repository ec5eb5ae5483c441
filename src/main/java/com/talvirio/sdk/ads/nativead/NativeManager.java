package com.talvirio.sdk.ads.nativead;

import com.talvirio.sdk.core.callback.RequestCallback;
import com.talvirio.sdk.core.utils.Log;
import com.talvirio.sdk.core.manager.BaseManager;
import com.talvirio.sdk.entity.SDKNativeAdResponseEntity;
import com.talvirio.sdk.entity.SDKRequestEntity;

/**
 * Sends native ad requests for a NativeContext.
 */
public class NativeManager extends BaseManager<NativeContext> {
    public NativeManager(NativeContext context) {
        super(context);
    }

    public void request(SDKRequestEntity requestEntity, RequestCallback<SDKNativeAdResponseEntity> callback) {
        // A new task is built for every request.
        NativeTask nativeRequestTask = NativeTask.create(context);
        Log.info("NativeManager","placements size ---" + requestEntity.getPlacementIds());
        sendRequest(nativeRequestTask, requestEntity, callback);
    }
}
