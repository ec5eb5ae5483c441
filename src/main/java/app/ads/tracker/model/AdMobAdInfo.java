package app.ads.tracker.model;

/** AdInfo of an AdMob ad, filled from the ad object by AdDataParser. */
public class AdMobAdInfo extends AdInfo {
}
