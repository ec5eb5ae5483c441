package com.talvirio.sdk.ads.web;

import android.content.Context;

import com.talvirio.sdk.common.context.BaseContext;
import com.talvirio.sdk.log.ReportManager;

import java.util.List;

/** Calls the tracking urls of the SDK's own ads (impressions, clicks). */
public class PostBackContext extends BaseContext {
    public PostBackContext(BaseContext parentContext, Context context) {
        super(parentContext, context);
    }

    public void postbackTracking(String url) {
        ReportManager.getInstance().report(url);
    }

    public void postbackTracking(List<String> urls) {
        if (urls == null) {
            return;
        }
        for (String url : urls) {
            postbackTracking(url);
        }
    }
}
