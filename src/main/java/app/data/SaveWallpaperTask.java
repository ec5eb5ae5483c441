/*
 * Background task that stamps the repository's current user with the given login type and time. It
 * publishes that user as AppConfig.userInfo, saves it, and then posts an ItemPosition event
 * carrying the user and the code 30 on the default EventBus.
 */
package app.data;

import app.data.bean.UserInfo;
import app.startup.AppConfig;
import e.a0.a.a.k.model.ItemPosition;
import com.blankj.utilcode.util.ThreadUtils;
import org.greenrobot.eventbus.EventBus;

public class SaveWallpaperTask extends ThreadUtils.SimpleTask<Boolean> {
    public final int state;
    public final UserManager repository;
    public final long time;

    public SaveWallpaperTask(UserManager repository, int loginType, long time) {
        this.repository = repository;
        state = loginType;
        this.time = time;
    }

    @Override
    public Boolean doInBackground() throws Throwable {
        final UserInfo user = repository.findCurrent();
        user.loginType = state;
        user.loginTime = time;
        // The shared static is set before saveUser runs, so readers see the new login values even
        // if saving throws, and the event posted next reads this same static.
        AppConfig.userInfo = user;
        repository.saveUser(user);
        EventBus.getDefault().post(new ItemPosition(AppConfig.userInfo, 30));
        return null;
    }

    @Override
    public void onSuccess(Boolean result) {
    }
}
