/*
 * Collects the SDK's ad lifecycle analytics in one lazily created singleton that turns each call
 * into a named event with a Bundle of parameters and sends it to Firebase Analytics, with a
 * separate path for Adjust events. init must run first. It reads two boolean manifest meta-data
 * switches and checks that each library class can be found, then sets the enable and adjustEnable
 * flags; until then every event is dropped. Most track methods fill a Bundle and hand it to the
 * private track method, which stamps a version field and logs the event. Many of them first call
 * addCommonParams, which pulls placement type, bucket ids, policy codes and the raw placement id
 * from PlacementConfigManager and RCConfigManager. Several also return early when
 * PlacementConfigManager reports tracking as disabled.
 */
package com.talvirio.sdk.other;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.talvirio.sdk.ads.configration.ConfigCheckHelper;
import com.talvirio.sdk.ads.entity.NoxAd;
import com.talvirio.sdk.crazycache.config.PlacementConfigManager;
import com.talvirio.sdk.entity.PlacementEntity;
import com.talvirio.sdk.export.AdSource;
import com.talvirio.sdk.log.Logger;
import com.talvirio.sdk.rcconfig.RCConfigManager;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Holds the two enable flags and the Firebase handle that every tracking call reads; callers reach
 * the instance methods through getInstance.
 */
public class FirebaseLog {

    /**
     * Result codes for request events: -1 marks a request beginning and 0 or 1 reports its
     * outcome. trackThirdMediationRequestStart writes -1 directly and trackThirdMediationRequest
     * writes 1 or 0 from its boolean, matching these values.
     */
    public static final int REQUEST_RESULT_FLAG_FAILED = 0;
    public static final int REQUEST_RESULT_FLAG_SUCCESS = 1;
    public static final int REQUEST_RESULT_FLAG_START = -1;

    public static final int REQUEST_AVAILABLE = 1;
    public static final int REQUEST_NOT_AVAILABLE = 0;
    /**
     * BOTH equals HIGH | LOW (1 | 2 = 3) and NOT_AVAILABLE_BOTH is 0, so each of the two
     * availabilities can be read as its own bit of the status value.
     */
    public static final int AVAILABLE_STATUS_NOT_AVAILABLE_BOTH = 0;
    public static final int AVAILABLE_STATUS_AVAILABLE_HIGH = 1;
    public static final int AVAILABLE_STATUS_AVAILABLE_LOW = 2;
    public static final int AVAILABLE_STATUS_AVAILABLE_BOTH = 3;

    public static final int BIDDING_FLAG_UNKNOWN = 0;
    public static final int BIDDING_FLAG_DSP = 1;
    public static final int BIDDING_FLAG_MAX = 2;
    public static final int BIDDING_FLAG_NOXMOBI = 3;

    public static final int EXCEPTION_POINT_DSP_WEBVIEW = 1;

    public static final int CACHE_POOL_FLAG_LOW = 0;
    public static final int CACHE_POOL_FLAG_HIGH = 1;

    /**
     * State codes written as rc_state by trackRCState. setUserProperty passes the literal states 1
     * and 3 to trackFAUserPropertiesState, which equal NOT_ENABLE and EXCEPTION here.
     */
    public static final int RC_STATE_ENABLE = 0;
    public static final int RC_STATE_NOT_ENABLE = 1;
    public static final int RC_STATE_PARAMS_ERROR = 2;
    public static final int RC_STATE_EXCEPTION = 3;

    private static final String EVENT_SDK_INIT = "nox_ad_sdk_init";
    private static final String EVENT_SDK_CONFIG_STEP = "nox_ad_config_step";
    private static final String EVENT_SDK_EXECUTE_STEP = "nox_ad_execute_step";
    private static final String EVENT_MEDIATION_AD_REQUEST = "nox_ad_sdk_mediation_step";
    private static final String EVENT_AD_REFRESH_EVENT = "ad_refresh_show";
    private static final String EVENT_AD_REFRESH_IMPRESSION = "ad_refresh_impression";
    private static final String EVENT_SDK_FETCH_CALL = "nox_ad_sdk_call_fetch";

    /**
     * Boolean manifest meta-data key read by isAdjustLogAvailable. Bundle.getBoolean returns false
     * for a missing key, so Adjust stays off unless the host app declares this key as true.
     */
    private static final String ADJUST_META_DATA_SWITCH = "com.talvirio.sdk.ads.ADJUST_LOG_ENABLE";

    /**
     * Boolean manifest meta-data key read by isFirebaseLogAvailable. As with the Adjust key, a
     * missing entry reads as false and keeps Firebase logging off.
     */
    private static final String META_DATA_SWITCH="com.talvirio.sdk.ads.FIREBASE_LOG_ENABLE";

    private static final int VALUE_NO_ERROR_DEFAULT = 0;



    /**
     * Created on the first getInstance call and reused by every later call.
     */
    private static FirebaseLog instance;

    /**
     * Assigned only inside init, after the meta-data switch and the class check both pass;
     * otherwise it stays null, and track and setUserProperty check for null before using it.
     */
    private FirebaseAnalytics firebaseAnalytics;

    /**
     * Gate for every Firebase event and for setUserProperty. It is false until init succeeds, and
     * any failure inside init sets it back to false.
     */
    private boolean enable = false;

    /**
     * Gate for adjustTrack. Only initAdJust writes it, and that method runs at the start of every
     * init call.
     */
    private boolean adjustEnable = false;

    /**
     * Drops the event at once unless init enabled Firebase, so a call made before init does
     * nothing, not even the debug log. The version field is added after the log line, so the log
     * shows only the caller's keys. It is written into the caller's own Bundle.
     */
    private void track(String event, Bundle params) {
        if (!enable) {
            return;
        }
        // A null Bundle becomes an empty one, so an event can be sent with only the version field.
        if (params == null) {
            params = new Bundle();
        }
        Logger.d("FirebaseLog", "event:" + event + ",params:" + params.toString());
        params.putString("sdk_version_name", "4.1.4.0");
        if (firebaseAnalytics != null) {
            firebaseAnalytics.logEvent(event, params);
        }
    }

