/*
 * Handles a tap on a rendered native ad. It first tells the show listener about the click, then
 * reports the click through the SDK singleton, and then hands the ad to AdClickHandler to open its
 * target. A failure to open becomes an error callback on the main thread. The context, ad and
 * listener are fixed at construction, and the listener may be null, so it is checked before every
 * use.
 */
package com.talvirio.sdk.ads.nativead;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.talvirio.sdk.Noxmobi;
import com.talvirio.sdk.ads.entity.NativeAd;
import com.talvirio.sdk.ads.listener.OnAdClickOpenListener;
import com.talvirio.sdk.core.utils.AdClickHandler;
import com.talvirio.sdk.core.utils.Log;
import com.talvirio.sdk.export.listener.OnNativeShowListener;

public class NativeClickListener implements View.OnClickListener {
    private NativeAd ad;
    private OnNativeShowListener listener;
    private Context context;

    public NativeClickListener(Context context, NativeAd ad, OnNativeShowListener onNativeShowListener) {
        this.ad = ad;
        this.listener = onNativeShowListener;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        Log.info("NativeClickListener", "native ad click");

        // The template click is reported synchronously, before the click is recorded or any
        // opening is attempted.
        if (listener != null) {
            listener.onTemplateClick();
        }

        Noxmobi.getInstance().adClick(ad);

        AdClickHandler.handleClick(context, ad, new OnAdClickOpenListener() {
            @Override
            public void openFailed(final int errorCode, final String message) {
                // The failure is posted to the context's main looper so onTemplateError runs on
                // the main thread whichever thread reports it; the log line below runs at once,
                // before the posted callback.
                new Handler(context.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onTemplateError(errorCode, message);
                        }
                    }
                });

                Log.info("NativeClickListener", "openUrl failed");
            }

            @Override
            public void openSuccess() {

                Log.info("NativeClickListener", "openUrl success");
            }
        });
    }
}
