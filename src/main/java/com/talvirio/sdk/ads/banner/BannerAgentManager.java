/*
 * Keeps one agent per placement and runs deferred reloads for them. scheduleRefresh posts a
 * runnable on a main-looper Handler after the placement's refresh frequency, replacing any
 * runnable still pending. cancelRefresh removes the pending runnable along with its handler. The
 * runnable looks up the agent only when it runs, so it reaches whichever agent putAgent registered
 * last.
 */
package com.talvirio.sdk.ads.banner;

import android.os.Handler;
import android.os.Looper;

import com.talvirio.sdk.ads.configration.AdPlacementManager;

import java.util.HashMap;
import java.util.Map;

public class BannerAgentManager {

    /**
     * All three maps are keyed by placement id; runnables holds at most one pending reload per
     * placement.
     */
    private Map<String, BannerAgent> agents = new HashMap<>();
    private Map<String, Handler> handlers = new HashMap<>();
    private Map<String, Runnable> runnables = new HashMap<>();

    public static BannerAgentManager instance;

    public static BannerAgentManager getInstance() {
        if (instance == null) {
            instance = new BannerAgentManager();
        }
        return instance;
    }

    public void putAgent(String placementId, BannerAgent agent) {
        agents.put(placementId, agent);
    }

    public BannerAgent getAgent(String placementId) {
        if (agents.containsKey(placementId)) {
            return agents.get(placementId);
        } else {
            return null;
        }
    }

    public synchronized void scheduleRefresh(final String placementId) {
        int frequency = AdPlacementManager.getInstance().getBannerRefreshFrequency(placementId);
        // A frequency of -1 turns refresh off for this placement, so nothing is posted.
        if (frequency == -1)
            return;
        if (handlers.get(placementId) == null) {
            Handler handler = new Handler(Looper.getMainLooper());
            handlers.put(placementId, handler);
        }

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                BannerAgent agent = getAgent(placementId);
                agent.tryLoadBanner();
            }
        };
        // put returns the runnable it replaces, and cancelling that runnable keeps a single
        // pending reload. For example, two calls within one interval leave only the second one
        // queued.
        Runnable previous = runnables.put(placementId, runnable);
        if (previous != null) {
            handlers.get(placementId).removeCallbacks(previous);
        }

        // The frequency is in seconds; 30 becomes 30000 ms, and the long multiply avoids int
        // overflow.
        handlers.get(placementId).postDelayed(runnable, frequency * 1000L);
    }

    public synchronized void cancelRefresh(String placementId) {
        Runnable runnable = runnables.get(placementId);
        Handler handler = handlers.get(placementId);
        // Cleanup happens only when both entries exist; removing the handler makes the next
        // schedule create a fresh one.
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
            runnables.remove(placementId);
            handlers.remove(placementId);
        }
    }
}