    /**
     * Sets a Firebase user property, then records the key and value that were sent as a
     * nox_sdk_fa_property event. When Firebase is off or the handle is null, it passes state 1 to
     * trackFAUserPropertiesState instead; any exception passes state 3.
     */
    public void setUserProperty(String pid, String propertyKey, String propertyValue) {
        if (!enable) {
            trackFAUserPropertiesState(pid, 1);
            return;
        }
        try {
            if (firebaseAnalytics != null) {
                // Keys keep their first 15 characters: a 20-character key becomes substring(0,
                // 15). A null key passes through unchanged.
                if (propertyKey != null && propertyKey.length() > 15) {
                    propertyKey = propertyKey.substring(0, 15);
                }
                // Values keep their last 15 characters instead. For an 18-character value, length
                // - 15 = 3, so substring(3, 18) keeps the tail. A null value passes through
                // unchanged.
                if (propertyValue != null&& propertyValue.length() > 15) {
                    int length = propertyValue.length();
                    propertyValue = propertyValue.substring(length - 15, length);
                }
                firebaseAnalytics.setUserProperty(propertyKey, propertyValue);
                // The event carries the truncated key and value, so the log matches what
                // setUserProperty received.
                trackFAUserProperties(pid,propertyKey,propertyValue);
            }else {
                trackFAUserPropertiesState(pid, 1);
            }
        }catch (Exception e){
            e.printStackTrace();
            trackFAUserPropertiesState(pid, 3);
        }
    }

    /**
     * Adds the placement context shared by many events and fills the caller's Bundle in place.
     * Callers add their own keys afterwards, so a key they add with the same name replaces the one
     * set here. Lookups use desId as given; only the reported ad_sdk_placement_id goes through
     * RCConfigManager.
     */
    private void addCommonParams(String desId, Bundle params) {
        String policyAbTest = "";
        PlacementEntity placementEntity = PlacementConfigManager.getInstance().getPlacementEntity(desId);
        String bucketId = "";
        // Placement type is written only when PlacementConfigManager knows the placement; an
        // unknown desId leaves the key out. bucket_ids falls back to an empty string.
        if (placementEntity!=null){
            params.putInt("ad_sdk_placement_type",placementEntity.getAdType());
            if (placementEntity.getBucketIds()!=null){
                bucketId = placementEntity.getBucketIds();
            }
        }
        String policyLine = PlacementConfigManager.getInstance().getPolicyLine(desId);
        String rtaPolicy = PlacementConfigManager.getInstance().getRtaPolicy(desId);
        // policy_code joins the policy line and the RTA policy with a plus sign. Line "A" and rta
        // "B" give "A+B", only "B" gives "B", and when both are empty the code is an empty string.
        if (!TextUtils.isEmpty(policyLine)) {
            policyAbTest = policyLine;
        }
        if (!TextUtils.isEmpty(rtaPolicy)) {
            if (!TextUtils.isEmpty(policyAbTest)) {
                policyAbTest += "+" + rtaPolicy;
            } else {
                policyAbTest = rtaPolicy;
            }
        }
        params.putString("bucket_ids",bucketId);
        // This key is written as the constant 0 on every event that uses addCommonParams.
        params.putInt("sdk_mediation_branch",0);
        params.putString("policy_code",policyAbTest);
        // getRawPlacementId gives the id that is reported. When desId is non-empty and differs
        // from it, desId is kept as source_pid so both are present. For example, desId "p2" that
        // yields "p1" reports source_pid "p2" and ad_sdk_placement_id "p1". When they match,
        // source_pid is left out.
        String rawPlacementId = RCConfigManager.getInstance().getRawPlacementId(desId);
        if (!TextUtils.isEmpty(desId) && !desId.equals(rawPlacementId)){
            params.putString("source_pid", desId);
        }
        params.putString("ad_sdk_placement_id",rawPlacementId);
    }

