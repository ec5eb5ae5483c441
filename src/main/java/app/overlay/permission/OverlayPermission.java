package app.overlay.permission;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import permission.overlay.ComponentCatalog;
import permission.overlay.HashUtils;
import permission.overlay.VivoHelper;

/**
 * isGranted and the main intent both delegate to permission.overlay.OverlayPermission. The alternate intent chooses a
 * vendor-specific screen.
 */
public class OverlayPermission implements PermissionChecker {


    @Override
    public boolean isGranted(@NonNull Context context) {
        return permission.overlay.OverlayPermission.hasOverlayPermission(context);
    }


    @Override
    public Intent getSettingsIntent(@NonNull Context context) {
        return permission.overlay.OverlayPermission.overlayPermissionIntent(context);
    }

    @Override
    public Intent getAlternateSettingsIntent(@NonNull Context context) {
        Intent intent = null;

        // The vivo OS major version is parsed only when nothing is cached yet. A missing or
        // unparsable version counts as below 4, while "4.0" splits to "4" and counts as 4 or
        // above.
        if (HashUtils.isVivo()) {
            // 缓存vivo系统版本是否不低于4
            boolean isNewVivoOs = false;
            if (VivoHelper.isVivoOs4OrAbove != null) {
                isNewVivoOs = VivoHelper.isVivoOs4OrAbove;
            } else {
                try {
                    String version = VivoHelper.getSystemProperty("ro.vivo.os.version");
                    if (!TextUtils.isEmpty(version)) {
                        String[] parts = version.split("\\.");
                        if (parts.length > 0 && Integer.parseInt(parts[0]) >= 4) {
                            isNewVivoOs = true;
                        }
                    }
                } catch (Exception e) {

                }
                VivoHelper.isVivoOs4OrAbove = isNewVivoOs;
            }
            intent = isNewVivoOs ? permission.overlay.OverlayPermission.overlayPermissionIntent(context) : VivoHelper.getOverlayIntent(context);

        } else {
            if (HashUtils.isOppoRom()) {
                intent = new Intent();
                // Tries each component in order and returns the first that resolves. The same
                // Intent is reused, so each try replaces the component.
                for (int i = 0; i < ComponentCatalog.overlayComponents.length; i++) {
                    try {
                        intent.setComponent(ComponentCatalog.overlayComponents[i]);
                        if (context.getPackageManager().resolveActivity(intent, 0) != null) {
                            return intent;
                        }
                    } catch (Exception e) {

                    }
                }
                // If no component resolves, falls back to the standard overlay settings action for
                // this package. If that does not resolve either, the method returns null.
                try {
                    intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION");
                    intent.setData(Uri.parse("package:" + context.getPackageName()));
                    if (context.getPackageManager().resolveActivity(intent, 0) != null) {
                        return intent;
                    }
                } catch (Exception e) {

                }
            } else if (HashUtils.isMeizu()) {
                try {
                    // Returned without checking whether any activity handles it.
                    intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
                    intent.putExtra("packageName", context.getPackageName());
                    return intent;
                } catch (Exception e) {
                    try {
                        return permission.overlay.OverlayPermission.overlayPermissionIntent(context);
                    } catch (Exception ee) {

                    }
                }
            } else {
                // Below Android M there is no alternate screen and null is returned.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!HashUtils.isMeizu()) {
                        return permission.overlay.OverlayPermission.overlayPermissionIntent(context);
                    }
                    try {
                        intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
                        intent.putExtra("packageName", context.getPackageName());
                        return intent;
                    } catch (Exception e) {
                        try {
                            return permission.overlay.OverlayPermission.overlayPermissionIntent(context);
                        } catch (Exception ee) {

                        }
                    }
                }
            }
            // Every path that gets here found no screen, so the method returns null.
            intent = null;
        }
        return intent;
    }

    @Override
    public void release() {

    }
}
