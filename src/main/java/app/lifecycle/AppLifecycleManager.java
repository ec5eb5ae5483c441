package app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import java.util.Arrays;
/**
 * Tells a listener when the app goes to the background (its last started activity stopped) and
 * when it comes back, for the processes named.
 */
public class AppLifecycleManager {
    private static AppLifecycleManager instance;
    private boolean debug;

    public static synchronized AppLifecycleManager getInstance() {
        if (instance == null) {
            instance = new AppLifecycleManager();
        }
        return instance;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void registerAppLifecycleListener(Application application, String[] processNames, final AppLifecycleListener listener) {
        String current = Application.getProcessName();
        if (processNames != null && !Arrays.asList(processNames).contains(current)) {
            return;
        }
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            private int started;

            @Override
            public void onActivityStarted(Activity activity) {
                if (started++ == 0) {
                    if (debug) Log.d("AppLifecycle", "foreground " + current);
                    listener.onAppForeground();
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (started > 0 && --started == 0) {
                    if (debug) Log.d("AppLifecycle", "background " + current);
                    listener.onAppBackground();
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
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
