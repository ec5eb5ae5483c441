package app.ads.tracker.model;

/** AdInfo of an AppLovin ad, read from its decoded load result. */
public class AppLovinAdInfo extends AdInfo {
}
