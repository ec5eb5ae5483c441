package com.talvirio.sdk.request;

import android.os.Handler;
import android.os.Looper;

import com.talvirio.sdk.ads.MainContext;
import com.talvirio.sdk.crazycache.config.PlacementConfigManager;
import com.talvirio.sdk.crazycache.entity.ConfigRequestTempEntity;
import com.talvirio.sdk.entity.AdUnitEntity;
import com.talvirio.sdk.entity.PlacementEntity;
import com.talvirio.sdk.export.entity.AdSize;
import com.talvirio.sdk.core.proxy.ContextProxy;
import com.talvirio.sdk.log.Logger2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The waterfall: loads a placement's ad units one after another, from the first in the server's
 * order, until the placement's cache is full or every unit was asked. Each loaded ad lands in
 * CachePool; the placement's listeners hear of every ad cached, and of "no fill" when a whole
 * round ended with the cache empty.
 */
public class AdDispatcher {
    /** Hears how a placement's loading went. */
    public interface Listener {
        void onAdCached(String placementId);

        void onNoFill(String placementId);
    }

    private static AdDispatcher instance;
    private final Set<String> loading = new HashSet<>();
    private final Map<String, List<Listener>> listeners = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized AdDispatcher getInstance() {
        if (instance == null) {
            instance = new AdDispatcher();
        }
        return instance;
    }

    public synchronized void addListener(String placementId, Listener listener) {
        List<Listener> list = listeners.get(placementId);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(placementId, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public synchronized void removeListener(String placementId, Listener listener) {
        List<Listener> list = listeners.get(placementId);
        if (list != null) {
            list.remove(listener);
        }
    }

    public synchronized boolean isLoading(String placementId) {
        return loading.contains(placementId);
    }

    /**
     * Starts a round for the placement unless one is running or its cache is full. False when the
     * placement has no config or no SDK context is set.
     */
    public boolean loadAds(String placementId, AdSize adSize) {
        PlacementEntity placement = PlacementConfigManager.getInstance().getPlacementEntity(placementId);
        MainContext context = (MainContext) ContextProxy.getDefaultContext();
        if (placement == null || context == null) {
            Logger2.log("[AdDispatcher] no config for " + placementId);
            return false;
        }
        synchronized (this) {
            if (loading.contains(placementId)) {
                return true;
            }
            if (CachePool.getInstance().getCacheCount(placementId)
                    >= PlacementConfigManager.getInstance().getCacheLimit(placementId)) {
                return true;
            }
            loading.add(placementId);
        }
        List<AdUnitEntity> units = placement.getAdUnits() == null
                ? new ArrayList<AdUnitEntity>() : new ArrayList<>(placement.getAdUnits());
        Collections.sort(units, (a, b) -> Integer.compare(a.getSortPosition(), b.getSortPosition()));
        CachePool.getInstance().resetLoop(placementId);
        loadUnit(context, placement, units, 0, adSize);
        return true;
    }

    /** Fills the placement's cache again with the size it was first fetched with. */
    public boolean reload(String placementId) {
        ConfigRequestTempEntity temp = PlacementConfigManager.getInstance().getConfig(placementId);
        return loadAds(placementId, temp == null ? null : temp.getAdSize());
    }

    private void loadUnit(final MainContext context, final PlacementEntity placement, final List<AdUnitEntity> units,
                          final int index, final AdSize adSize) {
        final String placementId = placement.getPlacementId();
        if (index >= units.size() || CachePool.getInstance().getCacheCount(placementId)
                >= PlacementConfigManager.getInstance().getCacheLimit(placementId)) {
            finish(placementId);
            return;
        }
        final AdRequestExecutor executor = new AdRequestExecutor();
        final boolean[] answered = {false};
        executor.load(1, context, units.get(index), adSize, placement, index, new RequestCallback() {
            @Override
            public void onSuccess() {
                notifyCached(placementId);
                next();
            }

            @Override
            public void onFailure() {
                next();
            }

            // Posted, so that a unit answering at once doesn't deepen the stack.
            private void next() {
                answered[0] = true;
                handler.post(() -> loadUnit(context, placement, units, index + 1, adSize));
            }
        });
        if (answered[0]) {
            return;
        }
        // An executor that ends without calling back (cache full, or an ad type it has no loader
        // for) ends the round; one whose unit doesn't answer in its timeout is dropped for the next.
        if (executor.isFinished() || !isLoadable(placement.getAdType())) {
            finish(placementId);
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (answered[0] || executor.isFinished()) {
                    return;
                }
                if (executor.isTimedOut()) {
                    executor.cancel();
                    answered[0] = true;
                    loadUnit(context, placement, units, index + 1, adSize);
                } else {
                    handler.postDelayed(this, 1000);
                }
            }
        }, 1000);
    }

    /** The ad types AdRequestExecutor loads: 2 native, 3 rewarded, 4 banner, 5 interstitial, 6 audio, 7 app open. */
    private static boolean isLoadable(int adType) {
        return adType >= 2 && adType <= 7;
    }

    private void finish(String placementId) {
        boolean wasLoading;
        synchronized (this) {
            wasLoading = loading.remove(placementId);
        }
        if (wasLoading && CachePool.getInstance().getCacheCount(placementId) == 0) {
            Logger2.log("[AdDispatcher] no fill for " + placementId);
            for (Listener listener : listenersOf(placementId)) {
                listener.onNoFill(placementId);
            }
        }
    }

    private void notifyCached(String placementId) {
        for (Listener listener : listenersOf(placementId)) {
            listener.onAdCached(placementId);
        }
    }

    private synchronized List<Listener> listenersOf(String placementId) {
        List<Listener> list = listeners.get(placementId);
        return list == null ? new ArrayList<Listener>() : new ArrayList<>(list);
    }
}
