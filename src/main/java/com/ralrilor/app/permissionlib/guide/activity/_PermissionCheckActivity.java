/*
 * Runs a runtime permission request for the live-wallpaper setting dialog and routes the outcome
 * through the static callback in PermissionRequestCache. handleIntent reads an action and a
 * permission list from the launching intent or a new one, and for "FLAG_ACTION_PERMISSION" it
 * requests those permissions. onRequestPermissionsResult then either continues setting the live
 * wallpaper, when every permission was granted, or asks again with a rationale. After that it
 * clears the cached callback and finishes.
 */
package com.ralrilor.app.permissionlib.guide.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.guide.helper.PermissionRequestCache;
import app.wallpaper.util2.WallpaperUtils;

import com.prisanex.background.hd.main.dialog.SettingLiveWallPaperDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class _PermissionCheckActivity extends Activity {
    public static final String TAG = _PermissionCheckActivity.class.getSimpleName();

    public String action;
    public String[] permissions;

    /**
     * Each extra overwrites its field only when present, so a new intent without one reuses the
     * value from an earlier intent. Any action other than "FLAG_ACTION_PERMISSION" neither
     * requests permissions nor finishes the activity.
     */
    public final void handleIntent(Intent intent) {
        if (intent == null) return;
        if (intent.hasExtra("KEY_ACTION")) {
            action = intent.getStringExtra("KEY_ACTION");
        }

        if (intent.hasExtra("KEY_PERMISSIONS")) {
            permissions = intent.getStringArrayExtra("KEY_PERMISSIONS");
        }

        if (action == null) return;
        switch (action) {
            case "FLAG_ACTION_PERMISSION":
                if (permissions.length <= 0) return;
                // Below Android M nothing is requested, so no result arrives and the activity
                // finishes here.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(this.permissions, 67108863);
                } else {
                    finish();
                }
                break;
        }
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        handleIntent(getIntent());
    }

    @Override public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override public boolean shouldShowRequestPermissionRationale(@NonNull String permission) {
        return super.shouldShowRequestPermissionRationale(permission);
    }

    @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Arrays.toString(permissions);
        Arrays.toString(grantResults);

        // Results under any other request code skip the callback handling but still reach finish
        // below.
        if (67108863 == requestCode) {
            if (PermissionRequestCache.callback != null) {

                // An empty permissions array skips both branches, but the callback is still
                // cleared below.
                if (permissions.length > 0) {
                    List<String> grantedPermissions = new ArrayList<>();
                    List<String> deniedPermissions = new ArrayList<>();

                    // Results are matched to permissions by index. For example, permissions {A, B}
                    // with results {GRANTED, DENIED} give granted [A] and denied [B].
                    for (int i = 0; i < grantResults.length; i++) {
                        int grantType = grantResults[i];
                        if (grantType == PackageManager.PERMISSION_DENIED) {
                            deniedPermissions.add(permissions[i]);
                        } else if (grantType == PackageManager.PERMISSION_GRANTED) {
                            grantedPermissions.add(permissions[i]);
                        }
                    }

                    // The wallpaper is set only when the granted count equals the requested count;
                    // in the example above 1 differs from 2, so the rationale path runs instead.
                    // Both paths cast the cached callback, so it must be a
                    // LiveWallPaperClickHandler.
                    if (grantedPermissions.size() == permissions.length) {//所有权限授予
                        ((SettingLiveWallPaperDialog.SetClickListener.LiveWallPaperClickHandler) PermissionRequestCache.callback).setListener.dialog.doSetLiveWallPaper();
                    } else {
                        //授予了一部分
                        PermissionRequestCache.PermissionRequestCallback pendingCallback = PermissionRequestCache.callback;
                        String[] deniedArray = deniedPermissions.toArray(new String[0]);
                        WallpaperUtils.requestPermissionWithRationale(((SettingLiveWallPaperDialog.SetClickListener.LiveWallPaperClickHandler) pendingCallback).setListener.dialog.getLifecycleActivity(),
                                "android.permission.READ_PHONE_STATE", -1, 2131821076);
                    }
                }

                PermissionRequestCache.callbackRef.clear();
            }

            // This runs for every result with this request code, even when no callback was cached,
            // so a later request starts without the old callback.
            PermissionRequestCache.callback = null;

        }

        finish();
    }
}
