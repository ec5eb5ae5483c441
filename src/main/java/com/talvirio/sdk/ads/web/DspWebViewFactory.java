package com.talvirio.sdk.ads.web;

import android.content.Context;

/** Makes the web view of an SDK HTML ad; null where the device has no web view. */
public class DspWebViewFactory {
    public static DspHtmlWebView createView(Context context, String placementId, String purpose) {
        try {
            DspHtmlWebView view = new DspHtmlWebView(context);
            view.setPlacementId(placementId);
            return view;
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static DspHtmlWebView create(Context context, String placementId, String purpose) {
        return createView(context, placementId, purpose);
    }
}
