package app.overlay.permission;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

/**
 * One implementation per permission. release() lets a checker drop anything it registered.
 */
public interface PermissionChecker {
    boolean isGranted(@NonNull Context context);

    Intent getSettingsIntent(@NonNull Context context);

    Intent getAlternateSettingsIntent(@NonNull Context context);

    void release();
}
