package app.overlay.permission;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;

import java.util.Set;

public class NotificationPermission implements PermissionChecker {
    @Override
    public boolean isGranted(@NonNull Context context) {
        // Granted only when this package appears among the enabled notification listener packages.
        Set<String> packageNames = NotificationManagerCompat.getEnabledListenerPackages(context);
        return packageNames.contains(context.getPackageName());
    }

    @Override
    public Intent getSettingsIntent(@NonNull Context context) {
        return buildNotificationSettingsIntent();
    }

    @Override
    public Intent getAlternateSettingsIntent(@NonNull Context context) {
        return buildNotificationSettingsIntent();
    }

    /**
     * Returns null if building the intent throws, so callers must handle null.
     */
    public final Intent buildNotificationSettingsIntent() {
        Intent intent = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
            } else {
                intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
            }
        } catch (Exception e) {

        }
        return intent;
    }

    @Override
    public void release() {

    }
}
