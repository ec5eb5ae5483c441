/*
 * Post-login task for an existing user. On a worker thread it refreshes the backup manager's
 * encrypted fields for the configured user's openId and resets the format data id. On success it
 * tells the login activity that the old-user check has finished for the given user.
 */
package app.login.task;

import com.prisanex.background.hd.usercenter.login.LoginActivityListener;

import app.backup.sync.BackupManager;
import app.data.bean.UserInfo;
import app.startup.AppConfig;
import app.ui.util.AppUtils;
import com.blankj.utilcode.util.ThreadUtils;

public class OldUserCheckTask extends ThreadUtils.SimpleTask {
    public final LoginActivityListener owner;
    public final UserInfo user;

    public OldUserCheckTask(LoginActivityListener owner, UserInfo user) {
        super();
        this.owner = owner;
        this.user = user;
    }

    /**
     * Unlike the new-user task, the format data id is reset here rather than in onSuccess.
     */
    @Override
    public Object doInBackground() throws Throwable {
        // The openId is read from AppConfig.userInfo, and the user field only goes to the activity
        // callback.
        BackupManager.InstanceHolder.INSTANCE.updateEncryptedFields(AppConfig.userInfo.openId);
        AppUtils.resetFormatDataId();
        return true;
    }

    @Override
    public void onFail(Throwable e) {
        
    }

    @Override
    public void onSuccess(Object data) {
        // The background step always returns true, and a null or false value would skip the
        // activity callback.
        boolean result = data != null && (boolean) data;
        if (result) {
            owner.activity.onCheckedOldUser(user);
        }
    }
}
