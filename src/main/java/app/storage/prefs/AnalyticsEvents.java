/*
 * Sends app analytics events to Firebase Analytics through one lazily created FirebaseAnalytics
 * handle held by a singleton. Each log method packs its arguments into a Bundle, often leaving out
 * empty strings or cutting long text, and passes it to logFirebaseEvent or
 * logFirebaseEventNoParams, which call initAnalytics first and drop the event while no handle can
 * be obtained. The handle is created from WallpaperApplication.instance, so events sent before the
 * application object exists are lost rather than queued, and the first call after it exists
 * creates the handle. Some methods go through InstanceHolder.instance instead of this, which is
 * the same object because the private constructor runs only in InstanceHolder.
 */
package app.storage.prefs;

import android.os.Bundle;
import android.text.TextUtils;

import com.blankj.utilcode.util.NetworkUtils;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.global.WallpaperApplication;

import app.backup.sync.LoginManager;
import app.util.BundleUtils;
import app.startup.AppConfig;

public class AnalyticsEvents {
    /**
     * Stays null until FirebaseAnalytics.getInstance succeeds; every log call retries creating it,
     * so it may be filled long after construction.
     */
    public FirebaseAnalytics firebaseAnalytics = null;

    private AnalyticsEvents() {
        // The singleton is built when InstanceHolder is first loaded, possibly before the
        // application instance exists; in that case the field stays null here and a later
        // initAnalytics call fills it.
        initAnalytics();
    }

    /**
     * Caps a parameter at 99 characters, and null or empty gives "" instead of null. Example: a
     * 150-character URL becomes its first 99 characters, while a 99-character one is kept whole.
     */
    public static String truncateParam(String value) {
        if (TextUtils.isEmpty(value)) return "";
        if (value.length() >= 100) {
            try {
                value = value.substring(0, 99);
            } catch (Exception e) {
            }
        }
        return value;
    }

    /**
     * Prefers the remote uid over the local one; with both empty the result is "", never null.
     */
    public static String getWallpaperUid(WallPaperBean bean) {
        if (!TextUtils.isEmpty(bean.remoteUid)) return bean.remoteUid;
        if (!TextUtils.isEmpty(bean.uid)) return bean.uid;
        return "";
    }

    // Returns true while analytics is still unavailable
    public final boolean initAnalytics() {
        if (firebaseAnalytics == null) {
            if (WallpaperApplication.instance != null) { // 检测app上下文是否初始化
                try {
                    // A failure here is swallowed and leaves the field null, so the next log call
                    // tries again.
                    firebaseAnalytics = FirebaseAnalytics.getInstance(WallpaperApplication.instance);
                } catch (Exception e) {
                }
            }
        }
        return firebaseAnalytics == null;
    }

    public void logFirebaseEvent(String name, Bundle bundle) {
        // initAnalytics returns true when no handle exists, so the event is silently discarded.
        if (initAnalytics()) return;
        firebaseAnalytics.logEvent(name, bundle);
    }

    public void logFirebaseEventNoParams(String name) {
        if (initAnalytics()) return;
        // A null bundle logs the event with no parameters.
        firebaseAnalytics.logEvent(name, null);
    }

    public void logCustomEvent(String uid, String cateCode, String sourceType, String url) {
        Bundle param = new Bundle();
        // The event name is cateCode itself and url is stored under the key "title"; each empty
        // argument is left out of the bundle rather than sent as an empty string.
        if (!TextUtils.isEmpty(uid)) param.putString("uid", uid);
        if (!TextUtils.isEmpty(sourceType)) param.putString("typeCode", sourceType);// 类别
        if (!TextUtils.isEmpty(url)) param.putString("title", url);
        logFirebaseEvent(cateCode, param);
    }

    public void logEventWithLocal(String uid, String cateCode, String sourceType, String url, boolean isLocal) {
        Bundle param = new Bundle();
        if (!TextUtils.isEmpty(uid)) param.putString("uid", uid);
        if (!TextUtils.isEmpty(sourceType)) param.putString("typeCode", sourceType);// 类别
        if (!TextUtils.isEmpty(url)) param.putString("title", url);
        // Unlike the string keys, "local" is always sent, even when every string argument is
        // empty.
        param.putBoolean("local", isLocal);
        logFirebaseEvent(cateCode, param);
    }

    public void logClickHomeSlotEntry(String position, String code) {
        Bundle param = BundleUtils.bundleOf(
                "position", position,
                "code", code
        );
        InstanceHolder.instance.logFirebaseEvent("click_home_slot_entry", param);
    }

    public void logEventWithMaterial(String cateCode, int scene, String material) {
        Bundle param = new Bundle();
        // "scene" is always sent; material is skipped only when null, so an empty string is still
        // sent.
        param.putInt("scene", scene);
        if (material != null) param.putString("material", material);
        logFirebaseEvent(cateCode, param);
    }

