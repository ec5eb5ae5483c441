package com.talvirio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.talvirio.sdk.ads.MainContext;
import com.talvirio.sdk.ads.banner.ui.NoxBannerView;
import com.talvirio.sdk.ads.bidding.BiddingManager;
import com.talvirio.sdk.ads.bidding.dsp.DspBidResult;
import com.talvirio.sdk.ads.bidding.dsp.DspBiddingCache;
import com.talvirio.sdk.ads.entity.BannerAd;
import com.talvirio.sdk.ads.offline.OfflineAdData;
import com.talvirio.sdk.ads.web.cache.OfflineAdCache;
import com.talvirio.sdk.core.proxy.ContextProxy;
import com.talvirio.sdk.crazycache.config.PlacementConfigManager;
import com.talvirio.sdk.export.entity.AdSize;
import com.talvirio.sdk.request.AdDispatcher;
import com.talvirio.sdk.request.CachePool;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The waterfall's order, failover, cache limit and source filter; the DSP bid's price rule; the offline ad's show rules. */
@RunWith(RobolectricTestRunner.class)
public class AdsRulesTest {
    private final List<String> noFill = new ArrayList<>();

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ContextProxy.setDefaultContext(new MainContext(activity));
        PlacementConfigManager.getInstance().updateConfig("{\"placements\":["
                + "{\"placementId\":\"P1\",\"adType\":5,\"cacheLimit\":1,\"adUnits\":["
                + "{\"adSource\":\"NotInTheApp\",\"adUnitId\":\"u0\"},"
                + "{\"adSource\":\"MoPubMediation\",\"adUnitId\":\"u1\"},"
                + "{\"adSource\":\"MoPubMediation\",\"adUnitId\":\"u2\"}]},"
                + "{\"placementId\":\"P2\",\"adType\":5,\"rc\":{\"filter\":[\"MoPubMediation\"]},\"adUnits\":["
                + "{\"adSource\":\"MoPubMediation\",\"adUnitId\":\"u3\"}]},"
                + "{\"placementId\":\"P5\",\"adType\":5,\"rc\":{\"noxBidding\":true},\"adUnits\":["
                + "{\"adSource\":\"MoPubMediation\",\"adUnitId\":\"u5\",\"cpm\":2.0}]},"
                + "{\"placementId\":\"P6\",\"adType\":4,\"adUnits\":["
                + "{\"adSource\":\"MoPubMediation\",\"adUnitId\":\"u6\"}]}]}");
    }

    @Test
    public void waterfallSkipsAMissingNetworkAndStopsAtTheCacheLimit() throws Exception {
        AdDispatcher.getInstance().loadAds("P1", null);
        AdsJobTest.waitFor(() -> !AdDispatcher.getInstance().isLoading("P1"));
        assertEquals(1, CachePool.getInstance().getCacheCount("P1"));
        assertEquals("u1", CachePool.getInstance().peek("P1").getSourceId());
    }

    @Test
    public void aShownBannerIsPaidOnlyForItsOwnImpressions() throws Exception {
        AdDispatcher.getInstance().loadAds("P6", new AdSize(320, 250));
        AdDispatcher.getInstance().loadAds("P1", null);
        AdsJobTest.waitFor(() -> !AdDispatcher.getInstance().isLoading("P6") && !AdDispatcher.getInstance().isLoading("P1"));
        List<String> paid = new ArrayList<>();
        ((BannerAd) CachePool.getInstance().peek("P6")).setAdPaidListener(revenue -> paid.add("P6"));
        NoxBannerView banner = new NoxBannerView(activity);
        activity.setContentView(banner);
        banner.show("P6", null);
        assertEquals(1, paid.size());

        // An interstitial of another ad unit shows over the banner: its impression isn't the banner's.
        Noxmobi.getInstance().showInterstitialAd("P1", null);
        ShadowDialog.getLatestDialog().dismiss();
        banner.destroyAd();
        assertEquals(1, paid.size());
    }

    @Test
    public void aFilteredSourceIsNotAskedAndThePlacementHasNoFill() throws Exception {
        AdDispatcher.getInstance().addListener("P2", new AdDispatcher.Listener() {
            @Override public void onAdCached(String placementId) { }
            @Override public void onNoFill(String placementId) { noFill.add(placementId); }
        });
        AdDispatcher.getInstance().loadAds("P2", null);
        AdsJobTest.waitFor(() -> !AdDispatcher.getInstance().isLoading("P2"));
        assertEquals(0, CachePool.getInstance().getCacheCount("P2"));
        assertEquals("P2", noFill.get(0));
    }

    @Test
    public void aDspBidWinsOnlyAboveTheWaterfallPriceAndShowsOnce() {
        DspBidResult low = new DspBidResult();
        low.setPrice(1.5f);
        DspBiddingCache.getInstance().putBidResult("P5", low);
        assertFalse(BiddingManager.getInstance().judgeBiddingWin("P5", 1));

        DspBidResult high = new DspBidResult();
        high.setPrice(2.5f);
        DspBiddingCache.getInstance().putBidResult("P5", high);
        assertTrue(BiddingManager.getInstance().judgeBiddingWin("P5", 1));
        DspBiddingCache.getInstance().markReady("P5");
        assertFalse(BiddingManager.getInstance().judgeBiddingWin("P5", 1));
    }

    @Test
    public void anOfflineAdSeenOfflineIsNotShownAgainAndItsImpressionWaits() {
        OfflineAdData ad = new OfflineAdData();
        ad.setExpireTime(System.currentTimeMillis() + 60000);
        OfflineAdCache.getInstance().storeAdData("P3", ad);
        OfflineAdCache.getInstance().setReady("P3");
        assertTrue(OfflineAdCache.getInstance().isCacheAvailable("P3"));

        OfflineAdCache.getInstance().setNotReady("P3");
        assertFalse(OfflineAdCache.getInstance().isCacheAvailable("P3"));
        assertEquals(1, OfflineAdCache.getInstance().getCachedEntity("P3").getImpressionTimes());

        ad.setExpireTime(System.currentTimeMillis() - 1);
        OfflineAdCache.getInstance().storeAdData("P4", ad);
        OfflineAdCache.getInstance().setReady("P4");
        assertFalse(OfflineAdCache.getInstance().isCacheAvailable("P4"));
    }
}
