package app.wallpaper.util2;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import permission.overlay.HashUtils;

/**
 * Opens the screen where the user grants this app's permissions: vivo's permission manager on
 * vivo, the app's details page elsewhere.
 */
public class PermissionPageUtils {
    public static void openPermissionSettings(Activity activity, int requestCode) {
        if (HashUtils.isVivo()) {
            WallpaperUtils.openVivoPermissionSettings(activity, requestCode);
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName()));
        activity.startActivityForResult(intent, requestCode);
    }
}
