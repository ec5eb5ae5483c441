/*
 * Decides when to show an app-open ad for one placement and passes its events on to callers.
 * Initialization stores the settings, hooks a foreground trigger, tracks the latest started or
 * resumed activity in MainContext, and starts a config fetch that loads ads once the placement
 * config updates. On each foreground, baseCheck filters by the remote enable flag, the enable
 * switches, a running full-screen ad and the activity scopes. availableCheck then applies
 * frequency capping and asks the dispatcher for a loaded ad. Showing launches a bridge activity,
 * and showAppOpenAdsInner resets the capping state and forwards click, close, error and impression
 * events to both callback kinds.
 */
package com.talvirio.sdk.ads.openads;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MultiProcessLifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.talvirio.sdk.AppOpenAds;
import com.talvirio.sdk.ads.MainContext;
import com.talvirio.sdk.ads.openads.listener.OnAppOpenAdsShowListener;
import com.talvirio.sdk.core.proxy.ContextProxy;
import com.talvirio.sdk.crazycache.config.ConfigUpdateListener;
import com.talvirio.sdk.crazycache.config.PlacementConfigManager;
import com.talvirio.sdk.crazycache.entity.ConfigRequestTempEntity;
import com.talvirio.sdk.export.listener.AppOpenAdCallback;
import com.talvirio.sdk.export.listener.AppOpenAdShowEnable;
import com.talvirio.sdk.request.AppOpenAdsDispatcher;
import com.talvirio.sdk.log.Logger2;
import com.talvirio.sdk.other.FirebaseLog;
import com.talvirio.sdk.rcconfig.RCConfigManager;

