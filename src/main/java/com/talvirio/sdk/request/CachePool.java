package com.talvirio.sdk.request;

import com.talvirio.sdk.ads.entity.NoxAd;
import com.talvirio.sdk.entity.PlacementEntity;
import com.talvirio.sdk.export.entity.AdSize;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loaded ads waiting to be shown, per placement. The ad of the unit placed highest in the
 * waterfall (lowest sort position) is shown first. The loop count counts the ads added since the
 * placement's current loop began.
 */
public class CachePool {
    private static CachePool instance;

    private static class Entry {
        final NoxAd ad;
        final int flag;
        final AdSize adSize;
        final int position;
        final int sortPosition;

        Entry(NoxAd ad, int flag, AdSize adSize, int position, int sortPosition) {
            this.ad = ad;
            this.flag = flag;
            this.adSize = adSize;
            this.position = position;
            this.sortPosition = sortPosition;
        }
    }

    private final Map<String, List<Entry>> pool = new HashMap<>();
    private final Map<String, Integer> loopCounts = new HashMap<>();

    public static synchronized CachePool getInstance() {
        if (instance == null) {
            instance = new CachePool();
        }
        return instance;
    }

    public void addToPool(int cachePoolFlag, AdSize adSize, PlacementEntity placementEntity, int sortPosition, NoxAd ad) {
        addToPool(cachePoolFlag, adSize, placementEntity, -1, sortPosition, ad);
    }

    public synchronized void addToPool(int cachePoolFlag, AdSize adSize, PlacementEntity placementEntity,
                                       int position, int sortPosition, NoxAd ad) {
        if (placementEntity == null || ad == null) {
            return;
        }
        String placementId = placementEntity.getPlacementId();
        List<Entry> list = pool.get(placementId);
        if (list == null) {
            list = new ArrayList<>();
            pool.put(placementId, list);
        }
        int i = 0;
        while (i < list.size() && list.get(i).sortPosition <= sortPosition) {
            i++;
        }
        list.add(i, new Entry(ad, cachePoolFlag, adSize, position, sortPosition));
        Integer loop = loopCounts.get(placementId);
        loopCounts.put(placementId, loop == null ? 1 : loop + 1);
    }

    public synchronized int getCacheCount(String placementId) {
        List<Entry> list = pool.get(placementId);
        return list == null ? 0 : list.size();
    }

    public synchronized int getLoopCount(String placementId) {
        Integer loop = loopCounts.get(placementId);
        return loop == null ? 0 : loop;
    }

    public synchronized void resetLoop(String placementId) {
        loopCounts.remove(placementId);
    }

    /** The ad to show next, left in the pool. */
    public synchronized NoxAd peek(String placementId) {
        List<Entry> list = pool.get(placementId);
        return list == null || list.isEmpty() ? null : list.get(0).ad;
    }

    /** The ad to show next, taken out of the pool. */
    public synchronized NoxAd poll(String placementId) {
        List<Entry> list = pool.get(placementId);
        return list == null || list.isEmpty() ? null : list.remove(0).ad;
    }

    public synchronized void remove(String placementId, NoxAd ad) {
        List<Entry> list = pool.get(placementId);
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).ad == ad) {
                list.remove(i);
                return;
            }
        }
    }
}
