package app.web.scheme;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.base.AppContext;
import app.storage.prefs.StoreNavigator;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Follows a link's redirects in a hidden WebView until it reaches the store (market:// or a Play
 * Store page), opens that in the store with the referrer, and tells the listener it is done; a
 * LinkTimeoutTask ends a link that never gets there.
 */
public class LinkResolver {
    public static class InstanceHolder {
        public static final LinkResolver instance = new LinkResolver();
    }

    public StoreNavigator.OnFallbackListener callback;
    public String referrer;
    public String url;
    public WebView webView;
    public Timer timer;
    public TimerTask timeoutTask;
    private final Handler main = new Handler(Looper.getMainLooper());

    private LinkResolver() {
        try {
            webView = new WebView(AppContext.getApp());
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String next) {
                    return resolve(next);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    return resolve(request.getUrl().toString());
                }
            });
        } catch (RuntimeException e) {
            // No WebView on this device: openUrlWithFallback then goes straight to its fallback.
            webView = null;
        }
    }

    /** A store link ends the chain: it opens in the store and the listener hears it. */
    boolean resolve(String next) {
        if (next == null || !(next.startsWith("market://") || next.startsWith("https://play.google.com"))) {
            return false;
        }
        if (!TextUtils.isEmpty(referrer) && !next.contains("referrer=")) {
            next = next + (next.contains("?") ? "&" : "?") + "referrer=" + Uri.encode(referrer);
        }
        StoreNavigator.openUrlInApp(AppContext.getApp(), next);
        finish();
        return true;
    }

    /** Stops the page and the timer of an earlier link. */
    public void reset() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timeoutTask = null;
        if (webView != null) {
            webView.stopLoading();
        }
    }

    /** Ends the current link (on the main thread) and calls the listener once. */
    public void finish() {
        main.post(() -> {
            reset();
            StoreNavigator.OnFallbackListener listener = callback;
            callback = null;
            if (listener != null) {
                listener.onFinish();
            }
        });
    }
}
