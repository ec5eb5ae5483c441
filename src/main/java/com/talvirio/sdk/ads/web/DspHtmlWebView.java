package com.talvirio.sdk.ads.web;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talvirio.sdk.ads.cache.DownloadCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A web view for the SDK's own HTML ads. Preloading (loadHtml with a load listener) stores the
 * files the page names (src="http...") in the placement's cache; showing reports the impression
 * once the page is on screen and each link the user follows as a click.
 */
public class DspHtmlWebView extends WebView {
    private static final Pattern SRC = Pattern.compile("src\\s*=\\s*[\"'](https?://[^\"']+)[\"']");
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String placementId;
    private HtmlLoadCallback loadListener;
    private BannerShowCallback showListener;
    private boolean impressionSent;

    public DspHtmlWebView(Context context) {
        super(context);
        init();
    }

    public DspHtmlWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        super.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (showListener != null) showListener.onAdClick(url);
                return true;
            }
        });
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setOfflineAdLoadListener(HtmlLoadCallback listener) {
        this.loadListener = listener;
    }

    public void setOfflineAdShowListener(BannerShowCallback listener) {
        this.showListener = listener;
    }

    /** Preloads the page: its files are downloaded, then the load listener hears the result. */
    public void loadHtml(String html) {
        final List<String> urls = new ArrayList<>();
        Matcher matcher = SRC.matcher(html == null ? "" : html);
        while (matcher.find()) {
            if (!urls.contains(matcher.group(1))) urls.add(matcher.group(1));
        }
        final Map<String, String> paths = new HashMap<>();
        if (urls.isEmpty()) {
            finishPreload(urls, paths);
            return;
        }
        for (final String url : urls) {
            new FileDownloadTask(placementId).execute(getContext(), url, new DownloadCallback() {
                @Override
                public void onResult(String result, String filePath) {
                    paths.put(url, filePath);
                    if (paths.size() == urls.size()) {
                        finishPreload(urls, paths);
                    }
                }
            });
        }
    }

    private void finishPreload(List<String> urls, Map<String, String> paths) {
        if (loadListener == null) {
            return;
        }
        List<String> files = new ArrayList<>();
        for (String url : urls) {
            if (paths.get(url) == null) {
                loadListener.onAdLoadFailed();
                return;
            }
            files.add(paths.get(url));
        }
        AdLoadResult result = new AdLoadResult();
        result.setSuccess(true);
        result.setCachePaths(paths);
        result.setCachedUrls(android.text.TextUtils.join(",", urls));
        result.setCachedFilePaths(android.text.TextUtils.join(",", files));
        loadListener.onAdLoadSuccess(result);
    }

    /** Shows the page's html; a deep-link ad's links are handled by the listener as well. */
    public void loadHtml(boolean deepLink, String html) {
        loadDataWithBaseURL(null, html == null ? "" : html, "text/html", "UTF-8", null);
        reportImpression();
    }

    /** Shows the cached page file. */
    public void showHtml(String filePath) {
        loadUrl("file://" + filePath);
        reportImpression();
    }

    private void reportImpression() {
        handler.post(() -> {
            if (!impressionSent && showListener != null) {
                impressionSent = true;
                showListener.onAdImpression();
            }
        });
    }
}
