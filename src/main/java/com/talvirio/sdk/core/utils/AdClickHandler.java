package com.talvirio.sdk.core.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.talvirio.sdk.ads.entity.NativeAd;
import com.talvirio.sdk.ads.listener.OnAdClickOpenListener;

/** Opens an ad's click target (a deep link or a web page) in the app that handles it. */
public class AdClickHandler {
    /** Opens the url; code -1 tells of an empty url, code 0 of one that no app can open. */
    public static void openUrl(Context context, OnAdClickOpenListener listener, int timeoutSeconds, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            if (listener != null) listener.openFailed(-1, "url is empty");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            if (listener != null) listener.openSuccess();
        } catch (ActivityNotFoundException | SecurityException e) {
            if (listener != null) listener.openFailed(0, "no app to open " + url);
        }
    }

    public static void open(Context context, OnAdClickOpenListener listener, int timeoutSeconds, String url) {
        openUrl(context, listener, timeoutSeconds, url);
    }

    /** A native ad's click opens its link. */
    public static void handleClick(Context context, NativeAd ad, OnAdClickOpenListener listener) {
        openUrl(context, listener, 10, ad == null ? null : ad.getLinkUrl());
    }
}
