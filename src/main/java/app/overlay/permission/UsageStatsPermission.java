package app.overlay.permission;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Process;
import android.provider.Settings;

import androidx.annotation.NonNull;

/**
 * Once granted becomes true it is not rechecked. The first call also registers an app-ops watcher
 * that sets granted when usage access is turned on.
 */
public class UsageStatsPermission implements PermissionChecker {

    public boolean granted;
    public AppOpsManager.OnOpChangedListener listener = null;
    public Context context;
    public AppOpsManager appOpsManager;

    @Override
    public boolean isGranted(@NonNull Context context) {
        // Registration happens whenever no manager is held, which means on the first call or after
        // stopWatchingAppOps.
        if (appOpsManager == null) {
            this.context = context;
            try {
                appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                if (listener == null) {
                    listener = new AppOpsManager.OnOpChangedListener() {
                        @Override
                        public void onOpChanged(String op, String packageName) {
                            if (appOpsManager == null) return;
                            if (UsageStatsPermission.this.context != null) {
                                try {
                                    @SuppressLint("WrongConstant") int mode = appOpsManager.checkOpNoThrow(
                                            "android:get_usage_stats", Process.myUid(),
                                            UsageStatsPermission.this.context.getApplicationContext().getPackageName());

                                    boolean granted = (mode == AppOpsManager.MODE_ALLOWED) ? true : false;
                                    // Only a change to allowed is recorded. A revocation leaves
                                    // granted untouched.
                                    if (!granted) return;

                                    UsageStatsPermission.this.granted = true;
                                    stopWatchingAppOps();
                                } catch (Exception e) {

                                }
                            }
                        }
                    };
                }
                appOpsManager.startWatchingMode("android:get_usage_stats",
                        context.getApplicationContext().getPackageName(), listener);
            } catch (Exception e) {

            }

        }
        // Without the watcher's result, the mode is queried directly on every call until it
        // reports allowed.
        if (!granted) {
            // 检查失败时按已授权处理
            boolean allowed = true;
            try {
                int mode = 0;
                PackageManager packageManager = context.getPackageManager();
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
                @SuppressLint("WrongConstant") AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService("appops");
                mode = appOpsManager.checkOpNoThrow("android:get_usage_stats", applicationInfo.uid, applicationInfo.packageName);
                if (mode != AppOpsManager.MODE_ALLOWED) {
                    allowed = false;
                }
            } catch (Exception e) {

            }
            // A failed lookup also counts as granted here, so it stops the watcher and keeps
            // returning true.
            granted = allowed;
            if (allowed) {
                stopWatchingAppOps();
            }
        }
        return granted;
    }

    @Override
    public Intent getSettingsIntent(@NonNull Context context) {
        return new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
    }

    @Override
    public Intent getAlternateSettingsIntent(@NonNull Context context) {
        return new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
    }

    @Override
    public void release() {
        stopWatchingAppOps();
    }

    /**
     * Can be called repeatedly. It clears both fields so the next isGranted registers a watcher
     * again.
     */
    public final void stopWatchingAppOps() {
        try {
            if (appOpsManager != null && listener != null) {
                appOpsManager.stopWatchingMode(listener);
            }
            appOpsManager = null;
            listener = null;
        } catch (Exception e) {

        }
    }

}