    public void logLoadHomeDataFailed(String reason) {
        // An empty reason logs nothing at all.
        if (TextUtils.isEmpty(reason)) return;
        Bundle param = new Bundle();
        // The network type is recorded as the enum constant's name at the moment of logging.
        param.putString("netWorkType", NetworkUtils.getNetworkType().name());
        // Reasons under 100 characters are kept; longer ones are cut to their first 95. Example: a
        // 240-character message is sent as 95 characters, a 99-character one whole.
        if (reason.length() < 100) {
            param.putString("errorMessage", reason);
        } else {
            param.putString("errorMessage", reason.substring(0, 95));
        }
        logFirebaseEvent("load_home_data_failed", param);
    }

    public void logClick4dPublish(String uid, String type, boolean isPublish, boolean isCheckedFirst, int scene) {
        Bundle param = BundleUtils.bundleOf(
                "uid", uid,
                "from", type
        );
        param.putBoolean("isPublish", isPublish);
        // isCheckedFirst is reported under the key isFirstPublish.
        param.putBoolean("isFirstPublish", isCheckedFirst);
        param.putInt("scene", scene);
        logFirebaseEvent("click_4d_publish", param);
    }

    public void logClickSubmitPublish(String uid, String type, boolean success) {
        Bundle param = BundleUtils.bundleOf(
                "uid", uid,
                "from", type
        );
        param.putBoolean("isSuccess", success);
        logFirebaseEvent("click_submit_publish", param);
    }

    public void logBillingFailed(String tag, int failCode, String errorType) {
        Bundle param = new Bundle();
        // No empty checks here, so a null tag or errorType goes into the bundle as a null value.
        param.putString("tag", tag);
        param.putInt("failCode", failCode);
        param.putString("failMessage", errorType);
        InstanceHolder.instance.logFirebaseEvent("billing_faild", param);
    }

    /**
     * 订阅验证失败
     *
     * @param type 订阅类型
     */
    public void logSubsVerifyFailed(String type, String purchaseToken, String errorResponseData) {
        // With no signed-in user, AppConfig.advertisingId stands in for unionId, so the key is always
        // present.
        Bundle param = BundleUtils.bundleOf(
                "sku", type, // 订阅类型
                "unionId", LoginManager.InstanceHolder.instance.getCurrentUser() == null ? AppConfig.advertisingId : LoginManager.InstanceHolder.instance.getCurrentUser().unionId
        );
        // purchaseToken is reported under the key "orderId".
        param.putString("orderId", purchaseToken);
        if (!TextUtils.isEmpty(errorResponseData)) {
            // Same cut as load_home_data_failed: under 100 characters kept, otherwise the first
            // 95; an empty response adds no errorMessage key.
            if (errorResponseData.length() < 100) {
                param.putString("errorMessage", errorResponseData);
            } else {
                param.putString("errorMessage", errorResponseData.substring(0, 95));
            }
        }
        InstanceHolder.instance.logFirebaseEvent("subs_verify_faild", param);
    }

    public void logAnalysisFailure(String url, int linkType, String errorMsg) {
        Bundle param = new Bundle();
        // url is always present, as "" when null or empty; errorMsg is added only when non-empty.
        // The linkType argument is sent under "errorCode".
        param.putString("url", truncateParam(url));
        param.putInt("errorCode", linkType);
        if (!TextUtils.isEmpty(errorMsg)) {
            param.putString("errorMsg", truncateParam(errorMsg));
        }
        logFirebaseEvent("analysis_failure", param);
    }

    public void logIntOpportunity(String plId, int adReady, int format) {
        Bundle param = new Bundle();
        param.putInt("ad_ready", adReady);
        param.putString("pl_id", plId);
        param.putInt("format", format);
        InstanceHolder.instance.logFirebaseEvent("int_opportunity", param);
    }

    public void logIntAdShow(String plId, int format) {
        Bundle param = new Bundle();
        param.putString("pl_id", plId);
        param.putInt("format", format);
        InstanceHolder.instance.logFirebaseEvent("int_ad_show", param);
    }

    public void logIntAdShowWait(String plId, int format, boolean isWait) {
        Bundle param = new Bundle();
        param.putString("pl_id", plId);
        param.putInt("format", format);
        param.putBoolean("isWait", isWait);
        // Logs under the same event name as logIntAdShow, so the two differ only by the extra
        // isWait key.
        InstanceHolder.instance.logFirebaseEvent("int_ad_show", param);
    }

    public void logClickSkipGuide(int step) {
        Bundle param = new Bundle();
        param.putInt("step", step);
        logFirebaseEvent("click_skip_guide", param);
    }

    public void logSetCustomLive(String source, String url, boolean videoAudio) {
        Bundle param = BundleUtils.bundleOf(
                "source", source,
                "url", url
        );
        param.putBoolean("audioOn", videoAudio);
        logFirebaseEvent("set_custom_live", param);
    }

    public void logClickEmptyImport(String source) {
        Bundle param = new Bundle();
        param.putString("pageSource", source);
        logFirebaseEvent("click_empty_import", param);
    }

    public void logClickSetWallpaper(String type, String uid) {
        Bundle param = BundleUtils.bundleOf(
                "type", type,
                "uid", uid
        );
        logFirebaseEvent("click_set_wallpaper", param);
    }

