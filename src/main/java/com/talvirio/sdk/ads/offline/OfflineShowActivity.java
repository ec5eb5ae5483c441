/*
 * Shows one offline interstitial ad as HTML in a full-screen web view and reports its close, click
 * and impression events to the listener that OfflineAdManager holds for the placement id. onCreate
 * reads the markup, placement id, deep link and offline flag from the launching Intent. setupView
 * then inflates the layout and wires the close button and the web view callbacks, and only after
 * that is the HTML loaded. The closed flag lets the close event fire once, whichever of the close
 * button and onDestroy reaches it first.
 */
package com.talvirio.sdk.ads.offline;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.talvirio.sdk.R;
import com.talvirio.sdk.ads.listener.OnAdClickOpenListener;
import com.talvirio.sdk.ads.web.BannerShowCallback;
import com.talvirio.sdk.ads.web.DspHtmlWebView;
import com.talvirio.sdk.core.utils.AdClickHandler;
import com.talvirio.sdk.export.listener.OnInterstitialShowListener;
import com.talvirio.sdk.log.Logger2;

public class OfflineShowActivity extends Activity {

    private DspHtmlWebView webView;

    private String deepLink;
    private String placementId;

    /**
     * Set by the first dispatchClose, so any later close request for this activity is dropped,
     * such as the one from onDestroy after the close button.
     */
    private boolean closed = false;
    private boolean offline = false;

    /**
     * Static entry points like this one forward to the matching private dispatch method of the
     * given activity instance.
     */
    public static void notifyClosed(OfflineShowActivity activity, String pid) {
        activity.dispatchClose(pid);
    }

    private void dispatchClose(String pid){
        if(closed){
            return;
        }
        closed = true;
        // The listener is looked up on each event rather than cached, and a null result just skips
        // the call.
        OnInterstitialShowListener onInterstitialShowListener = OfflineAdManager.getInstance().getInterstitialListener(pid);
        if(onInterstitialShowListener != null){
            onInterstitialShowListener.onInterstitialClose();
        }
    }

    private void dispatchClick(String pid){
        OnInterstitialShowListener onInterstitialShowListener = OfflineAdManager.getInstance().getInterstitialListener(pid);
        if(onInterstitialShowListener != null){
            onInterstitialShowListener.onInterstitialClick();
        }
    }

    private void dispatchImpression(String pid){
        OnInterstitialShowListener onInterstitialShowListener = OfflineAdManager.getInstance().getInterstitialListener(pid);
        Logger2.debug("OfflineShowActivityimpCallback pid:" + pid + ",listener:" + onInterstitialShowListener);
        if(onInterstitialShowListener != null){
            onInterstitialShowListener.onInterstitialImpression();
        }
    }

    public static void notifyImpression(OfflineShowActivity activity, String pid) {
        activity.dispatchImpression(pid);
    }

    /**
     * Opens the given link through AdClickHandler and ignores whether that succeeds or fails; it
     * is the last step of the click path.
     */
    private void openDeepLink(String linkUrl) {

        AdClickHandler.open(this, new OnAdClickOpenListener() {
                    @Override
                    public void openSuccess() {
                    }

                    @Override
                    public void openFailed(int errorCode, String errorString) {

                    }
                }, 10,
                linkUrl);
    }

    /**
     * Does nothing when the Intent carried no deep link, so a click on an ad without one opens
     * nothing; urlStr is used only if opening deepLink fails.
     */
    private void openLandingPage(String urlStr) {

        if (TextUtils.isEmpty(deepLink)) {
            return;
        }

        // falls back to the clicked url when the deep link cannot be opened
        AdClickHandler.open(OfflineShowActivity.this,
                new OnAdClickOpenListener() {
                    @Override
                    public void openSuccess() {
                        //do nothing
                    }

                    @Override
                    public void openFailed(int code, String msg) {
                        triggerDeepLink(OfflineShowActivity.this, urlStr);
                    }
                }, 10, deepLink);
    }

    private void setupView(String pid) {
        setContentView(R.layout.nox_activity_offline_test);
        this.placementId = pid;

        //init view
        webView = findViewById(R.id.nox_offline_test_webview);
        webView.setPlacementId(pid);
        findViewById(R.id.nox_offline_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the close before finish(), so the later call from onDestroy becomes a
                // no-op.
                OfflineShowActivity.notifyClosed(OfflineShowActivity.this, pid);
                OfflineShowActivity.this.finish();
            }
        });
        Logger2.debug("OfflineShowActivityfill view set show listener pid:"+pid);
        webView.setOfflineAdShowListener(new BannerShowCallback() {
            @Override
            public void onAdClick(String clickUrl) {
                OfflineShowActivity.triggerLandingPage(OfflineShowActivity.this, clickUrl);
                OfflineShowActivity.notifyClick(OfflineShowActivity.this, pid);
                OfflineShowActivity.isOffline(OfflineShowActivity.this);
            }

            @Override
            public void onAdImpression() {
                OfflineShowActivity.notifyImpression(OfflineShowActivity.this, pid);
                OfflineShowActivity.isOffline(OfflineShowActivity.this);
            }

            @Override
            public void onAdError(int errorCode, String errorMsg) {

            }
        });
    }

    public static boolean isOffline(OfflineShowActivity activity) {
        return activity.offline;
    }

    /**
     * openLandingPage passes the clicked URL in as pid here when the deep link fails to open.
     */
    public static void triggerDeepLink(OfflineShowActivity activity, String pid) {
        activity.openDeepLink(pid);
    }

    public static void triggerLandingPage(OfflineShowActivity activity, String pid) {
        activity.openLandingPage(pid);
    }

    public static void notifyClick(OfflineShowActivity activity, String pid) {
        activity.dispatchClick(pid);
    }



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        // Each extra may be missing: html and pid then come back null, offline comes back false,
        // and a null deepLink counts as no deep link.
        offline = intent.getBooleanExtra("is_offline", false);
        String html = intent.getStringExtra("ad_html");
        String pid = intent.getStringExtra("placementId");
        deepLink = intent.getStringExtra("ad_deep_link");

        setupView(pid);
        //init web view

        if (webView != null && !TextUtils.isEmpty(html)) {

            // Every 320px and 480px in the markup becomes 100%, so fixed pixel sizes of those
            // values fill the view instead; for example width:320px;height:480px turns into
            // width:100%;height:100%.
            html = html.replace("320px","100%");
            html = html.replace("480px","100%");

            boolean isDeepLink = !TextUtils.isEmpty(deepLink);
            webView.loadHtml(isDeepLink, html);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Reports the close for the placement saved in setupView; if the close button already did
        // so, the closed flag drops this call.
        OfflineShowActivity.notifyClosed(OfflineShowActivity.this, placementId);
        if(webView != null){
            // Loading is stopped and both clients are cleared before destroy, and the field is
            // nulled so the null check skips a second teardown.
            webView.stopLoading();
            webView.setWebViewClient(null);
            webView.setWebChromeClient(null);
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
