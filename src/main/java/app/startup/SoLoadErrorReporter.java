/*
 * Native library loader given to MMKV. Each requested library is loaded with ReLinker, and the
 * outcome is recorded in AppConfig.mmkvLoaded. On any Exception or Error it logs one
 * so_load_failed event describing the error, the device ABIs and the split APK files, then clears
 * the flag instead of rethrowing. Each call overwrites the flag, so the latest load decides its
 * value.
 */
package app.startup;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.getkeepsafe.relinker.ReLinker;
import com.tencent.mmkv.MMKV;
import com.prisanex.background.hd.global.WallpaperApplication;

import app.storage.prefs.AnalyticsEvents;

import app.base.AppContext;

import java.io.File;

public class SoLoadErrorReporter implements MMKV.LibLoader {
    public final WallpaperApplication application;

    public SoLoadErrorReporter(WallpaperApplication application) {
        this.application = application;
    }

    @Override
    public void loadLibrary(String libName) {
        try {
            ReLinker.loadLibrary(this.application, libName);
            // mmkvLoaded is set only when the load returns without throwing.
            AppConfig.mmkvLoaded = true;
        } catch (Exception | Error e) {
            AnalyticsEvents analyticsEvents = AnalyticsEvents.InstanceHolder.instance;
            String simpleName = e.getClass().getSimpleName();
            String message = e.getMessage();
            String description = e.toString();
            Bundle bundle = new Bundle();
            // msg3 is Throwable.toString, the full class name plus the message, and msg2 may be
            // null.
            bundle.putString("msg1", simpleName);
            bundle.putString("msg2", message);
            bundle.putString("msg3", description);
            // Process.is64Bit exists only from API 23, so older devices send no is64Bit key.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                bundle.putBoolean("is64Bit", android.os.Process.is64Bit());
            }
            String[] supportedAbis = Build.SUPPORTED_ABIS;
            if (supportedAbis != null) {
                StringBuilder abiList = new StringBuilder();
                for (String abi : supportedAbis) {
                    abiList.append(abi);
                    abiList.append(" ");
                }
                // Example: arm64-v8a and armeabi-v7a give "arm64-v8a armeabi-v7a", since trim
                // drops the trailing space.
                bundle.putString("abi", abiList.toString().trim());
            }
            try {
                String[] splitDirs = AppContext.getApp().getPackageManager().getApplicationInfo(AppContext.getApp().getPackageName(), PackageManager.GET_META_DATA).splitPublicSourceDirs;
                if (splitDirs != null) {
                    StringBuilder splitNames = new StringBuilder();
                    StringBuilder existFlags = new StringBuilder();
                    StringBuilder sizes = new StringBuilder();
                    for (String splitDir : splitDirs) {
                        // lastIndexOf is always below the length, so the start moves past the last
                        // separator, or from -1 to 0 when there is none: a/b.apk gives b.apk.
                        int lastIndexOf = splitDir.lastIndexOf(File.separator);
                        if (lastIndexOf < splitDir.length()) {
                            lastIndexOf++;
                        }
                        splitNames.append(splitDir.substring(lastIndexOf));
                        splitNames.append(" ");
                        // The three strings are parallel. The nth word of each gives the nth
                        // split's name, whether its file exists, and its length in bytes, which is
                        // 0 when the file is missing.
                        File file = new File(splitDir);
                        existFlags.append(file.exists());
                        existFlags.append(" ");
                        sizes.append(file.length());
                        sizes.append(" ");
                    }
                    bundle.putString("splitStr", splitNames.toString().trim());
                    bundle.putString("existStr", existFlags.toString().trim());
                    bundle.putString("sizeStr", sizes.toString().trim());
                }
            } catch (PackageManager.NameNotFoundException nameNotFound) {
                // A failed package lookup only loses the split keys, and the event is still
                // logged.
                nameNotFound.printStackTrace();
            }
            analyticsEvents.logFirebaseEvent("so_load_failed", bundle);
            // After a failed load mmkvLoaded is false, so SpUtils reads SharedPreferences.
            AppConfig.mmkvLoaded = false;
        }
    }
}