    public void logImportVideoSuccess(String webSite, String srcUrl, String pageUrl, String title, int exceptSuccess) {
        Bundle param = BundleUtils.bundleOf(
                "source", webSite
        );
        // srcUrl is always sent after truncation; pageUrl falls back to the fixed text "cannot
        // get" when empty, so that key is always present, while title is sent uncut.
        param.putString("url", truncateParam(srcUrl));
        if (!TextUtils.isEmpty(pageUrl)) {
            param.putString("pageUrl", truncateParam(pageUrl));
        } else {
            param.putString("pageUrl", "cannot get");
        }
        if (!TextUtils.isEmpty(title)) {
            param.putString("title", title);
        }
        param.putInt("parseType", exceptSuccess);
        InstanceHolder.instance.logFirebaseEvent("import_video_successful", param);
    }

    public void logLoadListResult(boolean isOk, String type, String code) {
        Bundle bundle = BundleUtils.bundleOf("type", type, "code", code);
        // The outcome picks the event name: true gives load_list_successful, false gives
        // load_wallpaper_failed, both with the same type and code parameters.
        logFirebaseEvent(isOk ? "load_list_successful" : "load_wallpaper_failed", bundle);
    }


    public void logLoadNextPageResult(boolean isOk, String type, String code, int page) {
        Bundle bundle = BundleUtils.bundleOf("type", type, "code", code);
        bundle.putInt("pageNum", page);
        // Likewise chooses between the next-page success and failure events, adding the page
        // number as pageNum.
        logFirebaseEvent(isOk ? "load_list_next_page_successful" : "load_list_next_page_failed", bundle);

    }

    public void logRewardAdShow(String opportunityId, boolean waitState) {
        // All reward events send the same pl_id string and format value 3; they differ in event
        // name and the extra keys.
        Bundle param = BundleUtils.bundleOf("opp_session_id", opportunityId, "pl_id", "YOUR_REWARD_PLACEMENT_ID");
        param.putBoolean("isWait", waitState);
        param.putInt("format", 3);
        InstanceHolder.instance.logFirebaseEvent("reward_ad_show", param);
    }

    public void logRewardAdComplete(String opportunityId) {
        Bundle param = BundleUtils.bundleOf("opp_session_id", opportunityId, "pl_id", "YOUR_REWARD_PLACEMENT_ID");
        param.putInt("format", 3);
        InstanceHolder.instance.logFirebaseEvent("reward_ad_complete", param);
    }

    public void logRewardOpportunity(String opportunityId, int adReady) {
        Bundle param = new Bundle();
        param.putString("opp_session_id", opportunityId);
        param.putInt("ad_ready", adReady);
        param.putString("pl_id", "YOUR_REWARD_PLACEMENT_ID");
        param.putInt("format", 3);
        InstanceHolder.instance.logFirebaseEvent("reward_opportunity", param);
    }

    public void logRewardButtonShow(String from, String opportunityId, int adReady) {
        Bundle param = BundleUtils.bundleOf("from", from, "opp_session_id", opportunityId);
        param.putInt("ad_ready", adReady);
        param.putString("pl_id", "YOUR_REWARD_PLACEMENT_ID");
        param.putInt("format", 3);
        InstanceHolder.instance.logFirebaseEvent("reward_btn_show", param);
    }

    public void logRewardButtonClick(String opportunityId, int adReady) {
        Bundle param = new Bundle();
        param.putString("opp_session_id", opportunityId);
        param.putInt("ad_ready", adReady);
        param.putString("pl_id", "YOUR_REWARD_PLACEMENT_ID");
        param.putInt("format", 3);
        InstanceHolder.instance.logFirebaseEvent("reward_btn_click", param);
    }

    public void logDetailedEvent(String entrance, int adType, String event) {
        Bundle param = BundleUtils.bundleOf("entrance", entrance, "adType", adType);
        // Here the event name comes last; entrance and adType are the only parameters.
        logFirebaseEvent(event, param);
    }

    public void trackCustomSource(String source) {
        Bundle param = new Bundle();
        param.putString("source", source);
        logFirebaseEvent("click_custom_live_source", param);
    }

    public void trackImportSource(String source, String url) {
        // Unlike trackCustomSource, the url is capped with truncateParam.
        Bundle param = BundleUtils.bundleOf("source", source, "url", truncateParam(url));
        logFirebaseEvent("click_import_live_source", param);
    }

    public void logEvent(String name, String value) {
        Bundle param = new Bundle();
        param.putString("value", value);
        logFirebaseEvent(name, param);
    }

    public void logSimpleEvent(String name) {
        // Sends no bundle at all.
        logFirebaseEventNoParams(name);
    }

    public static AnalyticsEvents getInstance() {
        return InstanceHolder.instance;
    }

    /** The same instance as InstanceHolder.instance, under the name most callers use. */
    public static class Holder {
        public static final AnalyticsEvents INSTANCE = InstanceHolder.instance;
    }

    public static class InstanceHolder {
        /**
         * Created when InstanceHolder is first touched, which also makes the first initAnalytics
         * attempt.
         */
        public static AnalyticsEvents instance = new AnalyticsEvents();
    }
}
