package com.talvirio.sdk.agreement.vast;

import com.talvirio.sdk.log.ReportManager;

import java.util.List;

/** Calls a VAST ad's tracking urls: its impressions and the urls of each playback event. */
public class EventTracker {
    private static EventTracker instance;

    public static synchronized EventTracker getInstance() {
        if (instance == null) {
            instance = new EventTracker();
        }
        return instance;
    }

    public void trackImpTracking(VastEntity entity) {
        if (entity != null) {
            report(entity.getImpressionUrls());
        }
    }

    /** event is a VAST tracking event name: start, firstQuartile, midpoint, complete, pause, close ... */
    public void trackTrackingEvent(String event, VastEntity entity) {
        if (entity != null && entity.getTrackingEvents() != null) {
            report(entity.getTrackingEvents().get(event));
        }
    }

    private static void report(List<String> urls) {
        if (urls == null) {
            return;
        }
        for (String url : urls) {
            ReportManager.getInstance().report(url);
        }
    }
}
