package com.talvirio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.talvirio.sdk.ads.banner.ui.NoxBannerView;
import com.talvirio.sdk.ads.offline.OfflineShowActivity;
import com.talvirio.sdk.ads.openads.AppOpenAdsBridgeActivity;
import com.talvirio.sdk.ads.openads.AppOpenAdsManager;
import com.talvirio.sdk.crazycache.config.PlacementConfigManager;
import com.talvirio.sdk.export.listener.AppOpenAdCallback;
import com.talvirio.sdk.export.listener.OnBannerShowListener;
import com.talvirio.sdk.export.listener.OnInterstitialShowListener;
import com.talvirio.sdk.export.listener.OnRewardedVideoShowListener;
import com.talvirio.sdk.ads.web.cache.OfflineAdCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import adserver.AdServer;
import app.ads.AdPreloader;

/** J22: the app's ads from the SDK's start, through the ad server and network stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdsJobTest {
    private static final String INTERSTITIAL = "YOUR_INTERSTITIAL_PLACEMENT_ID";
    private static final String BANNER = "YOUR_BANNER_PLACEMENT_ID";
    private static final String REWARDED = "YOUR_REWARDED_PLACEMENT_ID";
    private final List<String> events = new ArrayList<>();

    @Test
    public void openAdBannerInterstitialRewardedNoFillAndOfflineAd() throws Exception {
        AdServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // The SDK starts with the app, then the splash asks for an open ad: none fills, and the
        // app hears so and goes on.
        AppOpenAdsManager.getInstance().init(app, "YOUR_APP_OPEN_PLACEMENT_ID", "token", "appkey", null, null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        waitFor(() -> PlacementConfigManager.getInstance().getPlacementEntity(BANNER) != null);
        AppOpenAdsManager.getInstance().showAppOpenAds(new AppOpenAdCallback() {
            @Override public void onAdWillShow() { }
            @Override public void onAdShowError(int code, String errorMsg) { events.add("open:" + errorMsg); }
            @Override public void onAdImpression() { events.add("open:impression"); }
            @Override public void onAdClick() { }
            @Override public void onAdClosed() { }
        });
        Intent bridge = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppOpenAdsBridgeActivity.class.getName(), bridge.getComponent().getClassName());
        Robolectric.buildActivity(AppOpenAdsBridgeActivity.class, bridge).setup();
        assertTrue(events.contains("open:no fill"));

        // A banner fills from the MoPub stand-in and shows in its view.
        AdPreloader.getInstance().preloadBanner();
        waitFor(() -> Noxmobi.getInstance().hasAvailableAdSource(BANNER));
        NoxBannerView banner = new NoxBannerView(activity);
        activity.setContentView(banner);
        banner.show(BANNER, new OnBannerShowListener() {
            @Override public void onBannerImpression() { events.add("banner:impression"); }
            @Override public void onBannerClick() { }
            @Override public void onBannerError(int code, String errorMessage) { events.add("banner:" + errorMessage); }
        });
        assertEquals(1, banner.getChildCount());
        assertTrue(events.contains("banner:impression"));

        // An interstitial loads and shows; its offline ad is stored beside it.
        AdPreloader.getInstance().preloadInterstitial();
        waitFor(() -> Noxmobi.getInstance().hasAvailableAdSource(INTERSTITIAL)
                && OfflineAdCache.getInstance().isCacheAvailable(INTERSTITIAL));
        Noxmobi.getInstance().showInterstitialAd(INTERSTITIAL, recorder("interstitial"));
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        assertTrue(events.contains("interstitial:impression"));

        // A rewarded video: watching it to the end earns the reward, then it closes.
        AdPreloader.getInstance().preloadRewardedVideo();
        waitFor(() -> Noxmobi.getInstance().hasAvailableAdSource(REWARDED));
        Noxmobi.getInstance().showRewardedVideoAd(REWARDED, new OnRewardedVideoShowListener() {
            @Override public void onRewardedVideoStart() { events.add("rewarded:start"); }
            @Override public void onRewardedVideoPlaying() { }
            @Override public void onRewardedVideoClick() { }
            @Override public void onRewardedVideoFinish() { }
            @Override public void onRewardedVideoRewarded(String amount) { events.add("rewarded:" + amount); }
            @Override public void onRewardedVideoClose() { events.add("rewarded:close"); }
            @Override public void onRewardedVideoError(int code, String msg) { events.add("rewarded:" + msg); }
        });
        ShadowDialog.getLatestDialog().dismiss();
        ShadowLooper.idleMainLooper();
        assertEquals("rewarded:1", events.get(events.indexOf("rewarded:close") - 1));

        // A placement the server doesn't know has no fill.
        Noxmobi.getInstance().showInterstitialAd("YOUR_UNKNOWN_PLACEMENT_ID", recorder("unknown"));
        assertTrue(events.contains("unknown:no fill"));

        // The network fails: the next interstitial is the stored offline ad.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        shown.dismiss();
        waitFor(() -> events.contains("interstitial:close"));
        Noxmobi.getInstance().showInterstitialAd(INTERSTITIAL, recorder("offline"));
        Intent offline = shadowOf(activity).getNextStartedActivity();
        assertEquals(OfflineShowActivity.class.getName(), offline.getComponent().getClassName());
        assertTrue(offline.getStringExtra("ad_html").contains("<h1>Ad</h1>"));
        Robolectric.buildActivity(OfflineShowActivity.class, offline).setup();
        ShadowLooper.idleMainLooper();
        assertTrue(events.contains("offline:impression"));
    }

    private OnInterstitialShowListener recorder(final String name) {
        return new OnInterstitialShowListener() {
            @Override public void onInterstitialImpression() { events.add(name + ":impression"); }
            @Override public void onInterstitialClick() { events.add(name + ":click"); }
            @Override public void onInterstitialClose() { events.add(name + ":close"); }
            @Override public void onInterstitialError(int code, String message) { events.add(name + ":" + message); }
        };
    }

    /** Runs the main looper until the condition holds; the ad server answers on other threads. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }
}
