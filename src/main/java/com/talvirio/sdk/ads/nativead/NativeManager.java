/*
 * Sends native ad requests. Each call to request builds a fresh NativeTask bound to the owning
 * NativeContext and runs it through the inherited execute with the caller's callback, so no task
 * is reused between requests.
 */
package com.talvirio.sdk.ads.nativead;

import com.talvirio.sdk.core.callback.RequestCallback;
import com.talvirio.sdk.core.utils.Log;
import com.talvirio.sdk.core.request.BaseRequest;
import com.talvirio.sdk.entity.SDKNativeAdResponseEntity;
import com.talvirio.sdk.entity.SDKRequestEntity;

public class NativeManager extends BaseRequest<NativeContext> {
    public NativeManager(NativeContext context) {
        super(context);
    }

    public void request(SDKRequestEntity requestEntity, RequestCallback<SDKNativeAdResponseEntity> callback) {
        NativeTask nativeRequestTask = NativeTask.create(context);
        Log.info("NativeManager","placements size ---" + requestEntity.getPlacementIds());
        execute(nativeRequestTask, requestEntity, callback);
    }
}
