/*
 * Sends two kinds of Firebase Analytics events: "viewer_ad_info" with fields of a parsed ad, and
 * "viewer_exception" with a source, a process flag and a message. Both use the static analytics
 * instance set by init; until init runs, events are dropped silently. Long URLs and messages are
 * cut to 90 characters.
 */
package com.ralrilor.utils.viewer.log;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.ads.tracker.model.AdInfo;
import app.ads.tracker.model.AdMobAdInfo;
import app.ads.tracker.model.AppLovinAdInfo;
import app.wallpaper.util2.WallpaperUtils;

public class FirebaseLog {

    /**
     *  初始化firebaselog
     * */
    public static void init(Context context){
        // Creates the instance only once; later calls with another Context keep the first
        // instance.
        if(null == analytics){
            analytics = FirebaseAnalytics.getInstance(context);
        }
    }

    public static void trackAdInfo(AdInfo adInfo) {
        if(adInfo == null) return;
        Bundle para = new Bundle();
        String adId = adInfo.adId;
        String infoId = adInfo.infoId;
        String sdkVersion = adInfo.sdkVersion;
        String pkgName = adInfo.pkgName;
        String adUrl = adInfo.adUrl;
        // URLs longer than 90 characters are cut; a 120-character URL keeps its first 90.
        if( !TextUtils.isEmpty(adUrl) && adUrl.length() > 90){
            adUrl = adUrl.substring(0,90);
        }

        // Picks the source name from the concrete AdInfo subclass; any other subclass gives an
        // empty source.
        String source = adInfo instanceof AdMobAdInfo ? "admob" : (adInfo instanceof AppLovinAdInfo ? "applovin" : "");

        // Null fields become empty strings so every parameter is present in the event.
        if(adId == null){ adId = ""; }
        if(infoId == null){ infoId = ""; }
        if(sdkVersion == null){ sdkVersion = ""; }
        if(pkgName == null){ pkgName = ""; }
        if(adUrl == null){ adUrl = ""; }

        WallpaperUtils.isLogEnabled();
        para.putString("viewer_ad_source",source);
        para.putString("viewer_ad_source_id",adId);
        para.putString("viewer_ad_info_id",infoId);
        para.putString("viewer_ad_third_sdk_version",sdkVersion);
        para.putString("viewer_ad_info_pkg_name",pkgName);
        para.putString("viewer_ad_info_ad_url",adUrl);

        if(analytics != null){
            analytics.logEvent("viewer_ad_info", para);
        }
    }

    public static void trackSDKException(String sourceFlag, String processFlag,String message) {
        Bundle para = new Bundle();
        // Maps the SDK package flag to a short source name; unknown flags give an empty string.
        String source = "com.applovin.ads".equals(sourceFlag) ? "applovin" : ("com.google.ads".equals(sourceFlag) ? "admob" : "");
        // Uses the same 90-character cut as trackAdInfo; a null message stays null, and
        // processFlag is passed as given.
        if( !TextUtils.isEmpty(message) && message.length() > 90){
            message = message.substring(0,90);
        }
        para.putString("viewer_ad_source",source);
        para.putString("viewer_ad_process_flag",processFlag);
        para.putString("viewer_ad_exception",message);
        if(analytics != null){
            analytics.logEvent("viewer_exception", para);
        }
    }

    public static FirebaseAnalytics analytics;
}
