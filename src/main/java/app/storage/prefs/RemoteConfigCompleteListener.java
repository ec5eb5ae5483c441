/*
 * Copies Firebase Remote Config values into static AppConfig fields, and a few into preferences,
 * once a fetch task completes. On success it activates the fetched config and reads each key in
 * turn. String keys holding JSON are parsed with AppContext helpers or Gson and skipped when
 * blank, which keeps the previous AppConfig value; plain boolean and long keys are assigned on
 * every successful completion. A failed task changes nothing. Any exception is caught, so a bad
 * value stops the remaining assignments but keeps those already made.
 */
package app.storage.prefs;

import app.base.AppContext;
import android.text.TextUtils;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.prisanex.background.hd.common.bean.FluxLabelBean;
import com.prisanex.background.hd.common.bean.InterstitialBean;
import com.prisanex.background.hd.common.bean.event.RCChangeEvent;
import com.prisanex.background.hd.setting.bean.FeedBack;

import app.download.VideoAnalyzer;
import app.setting.util.FeedbackUtils;
import app.startup.AppConfig;

import java.util.HashMap;

public final class RemoteConfigCompleteListener implements OnCompleteListener {

    public final FirebaseRemoteConfig remoteConfig;

    public RemoteConfigCompleteListener(FirebaseRemoteConfig remoteConfig) {
        this.remoteConfig = remoteConfig;
    }

