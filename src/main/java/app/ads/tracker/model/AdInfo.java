package app.ads.tracker.model;

/** What the viewer reports of one loaded ad (FirebaseLog.trackAdInfo). */
public class AdInfo {
    /** The ad source flag, e.g. "com.google.ads". */
    public String adId;
    public String infoId;
    public String sdkVersion;
    /** The advertised app's package, when the ad names one. */
    public String pkgName;
    public String adUrl;
}
