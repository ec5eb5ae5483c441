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

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.livewallpaper.ui.activity.LiveVideoActivity;
import com.prisanex.background.hd.livewallpaper.ui.fragments.LiveWallpaperRemoteFragment;
import com.prisanex.background.hd.main.MainActivity;
import com.prisanex.background.hd.main.SplashActivity;
import com.prisanex.background.hd.module.DownloadResultActivity;
import com.prisanex.background.hd.testing.WithAdServer;
import com.talvirio.sdk.ads.banner.ui.NoxBannerView;
import com.talvirio.sdk.ads.offline.OfflineShowActivity;
import com.talvirio.sdk.ads.openads.AppOpenAdsBridgeActivity;
import com.talvirio.sdk.crazycache.config.PlacementConfigManager;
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
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import app.cache.WallpaperCache;
import app.storage.prefs.SpUtils;

/** The app's ads from the app's start, through the SDK, the ad server and the network stand-ins. */
@RunWith(RobolectricTestRunner.class)
// A package that holds no class: it only gives this test a sandbox of its own, so that the SDK
// starts with this test's application, once a process as on a device.
@Config(instrumentedPackages = "adsjob.sandbox")
public class AdsJobTest extends WithAdServer {
    private static final String INTERSTITIAL = "YOUR_INTERSTITIAL_PLACEMENT_ID";
    private static final String BANNER = "YOUR_BANNER_PLACEMENT_ID";
    private static final String REWARDED = "YOUR_REWARDED_PLACEMENT_ID";
    private final List<String> events = new ArrayList<>();

    @Test
    public void openAdBannerInterstitialRewardedNoFillAndOfflineAd() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SpUtils.putValue("key_guide_page_v1.1", false, false);
        // The splash asks the SDK for an open ad through the bridge: none fills, and it goes on.
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> PlacementConfigManager.getInstance().getPlacementEntity(BANNER) != null);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent bridge = shadowOf(app).getNextStartedActivity();
        assertEquals(AppOpenAdsBridgeActivity.class.getName(), bridge.getComponent().getClassName());
        Robolectric.buildActivity(AppOpenAdsBridgeActivity.class, bridge).setup();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // A live video's preview preloads the ads; when its download is done the interstitial shows,
        // and once closed the download result opens with a banner of the MoPub stand-in in its list.
        WallPaperBean video = new WallPaperBean();
        video.uid = "v1";
        WallpaperCache.wallpapers.put("ads", Collections.singletonList(video));
        LiveVideoActivity.launch(activity, 0, "ads", LiveVideoActivity.TYPE_FEATURE);
        LiveVideoActivity preview = Robolectric.buildActivity(LiveVideoActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        waitFor(() -> Noxmobi.getInstance().hasAvailableAdSource(INTERSTITIAL) && Noxmobi.getInstance().hasAvailableAdSource(BANNER)
                && Noxmobi.getInstance().hasAvailableAdSource(REWARDED) && OfflineAdCache.getInstance().isCacheAvailable(INTERSTITIAL));
        LiveWallpaperRemoteFragment remote = (LiveWallpaperRemoteFragment) preview.getSupportFragmentManager()
                .findFragmentByTag(LiveWallpaperRemoteFragment.TAG);
        remote.showInsertAd();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        // The network fails before it closes: no further interstitial can load.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        shown.dismiss();
        ShadowLooper.idleMainLooper();
        DownloadResultActivity result = Robolectric.buildActivity(DownloadResultActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        NoxBannerView banner = result.findViewById(R.id.nox_bannerView);
        waitFor(() -> banner.getChildCount() > 0);
        assertTrue(banner.isShown());

        // A rewarded video: watching it to the end earns the reward, then it closes.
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

        // Offline, the next interstitial is the stored offline ad; its impression reaches the app.
        SpUtils.putValue("show_intertitial", 0L, false);
        remote.showInsertAd();
        Intent offline = shadowOf(app).getNextStartedActivity();
        assertEquals(OfflineShowActivity.class.getName(), offline.getComponent().getClassName());
        assertTrue(offline.getStringExtra("ad_html").contains("<h1>Ad</h1>"));
        Robolectric.buildActivity(OfflineShowActivity.class, offline).setup();
        ShadowLooper.idleMainLooper();
        assertTrue(SpUtils.getLongWithDefault("show_intertitial", 0L) > 0);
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
