/*
 * Runs the owner's user id replacement off the main thread after login, then stores a merge-data
 * snapshot in preferences. On the merge path, it also clears the first-login flag and starts a
 * backup with the current user's credentials. A thrown error is reported as an analytics event
 * carrying its message.
 */
package app.backup.sync;

import android.os.Bundle;

import app.startup.AppConfig;
import app.storage.prefs.AnalyticsEvents;
import app.storage.prefs.SpUtils;

import com.blankj.utilcode.util.ThreadUtils;

public class LoginDataTask extends ThreadUtils.SimpleTask {

    public final BackupManager owner;
    public final String userId;

    public LoginDataTask(BackupManager owner, String userId) {
        this.owner = owner;
        this.userId = userId;
    }

    @Override
    public Object doInBackground() throws Throwable {
        owner.replaceUserId(userId);
        return true;
    }

    @Override
    public void onFail(Throwable e) {
        Bundle params = new Bundle();
        if (e != null) {
            params.putString("error", e.getMessage());
        }
        AnalyticsEvents.Holder.INSTANCE.logFirebaseEvent("merger_data_login_local", params);
    }

    @Override
    public void onSuccess(Object o) {
        // A null result counts as no merge, so the snapshot is built with false.
        boolean merger = o != null && (boolean) o;
        if (merger) {
            SpUtils.putValue("first_login", false, false);
            SpUtils.putValue("merger_data", owner.buildBackupJson(true, AppConfig.userInfo.userId), false);
            owner.startBackup(AppConfig.userInfo.uid, AppConfig.userInfo.accessToken, true);
        } else {
            SpUtils.putValue("merger_data", owner.buildBackupJson(false, AppConfig.userInfo.userId), false);
        }
    }
}
