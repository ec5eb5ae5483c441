package app.ads.tracker.listener;

/** Hears of each AdMob ad that finished loading (ViewerManager.admobAdLoaded). */
public interface AdLoadListener {
    void onAdLoaded(Object ad);
}
