package app.login.task;

import com.prisanex.background.hd.usercenter.login.LoginActivity;

import app.backup.sync.BackupManager;
import app.data.bean.UserInfo;
import app.startup.AppConfig;
import app.ui.util.AppUtils;
import e.d.a.b.r;

public class NewUserCheckTask extends r.b_2 {
    public final LoginActivity.LoginCallback owner;
    public final UserInfo user;

    public NewUserCheckTask(LoginActivity.LoginCallback owner, UserInfo user) {
        super();
        this.owner = owner;
        this.user = user;
    }

    /**
     * Always returns true after the encrypted fields are updated.
     */
    @Override
    public Object b() throws Throwable {
        String tag = BackupManager.TAG;
        BackupManager.Holder.INSTANCE.updateEncryptedFields(AppConfig.vipLevel.level);
        return true;
    }

    /**
     * Null or false data skips everything. The format data id is reset before the activity hears
     * of the new user.
     */
    @Override
    public void h(Object data) {
        boolean result = data != null && (boolean) data;
        if (result) {
            AppUtils.resetFormatDataId();
            owner.activity.onCheckedNewUser(user);
        }
    }
}
