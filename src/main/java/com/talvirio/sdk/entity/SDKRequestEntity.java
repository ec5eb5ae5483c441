package com.talvirio.sdk.entity;

import android.content.Context;
import com.talvirio.sdk.utils.DeviceUtil;
import java.util.List;

public class SDKRequestEntity {
    private String appkey;
    private String token;
    private List<String> placementIds;
    private int w;
    private int h;
    private String geo;
    private int template;
    private String packageName;
    private SDKDeviceEntity device;

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public List<String> getPlacementIds() {
        return placementIds;
    }

    public void setPlacementIds(List<String> placementIds) {
        this.placementIds = placementIds;
    }

    public int getW() {
        return w;
    }

    public void setW(int w) {
        this.w = w;
    }

    public int getH() {
        return h;
    }

    public void setH(int h) {
        this.h = h;
    }

    public String getGeo() {
        return geo;
    }

    public void setGeo(String geo) {
        this.geo = geo;
    }

    public int getTemplate() {
        return template;
    }

    public void setTemplate(int template) {
        this.template = template;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public SDKDeviceEntity getDevice() {
        return device;
    }

    public void setDevice(SDKDeviceEntity device) {
        this.device = device;
    }

    public void initRequestEntity(Context context, String appkey, String placementId, String token) {
        initRequestEntity(context, appkey, java.util.Collections.singletonList(placementId), token);
    }

    public void initRequestEntity(Context context, String appkey, List<String> placementIds, String token) {
        this.appkey = appkey;
        this.token = token;
        this.placementIds = placementIds;
        this.packageName = context.getPackageName();
        this.device = DeviceUtil.getDeviceEntity(context);
    }

    public void initRequestEntity(Context context, String appkey, List<String> placementIds, String token, int template) {
        initRequestEntity(context, appkey, placementIds, token);
        this.template = template;
    }
}
