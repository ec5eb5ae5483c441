/*
 * Copies a few settings from the "spUtils" SharedPreferences file into the multi-process store
 * once, guarded by the "keyConvertSp2MMkv" flag that is read and written through SpUtils. The flag
 * is written only after every copy, so if a copy throws, the whole copy runs again on the next
 * run().
 */
package app.storage.prefs;

import android.text.TextUtils;

import app.data.IncomingSplashManager;
import core.prefs.PrefsStore;

// One-time copy of selected values from the "spUtils" SharedPreferences into multi-process MMKV
public class SpToMmkvMigrator implements Runnable {
    @Override
    public void run() {
        // With MMKV loaded and the flag absent there, this read copies the flag's current value
        // (false by default) into the multi-process MMKV before the copy starts.
        boolean can_convert = SpUtils.getBooleanWithSource("keyConvertSp2MMkv",false,true,true);
        if (!can_convert){
            String currentPath = PrefsStore.getNamed("spUtils").sharedPreferences.getString("currentPath", "");
            if(!TextUtils.isEmpty(currentPath)) {
                SpUtils.putValue("currentPath", currentPath, true);
            }
            boolean live_audio_on =  PrefsStore.getNamed("spUtils").sharedPreferences.getBoolean("liveWallPaperAudioOn", true);
            SpUtils.putValue("liveWallPaperAudioOn", live_audio_on, true);
            String pathList = PrefsStore.getNamed("spUtils").sharedPreferences.getString("KEY_PATH_LIST", "");
            if(!TextUtils.isEmpty(pathList)) {
                SpUtils.putValue("KEY_PATH_LIST", pathList, true);
            }
            boolean keyOpenIncomingCheck = PrefsStore.getNamed("spUtils").sharedPreferences.getBoolean("keyOpenIncomingSplash", true);
            long count = IncomingSplashManager.getInstance().getCount();
            // A positive count from IncomingSplashManager forces the splash setting on, whatever
            // the old file held.
            if (count > 0) {
                keyOpenIncomingCheck = true;
            }
            SpUtils.putValue("keyOpenIncomingSplash", keyOpenIncomingCheck, true);
            SpUtils.putValue("keyConvertSp2MMkv", true, true);
        }
    }
}
