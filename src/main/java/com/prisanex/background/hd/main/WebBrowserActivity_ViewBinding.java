/*
 * Fills the activity's webView field by finding the view with the webView id under the given root
 * view and casting it to WebView. unbind does nothing.
 */
package com.prisanex.background.hd.main;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prisanex.background.hd.R;

public class WebBrowserActivity_ViewBinding implements Unbinder {
    @UiThread
    public WebBrowserActivity_ViewBinding(WebBrowserActivity target, View source) {
        target.webView = Utils.castView(Utils.findRequiredView(source, R.id.webView, "field 'webView'"), R.id.webView, "field 'webView'", WebView.class);
    }

    @Override
    public void unbind() {
    }
}
