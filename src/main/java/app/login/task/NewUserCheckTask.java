/*
 * Post-login task for a new user. On a worker thread it refreshes the backup manager's encrypted
 * fields for the configured user's openId. On success it resets the format data id and tells the
 * login activity that the new-user check has finished.
 */
package app.login.task;

import com.prisanex.background.hd.usercenter.login.LoginActivityListener;

import app.backup.sync.BackupManager;
import app.data.bean.UserInfo;
import app.startup.AppConfig;
import app.ui.util.AppUtils;
import com.blankj.utilcode.util.ThreadUtils;

public class NewUserCheckTask extends ThreadUtils.SimpleTask {
    public final LoginActivityListener owner;
    public final UserInfo user;

    public NewUserCheckTask(LoginActivityListener owner, UserInfo user) {
        super();
        this.owner = owner;
        this.user = user;
    }

    @Override
    public Object doInBackground() throws Throwable {
        // The openId comes from AppConfig.userInfo, not from the user field, which is only handed
        // back to the activity.
        BackupManager.InstanceHolder.INSTANCE.updateEncryptedFields(AppConfig.userInfo.openId);
        return true;
    }

    @Override
    public void onSuccess(Object data) {
        // doInBackground always returns true, and a null or false result would skip both the reset
        // and the callback.
        boolean result = data != null && (boolean) data;
        if (result) {
            AppUtils.resetFormatDataId();
            owner.activity.onCheckedNewUser(user);
        }
    }
}