import app.wallpaper.util2.WallpaperUtils;
import app.lifecycle.AppLifecycleListener;
import app.lifecycle.AppLifecycleManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppOpenAdsManagerHelper {

    private static final String TAG = "AppOpenHelper";
    public static AppOpenAdsManagerHelper instance;
    private AppOpenAds.AppOpenAdsSettings settings;
    private String currentActivityString;
    /**
     * Set when a config fetch starts so repeated init calls do not register another fetch; only a
     * failed config update clears it.
     */
    private boolean isRequest = false;
    private String placementId;
    /**
     * Per-placement callbacks from init; each event goes to the entry for placementId first, then
     * to appOpenAdCallback.
     */
    private Map<String, AppOpenAdCallback> callbackMap = new HashMap<>();
    private AppOpenAdCallback appOpenAdCallback = null;
    private AppOpenAdShowEnable showEnableInterface;
    private boolean showEnable = true;
    /**
     * Top activity captured by isForbiddenShow so the forbidden-show event can report it;
     * baseCheck clears it before each check.
     */
    private String currentActivityRecord = null;


    /**
     * Wall-clock millis of the last showAppOpenAdsInner call; shouldShow adds the remote interval
     * to it.
     */
    private long lastShowIntervalTime = 0l;
    /**
     * Show chances counted since the last show; it grows only through recordShowChance once
     * startRecordChance is set, and returns to 0 when an ad is shown.
     */
    private int showTimes = 0;
    /**
     * False until the first show, so showTimes stays 0 and shouldShow passes immediately before
     * any ad has been shown.
     */
    private boolean startRecordChance = false;

    public static AppOpenAdsManagerHelper getInstance() {
        if (instance == null) {
            instance = new AppOpenAdsManagerHelper();
        }
        return instance;
    }

    public AppOpenAds.AppOpenAdsSettings getAppOpenAdsSettings() {
        return settings;
    }

    /**
     * Settings may be null, which is handled as lifecycle on with no activity scopes. The callback
     * is keyed by placementId, so a second call with the same id replaces it, while
     * this.placementId holds the last id given. Fetching runs in the main process, and in other
     * processes only when settings enable multi-process support.
     */
    public void initAppOpenAds(Application application,
                               String placementId,
                               AppOpenAds.AppOpenAdsSettings settings,
                               AppOpenAdCallback callback) {
        if (!FirebaseLog.getInstance().isFirebaseEnable()) {
            FirebaseLog.getInstance().init(application.getApplicationContext());
        }
        this.settings = settings;
        if (settings == null || settings.isLifeCycleOn()) {
            if (settings != null && settings.isSupportLifecycleMultiProcess()) {
                Logger2.debug(TAG, "initAppOpenAds , multi lifecycle");
                MultiProcessLifecycleOwner.get(application).getLifecycle().addObserver(
                        new NoxMobiMultiLifeCycleObserver(this, application));
            } else {
                Logger2.debug(TAG, "initAppOpenAds , single lifecycle");
                ProcessLifecycleOwner.get().getLifecycle().addObserver(new NoxMobiLifeCycleObserver(this));
            }
        }
        registerActivityObserver(application);

        this.placementId = placementId;
        callbackMap.put(placementId, callback);
        if (WallpaperUtils.isMainProcess(application)){
            Logger2.debug(TAG, "initAppOpenAds , start fetch");
            startAppOpenAdsFetch(placementId);
        } else {
            if (settings != null &&  settings.isSupportMultiProcess()) {
                Logger2.debug(TAG, "initAppOpenAds ,multi process start fetch");
                startAppOpenAdsFetch(placementId);
            }

        }
    }

    /**
     * Same as initAppOpenAds but uses AppLifecycleManager for the foreground signal and fetches in
     * whichever process calls it, with no main-process test.
     */
    public void initAppOpenAdsSingleProcess(Application application,
                                            String placementId,
                                            AppOpenAds.AppOpenAdsSettings settings,
                                            AppOpenAdCallback callback) {
        if (!FirebaseLog.getInstance().isFirebaseEnable()) {
            FirebaseLog.getInstance().init(application.getApplicationContext());
        }
        this.settings = settings;
        if (settings == null || settings.isLifeCycleOn()) {
            registerAppLifecycleListener(application);
        }
        registerActivityObserver(application);

        this.placementId = placementId;
        callbackMap.put(placementId, callback);
        Logger2.debug(TAG, "initAppOpenAds , start fetch");
        startAppOpenAdsFetch(placementId);
    }

    /**
     * A foreground in the current process runs the Inner check, which also counts the chance
     * toward capping, and shows the ad if it passes; background is only logged.
     */
    private void registerAppLifecycleListener(Application application) {
        final String processName = WallpaperUtils.getProcessName(application);
        AppLifecycleManager.getInstance().setDebug(settings!= null ? settings.isLogDebug() : false);
        AppLifecycleManager.getInstance()
                .registerAppLifecycleListener(application, new String[]{processName},
                new AppLifecycleListener() {
                    @Override
                    public void onAppBackground() {
                        Logger2.debug(TAG, "app background -process:" + processName);
                    }

                    @Override
                    public void onAppForeground() {
                        Logger2.debug(TAG, "app foreground -process:" + processName);
                        if (isAppOpenAdsAvailableInner()) {
                            Logger2.debug(TAG,"app open available");
                            showAppOpenAds();
                        }
                    }
                });
    }

    /**
     * Started and resumed activities are pushed into MainContext so getTopActivity and
     * showAppOpenAds use the latest activity as context; each init call registers another set of
     * these callbacks.
     */
    private void registerActivityObserver(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                currentActivityString = activity.getClass().getName();
                Logger2.debug(TAG, "onActivityStarted :" + currentActivityString);
                setSDKContext(activity);
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                currentActivityString = activity.getClass().getName();
                Logger2.debug(TAG, "onActivityResumed :" + currentActivityString);
                setSDKContext(activity);
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {

            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {

            }
        });
    }

    /**
     * The flag is set before the remote enable check, and only onUpdateFailed clears it, so after
     * a successful update or a disabled placement later calls return early. On a successful config
     * update the dispatcher loads ads for this placement.
     */
    private void startAppOpenAdsFetch(String placementId) {
        try {
            Logger2.debugMessage("call method startAppOpenAdsFetch");
            if (isRequest) {
                return;
            }
            isRequest = true;

            RCConfigManager.getInstance().isABTestThirdMediationBranch(placementId);
            if (!RCConfigManager.getInstance().isAppOpenAdsEnable(placementId)) {
                return;
            }
            ConfigRequestTempEntity requestTempEntity = new ConfigRequestTempEntity();
            requestTempEntity.setPlacementId(placementId);
            requestTempEntity.setAdSize(null);
            // 7 is the app open ad type
            requestTempEntity.setAdType(7);
            requestTempEntity.setStartListener(null);

            PlacementConfigManager.getInstance().putRequestTemp(placementId, requestTempEntity);
            PlacementConfigManager.getInstance().addUpdateListener(placementId, new ConfigUpdateListener() {
                @Override
                public void onUpdateSuccess() {
                    AppOpenAdsDispatcher.getInstance().loadAds(null, placementId, null);
                }

                @Override
                public void onUpdateFailed() {
                    isRequest = false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when no default context is registered; the cast requires the default context to
     * be a MainContext.
     */
    private void setSDKContext(Context context) {
        MainContext mainContext = ((MainContext) ContextProxy.getDefaultContext());
        if (mainContext != null) {
            mainContext.setContext(context);
        }

    }



    /**
     * Same checks as isAppOpenAdsAvailableInner but without counting a show chance, so querying it
     * does not advance the frequency cap.
     */
    public boolean isAppOpenAdsAvailable() {
        if (!baseCheck()) {
            return false;
        }
        return availableCheck();
    }


    /**
     * Used by the foreground triggers: the chance is counted between the base and frequency
     * checks, so it counts even when no ad is loaded, but not when baseCheck rejects it.
     */
    public boolean isAppOpenAdsAvailableInner() {
        if (!baseCheck()) {
            return false;
        }
        recordShowChance();
        return availableCheck();
    }

    /**
     * Each rejection logs a reason to FirebaseLog; the chance-maybe event fires only after the
     * remote flag enables the placement.
     */
    private boolean baseCheck() {
        if (!RCConfigManager.getInstance().isAppOpenAdsEnable(placementId)) {
            Logger2.debug(TAG, "shouldShow enable:false");
            return false;
        }
        FirebaseLog.getInstance().trackAppOpenAdsChanceMaybe(placementId);

        if (!isShowEnable()) {
            Logger2.debug(TAG, "showEnable enable:false");
            FirebaseLog.getInstance().trackAppOpenAdsChanceProblem(placementId, "can not show,maybe vip");
            return false;
        }

        // A full-screen ad flag blocks the chance unless the top activity lies in the configured
        // package scope, in which case the flag is cleared and checks continue. Example: scope
        // com.demo.app with top com.demo.app.MainActivity clears it, while a top activity from
        // another package rejects.
        if (AppOpenAdsManager.getInstance().isFullScreenAdShowing()) {
            Logger2.debug(TAG, "isAppOpenAdsAvailable isFullScreenAdShowing:true");
            String topActivity = getTopActivity();
            String allowScope = settings != null ? settings.getActivityPackageNameScope() : null;

            if (allowScope != null && topActivity != null && topActivity.contains(allowScope)) {
                AppOpenAdsManager.getInstance().setFullScreenAdShowing(false);
            } else {
                FirebaseLog.getInstance().trackAppOpenAdsChanceProblem(placementId, "fullscreen showing");
                return false;
            }
        }

        // Cleared here so the record reflects only the top activity read by isForbiddenShow below;
        // it stays null when settings is null.
        currentActivityRecord = null;
        if (isForbiddenShow()) {
            Logger2.debug(TAG, "isAppOpenAdsAvailable isForbiddenShow:true");
            FirebaseLog.getInstance().trackAppOpenAdsChanceProblem(placementId, "forbidden show",currentActivityRecord);
            return false;
        }
        return true;
    }

    /**
     * Frequency cap first, then actual ad availability; only the availability result is tracked as
     * a chance.
     */
    private boolean availableCheck() {
        if (!shouldShow(placementId)) {
            Logger2.debug(TAG, "isAppOpenAdsAvailable shouldShow:false");
            FirebaseLog.getInstance().trackAppOpenAdsChanceProblem(placementId, "can not show");
            return false;
        }
        boolean result = AppOpenAdsDispatcher.getInstance().isAvailable(placementId);
        FirebaseLog.getInstance().trackAppOpenAdsChance(placementId, result);
        return result;
    }

    /**
     * Returns true to block showing, and never blocks when settings is null. If the package scope
     * is unset, the top activity is unknown, or the top activity is in scope: a non-empty allow
     * list blocks unless the top activity contains one of its entries, otherwise a non-empty
     * forbidden list blocks on a match, otherwise nothing blocks. The allow list thus overrides
     * the forbidden list. Example: scope com.demo.app, top com.demo.app.SplashActivity, no allow
     * list, forbidden list [SplashActivity] blocks.
     */
    private boolean isForbiddenShow() {
        if (settings != null) {
            String topActivity = getTopActivity();
            currentActivityRecord = topActivity;
            String allowScope = settings.getActivityPackageNameScope();
            String[] extraAllowScope = settings.getExtraActivityAllowScope();
            String[] extraForbiddenScope = settings.getExtraActivityForbiddenScope();
            Class[] allowClassScope = settings.getActivityAllowScope();
            Class[] forbiddenClassScope = settings.getActivityForbiddenScope();

            // Each list merges string patterns with class names; either may be null when both
            // inputs are empty, which the null checks below handle.
            List<String> allowList = combineArray(extraAllowScope, allowClassScope);
            List<String> forbiddenList = combineArray(extraForbiddenScope, forbiddenClassScope);

            if (allowScope == null || topActivity == null || topActivity.contains(allowScope)) {
                if (allowList != null && allowList.size() != 0) {
                    boolean isAllow = false;
                    for (String item : allowList) {
                        if (topActivity != null && topActivity.contains(item)) {
                            isAllow = true;
                            break;
                        }
                    }
                    return !isAllow;
                }

                if (forbiddenList != null && forbiddenList.size() > 0) {
                    boolean isContain = false;
                    for (String item : forbiddenList) {
                        if (topActivity != null && topActivity.contains(item)) {
                            isContain = true;
                            break;
                        }
                    }
                    return isContain;
                }

                return false;
            } else {
                // outside the package scope only the allow list can permit showing
                if (allowList != null && allowList.size() > 0) {
                    boolean isAllow = false;
                    for (String item : allowList) {
                        if (topActivity.contains(item)) {
                            isAllow = true;
                            break;
                        }
                    }
                    return !isAllow;
                } else {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Returns true straight away while showTimes is 0, that is before the first show or until a
     * chance is counted. With remote interval 0, a remote count N skips N counted chances: after a
     * show with N = 2, chance one gives showTimes 1 (0 < 2, blocked), chance two gives 2 (1 < 2,
     * blocked), and chance three gives 3 (2 < 2 is false, shows). N = 0 turns this cap off.
     */
    public boolean shouldShow(String placementId) {
        if (showTimes == 0) {
            Logger2.debug(TAG, "shouldShow show time is 0");
            return true;
        }

        int intervalTime = RCConfigManager.getInstance().getAppOpenAdsInterval(placementId);
        if (intervalTime == 0) {
            int showTime = RCConfigManager.getInstance().getAppOpenAdsTimes(placementId);
            if (showTime == 0) {
                Logger2.debug(TAG, "shouldShow rc show time is 0");
                return true;
            }
            if (showTimes -1 < showTime) {
                return false;
            } else {
                Logger2.debug(TAG, "shouldShow show time is over,show");
                return true;
            }
        } else {
            long appInterval = lastShowIntervalTime + (intervalTime * 1000);
            Logger2.debug(TAG, "shouldShow interval time:" + appInterval + ",current time:" + System.currentTimeMillis());
            if (System.currentTimeMillis() > appInterval) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stamps the show time and restarts chance counting before dispatching, so capping is measured
     * from this call whether or not the ad then fails.
     */
    public void showAppOpenAdsInner() {
        lastShowIntervalTime = System.currentTimeMillis();
        startRecordChance = true;
        resetShowTime();
        AppOpenAdsDispatcher.getInstance().showAds(placementId, new OnAppOpenAdsShowListener() {
            @Override
            public void onAppOpenAdsClick() {
                deliveryClick(placementId);
            }

            @Override
            public void onAppOpenAdsClose() {
                deliveryClose(placementId);
            }

            @Override
            public void onAppOpenAdsError(int code, String msg) {
                deliveryError(placementId, code, msg);
            }

            @Override
            public void onAppOpenAdsImpression() {
                deliveryImpression(placementId);
            }
        });
    }

    /**
     * Sends will-show before the ad is displayed and launches AppOpenAdsBridgeActivity from the
     * context held in MainContext, which setSDKContext keeps on the latest started or resumed
     * activity.
     */
    public void showAppOpenAds() {
        deliveryWillShow(placementId);
        MainContext mainContext = ((MainContext) ContextProxy.getDefaultContext());
        Intent intent = new Intent(mainContext.getContext(), AppOpenAdsBridgeActivity.class);
        mainContext.getContext().startActivity(intent);
    }


    /**
     * Clears only the global callback; per-placement callbacks in callbackMap stay.
     */
    public void removeAppOpenAdCallback() {
        appOpenAdCallback = null;
    }

    public void setAppOpenAdCallback(AppOpenAdCallback appOpenAdCallback) {
        this.appOpenAdCallback = appOpenAdCallback;
    }

    public void setAppOpenAdsEnable(AppOpenAdShowEnable enable) {
        this.showEnableInterface = enable;
    }

    public void setAppOpenAdsEnable(boolean enable) {
        this.showEnable = enable;
    }

    /**
     * Consulted on every chance: the boolean flag set to false always blocks, and otherwise a null
     * interface counts as allowed while a set one decides through canShow.
     */
    public boolean isShowEnable() {
        if (showEnable) {
            return showEnableInterface != null ? showEnableInterface.canShow() : true;
        }
        return false;
    }


    /**
     * Public, so outside calls also advance the capping count once a show has happened.
     */
    public void recordShowChance() {
        if (startRecordChance) {
            showTimes++;
        }
    }

    private void resetShowTime() {
        showTimes = 0;
    }


    /**
     * Each delivery method calls the placement's map callback first and then the global callback,
     * so a listener registered both ways hears every event twice.
     */
    private void deliveryWillShow(String placementID) {
        if (callbackMap.containsKey(placementID)) {
            AppOpenAdCallback callback = callbackMap.get(placementID);
            if (callback != null) {
                callback.onAdWillShow();
            }
        }
        if (appOpenAdCallback != null) {
            appOpenAdCallback.onAdWillShow();
        }
    }

    private void deliveryError(String placementID, int code, String msg) {
        if (callbackMap.containsKey(placementID)) {
            AppOpenAdCallback callback = callbackMap.get(placementID);
            if (callback != null) {
                callback.onAdShowError(code, msg);
            }
        }
        if (appOpenAdCallback != null) {
            appOpenAdCallback.onAdShowError(code, msg);
        }
    }

    /**
     * Among the delivery methods only impressions are tracked as a show in FirebaseLog.
     */
    private void deliveryImpression(String placementID) {
        FirebaseLog.getInstance().trackAppOpenAdsShow(placementID);
        if (callbackMap.containsKey(placementID)) {
            AppOpenAdCallback callback = callbackMap.get(placementID);
            if (callback != null) {
                callback.onAdImpression();
            }
        }

        if (appOpenAdCallback != null) {
            appOpenAdCallback.onAdImpression();
        }
    }

    private void deliveryClick(String placementID) {
        if (callbackMap.containsKey(placementID)) {
            AppOpenAdCallback callback = callbackMap.get(placementID);
            if (callback != null) {
                callback.onAdClick();
            }
        }
        if (appOpenAdCallback != null) {
            appOpenAdCallback.onAdClick();
        }
    }

    private void deliveryClose(String placementID) {
        if (callbackMap.containsKey(placementID)) {
            AppOpenAdCallback callback = callbackMap.get(placementID);
            if (callback != null) {
                callback.onAdClosed();
            }
        }
        if (appOpenAdCallback != null) {
            appOpenAdCallback.onAdClosed();
        }
    }

    /**
     * Reads the top of the most recent task through ActivityManager.getRunningTasks(1); since
     * Android 5.0 that call returns only the caller's own tasks. Any exception or error, including
     * a missing MainContext, yields null.
     */
    public String getTopActivity() {
        try {
            MainContext mainContext = (MainContext) ContextProxy.getDefaultContext();
            ActivityManager manager = (ActivityManager) mainContext.getContext().getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> info = manager.getRunningTasks(1);
            if (info == null || info.size() == 0) {
                return null;
            }
            ActivityManager.RunningTaskInfo actNode = info.get(0);

            if (actNode != null) {
                ComponentName c = actNode.topActivity;
                if (c != null) {
                    return c.getClassName();
                }
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns the strings followed by class names; when one side is empty the other side is
     * returned alone, so the result can be null or a fixed-size Arrays.asList view.
     */
    private List<String> combineArray(String[] strArray,Class[] classArray) {
        List<String> result = new ArrayList<>();
        if (strArray == null || strArray.length == 0) {
            return classToString(classArray);
        }

        if (classArray == null || classArray.length == 0) {
            return Arrays.asList(strArray);
        }

        result.addAll(Arrays.asList(strArray));
        result.addAll(classToString(classArray));
        return result;
    }

    /**
     * Returns null rather than an empty list when there are no classes, and skips null entries;
     * full class names are what the scope checks match with contains.
     */
    private List<String> classToString(Class[] forbiddenClassScope) {
        if (forbiddenClassScope == null || forbiddenClassScope.length == 0) {
            return null;
        }
        List<String> result = new ArrayList<>();
        for (Class mClass : forbiddenClassScope) {
            if (mClass != null) {
                result.add(mClass.getName());
            }
        }
        return result;
    }

}
