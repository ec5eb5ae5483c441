/*
 * Keeps ads ready for placements while the device may be offline. startOfflineAd registers a
 * placement in adInfos and, when the cache is empty, loadDspAd asks BidContext for ads. cacheAds
 * then writes the first ad to disk and preloads it: HTML in a WebView, or VAST media files through
 * FileDownloadTask. A successful preload marks the OfflineAdCache entry ready and schedules a
 * refresh at its expiry; failures retry with a doubling delay. The show methods read the cached
 * entity, display it, and post impression and click tracking, either at once when online or later
 * through postbackPendingTracking.
 */
package com.talvirio.sdk.ads.offline;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.talvirio.sdk.ads.MainContext;
import com.talvirio.sdk.ads.cache.CacheStorage;
import com.talvirio.sdk.ads.cache.DownloadCallback;
import com.talvirio.sdk.ads.banner.ui.NoxBannerView;
import com.talvirio.sdk.ads.bid.BidContext;
import com.talvirio.sdk.ads.listener.OnBidResponseListener;
import com.talvirio.sdk.ads.web.AdLoadResult;
import com.talvirio.sdk.ads.web.BannerShowCallback;
import com.talvirio.sdk.ads.web.DspHtmlWebView;
import com.talvirio.sdk.ads.web.DspWebViewFactory;
import com.talvirio.sdk.ads.web.FileDownloadTask;
import com.talvirio.sdk.ads.web.HtmlLoadCallback;
import com.talvirio.sdk.ads.web.PostBackContext;
import com.talvirio.sdk.ads.web.VastLoadCallback;
import com.talvirio.sdk.ads.web.cache.CachedAdEntity;
import com.talvirio.sdk.ads.web.cache.OfflineAdCache;
import com.talvirio.sdk.agreement.AgreementAdSize;
import com.talvirio.sdk.agreement.AgreementManager;
import com.talvirio.sdk.agreement.AgreementParseListener;
import com.talvirio.sdk.agreement.AgreementShowListener;
import com.talvirio.sdk.agreement.vast.VastEntity;
import com.talvirio.sdk.agreement.vast.VideoAdCompanionAdEntity;
import com.talvirio.sdk.agreement.vast.VideoAdMediaFileEntity;
import com.talvirio.sdk.base.util.BackgroundExecutor;
import com.talvirio.sdk.core.util.DensityUtil;
import com.talvirio.sdk.base.util.NetworkUtil;
import com.talvirio.sdk.internal.utils.RequestIdGenerator;
import com.talvirio.sdk.common.context.BaseContext;
import com.talvirio.sdk.core.proxy.ContextProxy;
import com.talvirio.sdk.entity.SDKBidResponseEntity;
import com.talvirio.sdk.entity.SDKDeviceEntity;
import com.talvirio.sdk.export.entity.AdSize;
import com.talvirio.sdk.export.listener.OnBannerShowListener;
import com.talvirio.sdk.export.listener.OnInterstitialShowListener;
import com.talvirio.sdk.log.Logger2;
import com.talvirio.sdk.other.FirebaseLog;
import com.talvirio.sdk.rcconfig.RCConfigManager;
import com.talvirio.sdk.utils.DeviceUtil;
import com.talvirio.sdk.utils.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class OfflineAdManager {
    /**
     * Runs expiry refreshes on the main looper; delayHandler does the same for retries, so both
     * kinds of reload start on the main thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * True for a placement from the moment loadDspAd starts a request until resetLoadingStatus
     * runs; a missing key counts as not loading.
     */
    private Map<String, Boolean> loadingStatus = new ConcurrentHashMap<>();
    /**
     * Placements registered through startOfflineAd, with the last format and size each asked for;
     * checkAndReload walks this map to refill caches.
     */
    private Map<String, AdCacheInfo> adInfos = new ConcurrentHashMap<>();
    private Handler delayHandler = new Handler(Looper.getMainLooper());
    /**
     * Last retry delay in seconds for each placement; retryLoadLater doubles it and
     * resetLoadingStatus removes it so the next failure starts again at 2.
     */
    private Map<String, Integer> retryDelays = new HashMap<>();
    public int cacheCount = 0;
    public boolean cacheSuccess = false;
    /**
     * Remote url to local file path for VAST downloads. It is filled for every placement and
     * handed whole to AdLoadResult on success.
     */
    private Map<String, String> cachePaths = new HashMap<>();
    private List<String> cachedUrls = new ArrayList<>();
    private List<String> cachedFilePaths = new ArrayList<>();
    private static OfflineAdManager instance;
    /**
     * Set to true by isReady when a cached ad exists and removed again when a banner or
     * interstitial is shown, so one isReady check covers one show.
     */
    private Map<String, Boolean> readyStatus = new HashMap<>();
    /**
     * Wrapped interstitial listeners by placement. The VAST show callbacks fetch them from here at
     * event time, so clearing an entry stops those events reaching the caller.
     */
    private Map<String, OnInterstitialShowListener> showListeners = new HashMap<>();

    public enum AdFormat {
        BANNER,
        NATIVE,
        INTERSTITIAL,
        REWARD,
    }

    /**
     * Lazily creates the shared instance on first call and returns that same object afterwards.
     */
    public static OfflineAdManager getInstance() {
        if (instance == null) {
            instance = new OfflineAdManager();
        }
        return instance;
    }

    /**
     * Replaces any earlier entry for the placement, so later reloads use the format and size from
     * the most recent startOfflineAd call.
     */
    private void storeAdInfo(String placementId, int adType, AdSize adSize) {
        AdCacheInfo adCacheInfo = new AdCacheInfo();
        adCacheInfo.setPlacementId(placementId);
        adCacheInfo.setAdSize(adSize);
        adCacheInfo.setAdType(adType);

        adInfos.put(placementId, adCacheInfo);
    }

    /**
     * Starts a new load for each registered placement that is neither loading nor holding an
     * available cache. It runs after an expiry refresh and from isReady when a placement has
     * nothing cached, and it reloads every placement that qualifies, not only the one that
     * triggered it.
     */
    public void checkAndReload() {
        if (adInfos != null && adInfos.size() > 0) {
            Set<String> pids = adInfos.keySet();
            for (String pid : pids) {
                AdCacheInfo adCacheInfo = adInfos.get(pid);
                if (adCacheInfo != null) {
                    AdSize adSize = adCacheInfo.getAdSize();
                    int adType = adCacheInfo.getAdType();
                    String placementId = adCacheInfo.getPlacementId();

                    if (!isLoading(placementId) && !isAvailable(pid)) {
                        loadDspAd(adType, adSize, placementId);
                    }
                }
            }
        }
    }

    /**
     * A missing key or a null value both give false, so a placement never requested reads as idle.
     */
    private boolean isLoading(String placementId) {
        boolean loading = false;
        if (loadingStatus.containsKey(placementId)) {
            Boolean isLoading = loadingStatus.get(placementId);
            if (isLoading != null) {
                loading = isLoading.booleanValue();
            }
        }

        return loading;
    }

    /**
     * Availability comes only from OfflineAdCache; this class keeps no separate record of cached
     * ads.
     */
    private boolean isAvailable(String placementId) {
        boolean available = OfflineAdCache.getInstance().isCacheAvailable(placementId);
        Logger2.log("[OfflineAdManager] isAvailable process:" + android.os.Process.myPid() + ",available:" + available);
        return available;
    }

    /**
     * Moves the whole start sequence onto the background executor, so the caller's thread never
     * waits on the config check, network check or bid request.
     */
    public void getOfflineAd(final AdFormat adFormat, final AdSize size, final String placementId) {
        Logger2.log("[OfflineAdManager] get offline ad process:" + android.os.Process.myPid());
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                startOfflineAd(adFormat, size, placementId);
            }
        });
    }

    public void startOfflineAd(AdFormat adFormat, AdSize size, final String placementId) {
        Logger2.log("[OfflineAdManager] work for pid:" + placementId + ",startOfflineAd");
        Logger2.log("[OfflineAdManager] startOfflineAd process:" + android.os.Process.myPid());

        // Translates the public format into the numeric ad type passed to the bid and cache code:
        // BANNER gives 1, NATIVE 4, INTERSTITIAL 3, REWARD 5. For example, an INTERSTITIAL request
        // is stored and reloaded with adType 3.
        int adType = 0;
        switch (adFormat) {
            case BANNER:
                adType = 1;
                break;
            case NATIVE:
                adType = 4;
                break;
            case INTERSTITIAL:
                adType = 3;
                break;
            case REWARD:
                adType = 5;
                break;
        }

        // The remote config check runs before storeAdInfo, so a placement that is turned off is
        // never registered and checkAndReload will not reload it.
        if (!RCConfigManager.getInstance().isOfflineEnable(placementId)) {
            Logger2.log("[OfflineAdManager] work for pid:" + placementId + ",startOfflineAd rc turn off");
            return;
        }

        // The placement is registered before the context and network checks, so even when this
        // call stops early for lack of network, a later checkAndReload can still load it.
        storeAdInfo(placementId, adType, size);

        Context context = null;
        BaseContext baseContext =
                (MainContext) ContextProxy.getDefaultContext();
        if (baseContext == null) {
            return;
        }
        context = baseContext.getContext();
        if (context == null) {
            return;
        }
        if (!NetworkUtil.isNetworkAvailable(context)) {
            return;
        }
        // With nothing cached, a bid request is made now. Otherwise only a refresh is queued for
        // the stored expiry time; if that time has already passed, scheduleUpdate deletes the
        // files and reloads right away.
        if (!isAvailable(placementId)) {
            Logger2.log("[OfflineAdManager] work for pid:" + placementId + ",startOfflineAd ad not available,load new one");
            loadDspAd(adType, size, placementId);
        } else {
            Logger2.log("[OfflineAdManager] work for pid:" + placementId + ",startOfflineAd ad available,wait for update");
            scheduleUpdate(placementId, OfflineAdCache.getInstance().getExpireTime(placementId));
        }
    }

    /**
     * Only the first ad in the list is cached. A true result means the preload has started, not
     * that it finished: the HTML or VAST callbacks later mark the cache ready or schedule a retry
     * on their own.
     */
    private boolean cacheAds(final String placementId, final List<OfflineAdData> ads, final int adType, final AdSize size) {
        Logger2.log("[OfflineAdManager] work for pid:" + placementId + ",cacheAds start");

        BaseContext baseContext = (MainContext) ContextProxy.getDefaultContext();
        Context context = baseContext == null ? null : baseContext.getContext();

        if (context == null || ads == null || ads.size() == 0) {
            FirebaseLog.getInstance().trackOfflineCacheError(placementId, "params null");
            return false;
        }
        final OfflineAdData ad = ads.get(0);

        if (context == null) {
            FirebaseLog.getInstance().trackOfflineCacheError(placementId, "context null");
            return false;
        }

        Logger2.log("samplesdk", "cacheAds expireTime:" + ad.getExpireTime());

        String html = ad.getHtml();
        // The cache file for the ad's markup is placed under the placement's own directory, which
        // deleteCache removes as a whole on refresh.
        File cacheFile = CacheStorage.getInstance(context).getCacheFile(placementId, "Noxmobi/cache/" + placementId, html);
        if (cacheFile == null) {
            Logger2.log("[OfflineAdManager] work for pid:" + placementId + ",cacheAds cached failed file is null");
            FirebaseLog.getInstance().trackOfflineCacheError(placementId, "cache file null");
            return false;
        }

        String filePath = cacheFile.getPath();
        ad.setFilePath(filePath);
        // The ad's own type, not the requested adType, picks the path: type 2 goes through VAST
        // parsing and file downloads, anything else is preloaded as HTML.
        if (ad.getAdType() == 2) {
            parseVast(context, adType, placementId, ad, html, size);
        } else {
            preLoadHtml(context, placementId, ad, adType, size);
        }

        return true;
    }

    /**
     * Loads the HTML in an off-screen WebView to fetch its resources. If the factory returns null,
     * the method returns with no callback, so no ready mark and no retry happen from here.
     */
    private void preLoadHtml(final Context context, final String placementId, final OfflineAdData ad, final int adType, final AdSize size) {
        Logger2.log("[OfflineAdManager] work for pid:" + placementId + ",preLoadHtml start");
        Logger2.log("[OfflineAdManager] preLoadHtml process:" + android.os.Process.myPid());
        final DspHtmlWebView webView = DspWebViewFactory.createView(context, placementId, "load");
        if (webView == null) {
            return;
        }
        webView.setOfflineAdLoadListener(new HtmlLoadCallback() {
            @Override
            public void onAdLoadSuccess(AdLoadResult loadResult) {
                Logger2.log("[OfflineAdManager] work for pid:" + placementId + ",preLoadHtml onAdLoadSuccess");
                Logger2.log("[OfflineAdManager] preLoadHtml success process:" + android.os.Process.myPid());

                FirebaseLog.getInstance().trackOfflinePreLoadResult(1, placementId);

                // The urls and file paths the WebView cached are kept on the ad, so showing it
                // later can use the local copies.
                ad.setCachedUrls(loadResult.getCachedUrls());
                ad.setCachedFilePaths(loadResult.getCachedFilePaths());
                ad.setOffline(true);

                // Width and height are copied only when a size was given; otherwise the ad keeps
                // whatever values it already carries.
                if (size != null) {
                    ad.setWidth(size.getWidth());
                    ad.setHeight(size.getHeight());
                }

                // Preloading just succeeded over the network, so tracking recorded while offline
                // is sent first, before the new ad replaces the stored data.
                postbackPendingTracking();

                OfflineAdCache.getInstance().setReady(placementId);

                OfflineAdCache.getInstance().storeAdData(placementId, ad);
                OfflineAdCache.getInstance().storeCachedUrls(placementId, ad.getCachedUrls());
                OfflineAdCache.getInstance().storeCachedFilePaths(placementId, ad.getCachedFilePaths());
                // The next refresh is timed from this ad's own expiry, so each successful preload
                // queues exactly one delayed refresh.
                scheduleUpdate(placementId, ad.getExpireTime());
            }

            @Override
            public void onAdLoadFailed() {
                Logger2.log("[OfflineAdManager] work for pid:" + placementId + ",preLoadHtml onAdLoadFailed");
                FirebaseLog.getInstance().trackOfflinePreLoadResult(0, placementId);
                // A failed preload goes to the same retry path as a failed bid: backoff when
                // online, or a reset of the loading flag when offline.
                loadAdWhenNetworkReady(context, adType, size, placementId);
            }
        });

        webView.loadHtml(ad.getHtml());
    }

    /**
     * The VAST markup is parsed for a target size. Example: AdSize 320x50 is used as is, but 320x0
     * or a null size falls back to the device's reported width and height.
     */
    private void parseVast(final Context context, final int adType, final String placementId, final OfflineAdData ad, final String source, final AdSize size) {
        int validW = 0;
        int validH = 0;

        if (size != null && size.getWidth() != 0 && size.getHeight() != 0) {
            validW = size.getWidth();
            validH = size.getHeight();
        } else {
            SDKDeviceEntity deviceEntity = DeviceUtil.getDeviceEntity(context);
            validW = deviceEntity.getW();
            validH = deviceEntity.getH();
        }

        final AgreementAdSize adSize = new AgreementAdSize(validW, validH);
        AgreementManager.getInstance().
                parseAgreementData(adSize, source, new AgreementParseListener() {
                    @Override
                    public void onStartParse() {

                    }

                    @Override
                    public void onParseSuccess(VastEntity entity) {
                        ad.setVastEntity(entity);
                        // The parse size is handed on and later stored as the ad's width and
                        // height. So a VAST ad keeps the device size when no usable AdSize was
                        // given, while an HTML ad keeps the AdSize as given.
                        preLoadVast(context, adType, placementId, ad, size, adSize.getWidth(), adSize.getHeight());
                    }

                    @Override
                    public void onParseCanceled() {

                    }

                    @Override
                    public void onParseFailed() {
                        Logger2.log("[OfflineAdManager] work for pid:" + placementId + ",parse Vast onAdLoadFailed");
                        FirebaseLog.getInstance().trackOfflinePreLoadResult(0, placementId);
                        loadAdWhenNetworkReady(context, adType, size, placementId);
                    }
                });

    }

    /**
     * Builds the list of remote files a VAST ad needs and downloads them. Once every file is on
     * disk, the ad is marked ready in the same way as an HTML preload.
     */
    private void preLoadVast(final Context context, final int adType, final String placementId, final OfflineAdData ad, final AdSize size, final int width, final int height) {
        VastEntity vastEntity = ad.getVastEntity();

        VideoAdCompanionAdEntity companionAd = vastEntity.getCurrentCompanionAd();
        // The download list holds the media file first, then the companion image. Either one is
        // left out when its entity is null, and the image also when the companion has none.
        List<String> urls = new ArrayList<>();
        VideoAdMediaFileEntity mediaFile = null;

        mediaFile = vastEntity.getCurrentMediaFile();
        if (mediaFile != null) {
            urls.add(mediaFile.getMediaFile());
        }

        if (companionAd != null && !TextUtils.isEmpty(companionAd.getImgUrl())) {
            urls.add(companionAd.getImgUrl());
        }
        cacheVastFiles(context, placementId, urls, new VastLoadCallback() {
            @Override
            public void onAdLoadStart() {

            }

            @Override
            public void onAdLoadFinish() {

            }

            @Override
            public void onAdLoadSuccess(AdLoadResult loadResult) {
                Logger2.log("[OfflineAdManager] work for pid:" + placementId + ",preLoadVast onAdLoadSuccess");

                FirebaseLog.getInstance().trackOfflinePreLoadResult(1, placementId);

                ad.setCachedUrls(loadResult.getCachedUrls());
                ad.setCachedFilePaths(loadResult.getCachedFilePaths());
                ad.setOffline(true);
                // Unlike the HTML path, the dimensions set here are always the ones used for
                // parsing, so they are never left unset.
                ad.setWidth(width);
                ad.setHeight(height);

                postbackPendingTracking();

                OfflineAdCache.getInstance().setReady(placementId);

                OfflineAdCache.getInstance().storeAdData(placementId, ad);
                OfflineAdCache.getInstance().storeCachedUrls(placementId, ad.getCachedUrls());
                OfflineAdCache.getInstance().storeCachedFilePaths(placementId, ad.getCachedFilePaths());
                scheduleUpdate(placementId, ad.getExpireTime());
            }

            @Override
            public void onAdLoadError(int code, String message) {

            }

            @Override
            public void onAdLoadFailed() {
                Logger2.log("[OfflineAdManager] work for pid:" + placementId + ",preLoadVast onAdLoadFailed");
                FirebaseLog.getInstance().trackOfflinePreLoadResult(0, placementId);
                loadAdWhenNetworkReady(context, adType, size, placementId);
            }

            @Override
            public void onClick(String url) {

            }
        });

    }

    /**
     * Starts one download per url, all running at once. finished and reported are one-element
     * arrays so the anonymous callbacks can update them, and they are shared by every download of
     * this call.
     */
    private void cacheVastFiles(final Context context, final String placementId, final List<String> urls, final VastLoadCallback callback) {
        final int[] finished = {0};
        final boolean[] reported = {false};
        for (int index = 0; index < urls.size(); index++) {
            String source = urls.get(index);
            if (TextUtils.isEmpty(source)) {
                return;
            }

            // The file extension is taken after the last dot. Example: ".../clip.mp4" gives "mp4".
            // With no dot, lastIndexOf returns -1 and the whole url becomes the extension.
            int dotIndex = source.lastIndexOf(".");

            String type = source.substring(dotIndex + 1);
            String rootPath = CacheStorage.getInstance(context).getRootPath();
            // The local name is the key of the remote url plus its extension. showVastAd later
            // matches cached paths by that same key to find the video and image.
            String path = rootPath + "Noxmobi/cache/" + placementId + File.separator + RequestIdGenerator.toKey(source) + "." + type;

            cachePaths.put(source, path);

            // cachedUrls and cachedFilePaths are instance fields shared by every placement. A url
            // already listed is not added again, but its file is still downloaded, since an
            // expired cache has had its files deleted.
            if (!cachedUrls.contains(source)) {
                cachedUrls.add(source);
                cachedFilePaths.add(path);
            }

            new FileDownloadTask(placementId).execute(context, source, new DownloadCallback() {
                @Override
                public void onResult(String result, String filePath) {
                    Logger2.log("[OfflineAdManager] downloadFile result:" + result);
                    // Counts every finished download, failed or not, so the success check below
                    // needs all of them to have returned.
                    finished[0]++;

                    // the callback is reported only once: failure on the first failed download,
                    // success when all downloads have finished
                    if ("-1".equals(result)) {
                        if (!reported[0]) {
                            reported[0] = true;
                            Logger2.log("[OfflineAdManager] Wow vast cache failed");
                            if (callback != null) {
                                callback.onAdLoadFailed();
                            }
                        }
                    } else {
                        // Example with two urls: the first success leaves finished at 1, which is
                        // below 2, so nothing is reported; the second makes it 2 and reports
                        // success. If one of them had returned "-1", failure would already have
                        // been reported and the reported flag blocks success.
                        if (finished[0] >= urls.size() && !reported[0]) {
                            reported[0] = true;
                            Logger2.log("[OfflineAdManager] Wow vast cache success");

                            if (callback != null) {
                                AdLoadResult adLoadResult = new AdLoadResult();
                                adLoadResult.setCachePaths(cachePaths);
                                // The joined lists hold entries from every placement handled so
                                // far, not only the urls passed to this call.
                                adLoadResult.setCachedUrls(StringUtil.join(cachedUrls));
                                adLoadResult.setCachedFilePaths(StringUtil.join(cachedFilePaths));
                                adLoadResult.setSuccess(true);
                                callback.onAdLoadSuccess(adLoadResult);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * The delay is the expiry time minus now. Example: an expiry 60000 ms ahead posts the refresh
     * for one minute later; an expiry already in the past, or a delay of exactly 0, refreshes on
     * this thread at once.
     */
    private void scheduleUpdate(final String placementId, long expireTime) {
        long updateTimeDelay = expireTime - System.currentTimeMillis();
        if (updateTimeDelay > 0) {
            Logger2.log("[OfflineAdManager] work for pid:" + placementId + ",updateCacheAd after :" + updateTimeDelay + " ms");
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The refresh deletes the placement's files and drops its interstitial
                    // listener before reloading, so checkAndReload finds the cache gone and loads
                    // a new ad.
                    deleteCache(placementId);
                    clearInterstitialListener(placementId);

                    checkAndReload();
                }
            }, updateTimeDelay);

        } else {
            // already expired: refresh immediately
            Logger2.log("[OfflineAdManager] work for pid:" + placementId + ",updateCacheAd right now");
            deleteCache(placementId);
            clearInterstitialListener(placementId);

            checkAndReload();
        }
    }

    /**
     * Removing an absent placement has no effect.
     */
    public void clearInterstitialListener(String placementId) {
        Logger2.log("[OfflineAdManager] clear interstitial show listener pid:" + placementId);
        showListeners.remove(placementId);
    }

    public void setInterstitialListener(String placementId, OnInterstitialShowListener listener) {
        Logger2.log("[OfflineAdManager] set show listener pid:" + placementId + ",listener:" + listener);
        // Replaces any listener already stored for the placement.
        showListeners.put(placementId, listener);
    }

    /**
     * Returns null when nothing is stored, and the VAST show callbacks then drop the event.
     */
    public OnInterstitialShowListener getInterstitialListener(String placementId) {
        Logger2.log("[OfflineAdManager] get interstitial show listener pid:" + placementId + ",map:" + showListeners);
        if (showListeners.containsKey(placementId)) {
            return showListeners.get(placementId);
        }
        return null;
    }

    /**
     * Deletes the whole directory for the placement, covering both the markup file and VAST media.
     * Without a default context nothing is deleted.
     */
    public void deleteCache(String placementId) {
        BaseContext baseContext = (MainContext) ContextProxy.getDefaultContext();
        Context context = baseContext == null ? null : baseContext.getContext();
        if (context != null) {
            String rootPath = CacheStorage.getInstance(context).getRootPath();
            CacheStorage.getInstance(context).deleteFile(rootPath + "Noxmobi/cache/" + placementId);
        }
    }

    // retries after a delay in seconds that doubles on every attempt
    private void retryLoadLater(final int adType, final AdSize size, final String placementId) {
        // Delays in seconds run 2, 4, 8, 16 and so on for a placement until resetLoadingStatus
        // clears the record. The loading flag stays true while a retry waits, so checkAndReload
        // does not start a second request in the meantime.
        int delay = 2;
        if (retryDelays.containsKey(placementId)) {
            Integer nextDelay = retryDelays.get(placementId);

            if (nextDelay != null) {
                delay = 2 * nextDelay;
            }

        }

        retryDelays.put(placementId, delay);
        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadDspAd(adType, size, placementId);
            }
        }, delay * 1000);
    }

    /**
     * Requests ads for one placement. The loading flag is set first, so any checkAndReload that
     * runs while the bid is pending skips this placement. FirebaseLog request codes follow the
     * outcome: -1 at the start, 0 on failure, 1 once caching has started.
     */
    private void loadDspAd(final int adType, final AdSize size, final String placementId) {
        loadingStatus.put(placementId, true);

        FirebaseLog.getInstance().trackOfflineRequest(-1, placementId, "");

        final BidContext bidContext =
                (BidContext) ContextProxy.getNoxContext("aiad_bid_context");

        // Without a bid context the flag is reset and no retry is scheduled.
        if (bidContext == null) {
            Logger2.log("[OfflineAdManager] ", "reset loading status2222");
            loadingStatus.put(placementId, false);
            return;
        }

        Logger2.log("[OfflineAdManager] work for pid:" + placementId + ",loadDspAd start");
        Logger2.log("[OfflineAdManager] loadDspAd process:" + android.os.Process.myPid());
        bidContext.getBidResponse(true, placementId, size, new OnBidResponseListener() {
            @Override
            public void onSuccess(SDKBidResponseEntity bidResponseEntity) {
                Logger2.log("[OfflineAdManager] work for pid:" + placementId + ",loadDspAd success");
                List<OfflineAdData> list = bidResponseEntity.getAdDatas();
                if (list == null || list.size() <= 0) {
                    FirebaseLog.getInstance().trackOfflineRequest(0, placementId, "ads null");
                    resetLoadingStatus(placementId);
                    return;
                }
                // When caching cannot even start, the request is treated as failed and goes to the
                // retry path, which keeps the loading flag set while a retry is pending.
                if (!cacheAds(placementId, list, adType, size)) {
                    FirebaseLog.getInstance().trackOfflineRequest(0, placementId, "cache failed");
                    loadAdWhenNetworkReady(bidContext.getContext(), adType, size, placementId);
                    return;
                }

                FirebaseLog.getInstance().trackOfflineRequest(1, placementId, "");
                Logger2.log("[OfflineAdManager] ", "reset loading status11111");
                // Loading is reset once caching has started. From here, any retry is triggered by
                // the preload's own failure callbacks.
                resetLoadingStatus(placementId);
            }


            @Override
            public void onFailed(SDKBidResponseEntity entity, int errorCode, String errorMsg) {
                Logger2.log("[OfflineAdManager] work for pid:" + placementId + ",loadDspAd failed code:" + errorCode + ",message:" + errorMsg);
                FirebaseLog.getInstance().trackOfflineRequest(0, placementId, errorCode + errorMsg);
                loadAdWhenNetworkReady(bidContext.getContext(), adType, size, placementId);
            }
        });
    }

    /**
     * With a network, the request is retried after the backoff delay. Without one, the flag is
     * simply cleared, and a later checkAndReload from isReady or an expiry starts again with the
     * delay back at 2 seconds.
     */
    private void loadAdWhenNetworkReady(Context context, int adType, AdSize size, String placementId) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            retryLoadLater(adType, size, placementId);
        } else {
            resetLoadingStatus(placementId);
        }
    }

    /**
     * Clearing the delay record also restarts the backoff, so the next failure waits 2 seconds
     * again.
     */
    private void resetLoadingStatus(String placementId) {
        retryDelays.remove(placementId);

        loadingStatus.put(placementId, false);
    }

    /**
     * Sends tracking recorded while offline for every cached placement. The cache list is read on
     * the calling thread and the posts run on the background executor. Each placement's counters
     * are cleared before its urls are posted, so a later run does not send them again.
     */
    public synchronized void postbackPendingTracking() {
        final PostBackContext postBackContext =
                (PostBackContext) ContextProxy.getNoxContext("aiad_postback_context");
        if (postBackContext == null) {
            return;
        }

        final List<CachedAdEntity> entities = OfflineAdCache.getInstance().getAllCaches();

        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {


                if (entities != null && entities.size() > 0) {
                    for (CachedAdEntity entity : entities) {
                        int impressionTimes = entity.getImpressionTimes();
                        int clickTimes = entity.getClickTimes();
                        Logger2.log("[OfflineAdManager] work for pid:" + entity.getPlacementId() + ",checkAndPostbackTracking impTimes:" + impressionTimes + ",clickTimes:" + clickTimes);
                        if (impressionTimes > 0) {
                            // The impression count is cleared even when there are no impression
                            // urls to post.
                            OfflineAdCache.getInstance().clearImpressions(entity.getPlacementId());
                            String impUrls = entity.getImpressionUrls();
                            String javascriptSource = entity.getImpressionUrl();

                            if (!TextUtils.isEmpty(impUrls)) {
                                String[] impressionUrlArray = impUrls.split(",");
                                // Each recorded impression sends the single impression url and
                                // then the whole comma list. For example, impressionTimes = 3 with "a,b"
                                // gives three posts of the impression url and three posts of [a,
                                // b].
                                for (int i = 0; i < impressionTimes; i++) {
                                    postBackContext.postbackTracking(javascriptSource);
                                    postBackContext.postbackTracking(Arrays.asList(impressionUrlArray));
                                    FirebaseLog.getInstance().trackOfflineImpTracking(entity.getPlacementId(), "delaytime");
                                }
                            }
                        }

                        // Every recorded click posts the whole click url list once. Example:
                        // clickTimes = 2 with "c,d" sends [c, d] twice.
                        if (clickTimes > 0) {
                            OfflineAdCache.getInstance().clearClicks(entity.getPlacementId());
                            String clickUrls = entity.getClickUrls();

                            if (!TextUtils.isEmpty(clickUrls)) {
                                String[] clickUrlArray = clickUrls.split(",");
                                for (int i = 0; i < clickTimes; i++) {
                                    postBackContext.postbackTracking(Arrays.asList(clickUrlArray));
                                    FirebaseLog.getInstance().trackOfflineClickTracking(entity.getPlacementId(), "delaytime");
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Sends only the single impression url, used when an impression happens while online. Any list
     * of impression urls is left for postbackPendingTracking.
     */
    public void postbackTracking(OfflineAdBase adBase) {
        final PostBackContext postBackContext =
                (PostBackContext) ContextProxy.getNoxContext("aiad_postback_context");
        if (postBackContext == null) {
            return;
        }

        String impUrl = adBase.getImpressionUrl();
        if (!TextUtils.isEmpty(impUrl)) {
            postBackContext.postbackTracking(impUrl);
        }
    }

    /**
     * Shows a cached interstitial. The ready mark is removed first, so every show call clears it,
     * even one that ends in an error.
     */
    public void showInterstitialAd(final String placementId, final OnInterstitialShowListener listener) {
        Logger2.log("[OfflineAdManager] work for pid:" + placementId + ",showOfflineInterstitialAd show start");
        Logger2.log("[OfflineAdManager] showOfflineInterstitialAd process:" + android.os.Process.myPid());

        readyStatus.remove(placementId);

        final BaseContext baseContext =
                (MainContext) ContextProxy.getDefaultContext();

        if (baseContext == null || baseContext.getContext() == null) {
            if (listener != null) {
                listener.onInterstitialError(-1, "params null");
            }
            return;
        }

        if (!RCConfigManager.getInstance().isOfflineEnable(placementId)) {
            Logger2.log("[OfflineAdManager] work for pid:" + placementId + ",showOfflineInterstitialAd show rc turn off");
            if (listener != null) {
                listener.onInterstitialError(-1, "ad disable");
            }
            return;
        }

        final Context context = baseContext.getContext();
        final CachedAdEntity entity = OfflineAdCache.getInstance().getCachedEntity(placementId);
        final String fileName = entity.getAdFileName();

        String filePath = CacheStorage.getInstance(context).getFilePath(fileName);

        // The wrapped listener is stored before either show path starts. The VAST show callbacks
        // look it up by placement, so they reach this wrapper and through it the caller's
        // listener.
        setInterstitialListener(placementId, createInterstitialListener(context, placementId, entity, listener));

        Logger2.log("[OfflineAdManager] show offline ad set listener pid:" + placementId + ",listener:" + listener);


        // Type 2 entities are parsed again from the cached file at the device's screen size and
        // shown by AgreementManager. Other types start OfflineShowActivity with the file's text
        // and the placement id as extras.
        if (entity.getAdType() == 2) {
            SDKDeviceEntity deviceEntity = DeviceUtil.getDeviceEntity(context);
            AgreementAdSize adSize = new AgreementAdSize(deviceEntity.getW(), deviceEntity.getH());
            AgreementManager.getInstance().
                    parseAgreementData(adSize, filePath, new AgreementParseListener() {
                        @Override
                        public void onStartParse() {
                            Logger2.log("[OfflineAdManager] ", "onStartParse");
                        }

                        @Override
                        public void onParseSuccess(VastEntity vastEntity) {
                            Logger2.log("[OfflineAdManager] ", "onParseSuccess");
                            showVastAd(context, entity, vastEntity, listener);
                        }

                        @Override
                        public void onParseCanceled() {
                            Logger2.log("[OfflineAdManager] ", "onParseCanceled");
                        }

                        @Override
                        public void onParseFailed() {
                            Logger2.log("[OfflineAdManager] ", "onParseFailed");
                            if (listener != null) {
                                listener.onInterstitialError(-1, "parse failed");
                            }
                        }
                    });
            // Parsing is asynchronous; the result is reported later through showVastAd or
            // onParseFailed.
            return;
        } else {
            Logger2.log("[OfflineAdManager] start to show pid:" + placementId);
            Intent intent = new Intent(context, OfflineShowActivity.class);
            intent.putExtra("is_offline", true);
            intent.putExtra("ad_html", CacheStorage.getInstance(context).readText(filePath));
            intent.putExtra("placementId", placementId);
            context.startActivity(intent);
        }
    }

    /**
     * Wraps the caller's listener so that show events are logged and tracked before being passed
     * on. The caller's listener may be null, and each event is then only tracked.
     */
    private OnInterstitialShowListener createInterstitialListener(final Context context, final String placementId, final CachedAdEntity entity, final OnInterstitialShowListener listener) {
        OnInterstitialShowListener showListener = new OnInterstitialShowListener() {
            @Override
            public void onInterstitialImpression() {
                Logger2.log("[OfflineAdManager] work for pid:" + placementId + ",showOfflineInterstitialAd onInterstitialImpression");

                FirebaseLog.getInstance().trackOfflineShow(placementId);

                // Offline, the cache entry is marked not ready. Online, the impression url is
                // posted now, except for type 2 ads, whose impression is not posted here.
                if (!NetworkUtil.isNetworkAvailable(context)) {
                    OfflineAdCache.getInstance().setNotReady(placementId);
                } else {
                    if (entity.getAdType() != 2) {
                        postbackTracking(entity);
                    }
                }

                if (listener != null) {
                    listener.onInterstitialImpression();
                }
            }

            @Override
            public void onInterstitialClick() {
                Logger2.log("[OfflineAdManager] work for pid:" + placementId + ",showOfflineInterstitialAd onInterstitialClick");

                FirebaseLog.getInstance().trackOfflineClick(placementId);

                // Clicks are recorded in the cache only when offline; online, no click tracking is
                // posted from this method.
                if (!NetworkUtil.isNetworkAvailable(context)) {
                    OfflineAdCache.getInstance().markClicked(placementId);
                }

                if (listener != null) {
                    listener.onInterstitialClick();
                }

            }

            @Override
            public void onInterstitialClose() {
                Logger2.log("[OfflineAdManager] work for pid:" + placementId + ",showOfflineInterstitialAd onInterstitialClose");

                if (listener != null) {
                    listener.onInterstitialClose();
                }
            }

            @Override
            public void onInterstitialError(int errorCode, String errorMessage) {
                Logger2.log("[OfflineAdManager] work for pid:" + placementId + ",showOfflineInterstitialAd onInterstitialError code:" + errorCode + ",message:" + errorMessage);
                FirebaseLog.getInstance().trackOfflineShowError(placementId, errorCode + errorMessage);
                if (listener != null) {
                    listener.onInterstitialError(errorCode, errorMessage);
                }
            }
        };

        return showListener;
    }

    /**
     * Points the VAST entity at the local copies of its files, then shows it. Cached paths are
     * matched by the key of each remote url, the same key cacheVastFiles used to name the files.
     */
    private void showVastAd(final Context context, final CachedAdEntity cachedEntity, final VastEntity vastEntity, final OnInterstitialShowListener listener) {
        final String placementId = cachedEntity.getPlacementId();

        final String cachedFiles = cachedEntity.getMediaFileUrls();
        String[] cacheFiles = cachedFiles.split(",");

        String mediaFile = vastEntity.getCurrentMediaFile().getMediaFile();
        VideoAdCompanionAdEntity companionAd = vastEntity.getCurrentCompanionAd();
        String imgUrl = companionAd == null ? null : companionAd.getImgUrl();

        // swap the remote urls for the locally cached files
        String newVideoUrl = null;
        String newImgUrl = null;
        // Example: a video url whose key is K matches the cached path ending in K.mp4. When
        // several paths contain the key, the last one in the list wins.
        for (String url : cacheFiles) {
            if (url.contains(RequestIdGenerator.toKey(mediaFile))) {
                newVideoUrl = url;
            }
            if (imgUrl != null && url.contains(RequestIdGenerator.toKey(imgUrl))) {
                newImgUrl = url;
            }
        }

        // Without a local video the ad cannot be shown. A missing image is allowed, and the
        // companion image url then becomes null.
        if (TextUtils.isEmpty(newVideoUrl)) {
            if (listener != null) {
                listener.onInterstitialError(-1, "cache file not exist");
            }
            return;
        }

        // These calls change the parsed entity in place, so AgreementManager receives local paths
        // instead of the remote urls.
        vastEntity.getCurrentMediaFile().setMediaFile(newVideoUrl);
        if (companionAd != null) {
            companionAd.setImgUrl(newImgUrl);
        }
        AgreementManager.getInstance().show(context, vastEntity, new AgreementShowListener() {
            @Override
            public void onClose() {
                Logger2.log("[OfflineAdManager] ", "onClose");
                // The listener is fetched at event time rather than captured, so events that
                // arrive after the listener has been cleared are dropped.
                OnInterstitialShowListener listener = getInterstitialListener(placementId);
                if (listener != null) {
                    listener.onInterstitialClose();
                }
            }

            @Override
            public void onShowError(int errorType, String errorMsg) {
                Logger2.log("[OfflineAdManager] ", "onShowError code:" + errorType + ",message:" + errorMsg);
                OnInterstitialShowListener listener = getInterstitialListener(placementId);
                if (listener != null) {
                    listener.onInterstitialError(errorType, errorMsg);
                }
            }

            @Override
            public void onImpression() {
                Logger2.log("[OfflineAdManager] ", "onImpression");
                OnInterstitialShowListener listener = getInterstitialListener(placementId);
                if (listener != null) {
                    listener.onInterstitialImpression();
                }
            }

            @Override
            public void onEndCardShow() {
                FirebaseLog.getInstance().trackVastEndCardShow(placementId, "offline");
            }

            @Override
            public void onMediaFinish() {
                FirebaseLog.getInstance().trackVastMediaFinish(placementId, "offline");
            }

            @Override
            public void onClick(String url) {
                Logger2.log("[OfflineAdManager] ", "onClick");
                FirebaseLog.getInstance().trackVastClick(placementId, url, "offline");
                OnInterstitialShowListener listener = getInterstitialListener(placementId);
                if (listener != null) {
                    listener.onInterstitialClick();
                }
            }
        });
    }

    /**
     * Shows a cached HTML ad inside the given banner view. As with interstitials, the ready mark
     * is removed first, so every call clears it.
     */
    public void showBannerAd(String placementId, final NoxBannerView noxBannerView, final OnBannerShowListener listener) {
        Logger2.log("[OfflineAdManager] work for pid:" + placementId + ",showOfflineBannerAd show start");

        readyStatus.remove(placementId);

        if (noxBannerView == null) {
            if (listener != null) {
                listener.onBannerError(-1, "noxBannerView is null");
            }
            return;
        }

        Context context = noxBannerView.getContext();
        if (context == null) {
            if (listener != null) {
                listener.onBannerError(-1, "params null");
            }
            return;
        }

        if (!RCConfigManager.getInstance().isOfflineEnable(placementId)) {
            Logger2.log("[OfflineAdManager] work for pid:" + placementId + ",showOfflineBannerAd show rc turn off");
            if (listener != null) {
                listener.onBannerError(-1, "ad disable");
            }
            return;
        }

        final CachedAdEntity entity = OfflineAdCache.getInstance().getCachedEntity(placementId);
        final String fileName = entity.getAdFileName();

        final String filePath = CacheStorage.getInstance(context).getFilePath(fileName);
        try {
            // The entity's stored width and height are converted with DensityUtil.dpToPx. A
            // converted size of 0 falls back to WRAP_CONTENT, so an ad cached without a size is
            // laid out by its content.
            int width = (int) DensityUtil.dpToPx(noxBannerView.getContext(), entity.getWidth());
            int height = (int) DensityUtil.dpToPx(noxBannerView.getContext(), entity.getHeight());

            if (width == 0) {
                width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            }

            if (height == 0) {
                height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            }

            // The WebView is created for showing, as opposed to the "load" view that preLoadHtml
            // uses for caching.
            final DspHtmlWebView webView = DspWebViewFactory.createView(noxBannerView.getContext(), placementId, "show");

            if (webView == null) {
                if (listener != null) {
                    listener.onBannerError(-1, "create webview failed");
                }
                return;
            }

            FirebaseLog.getInstance().trackOfflineWebShow(placementId);

            webView.setOfflineAdShowListener(new BannerShowCallback() {
                @Override
                public void onAdImpression() {
                    Logger2.log("[OfflineAdManager] work for pid:" + placementId + ",showOfflineBannerAd onAdImpression");

                    FirebaseLog.getInstance().trackOfflineInnerShow(placementId);

                    // Online, the impression is tracked as realtime and the impression url is
                    // posted, except for type 2 ads. Offline, the entry is marked not ready in the
                    // cache.
                    if (!NetworkUtil.isNetworkAvailable(context)) {
                        OfflineAdCache.getInstance().setNotReady(placementId);
                    } else {
                        FirebaseLog.getInstance().trackOfflineImpTracking(placementId, "realtime");
                        if (entity.getAdType() != 2) {
                            postbackTracking(entity);
                        }
                    }

                    if (listener != null) {
                        listener.onBannerImpression();
                    }
                }

                @Override
                public void onAdClick(String clickUrl) {
                    Logger2.log("[OfflineAdManager] work for pid:" + placementId + ",showOfflineBannerAd onAdClick");

                    FirebaseLog.getInstance().trackOfflineInnerClick(placementId);

                    // Offline, the click is recorded in the cache for postbackPendingTracking.
                    // Online, it is only logged to FirebaseLog, and no click url is posted here.
                    if (!NetworkUtil.isNetworkAvailable(context)) {
                        OfflineAdCache.getInstance().markClicked(placementId);
                    } else {
                        FirebaseLog.getInstance().trackOfflineClickTracking(placementId, "realtime");
                    }
                    if (listener != null) {
                        listener.onBannerClick();
                    }
                }

                @Override
                public void onAdError(int errorCode, String errorMessage) {
                    Logger2.log("[OfflineAdManager] work for pid:" + placementId + ",showOfflineBannerAd onAdError code:" + errorCode + ",message:" + errorMessage);
                    if (listener != null) {
                        listener.onBannerError(errorCode, errorMessage);
                    }
                }
            });

            // The WebView is centered in the banner view at the computed size.
            android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(width, height);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);

            noxBannerView.addView(webView, params);

            webView.showHtml(filePath);

        } catch (Exception e) {
            if (listener != null) {
                listener.onBannerError(-1, "show exception");
            }
        }
    }

    /**
     * Returns false without touching the ready mark when remote config turns the placement off.
     * With a cached ad it sets the ready mark; without one it starts checkAndReload, which refills
     * every registered placement that is idle and empty, and then returns false.
     */
    public boolean isReady(String placementId) {
        Logger2.log("[OfflineAdManager] isReady process:" + android.os.Process.myPid());
        if (!RCConfigManager.getInstance().isOfflineEnable(placementId)) {
            Logger2.log("[OfflineAdManager] work for pid:" + placementId + ",isReady rc turn off");
            return false;
        }

        boolean isAvailable = isAvailable(placementId);

        FirebaseLog.getInstance().trackOfflineAdAvailable(placementId, isAvailable);

        Logger2.log("[OfflineAdManager] work for pid:" + placementId + ",isReady :" + isAvailable);

        if (isAvailable) {
            readyStatus.put(placementId, true);
        } else {
            checkAndReload();
        }

        return isAvailable;
    }

    /**
     * Stores an explicit false, which isMarkedReady reads the same way as a missing entry.
     */
    public void setNotReady(String placementId) {
        readyStatus.put(placementId, false);
    }

    /**
     * True only after isReady found an ad and before a show call removed the mark or setNotReady
     * replaced it.
     */
    public boolean isMarkedReady(String placementId) {
        if (readyStatus.containsKey(placementId)) {
            Boolean ready = readyStatus.get(placementId);

            if (ready != null) {
                return ready.booleanValue();
            }
        }

        return false;
    }
}
