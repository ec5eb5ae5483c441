/*
 * Gives access to the IncomingSplash greenDAO table through BaseDbManager. getCount counts the
 * rows that the user-scoped query selects, and newQuery builds that query from the ids
 * LoginManager reports.
 */
package app.data;

import android.text.TextUtils;

import app.backup.sync.LoginManager;
import app.data.bean.IncomingSplash;
import app.ui.util.AppUtils;

import com.prisanex.background.hd.data.table.IncomingSplashDao;
import com.prisanex.background.hd.usercenter.login.bean.BackUpResult;

import org.greenrobot.greendao.query.QueryBuilder;

public class IncomingSplashManager extends BaseDbManager {

    /**
     * Volatile, for the double-checked lock in getInstance.
     */
    public static volatile IncomingSplashManager instance;

    public static IncomingSplashManager getInstance() {
        if (instance == null) {
            synchronized (IncomingSplashManager.class) {
                if (instance == null) {
                    instance = new IncomingSplashManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void restore(BackUpResult result, Object response, int backupSource, boolean deleteLocal, ResultListener listener) {

    }

    public long getCount() {
        // Counts in the database with the user filter applied, without loading the rows.
        return newQuery(true).count();
    }

    /**
     * The user filter applies only when getUserIdOrDefault is non-empty; otherwise every row
     * matches. On the first use after login the filter also accepts the
     * second id and an empty userId.
     */
    public QueryBuilder<IncomingSplash> newQuery(boolean isGuestMode) {
        QueryBuilder<IncomingSplash> query = Database.splashDao.queryBuilder();
        if (isGuestMode) {
            String guest = LoginManager.LoginManagerHolder.instance.getUserIdOrDefault();
            String user = LoginManager.LoginManagerHolder.instance.getGuestUserId();
            // Unlike HistoryManager.newQuery, an empty getUserIdOrDefault leaves the query
            // unfiltered instead of matching only rows with an empty userId. The local named guest
            // holds that id, and user holds getGuestUserId.
            if (!TextUtils.isEmpty(guest)) {
                if (AppUtils.isFirstLogin()) {
                    //登录后首次使用时同时查询登录用户、游客及空userId的记录
                    query.where(IncomingSplashDao.Properties.UserId.in(guest, user, ""));
                } else {
                    query.where(IncomingSplashDao.Properties.UserId.eq(guest));
                }
            }
        }
        return query;
    }
}
