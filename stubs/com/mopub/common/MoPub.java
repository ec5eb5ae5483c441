// Stand-in for the MoPub ads SDK (outside ad network, not rebuilt): MoPub's entry point. It
// follows the resumed activity, over which full-screen placeholder ads show.
package com.mopub.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

public class MoPub {
    private static boolean initialized;
    private static WeakReference<Activity> currentActivity = new WeakReference<>(null);

    public static boolean isSdkInitialized() {
        return initialized;
    }

    /** The resumed activity, over which full-screen placeholder ads show. */
    public static Activity getCurrentActivity() {
        return currentActivity.get();
    }

    /** Ads load only while the device has a connected network. */
    public static boolean isOnline(Context context) {
        if (context == null) {
            return false;
        }
        android.net.ConnectivityManager manager =
                (android.net.ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Initialises at once and tells the listener on the main thread. */
    public static void initializeSdk(Context context, SdkConfiguration configuration, final SdkInitializationListener listener) {
        if (!initialized) {
            initialized = true;
            if (context instanceof Activity) {
                currentActivity = new WeakReference<>((Activity) context);
            }
            Context app = context.getApplicationContext();
            if (app instanceof Application) {
                ((Application) app).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityResumed(Activity activity) {
                        currentActivity = new WeakReference<>(activity);
                    }

                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    }

                    @Override
                    public void onActivityStarted(Activity activity) {
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                    }

                    @Override
                    public void onActivityStopped(Activity activity) {
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                    }
                });
            }
        }
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(listener::onInitializationFinished);
        }
    }
}
