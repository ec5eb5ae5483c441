package app.overlay.permission;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;

public class AccessibilityPermission implements PermissionChecker {

    /**
     * Compared case-insensitively against each package/class entry in the enabled-services
     * setting.
     */
    public static String accessibilityServiceName = "com.example.app.security/com.example.app.security.module.phoneclean.service.AppCleanService";

    @Override
    public boolean isGranted(@NonNull Context context) {
        int accessibilityEnabled = 0;
        try {
            // If the setting cannot be read, accessibilityEnabled stays 0 and the check reports
            // not granted.
            accessibilityEnabled = Settings.Secure.getInt(
                    context.getApplicationContext().getContentResolver(),
                    android.provider.Settings.Secure.ACCESSIBILITY_ENABLED);
        } catch (Exception e) {

        }
        boolean hasFound = false;
        //非开启状态直接默认没权限。
        if (accessibilityEnabled == 1) {
            // The setting is a colon-separated list of flattened component names. A null value
            // means no services are listed, and the result is not granted.
            TextUtils.SimpleStringSplitter mStringColonSplitter = new TextUtils.SimpleStringSplitter(
                    ':');
            String settingValue = Settings.Secure.getString(
                    context.getApplicationContext().getContentResolver(),
                    Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            if (settingValue != null) {
                mStringColonSplitter.setString(settingValue);
                while (mStringColonSplitter.hasNext()) {
                    String componentNameString = mStringColonSplitter.next();
                    if (componentNameString.equalsIgnoreCase(accessibilityServiceName)) {
                        hasFound = true;
                        break;
                    }
                }
            }
        }
        return hasFound;
    }

    @Override
    public Intent getSettingsIntent(@NonNull Context context) {
        // Both settings intents open the general accessibility list.
        return new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
    }

    @Override
    public Intent getAlternateSettingsIntent(@NonNull Context context) {
        return new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
    }

    @Override
    public void release() {

    }
}