    /**
     * Caps error text at its first 100 characters. A 250-character message returns characters 0 to
     * 99, while null, empty or shorter text comes back unchanged. It is used only by the RC
     * third-mediation request and show-error events.
     */
    private String errorWrapper(String errorMsg) {
        try {
            if (!TextUtils.isEmpty(errorMsg) && errorMsg.length() > 100) {
                errorMsg = errorMsg.substring(0, 100);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return errorMsg;
    }


    /**
     * Lazily creates the singleton on first use. A new instance has both flags false and no
     * Firebase handle until init runs.
     */
    public static FirebaseLog getInstance() {
        if (instance == null) {
            instance = new FirebaseLog();
        }
        return instance;
    }

    /**
     * Turns on Adjust only when the manifest switch is true and the Adjust class can be found by
     * name. Error is caught as well as Exception, so a class-loading failure cannot escape init;
     * it only leaves adjustEnable false.
     */
    private void initAdJust(Context context){
        try {
            if (!isAdjustLogAvailable(context)){
                adjustEnable = false;
                return;
            }
            if (!ConfigCheckHelper.slienceCheckIfPackageClassExist("com.adjust.sdk.Adjust")) {
                adjustEnable = false;
                return;
            }
            adjustEnable = true;
        }catch (Error e){
            adjustEnable = false;
            e.printStackTrace();
        }catch (Exception e){
            adjustEnable = false;
            e.printStackTrace();
        }
    }

    /**
     * Looks up this app's own ApplicationInfo with meta-data. When the app declares no meta-data,
     * metaData is null and the resulting exception is caught, so the answer is false. A missing
     * key also gives false.
     */
    private boolean isAdjustLogAvailable(Context context) {
        boolean isEnable = false;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            isEnable = info.metaData.getBoolean(ADJUST_META_DATA_SWITCH);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isEnable;
    }

    /**
     * Same lookup as isAdjustLogAvailable, for the Firebase switch key. Any failure in the package
     * lookup gives false.
     */
    private boolean isFirebaseLogAvailable(Context context) {
        boolean isEnable = false;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            isEnable = info.metaData.getBoolean(META_DATA_SWITCH);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isEnable;
    }

    /**
     * Sends one Adjust event built from the given token. It does nothing until initAdJust has seen
     * both the manifest switch and the Adjust class.
     */
    public void adjustTrack(String adjustToken ){
        if (!adjustEnable){
            return;
        }
        AdjustEvent adjustEvent= new AdjustEvent(adjustToken);
        Adjust.trackEvent(adjustEvent);
    }

    /**
     * Must run before any tracking. Adjust is set up first and separately, so Adjust can be on
     * while Firebase is off. Calling init again works out both flags anew from the current
     * manifest and classpath.
     */
    public void init(Context context) {
        initAdJust(context);
        try {
            if (!isFirebaseLogAvailable(context)){
                enable = false;
                return;
            }
            // The class is looked up by name before FirebaseAnalytics is touched. An app without
            // the Firebase library returns here with enable false and skips getInstance.
            if (!ConfigCheckHelper.slienceCheckIfPackageClassExist("com.google.firebase.analytics.FirebaseAnalytics")){
                enable = false;
                return;
            }
            // The handle is assigned before enable becomes true, so once init succeeds track finds
            // a non-null handle. If getInstance throws, both catch blocks leave enable false.
            this.firebaseAnalytics = FirebaseAnalytics.getInstance(context);
            enable = true;
        }catch (Error e){
            enable = false;
            e.printStackTrace();
        }catch (Exception e){
            enable = false;
            e.printStackTrace();
        }

    }

    /**
     * Reports the outcome of the last init; false before init has run.
     */
    public boolean isAdjustEnable() {
        return adjustEnable;
    }

    public boolean isFirebaseEnable() {
        return enable;
    }

    /**
     * ad_ready stores the boolean as 1 for ready and 0 otherwise, so the parameter is numeric.
     */
    public void trackAppOpenAdsChance(String placementId, boolean isReady) {
        Bundle params = new Bundle();
        params.putString("pl_id", placementId);
        params.putInt("ad_ready", isReady ? 1 : 0);
        track("int_opportunity", params);
    }

    public void trackAppOpenAdsChanceMaybe(String placementId) {
        Bundle params = new Bundle();
        params.putString("pl_id", placementId);
        track("int_opportunity_maybe", params);
    }

    /**
     * Delegates with the literal "none activity" as top_activity for callers that have no activity
     * to report.
     */
    public void trackAppOpenAdsChanceProblem(String placementId, String problem) {
        trackAppOpenAdsChanceProblem(placementId, problem, "none activity");
    }

    public void trackAppOpenAdsChanceProblem(String placementId, String problem, String act) {
        Bundle params = new Bundle();
        params.putString("pl_id", placementId);
        params.putString("problem_str", problem);
        params.putString("top_activity", act);
        track("int_opportunity_problem", params);
    }

    public void trackAppOpenAdsClick(String unitId) {
        Bundle params = new Bundle();
        params.putString("app_open_ads_ad_unit_id", unitId);
        track("nox_sdk_app_open_ads_click", params);
    }

    /**
     * Delegates with an empty error string for calls that have no error text.
     */
    public void trackAppOpenAdsRequest(int result, String unitId) {
        trackAppOpenAdsRequest(result, unitId, "");
    }

    /**
     * The result is stored as given; callers can pass the REQUEST_RESULT_FLAG values -1, 0 or 1.
     */
    public void trackAppOpenAdsRequest(int result, String unitId, String errMsg) {
        Bundle params = new Bundle();
        params.putString("app_open_ads_ad_unit_id", unitId);
        params.putInt("app_open_ads_request_result", result);
        params.putString("app_open_ads_err_msg", errMsg);
        track("nox_sdk_app_open_ads_request", params);
    }

    public void trackAppOpenAdsShow(String unitId) {
        Bundle params = new Bundle();
        params.putString("app_open_ads_ad_unit_id", unitId);
        track("nox_sdk_app_open_ads_show", params);
    }

    public void trackAppOpenAdsShowError(String unitId, String errMsg) {
        Bundle params = new Bundle();
        params.putString("app_open_ads_ad_unit_id", unitId);
        params.putString("app_open_ads_err_msg", errMsg);
        track("nox_sdk_app_open_ads_show_error", params);
    }

    public void trackBannerShowStart(String desId) {
        Bundle params = new Bundle();
        // COMMONKEY.PLACEMENT_ID is private in its nested class but still readable here, because
        // Java lets an enclosing class reach its nested classes' private members. It holds the
        // same ad_sdk_placement_id key that other methods spell out.
        params.putString(FirebaseLog.COMMONKEY.PLACEMENT_ID, desId);
        track("nox_sdk_banner_show_start", params);
    }

    public void trackBiddingClick(String desId, String sourceId) {
        Bundle params = new Bundle();
        params.putString("ad_sdk_placement_id", desId);
        params.putString("nox_bidding_source_id", sourceId);
        track("nox_sdk_bidding_click", params);
    }

    public void trackBiddingRealRequest(String desId) {
        Bundle params = new Bundle();
        params.putString("ad_sdk_placement_id", desId);
        track("nox_sdk_bidding_request_real_start", params);
    }

    public void trackBiddingRequest(int result, String desId, String errMsg) {
        Bundle params = new Bundle();
        params.putInt("nox_bidding_request_result", result);
        params.putString("nox_bidding_request_err_msg", errMsg);
        params.putString("ad_sdk_placement_id", desId);
        track("nox_sdk_bidding_request", params);
    }

    /**
     * Fills the same keys as trackNewBiddingResult. Only the event name differs, which keeps the
     * two result streams apart.
     */
    public void trackBiddingResult(String desId, int winner, float dspPrice, float tPrice, String tips) {
        Bundle params = new Bundle();
        params.putInt("nox_sdk_bidding_winner", winner);
        params.putFloat("nox_sdk_bidding_price_dsp", dspPrice);
        params.putFloat("nox_sdk_bidding_price_third", tPrice);
        params.putString("nox_sdk_bidding_tips", tips);
        params.putString("ad_sdk_placement_id", desId);
        track("nox_sdk_bidding_result", params);
    }

    public void trackBiddingShow(String desId, String sourceId) {
        Bundle params = new Bundle();
        params.putString("ad_sdk_placement_id", desId);
        params.putString("nox_bidding_source_id", sourceId);
        track("nox_sdk_bidding_show", params);
    }

    public void trackBiddingShowError(String desId, String sourceId, String errMsg) {
        Bundle params = new Bundle();
        params.putString("ad_sdk_placement_id", desId);
        params.putString("nox_bidding_source_id", sourceId);
        params.putString("nox_bidding_show_err_msg", errMsg);
        track("nox_sdk_bidding_show_error", params);
    }

    public void trackBiddingShowStart(String desId) {
        Bundle params = new Bundle();
        params.putString("ad_sdk_placement_id", desId);
        track("nox_sdk_bidding_show_start", params);
    }

    public void trackBiddingVastImpression(String desId, String sourceId) {
    }

    public void trackBiddingVastShowStart(String desId, String sourceId) {
    }

    /**
     * Reports the raw placement id for desId rather than desId itself. Unlike the state event
     * below, it is not gated by isTrackEnabled.
     */
    public void trackFAUserProperties(String desId, String key, String value) {
        Bundle params = new Bundle();
        params.putString("ad_sdk_placement_id", RCConfigManager.getInstance().getRawPlacementId(desId));
        params.putString("fa_property_key", key);
        params.putString("fa_property_value", value);
        track("nox_sdk_fa_property", params);
    }

    /**
     * Returns before building anything when PlacementConfigManager reports tracking disabled. The
     * state value is stored as given.
     */
    public void trackFAUserPropertiesState(String desId, int state) {
        if (!PlacementConfigManager.getInstance().isTrackEnabled()) {
            return;
        }
        Bundle params = new Bundle();
        params.putString("ad_sdk_placement_id", RCConfigManager.getInstance().getRawPlacementId(desId));
        params.putInt("fa_state", state);
        track("nox_sdk_fa_state", params);
    }

    /**
     * Reports one ad's revenue; a null ad sends nothing. Parameters use camelCase names such as
     * adNetwork and precisionType, not the ad_sdk_ prefix.
     */
    public void trackImpressionRevenue(NoxAd noxAd){
        if (noxAd==null){
            return;
        }
        String placementId = noxAd.getPlacementId();
        String sourceName = noxAd.getNetworkSourceName();
        String mediaSource = noxAd.getRealSourceName();
        String adFormat = noxAd.getAdFormat();
        double revenue = noxAd.getRevenue();
        String appUnit = noxAd.getSourceId();
        String appRealUnitId = noxAd.getRealSourceId();
        String precisionType = noxAd.getPrecisionType();
        String currency = noxAd.getCurrency();
        // Empty or null currency defaults to USD, so the currency parameter is always filled.
        if (TextUtils.isEmpty(currency)){
            currency = "USD";
        }
        // Negative revenue is clamped to 0: -0.25 is sent as 0.0, while any value of zero or more
        // passes unchanged.
        if (revenue < 0) {
            revenue = 0;
        }
        noxAd.getCpm();
        Bundle params = new Bundle();
        params.putString("ad_sdk_placement_id",placementId);
        params.putString("source", sourceName);
        params.putString("adNetwork", mediaSource);
        params.putString("mediation_app_unit", appUnit);
        params.putString("mediation_app_real_unit", appRealUnitId);
        params.putString("adFormat", adFormat);
        params.putString("precisionType", precisionType);
        params.putDouble("value", revenue);
        params.putString("currency", currency);

        track("Ad_Impression_Revenue", params);
    }

    public void trackIsTrying(String desId, String sourceId) {
    }

    /**
     * Skipped entirely when PlacementConfigManager reports tracking disabled. abtest goes to
     * policy_version, separate from the policy_code that addCommonParams works out. isRetry is
     * already an int here, unlike the boolean that the third-mediation methods take.
     */
    public void trackMediationRequest(String desId, int result, int type, int isRetry, int retryTimes, long retryInterval, String abtest, long executeTime) {
        if (!PlacementConfigManager.getInstance().isTrackEnabled()) {
            return;
        }
        Bundle params = new Bundle();
        addCommonParams(desId, params);
        params.putInt("is_retry", isRetry);
        params.putInt("retry_times", retryTimes);
        params.putLong("retry_interval", retryInterval);
        params.putInt("req_pool_type", type);
        params.putString("policy_version", abtest);
        params.putLong("req_spend_time", executeTime);
        params.putInt("req_pool_result", result);
        track("nox_sdk_request", params);
    }

    public void trackNewBiddingResult(String desId, int winner, float dspPrice, float tPrice, String tips){
        Bundle params = new Bundle();
        params.putInt("nox_sdk_bidding_winner", winner);
        params.putFloat("nox_sdk_bidding_price_dsp", dspPrice);
        params.putFloat("nox_sdk_bidding_price_third", tPrice);
        params.putString("nox_sdk_bidding_tips", tips);
        params.putString("ad_sdk_placement_id", desId);
        track("nox_sdk_bidding_new_result", params);
    }

    /**
     * nox_offline_is_ready stores the boolean as 1 or 0.
     */
    public void trackOfflineAdAvailable(String desId, boolean isReady) {
        Bundle params = new Bundle();
        params.putInt("nox_offline_is_ready", isReady ? 1 : 0);
        params.putString("ad_sdk_placement_id", desId);
        track("nox_sdk_offline_ready", params);
    }

    public void trackOfflineCacheError(String desId, String sourceId) {
        Bundle params = new Bundle();
        params.putString("ad_sdk_placement_id", desId);
        params.putString("nox_cache_error_tag", sourceId);
        track("nox_sdk_offline_cache_error", params);
    }

    public void trackOfflineClick(String desId) {
        Bundle params = new Bundle();
        params.putString("ad_sdk_placement_id", desId);
        track("nox_sdk_offline_click", params);
    }

    public void trackOfflineClickTracking(String desId, String sourceId) {
        Bundle params = new Bundle();
        params.putString("ad_sdk_placement_id", desId);
        params.putString("nox_offline_tracking_tag", sourceId);
        track("nox_sdk_offline_click_tracking", params);
    }

    public void trackOfflineImpTracking(String desId, String sourceId) {
        Bundle params = new Bundle();
        params.putString("ad_sdk_placement_id", desId);
        params.putString("nox_offline_tracking_tag", sourceId);
        track("nox_sdk_offline_imp_tracking", params);
    }

    public void trackOfflineInnerClick(String desId) {
        Bundle params = new Bundle();
        params.putString("ad_sdk_placement_id", desId);
        track("nox_sdk_offline_inner_click", params);
    }

    public void trackOfflineInnerShow(String desId) {
        Bundle params = new Bundle();
        params.putString("ad_sdk_placement_id", desId);
        track("nox_sdk_offline_inner_show", params);
    }

    public void trackOfflineNoAvailableReason(String desId, String reason) {
        Bundle params = new Bundle();
        params.putString("ad_sdk_placement_id", desId);
        params.putString("nox_offline_not_available_reason", reason);
        track("nox_sdk_offline_not_available_reason", params);
    }

    public void trackOfflinePreLoadResult(int result, String desId) {
        Bundle params = new Bundle();
        params.putInt("nox_offline_preload_result", result);
        params.putString("ad_sdk_placement_id", desId);
        track("nox_sdk_offline_preload", params);
    }

    public void trackOfflineRequest(int result, String desId, String errMsg) {
        Bundle params = new Bundle();
        params.putInt("nox_offline_request_result", result);
        params.putString("nox_offline_request_err_msg", errMsg);
        params.putString("ad_sdk_placement_id", desId);
        track("nox_sdk_offline_request", params);
    }

    public void trackOfflineShow(String desId) {
        Bundle params = new Bundle();
        params.putString("ad_sdk_placement_id", desId);
        track("nox_sdk_offline_show", params);
    }

    public void trackOfflineShowError(String desId, String errMsg) {
        Bundle params = new Bundle();
        params.putString("ad_sdk_placement_id", desId);
        params.putString("nox_offline_show_err_msg", errMsg);
        track("nox_sdk_offline_show_error", params);
    }

    public void trackOfflineShowStart(String desId) {
        Bundle params = new Bundle();
        params.putString("ad_sdk_placement_id", desId);
        track("nox_sdk_offline_show_start", params);
    }

    public void trackOfflineWebShow(String desId) {
        Bundle params = new Bundle();
        params.putString("ad_sdk_placement_id", desId);
        track("nox_sdk_offline_web_show", params);
    }

    public void trackPromoClick(String desId, String sourceId) {
        Bundle params = new Bundle();
        params.putString("ad_sdk_placement_id", desId);
        params.putString("promo_ad_id", sourceId);
        track("nox_sdk_promo_click", params);
    }

    public void trackPromoRequest(String desId, int result) {
        trackPromoRequest(desId, result, "");
    }

    /**
     * Promo request, cache and parse events share the same three keys and differ only in event
     * name.
     */
    public void trackPromoRequest(String desId, int result, String errMsg) {
        Bundle params = new Bundle();
        params.putString("ad_sdk_placement_id", desId);
        params.putInt("req_pool_result", result);
        params.putString("mediation_req_err_msg", errMsg);
        track("nox_sdk_promo_request", params);
    }

    public void trackPromoRequestCache(String desId, int result, String errMsg) {
        Bundle params = new Bundle();
        params.putString("ad_sdk_placement_id", desId);
        params.putInt("req_pool_result", result);
        params.putString("mediation_req_err_msg", errMsg);
        track("nox_sdk_promo_request_cache", params);
    }

    public void trackPromoRequestParse(String desId, int result, String errMsg) {
        Bundle params = new Bundle();
        params.putString("ad_sdk_placement_id", desId);
        params.putInt("req_pool_result", result);
        params.putString("mediation_req_err_msg", errMsg);
        track("nox_sdk_promo_request_parse", params);
    }

    public void trackPromoShow(String desId, String id) {
        Bundle params = new Bundle();
        params.putString("ad_sdk_placement_id", desId);
        params.putString("promo_ad_id", id);
        track("nox_sdk_promo_show", params);
    }

    /**
     * Null or empty values for the first three fields become "default", so those keys are always
     * filled. The remaining strings are stored as given, null included.
     */
    public void trackRCResult(String desId, String resultSource, String appId, String adUnit, String mopub_prebid, String criteo_prebid, String nox_bidding, String dsp_webview, String offline, String appOpen, String appOpenAdImpression, String appOpenPopupInterval) {
        resultSource = TextUtils.isEmpty(resultSource) ? "default" : resultSource;
        appId = TextUtils.isEmpty(appId) ? "default" : appId;
        adUnit = TextUtils.isEmpty(adUnit) ? "default" : adUnit;
        Bundle params = new Bundle();
        params.putString("ad_sdk_placement_id", desId);
        params.putString("result_source", resultSource);
        params.putString("result_app_id", appId);
        params.putString("result_adunit_id", adUnit);
        params.putString("result_mopub_prebid", mopub_prebid);
        params.putString("result_criteo_prebid", criteo_prebid);
        params.putString("result_nox_bidding", nox_bidding);
        params.putString("result_dsp_web_show", dsp_webview);
        params.putString("result_offline_enable", offline);
        params.putString("result_app_open_enable", appOpen);
        params.putString("result_app_open_times", appOpenAdImpression);
        params.putString("result_app_open_interval", appOpenPopupInterval);
        track("nox_sdk_rc_result", params);
    }

    /**
     * Gated by isTrackEnabled, and it reports the raw placement id. Callers pass one of the
     * RC_STATE values as state.
     */
    public void trackRCState(String desId,int state){
        if (!PlacementConfigManager.getInstance().isTrackEnabled()) {
            return;
        }
        Bundle params = new Bundle();
        params.putString("ad_sdk_placement_id", RCConfigManager.getInstance().getRawPlacementId(desId));
        params.putInt("rc_state",state);
        track("nox_sdk_rc_state", params);
    }

    /**
     * The RC third-mediation click, show and error events all start from addCommonParams and add
     * mediation_id.
     */
    public void trackRCThirdMediationClick(String desId, String mediationId) {
        Bundle params = new Bundle();
        addCommonParams(desId, params);
        params.putString("mediation_id", mediationId);
        track("rc_third_mediation_click", params);
    }

    /**
     * isRetry is stored as 1 or 0, and the error text is cut to 100 characters by errorWrapper.
     * trackThirdMediationRequest, by contrast, stores its error text uncut.
     */
    public void trackRCThirdMediationRequest(String desId, String mediationId, int result, boolean isRetry, int retryTimes, long retryInterval, long executeTime, String errMsg) {
        Bundle params = new Bundle();
        addCommonParams(desId, params);
        params.putInt("is_retry", isRetry ? 1 : 0);
        params.putInt("retry_times", retryTimes);
        params.putLong("retry_interval", retryInterval);
        params.putInt("req_pool_result", result);
        params.putLong("req_spend_time", executeTime);
        params.putString("mediation_id", mediationId);
        params.putString("mediation_req_err_msg", errorWrapper(errMsg));
        track("rc_third_mediation_request", params);
    }

    public void trackRCThirdMediationShow(String desId, String mediationId) {
        Bundle params = new Bundle();
        addCommonParams(desId, params);
        params.putString("mediation_id", mediationId);
        track("rc_third_mediation_show", params);
    }

    public void trackRCThirdMediationShowError(String desId, String mediationId, String errMsg) {
        Bundle params = new Bundle();
        addCommonParams(desId, params);
        params.putString("mediation_id", mediationId);
        params.putString("mediation_show_err_msg", errorWrapper(errMsg));
        track("rc_third_mediation_show_error", params);
    }

    public void trackRTAStart(String desId) {
        Bundle params = new Bundle();
        params.putString("ad_sdk_placement_id", desId);
        track("nox_sdk_rta_start", params);
    }

    /**
     * Not gated by isTrackEnabled. It reports the raw placement id and adds the placement type
     * only when the entity is known. It does not call addCommonParams, so no policy or bucket keys
     * are written.
     */
    public void trackSDKAvailable(String desId, int isAvailable, int isAvailableWithStatus, String mediationName, String pabce) {
        PlacementEntity placementEntity = PlacementConfigManager.getInstance().getPlacementEntity(desId);
        Bundle params = new Bundle();
        params.putString("ad_sdk_placement_id", RCConfigManager.getInstance().getRawPlacementId(desId));
        if (placementEntity!=null){
            params.putInt("ad_sdk_placement_type",placementEntity.getAdType());
        }
        params.putInt("is_available", isAvailable);
        params.putInt("is_available_status", isAvailableWithStatus);
        params.putString("mediation_name", mediationName);
        params.putString("policy_version", pabce);
        track("nox_sdk_is_available", params);
    }

    /**
     * mediationSource is turned into an int by AdSource.getAdSourceFlag before it is stored, and
     * mediationName goes under mediation_app_id.
     */
    public void trackSDKClickEvent(String desId, String adUnitId, String mediationName, String mediationSource) {
        Bundle params = new Bundle();
        addCommonParams(desId, params);
        params.putString("mediation_app_id", mediationName);
        params.putString("mediation_app_unit", adUnitId);
        params.putInt(PARAMSKEY.MEDIATION_AD_SOURCE, AdSource.getAdSourceFlag(mediationSource));
        track("nox_sdk_click", params);
    }

    /**
     * Sends only when source equals one exact, case-sensitive string. A null or different source
     * returns at once, and the same check guards trackSDKRequestNew and trackSDKShowNew. desId is
     * stored as given, without the raw-id mapping.
     */
    public void trackSDKClickNew(String desId, String source, String mediationName, String adUnitId) {
        if (!"HuaWei".equals(source)) {
            return;
        }
        Bundle params = new Bundle();
        params.putString(COMMONKEY.PLACEMENT_ID, desId);
        params.putString("mediation_app_id", mediationName);
        params.putString("mediation_app_unit", adUnitId);
        params.putInt(PARAMSKEY.MEDIATION_AD_SOURCE, AdSource.getAdSourceFlag(source));
        track("nox_sdk_click_new", params);
    }

    /**
     * Config request events also carry the common placement context from addCommonParams.
     */
    public void trackSDKConfigRequest(String desId, int result, long interval, long executeTime) {
        Bundle params = new Bundle();
        addCommonParams(desId, params);
        params.putInt("config_req_result", result);
        params.putLong("config_req_interval", interval);
        params.putLong("config_spend_time", executeTime);
        track("nox_sdk_request_config", params);
    }

    /**
     * Shares the event name third_mediation_adapter_request with trackThirdMediationAdapterRequest
     * but fills a different set of keys. errMsg is stored under mediation_show_err_msg.
     */
    public void trackSDKMediationRequest(String desId,String mediationName,String mediationId,int result,long executeTime,String errMsg){
        Bundle params = new Bundle();
        params.putString(COMMONKEY.PLACEMENT_ID, desId);
        params.putString("mediation_app_id", mediationName);
        params.putString("mediation_id", mediationId);
        params.putInt("req_pool_result", result);
        params.putLong("req_spend_time", executeTime);
        params.putString("mediation_show_err_msg", errMsg);
        track("third_mediation_adapter_request", params);
    }

    /**
     * Gated by isTrackEnabled. It reports the raw placement id and the placement type only when
     * the entity is known.
     */
    public void trackSDKRequest(String desId, int isReqAds, int reqPoolType, int size) {
        if (!PlacementConfigManager.getInstance().isTrackEnabled()) {
            return;
        }
        PlacementEntity placementEntity = PlacementConfigManager.getInstance().getPlacementEntity(desId);
        Bundle params = new Bundle();
        params.putString("ad_sdk_placement_id", RCConfigManager.getInstance().getRawPlacementId(desId));
        if (placementEntity!=null){
            params.putInt("ad_sdk_placement_type",placementEntity.getAdType());
        }
        params.putInt("is_req_ads", isReqAds);
        params.putInt("req_pool_type", reqPoolType);
        params.putInt("req_pool_cache_size", size);
        track("nox_sdk_is_request_ads", params);
    }

    public void trackSDKRequestNew(String desId,
                                   String source,
                                   String mediationName,
                                   String adUnitId,
                                   int result,
                                   String errorMsg) {
        // Same source filter as trackSDKClickNew; the error text is stored under
        // mediation_load_err_msg without truncation.
        if (!"HuaWei".equals(source)) {
            return;
        }

        Bundle params = new Bundle();
        params.putString(COMMONKEY.PLACEMENT_ID, desId);
        params.putString("mediation_app_id", mediationName);
        params.putString("mediation_app_unit", adUnitId);
        params.putInt(PARAMSKEY.MEDIATION_AD_SOURCE, AdSource.getAdSourceFlag(source));
        params.putInt("req_pool_result", result);
        params.putString("mediation_load_err_msg", errorMsg);
        track("nox_sdk_request_new", params);
    }

    public void trackSDKShowErrorEvent(String desId, String unitId, String mediationName, String mediationSource, String errMsg) {
        Bundle params = new Bundle();
        addCommonParams(desId, params);
        params.putString("mediation_app_id", mediationName);
        params.putString("mediation_app_unit", unitId);
        params.putInt(PARAMSKEY.MEDIATION_AD_SOURCE, AdSource.getAdSourceFlag(mediationSource));
        params.putString("mediation_show_error_msg", errMsg);
        track("nox_sdk_show_error", params);
    }

    /**
     * Unlike trackSDKShowStartEvent, this show event is not gated by isTrackEnabled. Both record
     * cache_pool_size.
     */
    public void trackSDKShowEvent(String desId, String adUnitId, String mediationName, String mediationSource, int size) {
        Bundle params = new Bundle();
        addCommonParams(desId, params);
        params.putString("mediation_app_id", mediationName);
        params.putString("mediation_app_unit", adUnitId);
        params.putInt(PARAMSKEY.MEDIATION_AD_SOURCE, AdSource.getAdSourceFlag(mediationSource));
        params.putInt("cache_pool_size", size);
        track("nox_sdk_show", params);
    }

    /**
     * Delegates with an empty impression flag.
     */
    public void trackSDKShowNew(String desId, String source, String mediationName, String adUnitId){
        trackSDKShowNew(desId,source,mediationName,adUnitId,"");
    }

    public void trackSDKShowNew(String desId,
                                String source,
                                String mediationName,
                                String adUnitId,
                                String impressionFlag) {
        if (!"HuaWei".equals(source)) {
            return;
        }
        Bundle params = new Bundle();
        params.putString(COMMONKEY.PLACEMENT_ID, desId);
        params.putString("mediation_app_id", mediationName);
        params.putString("mediation_app_unit", adUnitId);
        params.putString("mediation_imp_flag", impressionFlag);
        params.putInt(PARAMSKEY.MEDIATION_AD_SOURCE, AdSource.getAdSourceFlag(source));
        track("nox_sdk_show_new", params);
    }

    /**
     * Returns early when tracking is disabled; otherwise it fills the same keys as
     * trackSDKShowEvent under a different event name.
     */
    public void trackSDKShowStartEvent(String desId, String adUnitId, String mediationName, String mediationSource, int size) {
        if (!PlacementConfigManager.getInstance().isTrackEnabled()) {
            return;
        }
        Bundle params = new Bundle();
        addCommonParams(desId, params);
        params.putString("mediation_app_id", mediationName);
        params.putString("mediation_app_unit", adUnitId);
        params.putInt(PARAMSKEY.MEDIATION_AD_SOURCE, AdSource.getAdSourceFlag(mediationSource));
        params.putInt("cache_pool_size", size);
        track("nox_sdk_show_start", params);
    }

    public void trackSDKWaterfallRequest(String desId, String adUnitId, String mediationName, int result, String errMsg, int loops, int current, int type, int concurrentCount, long executeTime) {
        // A placement with no entity is always tracked. A known one is tracked when its type is 6
        // or 7, or when isTrackEnabled is true.
        PlacementEntity placementEntity = PlacementConfigManager.getInstance().getPlacementEntity(desId);
        // ad types 6 and 7 are always tracked
        if (placementEntity!=null && placementEntity.getAdType()!=6 && placementEntity.getAdType()!=7 && !PlacementConfigManager.getInstance().isTrackEnabled()){
            return;
        }
        Bundle params = new Bundle();
        addCommonParams(desId, params);
        params.putString("mediation_app_id", mediationName);
        params.putString("mediation_app_unit", adUnitId);
        params.putInt("mediation_req_result", result);
        params.putString("mediation_req_err_msg", errMsg);
        params.putInt("mediation_loop_cnt", loops);
        // current counts from zero, so adding 1 reports the first loop as 1: current 0 is sent as
        // 1, and current 2 of loops 3 as 3.
        params.putInt("mediation_current_loop_times", current + 1);
        params.putInt("req_pool_type", type);
        params.putInt("req_pool_concurrent_cnt", concurrentCount);
        params.putLong("mediation_spend_time", executeTime);
        track("nox_sdk_waterfall_request", params);
    }

    public void trackSpecialOfflineClick(String desId) {
        Bundle params = new Bundle();
        params.putString("ad_sdk_placement_id", desId);
        track("nox_sdk_offline_special_click", params);
    }

    /**
     * Special offline events use the same keys as the plain offline ones; only the event names
     * differ.
     */
    public void trackSpecialOfflineRequest(String desId, int result, String errMsg) {
        Bundle params = new Bundle();
        params.putInt("nox_offline_request_result", result);
        params.putString("nox_offline_request_err_msg", errMsg);
        params.putString("ad_sdk_placement_id", desId);
        track("nox_sdk_offline_special_request", params);
    }

    public void trackSpecialOfflineShow(String desId) {
        Bundle params = new Bundle();
        params.putString("ad_sdk_placement_id", desId);
        track("nox_sdk_offline_special_show", params);
    }

    public void trackSpecialOfflineShowError(String desId, String errMsg) {
        Bundle params = new Bundle();
        params.putString("ad_sdk_placement_id", desId);
        params.putString("nox_offline_show_err_msg", errMsg);
        track("nox_sdk_offline_special_show_error", params);
    }

    public void trackSpecialOfflineShowStart(String desId) {
        Bundle params = new Bundle();
        params.putString("ad_sdk_placement_id", desId);
        track("nox_sdk_offline_special_show_start", params);
    }

    public void trackTargetAppState(String desId, boolean isExist) {
        Bundle params = new Bundle();
        params.putString("ad_sdk_placement_id", desId);
        params.putBoolean("is_app_exist", isExist);
        track("nox_sdk_target_app_state", params);
    }

    public void trackThirdMediationAdapterImpression(String source, String adapterId, String noxId, String adapterRequestId) {
        Bundle params = new Bundle();
        params.putString("mediation_adapter_source", source);
        params.putString("mediation_adapter_request_id", adapterRequestId);
        params.putString("nox_adapter_request_id", noxId);
        params.putString("mediation_adapter_id", adapterId);
        track("third_mediation_adapter_impression", params);
    }

    /**
     * Delegates with the special flag "normal".
     */
    public void trackThirdMediationAdapterRequest(String source, String adapterId, String noxId, String adapterRequestId, int workPoolResult, long executeTime, String errMsg) {
        trackThirdMediationAdapterRequest(source,adapterId,noxId,adapterRequestId,workPoolResult,executeTime,errMsg,"normal");
    }

    /**
     * The special flag is stored as mediation_load_special_flag, which is also the key the adapter
     * show event uses.
     */
    public void trackThirdMediationAdapterRequest(String source, String adapterId, String noxId, String adapterRequestId, int workPoolResult, long executeTime, String errMsg, String special){
        Bundle params = new Bundle();
        params.putString("mediation_adapter_source", source);
        params.putString("mediation_adapter_request_id", adapterRequestId);
        params.putString("nox_adapter_request_id", noxId);
        params.putString("mediation_adapter_id", adapterId);
        params.putInt("req_pool_result", workPoolResult);
        params.putLong("req_spend_time", executeTime);
        params.putString("mediation_load_err_msg", errMsg);
        params.putString("mediation_load_special_flag", special);
        track("third_mediation_adapter_request", params);
    }

    /**
     * Delegates with the special flag "normal", matching the request overload.
     */
    public void trackThirdMediationAdapterShow(String source, String adapterId, String noxId, String adapterRequestId) {
        trackThirdMediationAdapterShow(source, adapterId, noxId, adapterRequestId, "normal");
    }

    public void trackThirdMediationAdapterShow(String source, String adapterId, String noxId, String adapterRequestId, String special) {
        Bundle params = new Bundle();
        params.putString("mediation_adapter_id", adapterId);
        params.putString("mediation_adapter_source", source);
        params.putString("nox_adapter_request_id", noxId);
        params.putString("mediation_adapter_request_id", adapterRequestId);
        params.putString("mediation_load_special_flag", special);
        track("third_mediation_adapter_show", params);
    }

    public void trackThirdMediationAdapterShowError(String source, String adapterId, String noxId, String adapterRequestId, String errMsg) {
        Bundle params = new Bundle();
        params.putString("mediation_adapter_source", source);
        params.putString("mediation_adapter_id", adapterId);
        params.putString("nox_adapter_request_id", noxId);
        params.putString("mediation_adapter_request_id", adapterRequestId);
        params.putString("mediation_adapter_id", adapterId);
        params.putString("mediation_show_err_msg", errMsg);
        track("third_mediation_adapter_show_error", params);
    }

    public void trackThirdMediationClick(String desId, String mediationName) {
        Bundle params = new Bundle();
        addCommonParams(desId, params);
        params.putString("mediation_id", mediationName);
        track("third_mediation_click", params);
    }

    /**
     * result is stored as 1 or 0, matching REQUEST_RESULT_FLAG_SUCCESS and
     * REQUEST_RESULT_FLAG_FAILED. errMsg is stored uncut.
     */
    public void trackThirdMediationRequest(String desId, String mediationName, boolean isRetry, int retryTime, long retryInterval, boolean result, long executeTime, String errMsg) {
        Bundle params = new Bundle();
        addCommonParams(desId, params);
        params.putInt("is_retry", isRetry ? 1 : 0);
        params.putInt("retry_times", retryTime);
        params.putLong("retry_interval", retryInterval);
        params.putInt("req_pool_result", result ? 1 : 0);
        params.putLong("req_spend_time", executeTime);
        params.putString("mediation_id", mediationName);
        params.putString("mediation_req_err_msg", errMsg);
        track("third_mediation_request", params);
    }

    /**
     * Writes req_pool_result -2 on the shared third_mediation_request event. With -1 for start and
     * 0 or 1 for outcomes, one event name covers four cases. No mediation_id is written here.
     */
    public void trackThirdMediationRequestInitFail(String desId, boolean isRetry, int retryTime, long retryInterval, long executeTime) {
        Bundle params = new Bundle();
        addCommonParams(desId, params);
        params.putInt("is_retry", isRetry ? 1 : 0);
        params.putInt("retry_times", retryTime);
        params.putLong("retry_interval", retryInterval);
        params.putInt("req_pool_result", -2);
        params.putLong("req_spend_time", executeTime);
        track("third_mediation_request", params);
    }

    /**
     * -1 equals REQUEST_RESULT_FLAG_START, which marks this as the opening record of a request on
     * the shared event name.
     */
    public void trackThirdMediationRequestStart(String desId, String mediationName, boolean isRetry, int retryTime, long retryInterval, long executeTime) {
        Bundle params = new Bundle();
        addCommonParams(desId, params);
        params.putInt("is_retry", isRetry ? 1 : 0);
        params.putInt("retry_times", retryTime);
        params.putLong("retry_interval", retryInterval);
        params.putString("mediation_id", mediationName);
        params.putInt("req_pool_result", -1);
        params.putLong("req_spend_time", executeTime);
        track("third_mediation_request", params);
    }

    public void trackThirdMediationShow(String desId, String mediationName) {
        Bundle params = new Bundle();
        addCommonParams(desId, params);
        params.putString("mediation_id", mediationName);
        track("third_mediation_show", params);
    }

    /**
     * Logs under a caller-chosen event name. Firebase's standard VALUE and CURRENCY keys carry the
     * percent and a fixed USD, and the absolute revenue goes under current_revenue. For example,
     * currentRevenue 2.5 and percent 0.5 send value 0.5 and current_revenue 2.5.
     */
    public void trackUserRevenuePercent(String eventName,double currentRevenue,double percent){
        Bundle bundle=new Bundle();
        bundle.putDouble(FirebaseAnalytics.Param.VALUE,percent);
        bundle.putString(FirebaseAnalytics.Param.CURRENCY,"USD");
        bundle.putDouble("current_revenue", currentRevenue);
        track(eventName,bundle);
    }

    public void trackVastClick(String desId, String sourceId, String appId) {
    }

    public void trackVastEndCardShow(String desId, String sourceId) {
    }

    public void trackVastMediaFinish(String desId, String sourceId) {
    }

    /**
     * flag is stored as an int; EXCEPTION_POINT_DSP_WEBVIEW is the one such value defined in this
     * class.
     */
    public void trackWebViewException(String desID, int flag, String exec) {
        Bundle params = new Bundle();
        params.putString("ad_sdk_placement_id", desID);
        params.putInt("nox_web_exception_flag", flag);
        params.putString("nox_web_exec_flag", exec);
        track("nox_sdk_web_exception", params);
    }

    /**
     * String labels grouped by stage; each value is a fixed label held as a public constant.
     */
    public static class SDKSTEP {
        public static final String TYPE_START = "sdk_step_request_start";
        public static final String TYPE_SUCCESS = "sdk_step_request_success";
        public static final String TYPE_FAIL = "sdk_step_request_fail";
        public static final String TYPE_SHOW_START = "sdk_step_ad_show_start";
        public static final String TYPE_REQUEST_ERROR = "sdk_step_request_error";
        public static final String TYPE_IMPRESSION = "sdk_step_ad_impression";
        public static final String TYPE_CLICK = "sdk_step_ad_click";
    }

    public static class MEDIATIONSTEP {
        public static final String TYPE_START = "mediation_request_start";
        public static final String TYPE_SUCCESS = "mediation_request_success";
        public static final String TYPE_FAIL = "mediation_request_fail";
        public static final String TYPE_SHOW_START = "mediation_show_start";
        public static final String TYPE_ERROR = "mediation_ad_event_error";
        public static final String TYPE_IMPRESSION = "mediation_ad_event_impression";
        public static final String TYPE_CLICK = "mediation_ad_event_click";
    }

    public static class INIT {
        public static final String TYPE_NOT_INIT = "init_status_no_init";
        public static final String TYPE_SUCCESS = "init_status_success";
        public static final String TYPE_FAIL = "init_status_fail";
    }

    public static class CONFIGSTEP {
        public static final String STEP_CONFIG_START = "sdk_step_config_start";
        public static final String STEP_CONFIG_SUCCESS = "sdk_step_config_success";
        public static final String STEP_CONFIG_FAIL = "sdk_step_config_fail";
    }

    /**
     * Parameter key names used by the event methods. The fields are private, so only code inside
     * FirebaseLog can read them, as it does with COMMONKEY.PLACEMENT_ID.
     */
    public static class COMMONKEY {
        private static final String PLACEMENT_ID = "ad_sdk_placement_id";
        private static final String PLACEMENT_TYPE = "ad_sdk_placement_type";
        private static final String KEY_ERROR_CODE = "sdk_error_code";
        private static final String KEY_ERROR_MSG = "sdk_error_msg";
        private static final String KEY_NETWORK_STATE = "sdk_network_state";
        private static final String KEY_SDK_VERSION = "sdk_version_name";

        /**
         * The private constructor keeps this constant holder from being instantiated.
         */
        private COMMONKEY() {
        }
    }

    public static class PARAMSKEY {
        private static final String KEY_INIT_STATUS = "sdk_init_status";
        private static final String KEY_SDK_CONFIG_STATUS = "sdk_ad_config_status";
        private static final String KEY_SDK_EXECUTE_STATUS = "sdk_ad_execute_status";
        private static final String KEY_AD_MEDIATION_REQUEST_STATUS = "sdk_mediation_request_ad_status";
        private static final String MEDIATION_APP_ID = "ad_sdk_mediation_app_id";
        private static final String MEDIATION_AD_UNIT = "ad_sdk_mediation_ad_unit";
        /**
         * Key under which the click, show and request methods store the int from
         * AdSource.getAdSourceFlag.
         */
        private static final String MEDIATION_AD_SOURCE = "ad_sdk_mediation_source";

        private PARAMSKEY() {
        }
    }

    /**
     * Marker annotations with no members. SOURCE retention means they exist only at source level
     * and cannot be seen through reflection at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SdkStepKey {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ConfigStepKey {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface MediationStepKey {
    }
}
