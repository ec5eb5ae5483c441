package app.login.task;

import com.prisanex.background.hd.usercenter.login.LoginActivity;

import app.backup.sync.BackupManager;
import app.data.bean.UserInfo;
import app.startup.AppConfig;
import app.ui.util.AppUtils;
import e.d.a.b.r;

public class OldUserCheckTask extends r.b_2 {
    public final LoginActivity.LoginCallback owner;
    public final UserInfo user;

    public OldUserCheckTask(LoginActivity.LoginCallback owner, UserInfo user) {
        super();
        this.owner = owner;
        this.user = user;
    }

    /**
     * Unlike the new-user task, the format data id is reset here rather than in h().
     */
    @Override
    public Object b() throws Throwable {
        String tag = BackupManager.TAG;
        BackupManager.Holder.INSTANCE.updateEncryptedFields(AppConfig.vipLevel.level);
        AppUtils.resetFormatDataId();
        return true;
    }

    /**
     * Failures are ignored, and the activity is not notified.
     */
    @Override
    public void g(Throwable e) {
        
    }

    /**
     * Only true data notifies the activity of the old user.
     */
    @Override
    public void h(Object data) {
        boolean result = data != null && (boolean) data;
        if (result) {
            owner.activity.onCheckedOldUser(user);
        }
    }
}
