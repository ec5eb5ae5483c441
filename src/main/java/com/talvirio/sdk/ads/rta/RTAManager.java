package com.talvirio.sdk.ads.rta;

import android.content.Context;
import android.content.pm.PackageManager;

import com.talvirio.sdk.ads.bidding.BiddingManager;
import com.talvirio.sdk.common.context.BaseContext;
import com.talvirio.sdk.core.proxy.ContextProxy;
import com.talvirio.sdk.export.entity.AdSize;
import com.talvirio.sdk.rcconfig.RCConfigManager;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * RTA bidding: a placement whose remote config turns "rta" on bids only while one of its target
 * apps is installed, and shows at most "rtaShowLimit" such ads a day (0: no limit).
 */
public class RTAManager {
    private static RTAManager instance;
    private final Map<String, Integer> showsToday = new HashMap<>();
    private int day = -1;

    public static synchronized RTAManager getInstance() {
        if (instance == null) {
            instance = new RTAManager();
        }
        return instance;
    }

    public boolean isSupportRTA(String placementId) {
        return RCConfigManager.getInstance().isRtaEnable(placementId);
    }

    public boolean hasTargetApp(String placementId) {
        BaseContext base = ContextProxy.getDefaultContext();
        Context context = base == null ? null : base.getApplicationContext();
        if (context == null) {
            return false;
        }
        for (String packageName : RCConfigManager.getInstance().getRtaTargetPackages(placementId)) {
            try {
                context.getPackageManager().getPackageInfo(packageName, 0);
                return true;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return false;
    }

    public synchronized boolean isOverShowLimit(String placementId) {
        int limit = RCConfigManager.getInstance().getRtaShowLimit(placementId);
        return limit > 0 && shows(placementId) >= limit;
    }

    public synchronized void recordRTAShowTime(String placementId) {
        showsToday.put(placementId, shows(placementId) + 1);
    }

    private int shows(String placementId) {
        int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        if (today != day) {
            day = today;
            showsToday.clear();
        }
        Integer count = showsToday.get(placementId);
        return count == null ? 0 : count;
    }

    /** The RTA branch bids once the placement may show (mode 2). */
    public void registerAdMobAdLoadListener(String placementId, AdSize size) {
        BiddingManager.getInstance().requestPrebid(placementId, size, 2);
    }
}
