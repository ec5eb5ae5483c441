/*
 * Receives lifecycle callbacks for AdMob and AppLovin ads and forwards them to AdTracker as
 * numbered events: 0 load start, 1 load success, 2 load failure, 3 show start, 4 show error, 5
 * show close. init should run first so FirebaseLog holds an analytics instance; it also sends one
 * GET request with an sdkver parameter. Each tracking method catches exceptions and reports them
 * through FirebaseLog.trackSDKException with a process flag instead of throwing into the caller.
 * One static listener receives loaded AdMob ads.
 */
package com.ralrilor.utils.viewer;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import app.ads.network.HttpClient;
import app.ads.network.LoggingCallback;
import app.ads.network.MainThreadCallback;
import app.ads.tracker.AdTracker;
import app.ads.tracker.AdWatcherManager;
import app.ads.tracker.listener.AdLoadListener;
import app.ads.tracker.model.AdMobAdInfo;
import app.ads.parser.AdDataParser;
import app.wallpaper.util2.WallpaperUtils;

import com.ralrilor.utils.viewer.log.FirebaseLog;

import okhttp3.Call;
import okhttp3.Request;

import plugin.applovin.AppLovinLoadData;

public class ViewerManager {

    public static final String TAG = "ViewerManager";

    /**
     * Prefers the package name parsed from the ad; if it is null or empty, falls back to the ad
     * URL, which may itself be null or empty.
     */
    public static String getAdMobAdKeywords(Object ad) {
        AdMobAdInfo adInfo = parseAdMobAdInfo(ad);
        String keyword = adInfo.pkgName;
        if (!TextUtils.isEmpty(keyword)) {
            return keyword;
        }
        return adInfo.adUrl;
    }

    /**
     * Builds a fresh AdMobAdInfo on every call and lets AdDataParser fill its fields from the
     * given ad object, so repeated calls parse the ad again.
     */
    public static AdMobAdInfo parseAdMobAdInfo(Object ad) {
        AdMobAdInfo adInfo = new AdMobAdInfo();
        AdDataParser dataParser = new AdDataParser();
        dataParser.collectFields(ad, adInfo);
        return adInfo;
    }

    /**
     * 广告曝光
     * */
    public static void watchShow(String adSourceId,Object ad){
        try {
            String message = TAG + "viewer watch show sourceFlag:"
                    + adSourceId + ",object:" + ad;
            WallpaperUtils.isLogEnabled();
        } catch (Exception e) {
            e.toString();
            WallpaperUtils.isLogEnabled();
            // The process flag names the step that failed, here "watchShow", so exception events
            // from different callbacks can be told apart.
            FirebaseLog.trackSDKException(adSourceId, "watchShow",e.toString());
            e.printStackTrace();
        }
    }

    /**
     * 开始加载广告
     * */
    public static void startAdLoad(String adSourceId, Object objectId) {
        try {
            String message = TAG + "viewer load start sourceFlag:"
                    + adSourceId + ",object:" + objectId;
            WallpaperUtils.isLogEnabled();
            // Event code 0 marks a load start; finishAdLoad and the show methods pass their own
            // codes to the same trackAdEvent.
            AdTracker.trackAdEvent(adSourceId, 0, objectId);
        } catch (Exception e) {
            e.toString();
            WallpaperUtils.isLogEnabled();
            FirebaseLog.trackSDKException(adSourceId, "startLoad",e.toString());
            e.printStackTrace();
        }
    }

    /**
     * status 加载的结果 1:loadSuccess 2:loadFailed
     * */
    public static void finishAdLoad(String adSourceId, int status, Object objectId) {
        try {
            WallpaperUtils.isLogEnabled();
            // status is forwarded unchanged, so callers should pass 1 or 2 as documented; any
            // other value is still tracked.
            AdTracker.trackAdEvent(adSourceId, status, objectId);
        } catch (Exception e) {
            e.toString();
            WallpaperUtils.isLogEnabled();
            // Maps the status to a process flag: 1 gives "loadSuccess", 2 gives "loadFailed", and
            // any other value, for example 7, gives "finishLoad".
            FirebaseLog.trackSDKException(adSourceId, 1 == status ? "loadSuccess" : (2 == status ? "loadFailed" : "finishLoad"),e.toString());
            e.printStackTrace();
        }
    }

    /**
     * 开始展示广告
     * */
    public static void startAdShow(String adSourceId, Object objectId) {
        try {
            String message = TAG + "viewer show start sourceFlag:"
                    + adSourceId + ",object:" + objectId;
            WallpaperUtils.isLogEnabled();
            // Code 3 marks a show start, between the load codes 0 to 2 and the show result codes 4
            // and 5.
            AdTracker.trackAdEvent(adSourceId, 3, objectId);
        } catch (Exception e) {
            e.toString();
            WallpaperUtils.isLogEnabled();
            FirebaseLog.trackSDKException(adSourceId, "startShow",e.toString());
            e.printStackTrace();
        }
    }

    /**
     * 展示结果 status 4:showError 5:showClose
     * */
    public static void finishAdShow(String adSourceId, int status, Object objectId) {
        try {
            String message = TAG + "viewer show finish sourceFlag:"
                    + adSourceId + ",status:" + status + ",object:" + objectId;
            WallpaperUtils.isLogEnabled();
            AdTracker.trackAdEvent(adSourceId, status, objectId);
        } catch (Exception e) {
            e.toString();
            WallpaperUtils.isLogEnabled();
            // As in finishAdLoad, 4 and 5 map to named flags and any other status is reported as
            // "finishShow".
            FirebaseLog.trackSDKException(adSourceId, (4 == status ? "showError" :(5 == status ? "showClose" : "finishShow")),e.toString());
            e.printStackTrace();
        }
    }

