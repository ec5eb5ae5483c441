/*
 * Defines the HTTP task for a native ad request. create targets the native ad URL and attaches the
 * shared task headers. makeRequestParams turns the request entity into the JSON body, and
 * parseResponse decodes the reply into a KSResponseEntity that wraps the native ad response.
 */
package com.talvirio.sdk.ads.nativead;

import com.talvirio.sdk.common.context.BaseContext;
import com.talvirio.sdk.core.utils.Log;
import com.talvirio.sdk.core.utils.TaskHeaders;
import com.talvirio.sdk.entity.KSResponseEntity;
import com.talvirio.sdk.entity.SDKNativeAdResponseEntity;
import com.talvirio.sdk.entity.SDKRequestEntity;
import com.talvirio.sdk.utils.JsonUtils;
import com.talvirio.sdk.setting.config.AdUrls;
import com.talvirio.sdk.network.task.BaseTask;
import com.talvirio.sdk.core.http.wrapper.ResponseWrapper;
import com.talvirio.sdk.core.http.wrapper.RequestWrapper;

public class NativeTask extends BaseTask<SDKRequestEntity, SDKNativeAdResponseEntity> {
    public NativeTask(BaseContext context, String targetUri) {
        super(context, targetUri);
    }

    public static NativeTask create(BaseContext context) {
        NativeTask task = new NativeTask(context, AdUrls.NATIVE_AD_URL);
        task.setHeaders(TaskHeaders.getInstance());
        return task;
    }
    @Override
    public KSResponseEntity<SDKNativeAdResponseEntity> parseResponse(ResponseWrapper<SDKNativeAdResponseEntity> parser) {
        // The anonymous TypeToken subclass keeps the full nested generic type, which erasure would
        // otherwise lose, so Gson can build the inner native ad response rather than a plain map.
        return parser.parse(new com.google.gson.reflect.TypeToken<KSResponseEntity<SDKNativeAdResponseEntity>>() {
        });
    }
    @Override
    public String makeRequestParams(RequestWrapper<SDKRequestEntity> requestParams) {
        SDKRequestEntity entity = requestParams.getRequest();
        // The entity is serialized here for the log and again for the return value, so a large
        // request is converted to JSON twice.
        Log.info("NativeTaskVideo", "makeRequestParams:::" + JsonUtils.toJson(entity));
        Log.info("NativeTaskVideo", "makeRequestParams:::size:::" + entity.getPlacementIds());
        return JsonUtils.toJson(entity);
    }
}
