package app.ads.tracker;

/** Starts watching one AppLovin load: reported as a load start of that source. */
public class AdWatcherManager {

    public static void loadAppLovin(String source, String placementId) {
        AdTracker.trackAdEvent(source, 0, placementId);
    }
}
