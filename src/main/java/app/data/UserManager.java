package app.data;

import com.prisanex.background.hd.data.table.UsersDao;
import com.prisanex.background.hd.usercenter.login.bean.BackUpResult;

import app.data.bean.UserInfo;
import app.startup.AppConfig;
import e.a0.a.a.k.model.ItemPosition;

import com.blankj.utilcode.util.ThreadUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

/**
 * The instance is built when InstanceHolder is first accessed.
 */
public class UserManager extends BaseDbManager {
    public static class InstanceHolder {
        public static UserManager instance = new UserManager();
    }

    private UserManager() {
    }

    public static class Holder {
        public static final UserManager INSTANCE = InstanceHolder.instance;
    }

    /** The stored current user, or null (see findCurrent). */
    public UserInfo getUserInfo() {
        return findCurrent();
    }

    public UserInfo getUser() {
        return findCurrent();
    }

    public static UserManager getInstance() {
        return InstanceHolder.instance;
    }

    public UserInfo findByUnionId(String unionId) {
        if (unionId == null) return null; // the guest has none (SQLite takes no null to bind)
        QueryBuilder<UserInfo> builder = Database.usersDao.queryBuilder();
        builder.where(UsersDao.Properties.UnionId.eq(unionId));
        List<UserInfo> list = builder.list();
        return list.size() > 0 ? list.get(0) : null;
    }

    /**
     * Returns null unless exactly one row is marked current. Zero or several current rows both
     * give null.
     */
    public UserInfo findCurrent() {
        QueryBuilder<UserInfo> builder = Database.usersDao.queryBuilder();
        builder.where(UsersDao.Properties.Current.eq(Boolean.TRUE));
        List<UserInfo> list = builder.list();
        return list.size() == 1 ? list.get(0) : null;
    }

    /**
     * A localId of 0 marks an unsaved user. The id of the row with the same unionId is reused so
     * insertOrReplace overwrites that row. Otherwise one more than the highest stored localId is
     * used, so new ids start at 1 and never reuse an existing row.
     */
    public long saveUser(UserInfo info) {
        if (info.localId == 0) {
            UserInfo user = findByUnionId(info.unionId);
            if (user != null) {
                info.localId = user.localId;
            } else {
                info.localId = nextLocalId();
            }
        }
        long code = Database.usersDao.insertOrReplace(info);
        return code;
    }

    /** One more than the highest stored localId, so a new row never reuses an existing one. */
    public long nextLocalId() {
        long maxId = 0;
        for (UserInfo stored : Database.usersDao.loadAll()) {
            maxId = Math.max(maxId, stored.localId);
        }
        return maxId + 1;
    }

    @Override
    public String getDbName() {
        return "user.db";
    }

    @Override
    public <A> void onBackUpResult(BackUpResult result, A data, int maxNumber, boolean autoPlay,
                                   ResultListener listener) {
    }

    /**
     * Runs on a background thread. findCurrent must return a user, since its result is used
     * without a null check. The updated user is published to AppConfig.userInfo and saved before
     * the event is posted.
     */
    public void updateCurrentAsync(final int loginType, final long expires,
                                   final String refresh_token, final String scope) {
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Boolean>() {

            @Override
            public Boolean doInBackground() throws Throwable {
                UserInfo info = findCurrent();
                info.loginType = loginType;
                info.expireTime = expires;
                info.refreshToken = refresh_token;
                info.scope = scope;

                AppConfig.userInfo = info;
                UserManager.this.saveUser(info);
                EventBus.getDefault().post(new ItemPosition(AppConfig.userInfo, 30));
                return null;
            }

            @Override
            public void onSuccess(Boolean data) {

            }
        });
    }

    /**
     * Runs on the caller's thread. Type 10 sets avatar, 11 sets nickname, 12 sets both. Any other
     * type saves and posts the current user unchanged.
     */
    public void updateCurrentField(final int type, final String avatar, final String nickname) {
        UserInfo info = findCurrent();
        switch (type) {
            case 10:
                info.setAvatar(avatar);
                break;
            case 11:
                info.setNickName(nickname);
                break;
            case 12:
                info.setNickName(nickname);
                info.setAvatar(avatar);
                break;
            default:
                break;
        }
        AppConfig.userInfo = info;
        saveUser(info);
        EventBus.getDefault().post(new ItemPosition(AppConfig.userInfo, 30));
    }

    /**
     * Runs on the caller's thread. Stores the one-time (animation) VIP level and expiry the server
     * answered on the current user, then saves and posts it like updateCurrentField.
     */
    public void saveWallpaperUserInfoRefreshCurrentUser(int vipLevelOneTime, long expiresTimeOneTime) {
        UserInfo info = findCurrent();
        info.setVipLevelOneTime(vipLevelOneTime);
        info.setExpiresTimeOneTime(expiresTimeOneTime);
        AppConfig.userInfo = info;
        saveUser(info);
        EventBus.getDefault().post(new ItemPosition(AppConfig.userInfo, 30));
    }
}
