/*
 * Merges a server profile into the stored current user on the IO pool, then reports the result on
 * completion. doInBackground reloads the current user into AppConfig.userInfo and copies
 * membership, purchase, avatar, name and points over it. It then saves the user. onSuccess pushes
 * the points to CoinManager and, with a listener, runs the new-user or old-user check.
 */
package app.backup.sync;

import android.text.TextUtils;

import app.data.CoinManager;
import app.data.UserManager;
import app.data.bean.UserInfo;
import app.login.task.NewUserCheckTask;
import app.login.task.OldUserCheckTask;
import app.startup.AppConfig;
import app.ui.util.AppUtils;
import com.prisanex.background.hd.usercenter.login.LoginActivityListener;
import com.prisanex.background.hd.usercenter.login.bean.WallPaperUserInfo;
import com.blankj.utilcode.util.ThreadUtils;

public class UserInfoTask extends ThreadUtils.SimpleTask {
    public final WallPaperUserInfo userInfo;
    public final LoginManager.LoginListener callback;

    public UserInfoTask(LoginManager manager, WallPaperUserInfo info, LoginManager.LoginListener listener) {
        userInfo = info;
        callback = listener;
    }

    @Override
    public Object doInBackground() throws Throwable {
        StringBuilder log3 = new StringBuilder();
        log3.append("doInBackground: \t").append("wallPaperUserInfo").append("\t").append(this.userInfo);

        // Replaces the in-memory user with the stored current row. The next line dereferences it,
        // so a row flagged current must exist.
        AppConfig.userInfo = UserManager.getInstance().findCurrent();
        AppConfig.userInfo.setVipLevel(userInfo.getVipLevel());
        AppConfig.userInfo.setSku(userInfo.getSku());
        AppConfig.userInfo.setPurchaseToken(userInfo.getPurchaseToken());
        AppConfig.userInfo.setVipLevelOneTime(userInfo.getVipLevelOneTime());

        AppConfig.userInfo.setExpiresTimeOneTime(userInfo.getExpiresTimeOneTime());
        AppConfig.userInfo.setExpiresTime(userInfo.getExpiresTime());


        // Copied even when the server value is empty, unlike the nickname below.
        AppConfig.userInfo.setAvatar(userInfo.getAvatar());
        // Nickname order: the server nickName, else userName, else the stored nickname. Example:
        // nickName "" and userName "amy" gives nickname "amy".
        if (!TextUtils.isEmpty(userInfo.getNickName())) {
            AppConfig.userInfo.setNickName(userInfo.getNickName());
        } else {
            if (!TextUtils.isEmpty(userInfo.getUserName())) {
                AppConfig.userInfo.setNickName(userInfo.getUserName());
            }
        }
        AppConfig.userInfo.setPoints(userInfo.getPoints());
        // The merged user is both saved and returned, and reaches onSuccess as obj.
        UserManager.getInstance().saveUser(AppConfig.userInfo);
        return AppConfig.userInfo;
    }

    @Override
    public void onSuccess(Object obj) {
        UserInfo result = (UserInfo) obj;
        // Coins are updated with the server points whether or not a listener exists.
        CoinManager.getInstance().notifyChange(this.userInfo.getPoints());
        // Choice of path: isSync false goes to the new-user check, true goes to the old-user
        // check.
        if (!this.userInfo.isSync()) {
            if (this.callback != null) {
                UserInfo user = AppConfig.userInfo;
                LoginActivityListener listener = (LoginActivityListener) callback;
                String accessToken = user.accessToken;
                AppConfig.userInfo = user;
                // shouldFormatData decides between a background check task and calling the
                // activity directly.
                if (AppUtils.shouldFormatData()) {
                    ThreadUtils.executeByIo(new NewUserCheckTask(listener, user));
                    return;
                }
                listener.activity.onCheckedNewUser(user);
                return;
            }
        }
        // With a null listener, as from handleAuthResult, only the coin update above happens.
        if (this.callback != null) {
            UserInfo user = AppConfig.userInfo;
            LoginActivityListener listener = (LoginActivityListener) callback;
            AppConfig.userInfo = user;
            StringBuilder log3 = new StringBuilder();
            log3.append("checkedOldUser: \t");
            log3.append("users").append("\t").append(user).append("\t");
            log3.append("usersForWallpaper").append("\t").append(user.nickName);
            if (AppUtils.shouldFormatData()) {
                ThreadUtils.executeByIo(new OldUserCheckTask(listener, user));
            } else {
                listener.activity.onCheckedOldUser(user);
            }
        }
    }
}
