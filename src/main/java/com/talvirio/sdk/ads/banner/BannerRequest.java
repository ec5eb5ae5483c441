/*
 * Sends a banner ad request by building a new BannerTask on each call and passing it to
 * BaseRequest.execute with the caller's callback.
 */
package com.talvirio.sdk.ads.banner;

import com.talvirio.sdk.core.callback.RequestCallback;
import com.talvirio.sdk.core.request.BaseRequest;
import com.talvirio.sdk.entity.SDKBannerAdResponseEntity;
import com.talvirio.sdk.entity.SDKRequestEntity;

public class BannerRequest extends BaseRequest<BannerContext> {

    public BannerRequest(BannerContext context) {
        super(context);
    }

    public void sendRequest(SDKRequestEntity requestEntity, RequestCallback<SDKBannerAdResponseEntity> listener) {
        BannerTask nativeTask = BannerTask.createTask(this.context);
        execute(nativeTask, requestEntity, listener);
    }
}
