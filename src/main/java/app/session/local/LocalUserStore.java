package app.session.local;

import app.data.UserManager;
import app.data.bean.UserInfo;
import app.backup.sync.LoginManager;
import app.startup.AppConfig;
import com.prisanex.background.hd.data.table.UsersDao;

import java.util.List;

/**
 * Holds the guest user, whose openId is AppConfig.advertisingId.
 */
public class LocalUserStore {
    public UserInfo currentUser;

    private LocalUserStore(){
        initUser();
    }

    /**
     * Reuses the first stored user whose openId equals advertisingId. Otherwise it builds an unsaved
     * user with userId equal to that openId and VIP level 0.
     */
    public final void initUser(){
        UsersDao userDao = UserManager.getInstance().daoSession.getUsersDao();
        final String gaid = AppConfig.advertisingId;
        List<UserInfo> users = userDao.queryBuilder().where(
                UsersDao.Properties.OpenId.eq(gaid)).list();
        UserInfo user = null;
        if (users.size() > 0){
            user = users.get(0);
        }
        if (user == null) {
            user = new UserInfo();
            user.setOpenId(AppConfig.advertisingId);
            user.setUserId(user.openId);
            user.setVipLevel(0);
        }
        currentUser = user;
    }

    public void saveCurrentUser() {
        if (currentUser == null) {
            initUser();
        }
        // saveUser marks this user as the only current one and makes it AppConfig.userInfo.
        LoginManager.LoginManagerHolder.instance.saveUser(currentUser);
    }

    public static class LocalUserStoreHolder {
        public static LocalUserStore instance = new LocalUserStore();
    }
}