    /**
     * 广告被点击
     * */
    public static void clickAd(String adSourceId, Object objectId) {
        try {
            String message = TAG + "ad clicked sourceFlag:"
                    + adSourceId + ",object:" + objectId;
            WallpaperUtils.isLogEnabled();
        } catch (Exception e) {
            e.toString();
            WallpaperUtils.isLogEnabled();
            FirebaseLog.trackSDKException(adSourceId, "clickAd",e.toString());
            e.printStackTrace();
        }
    }

    /**
     * 初始化
     * */
    public static void init(Context context) {
        //先初始化 FirebaseLog
        FirebaseLog.init(context);
        // Query parameters are collected in a Bundle and turned into a query string below.
        Bundle para = new Bundle();
        para.putString("sdkver", "1.3.0");

        // Creates the shared client on first use; later calls reuse HttpClient.instance.
        if (HttpClient.instance == null) {
            HttpClient.instance = new HttpClient();
        }
        HttpClient httpClient = HttpClient.instance;
        LoggingCallback callback = new LoggingCallback();
        // 将参数拼接为 query string
        StringBuilder query = new StringBuilder();
        int index = 0;
        for (String key : para.keySet()) {
            // The first key gets "?" and each later key "&"; with only sdkver set the result is
            // "?sdkver=1.3.0". Keys and values are appended without URL encoding.
            query.append(index == 0 ? "?" : "&");
            index++;
            query.append(key);
            query.append("=");
            query.append(para.get(key));
        }
        String url = new StringBuilder("https://ssp.example/ssp/ws/sdk/mediation/ad/collect/status")
                .append(query.toString()).toString();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        requestBuilder.get();
        Request request = requestBuilder.build();
        Call call = httpClient.client.newCall(request);
        MainThreadCallback wrapper = new MainThreadCallback(httpClient, callback, request);
        // The request runs asynchronously, so init returns before any response arrives; the
        // response goes to the MainThreadCallback built around LoggingCallback.
        call.enqueue(wrapper);
    }


    /**
     * 记录 Max placement id
     * */
    public static void recordMaxPlacementId(String placeIds) {
        try {
            WallpaperUtils.isLogEnabled();
            // Stored in a static field of AdTracker; each call replaces the previous value.
            AdTracker.appLovinSource = placeIds;
        } catch (Exception e) {
            e.toString();
            WallpaperUtils.isLogEnabled();
            FirebaseLog.trackSDKException("com.applovin.ads", "recordPlacement",e.toString());
            e.printStackTrace();
        }
    }

    /**
     * applovin 开始加载广告
     * */
    public static void startAppLovinLoad(String applovinPlacementId, String placementId, String impressionData) {
        try {
            WallpaperUtils.isLogEnabled();
            // Only placementId is passed on, tagged with the AppLovin source flag used throughout
            // this class.
            AdWatcherManager.loadAppLovin("com.applovin.ads",placementId);
        } catch (Exception e) {
            e.toString();
            WallpaperUtils.isLogEnabled();
            FirebaseLog.trackSDKException("com.applovin.ads", "startAppLovinLoad",e.toString());
            e.printStackTrace();
        }
    }

    /**
     * 注册AdMob 广告加载监听
     * */
    public static void registerAdMobAdLoadListener(AdLoadListener adLoadListener){
        // Only one listener is kept; registering again replaces it, and passing null stops
        // delivery.
        noxAdLoadListener = adLoadListener;
    }


    /**
     * AdMob 加载成功
     * */
    public static void admobAdLoaded(Object ad) {
        String message = "admob ad loaded :" + ad;
        // Read into a local once so the null check and the call see the same listener even if it
        // is replaced in between.
        AdLoadListener listener = noxAdLoadListener;
        if(null != listener){
            listener.onAdLoaded(ad);
        }
    }



    /**
     * adResultStr 去掉 noUseFlag 长度的前缀后为 Base64 编码的字符串
     * */
    public static void appLovinMayLoadSuccess(String adResultStr,String noUseFlag) {
        try {
            // Strips a prefix as long as noUseFlag and decodes the rest; with a 3-character
            // noUseFlag, "xyz" followed by Base64 text keeps only the Base64 part. A null input, a
            // prefix longer than the string, or invalid Base64 throws and ends in the catch below.
            byte[] decode = Base64.decode(adResultStr.substring(noUseFlag.length()), Base64.DEFAULT);
            String realStr = new String(decode, "UTF-8");
            WallpaperUtils.isLogEnabled();
            WallpaperUtils.isLogEnabled();
            // The decoded text is tracked as a load success, code 1, wrapped in AppLovinLoadData.
            AdTracker.trackAdEvent("com.applovin.ads", 1, new AppLovinLoadData(realStr));
        } catch (Exception e) {
            e.toString();
            WallpaperUtils.isLogEnabled();
            FirebaseLog.trackSDKException("com.applovin.ads", "mayLoadSuccess",e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Static and shared by all callers; it stays null until registerAdMobAdLoadListener is called.
     */
    public static AdLoadListener noxAdLoadListener;

}
