/*
 * Bridges a storage permission request to the import screen: on grant it opens ImportVideoActivity
 * from the held activity with the stored request code, and on denial it asks for storage
 * permission again through WallpaperUtils.
 */
package app.storage.prefs;

import android.app.Activity;

import com.prisanex.background.hd.livewallpaper.ui.activity.ImportVideoActivity;

public class ImportVideoPermissionCallback implements com.blankj.utilcode.util.PermissionUtils.SimpleCallback {
    public final Activity activity;
    public final int requestCode;

    public ImportVideoPermissionCallback(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public void onDenied() {
        app.wallpaper.util2.WallpaperUtils.requestStoragePermission(activity);
    }

    @Override
    public void onGranted() {
        ImportVideoActivity.launch(activity, requestCode);
    }
}
