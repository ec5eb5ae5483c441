package com.talvirio.sdk.agreement.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.talvirio.sdk.agreement.vast.OnClickOpenListener;

public class UrlHandler {

    private static final String TAG = "[UrlHandler] ";

    private static boolean doOpenBrowser(Context context, String urlToWeb) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(urlToWeb);
        intent.setData(uri);
        // NEW_TASK lets this start from a non-Activity context such as the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    private static final String GOOGLE_PLAY_PACKAGE = "com.android.vending";

    private static void doOpenMarket(Context context, String urlToGoogleMarket, OnClickOpenListener listener) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Restricting the intent to the Play Store package makes the start throw on a device
            // without it, and that is reported as code 130.
            intent.setPackage(GOOGLE_PLAY_PACKAGE);
            intent.setData(Uri.parse(urlToGoogleMarket));
            context.startActivity(intent);
            if (listener != null) {
                listener.onOpenSuccess();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            if (listener != null) {
                listener.onOpenFailed(130, "open failed");
            }
        }
    }


    /**
     * redirect is passed on as maxRedirectTimes, so zero or a negative value follows without
     * limit. Following the redirect chain blocks this thread until it is done.
     */
    public static void doOpenUrl(final Context context, final OnClickOpenListener listener, final int redirect, final String url) {
        try {
            String realURL = RedirectUtils.followRedirect(url, redirect);
            if (isBadUrl(realURL)) {
                if (listener != null) {
                    listener.onOpenFailed(131, "illegal click link");
                }
                return;
            }
            if (realURL.startsWith("market://")) {
                doOpenMarket(context, realURL, listener);
            } else {
                if (doOpenBrowser(context, realURL)) {
                    if (listener != null) {
                        listener.onOpenSuccess();
                    }
                } else {
                    if (listener != null) {
                        listener.onOpenFailed(130, "open browser failed");
                    }
                }
            }
        } catch (MaxRedirectException e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onOpenFailed(130, "over max redirect");
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onOpenFailed(130, "exception");
            }
        }
    }

    private static boolean isBadUrl(String url) {
        if(TextUtils.isEmpty(url)){
            return true;
        }
        int index = url.indexOf("?");
        if(index>0){
            url = url.substring(0, index);
        }
        if(url.trim().contains("404.html") || url.trim().contains("505.html")){
            return true;
        }
        return false;
    }
}