    @Override
    public final void onComplete(Task task) {
        try {
            if (task.isSuccessful()) {
                remoteConfig.activate();
                Gson gson = new Gson();
                // region_code_key holds a JSON object whose regionCode field is used; the discover
                // tab block below can override it.
                String regionCode = AppContext.getJsonString(remoteConfig.getString("region_code_key"), "regionCode");
                if (!TextUtils.isEmpty(regionCode)) {
                    AppConfig.regionCode = regionCode;
                }
                String baseUrl = AppContext.getJsonString(remoteConfig.getString("remote_base_url"), "base_url");
                if (!TextUtils.isEmpty(baseUrl)) {
                    VideoAnalyzer.baseUrl = baseUrl;
                }
                AppConfig.firstLaunchShowTreasure = remoteConfig.getBoolean("first_launch_show_treasure");
                String openResultAd = remoteConfig.getString("open_result_ad");
                if (!TextUtils.isEmpty(openResultAd)) {
                    AppConfig.openResultAd = AppContext.getJsonBoolean(openResultAd, "isOpen");
                }
                String openJumpResult = remoteConfig.getString("open_jump_result");
                if (!TextUtils.isEmpty(openJumpResult)) {
                    AppConfig.openJumpResult = AppContext.getJsonBoolean(openJumpResult, "isOpen");
                }
                String interstitialSwitch = remoteConfig.getString("interstitial_switch");
                if (!TextUtils.isEmpty(interstitialSwitch)) {
                    // A malformed JSON value makes Gson throw, which lands in the catch below and
                    // skips every later key.
                    AppConfig.interstitial = gson.fromJson(interstitialSwitch, InterstitialBean.class);
                }
                String localPushInterval = remoteConfig.getString("local_push_interval");
                if (!TextUtils.isEmpty(localPushInterval)) {
                    // The interval is stored even when timeUnit is not day, hour or minute; in
                    // that case the unit keeps its previous value.
                    AppConfig.localPushInterval = AppContext.getJsonInt(localPushInterval, "interval");
                    String timeUnit = AppContext.getJsonString(localPushInterval, "timeUnit");
                    if (TextUtils.equals(timeUnit, "day")) {
                        AppConfig.localPushTimeUnit = "day";
                    } else if (TextUtils.equals(timeUnit, "hour")) {
                        AppConfig.localPushTimeUnit = "hour";
                    } else if (TextUtils.equals(timeUnit, "minute")) {
                        AppConfig.localPushTimeUnit = "minute";
                    }
                }
                String feedback = remoteConfig.getString("android_feedback_new");
                // A non-blank value that starts with neither { nor [ sets AppConfig.feedback to
                // null.
                if (!TextUtils.isEmpty(feedback)) {
                    // The value may be a single JSON object or a JSON array
                    AppConfig.feedback = feedback.startsWith("{") ? com.blankj.utilcode.util.GsonUtils.fromJson(feedback, FeedBack.class)
                            : feedback.startsWith("[") ? FeedbackUtils.parseFeedBack(feedback) : null;
                }
                String firstShowInterstitial = remoteConfig.getString("first_show_interstitial");
                if (!TextUtils.isEmpty(firstShowInterstitial)) {
                    AppConfig.firstShowInterstitial = AppContext.getJsonBoolean(firstShowInterstitial, "isOpen");
                }
                String guide4dWallpaper = remoteConfig.getString("guide_4d_wallpaper");
                if (!TextUtils.isEmpty(guide4dWallpaper)) {
                    AppConfig.guide4dWallpaper = AppContext.getJsonBoolean(guide4dWallpaper, "isOpen");
                }
                AppConfig.enableVote = remoteConfig.getBoolean("enable_vote");
                // voteUrl is copied without the blank check used for the other string keys.
                AppConfig.voteUrl = remoteConfig.getString("vote_url");
                String fluxLabel = remoteConfig.getString("fluxLabel");
                if (!TextUtils.isEmpty(fluxLabel)) {
                    AppConfig.fluxLabel = gson.fromJson(fluxLabel, FluxLabelBean.class);
                }
                // getLong is narrowed to int, so values outside the int range wrap.
                AppConfig.openDiscount = (int) remoteConfig.getLong("open_discount");
                String openDiscoverTab = remoteConfig.getString("open_discover_tab");
                if (!TextUtils.isEmpty(openDiscoverTab)) {
                    AppConfig.openDiscoverTab = AppContext.getJsonBoolean(openDiscoverTab, "isOpen");
                    // Example: {"isOpen":true,"regionCode":"BR"} stores "true@BR" under AnimeInfo
                    // and, because the code is non-blank, replaces the region code read from
                    // region_code_key.
                    AppConfig.discoverRegionCode = AppContext.getJsonString(openDiscoverTab, "regionCode");
                    SpUtils.putValue("AnimeInfo", AppConfig.openDiscoverTab + "@" + AppConfig.discoverRegionCode, false);
                    if (!TextUtils.isEmpty(AppConfig.discoverRegionCode)) {
                        AppConfig.regionCode = AppConfig.discoverRegionCode;
                    }
                    // The event is posted whenever the key is non-blank, even if neither value
                    // changed.
                    org.greenrobot.eventbus.EventBus.getDefault().post(new RCChangeEvent(RCChangeEvent.ACTION_FIND_REGION_CHANGE));
                }
                AppConfig.dynamicAdSwitch = remoteConfig.getBoolean("dynamic_ad_switch");
                AppConfig.openAppEnterAnime = remoteConfig.getBoolean("open_app_enter_anime");
                AppConfig.openApplicationEvaluation = remoteConfig.getBoolean("open_application_evaluation");
                AppConfig.firstOpenLogin = remoteConfig.getBoolean("first_open_login");
                // Presence is checked through getAll, so an absent key leaves both
                // AppConfig.animationAdAndSubs and the stored preference as they were instead of
                // taking getBoolean's default.
                if (remoteConfig.getAll().containsKey("animation_ad_and_subs")) {
                    AppConfig.animationAdAndSubs = remoteConfig.getBoolean("animation_ad_and_subs");
                    SpUtils.putValue("animation_ad_and_subs", AppConfig.animationAdAndSubs, false);
                }
                AppConfig.liveStreamInsertAd = (int) remoteConfig.getLong("live_stream_insert_ad");
            }
        } catch (Exception exception) {
            exception.toString();
        }
    }
}
