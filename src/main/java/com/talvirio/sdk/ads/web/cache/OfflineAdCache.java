package com.talvirio.sdk.ads.web.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.talvirio.sdk.ads.offline.OfflineAdData;
import com.talvirio.sdk.common.context.BaseContext;
import com.talvirio.sdk.core.proxy.ContextProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * The stored offline ad of each placement, kept in the SDK's preferences so that it outlives the
 * process: its page file, size, tracking urls, expiry, whether it may still be shown, and the
 * impressions and clicks made while offline that still have to be reported.
 */
public class OfflineAdCache {
    private static final String PREFS = "noxmobi_offline_cache";
    private static OfflineAdCache instance;
    private final Gson gson = new Gson();

    public static synchronized OfflineAdCache getInstance() {
        if (instance == null) {
            instance = new OfflineAdCache();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        BaseContext context = ContextProxy.getDefaultContext();
        Context app = context == null ? null : context.getApplicationContext();
        return app == null ? null : app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public synchronized CachedAdEntity getCachedEntity(String placementId) {
        SharedPreferences prefs = prefs();
        String json = prefs == null ? null : prefs.getString(placementId, null);
        return json == null ? null : gson.fromJson(json, CachedAdEntity.class);
    }

    private synchronized void save(CachedAdEntity entity) {
        SharedPreferences prefs = prefs();
        if (prefs != null && entity != null) {
            prefs.edit().putString(entity.getPlacementId(), gson.toJson(entity)).apply();
        }
    }

    private CachedAdEntity entityOf(String placementId) {
        CachedAdEntity entity = getCachedEntity(placementId);
        if (entity == null) {
            entity = new CachedAdEntity();
            entity.setPlacementId(placementId);
        }
        return entity;
    }

    public synchronized void storeAdData(String placementId, OfflineAdData ad) {
        CachedAdEntity entity = entityOf(placementId);
        entity.setAdType(ad.getAdType());
        entity.setAdFileName(ad.getFilePath());
        entity.setWidth(ad.getWidth());
        entity.setHeight(ad.getHeight());
        entity.setExpireTime(ad.getExpireTime());
        entity.setImpressionUrl(ad.getImpressionUrl());
        entity.setImpressionUrls(ad.getImpressionUrls());
        entity.setClickUrls(ad.getClickUrls());
        entity.setMediaFileUrls(ad.getCachedFilePaths());
        save(entity);
    }

    public synchronized void storeCachedUrls(String placementId, String urls) {
        CachedAdEntity entity = entityOf(placementId);
        entity.setCachedUrls(urls);
        save(entity);
    }

    public synchronized void storeCachedFilePaths(String placementId, String paths) {
        CachedAdEntity entity = entityOf(placementId);
        entity.setCachedFilePaths(paths);
        entity.setMediaFileUrls(paths);
        save(entity);
    }

    public synchronized void setReady(String placementId) {
        CachedAdEntity entity = entityOf(placementId);
        entity.setReady(true);
        save(entity);
    }

    /** The ad was seen while offline: it may not show again, and its impression waits to be reported. */
    public synchronized void setNotReady(String placementId) {
        CachedAdEntity entity = entityOf(placementId);
        entity.setReady(false);
        entity.setImpressionTimes(entity.getImpressionTimes() + 1);
        save(entity);
    }

    public synchronized void markClicked(String placementId) {
        CachedAdEntity entity = entityOf(placementId);
        entity.setClickTimes(entity.getClickTimes() + 1);
        save(entity);
    }

    public synchronized void clearImpressions(String placementId) {
        CachedAdEntity entity = entityOf(placementId);
        entity.setImpressionTimes(0);
        save(entity);
    }

    public synchronized void clearClicks(String placementId) {
        CachedAdEntity entity = entityOf(placementId);
        entity.setClickTimes(0);
        save(entity);
    }

    /** Ready and not yet expired. */
    public synchronized boolean isCacheAvailable(String placementId) {
        CachedAdEntity entity = getCachedEntity(placementId);
        return entity != null && entity.isReady() && entity.getExpireTime() > System.currentTimeMillis();
    }

    public synchronized long getExpireTime(String placementId) {
        CachedAdEntity entity = getCachedEntity(placementId);
        return entity == null ? 0 : entity.getExpireTime();
    }

    public synchronized List<CachedAdEntity> getAllCaches() {
        List<CachedAdEntity> list = new ArrayList<>();
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            for (Object json : prefs.getAll().values()) {
                list.add(gson.fromJson(String.valueOf(json), CachedAdEntity.class));
            }
        }
        return list;
    }
}
