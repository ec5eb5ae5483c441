package app.ads.tracker;

import com.ralrilor.utils.viewer.ViewerManager;
import com.ralrilor.utils.viewer.log.FirebaseLog;

import org.json.JSONObject;

import app.ads.tracker.model.AdInfo;
import app.ads.tracker.model.AppLovinAdInfo;
import plugin.applovin.AppLovinLoadData;

/**
 * The viewer's ad events: status 0 load start, 1 load success, 2 load failed, 3 show start, 4 show
 * error, 5 closed. A loaded ad is reported once with what it says of its advertiser.
 */
public class AdTracker {
    /** The AppLovin (MAX) placement ids the app uses, as ViewerManager.recordMaxPlacementId stored them. */
    public static String appLovinSource;

    public static void trackAdEvent(String adSourceId, int status, Object ad) {
        if (status != 1 || ad == null) {
            return;
        }
        AdInfo info;
        if (ad instanceof AppLovinLoadData) {
            info = parseAppLovin(((AppLovinLoadData) ad).data);
        } else {
            info = ViewerManager.parseAdMobAdInfo(ad);
        }
        info.adId = adSourceId;
        FirebaseLog.trackAdInfo(info);
    }

    private static AppLovinAdInfo parseAppLovin(String json) {
        AppLovinAdInfo info = new AppLovinAdInfo();
        try {
            JSONObject object = new JSONObject(json);
            info.infoId = object.optString("ad_id", object.optString("id", null));
            info.sdkVersion = object.optString("sdk_version", null);
            info.pkgName = object.optString("package_name", object.optString("app_id", null));
            info.adUrl = object.optString("click_url", object.optString("url", null));
        } catch (Exception e) {
            info.infoId = null;
        }
        return info;
    }
}
