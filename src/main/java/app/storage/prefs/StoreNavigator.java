/*
 * Opens web links and Play Store pages from any Context. Play Store links open directly; other
 * links are handed to the shared LinkResolver, which loads them in its WebView and reports back
 * through OnFallbackListener, with a 30-second timeout task. openPlayStore tries the store app
 * first and falls back to the https details page.
 */
package app.storage.prefs;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import java.util.List;
import java.util.Timer;

import app.web.scheme.LinkResolver;
import app.web.scheme.LinkTimeoutTask;

public class StoreNavigator {
    public static final int defaultFlag;

    static {
        defaultFlag = 0;
    }

    public static Intent buildPlayStoreIntent(String pkgName) {
        Intent marketIntent = new Intent(Intent.ACTION_VIEW);
        marketIntent.addCategory(Intent.CATEGORY_BROWSABLE);
        marketIntent.addCategory(Intent.CATEGORY_DEFAULT);
        marketIntent.setDataAndType(Uri.parse("https://play.google.com/store/apps/details?id=" + pkgName), null);
        return marketIntent;
    }

    public static Intent buildBrowserIntent(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setDataAndType(Uri.parse(url), null);
        return intent;
    }

    public static String normalizeMarketUrl(String url) {
        if (TextUtils.isEmpty(url)) return "";
        if (url.startsWith("market://details?id=")) {
            url = url.replace("market://details?id=", "https://play.google.com/store/apps/details?id=");
        }
        return url;
    }

    public static boolean canResolveIntent(Context ctx, Intent intent) {
        PackageManager mgr = ctx.getPackageManager();
        // MATCH_DEFAULT_ONLY counts only activities that accept CATEGORY_DEFAULT, the ones
        // startActivity can reach.
        List<ResolveInfo> list = mgr.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    public static void openUrlWithFallback(Context ctx, String url, String referrer, OnFallbackListener callback) {
        if (TextUtils.isEmpty(url)) return;
        // Store links skip the resolver, and the callback fires right after the launch attempt.
        if (url.startsWith("https://play.google.com")) {
            openUrlInApp(ctx, url);
            callback.onFinish();
            return;
        }
        LinkResolver urlScheme = LinkResolver.InstanceHolder.instance;
        // These fields live on one shared LinkResolver, so a later call replaces the pending
        // callback and referrer.
        urlScheme.callback = callback;
        urlScheme.referrer = referrer;
        urlScheme.reset();

        // Gives up after 30 seconds
        if (urlScheme.webView != null) {
            urlScheme.url = url;
            urlScheme.webView.loadUrl(url);
            urlScheme.timer = new Timer();
            urlScheme.timeoutTask = new LinkTimeoutTask(urlScheme, referrer);
            urlScheme.timer.schedule(urlScheme.timeoutTask, 30 * 1000);
        } else {
            // Without a WebView the link is not opened and the callback fires at once.
            callback.onFinish();
        }
    }

    public static void openUrlInApp(Context ctx, String url) {
        try {
            PackageManager manager = ctx.getPackageManager();
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            List<ResolveInfo> infoList = manager.queryIntentActivities(intent, 0);
            // The double negation equals isEmpty(): with no handler for the plain VIEW intent, the
            // browsable intent is used instead.
            if (!!infoList.isEmpty()) {
                intent = buildBrowserIntent(url);
            }
            // Starting an activity from an Application context requires FLAG_ACTIVITY_NEW_TASK.
            if (ctx instanceof Application) intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openPlayStore(Context ctx, String pkgName) {
        Intent marketIntent = null;
        try {
            PackageInfo pkgInfo = null;
            try {
                pkgInfo = ctx.getPackageManager().getPackageInfo("com.android.vending", 0);
            } catch (PackageManager.NameNotFoundException ex) {
            }
            if (pkgInfo != null) {
                marketIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + pkgName));
                marketIntent.setPackage("com.android.vending");
                // An installed store app that cannot handle the market link also falls back to the
                // https page.
                if (!canResolveIntent(ctx, marketIntent)) {
                    marketIntent = buildPlayStoreIntent(pkgName);
                }
            } else {
                marketIntent = buildPlayStoreIntent(pkgName);
            }
            if (ctx instanceof Application) marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(marketIntent);
        } catch (Exception e) {
        }
    }


    public interface OnFallbackListener {
        void onFinish();
    }
}
