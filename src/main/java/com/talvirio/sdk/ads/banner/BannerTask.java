/*
 * Defines the HTTP exchange for a banner ad request. createTask points a task at ApiUrls.bannerUrl
 * with the default request config. makeRequestParams serializes the request entity to JSON as the
 * request parameters. parseResponse deserializes the reply into a KSResponseEntity that wraps
 * SDKBannerAdResponseEntity.
 */
package com.talvirio.sdk.ads.banner;

import com.talvirio.sdk.common.context.BaseContext;
import com.talvirio.sdk.core.http.wrapper.RequestWrapper;
import com.talvirio.sdk.core.http.wrapper.ResponseWrapper;
import com.talvirio.sdk.core.util.LogUtils;
import com.talvirio.sdk.core.util.RequestConfigs;
import com.talvirio.sdk.entity.KSResponseEntity;
import com.talvirio.sdk.entity.SDKBannerAdResponseEntity;
import com.talvirio.sdk.entity.SDKRequestEntity;
import com.talvirio.sdk.network.task.BaseTask;
import com.talvirio.sdk.setting.api.ApiUrls;
import com.talvirio.sdk.utils.JsonUtils;
import com.google.gson.reflect.TypeToken;

public class BannerTask extends BaseTask<SDKRequestEntity, SDKBannerAdResponseEntity> {

    public BannerTask(BaseContext context, String requestUrl) {
        super(context, requestUrl);
    }

    public static BannerTask createTask(BaseContext bannerContext) {
        BannerTask nativeTask = new BannerTask(bannerContext, ApiUrls.bannerUrl);
        nativeTask.setRequestConfig(RequestConfigs.getDefault());
        return nativeTask;
    }
    
    @Override
    public KSResponseEntity<SDKBannerAdResponseEntity> parseResponse(ResponseWrapper<SDKBannerAdResponseEntity> responseWrapper) {
        // The anonymous TypeToken subclass keeps the generic type arguments at runtime, which Gson
        // needs to build the nested KSResponseEntity of SDKBannerAdResponseEntity.
        return responseWrapper.parse(new TypeToken<KSResponseEntity<SDKBannerAdResponseEntity>>(){});
    }

    @Override
    public String makeRequestParams(RequestWrapper<SDKRequestEntity> wrapper) {
        SDKRequestEntity requestEntity = wrapper.getRequest();
        LogUtils.log("BannerTask", "makeRequestParams:::" + JsonUtils.toJson(requestEntity));
        LogUtils.log("BannerTask", "makeRequestParams:::size:::" + requestEntity.getPlacementIds());
        // Uses the same JSON serialization as the log line above, so the logged payload matches
        // what is sent.
        return JsonUtils.toJson(requestEntity);
    }
    

}
