/*
 * Displays a single web page in an embedded WebView. launch packs the address into an intent
 * extra. onCreate inflates the layout and binds the view, then reads the extra and either loads
 * the page or closes the activity when the address is missing or empty.
 */
package com.prisanex.background.hd.main;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.ui.BaseActivity;

public class WebBrowserActivity extends BaseActivity {
    /**
     * Intent extra key written by launch and read back by getIntentData.
     */
    public static final String KEY_URL = "KEY_URL";
    @BindView(R.id.webView)
    public WebView webView;
    private String url;

    private void getIntentData(Intent intent) {
        if (intent.hasExtra(KEY_URL)) {
            url = intent.getStringExtra(KEY_URL);
        }
        // A missing extra leaves url null, and TextUtils.isEmpty treats null the same as an empty
        // string, so both cases close the activity without loading anything.
        if (TextUtils.isEmpty(url)) {
            finish();
        } else {
            loadUrl(url);
        }
    }

    public static void launch(Context context, String url) {
        Intent intent = new Intent(context, WebBrowserActivity.class);
        intent.putExtra(KEY_URL, url);
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, so only
        // an Application context gets the flag here.
        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private void loadUrl(String urlStr) {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url1) {
                // Defers to the default WebViewClient behaviour, so link navigation stays inside
                // this WebView.
                return super.shouldOverrideUrlLoading(view, url1);
            }
        });
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl(urlStr);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_browser);
        // Binding must come before getIntentData, because loadUrl uses the webView field that this
        // call fills in.
        ButterKnife.bind(this, getWindow().getDecorView());
        getIntentData(getIntent());
    }
}
