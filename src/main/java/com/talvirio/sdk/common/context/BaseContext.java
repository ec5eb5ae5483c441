package com.talvirio.sdk.common.context;

import android.content.Context;

/**
 * A node of the SDK's context tree. Each feature context (banner, native, ...) hangs under the
 * main context and reads the app key, token and geo from the nearest ancestor that has them.
 */
public class BaseContext {
    protected BaseContext parentContext;
    protected Context context;
    private AppInfo appInfo;
    private String geo;

    public BaseContext(BaseContext parentContext, Context context) {
        this.parentContext = parentContext;
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public Context getApplicationContext() {
        if (context != null) {
            return context.getApplicationContext();
        }
        return parentContext != null ? parentContext.getApplicationContext() : null;
    }

    public AppInfo getAppInfo() {
        if (appInfo == null && parentContext != null) {
            return parentContext.getAppInfo();
        }
        return appInfo;
    }

    public void setAppInfo(AppInfo appInfo) {
        this.appInfo = appInfo;
    }

    public String getGeo() {
        if (geo == null && parentContext != null) {
            return parentContext.getGeo();
        }
        return geo;
    }

    public void setGeo(String geo) {
        this.geo = geo;
    }
}
