/*
 * Gives query access to personalized wallpaper records kept in personalized.db. A single eagerly
 * created instance lives in InstanceHolder, and the backup hook does nothing.
 */
package app.data;

import com.prisanex.background.hd.data.table.PersonalizedWallPaperDao;
import com.prisanex.background.hd.usercenter.login.bean.BackUpResult;

import app.backup.sync.LoginManager;
import app.data.bean.DbWallPaperRecord;
import app.ui.util.AppUtils;

import org.greenrobot.greendao.query.QueryBuilder;

public class PersonalizedWallPaperManager extends BaseDbManager {
    public static class InstanceHolder {
        public static PersonalizedWallPaperManager instance = new PersonalizedWallPaperManager();
    }

    /**
     * Private, so InstanceHolder.instance is the only instance.
     */
    private PersonalizedWallPaperManager() {
    }


    /**
     * Unfiltered when filterUser is false. On first login the current, guest and empty owner ids
     * all match; otherwise only the current id. The builder is returned unbuilt so callers can add
     * conditions or ordering.
     */
    public QueryBuilder<DbWallPaperRecord> queryPersonalized(boolean filterUser) {
        QueryBuilder<DbWallPaperRecord> builder = Database.personalizedWallPaperDao.queryBuilder();
        if (filterUser) {
            if (AppUtils.isFirstLogin()) {
                builder.where(PersonalizedWallPaperDao.Properties.UserId.in(LoginManager.InstanceHolder.instance.
                                getUserIdOrDefault(), LoginManager.InstanceHolder.instance.getGuestUserId(),
                        ""));
            } else {
                builder.where(PersonalizedWallPaperDao.Properties.UserId.eq(LoginManager.InstanceHolder.instance.
                        getUserIdOrDefault()));
            }
        }
        AppUtils.isFirstLogin();
        return builder;
    }


    @Override
    public String getDbName() {
        return "personalized.db";
    }

    @Override
    public <A> void onBackUpResult(BackUpResult result, A data, int position, boolean autoPlay,
                                   ResultListener listener) {

    }
}
