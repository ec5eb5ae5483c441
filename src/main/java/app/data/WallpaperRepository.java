/*
 * Lazily created singleton that reads and writes PersonalizedPaper rows through the shared
 * Database.wallpaper4dDao. buildUserQuery narrows a query to the signed-in user's rows. queryPage
 * builds on it to return one page of self-generated rows with LocalState 1, newest update first.
 * saveWallpaper stamps the owner, data id, times and version onto a paper before an
 * insert-or-replace.
 */
package app.data;

import app.backup.sync.LoginManager;
import app.data.bean.PersonalizedPaper;
import app.startup.AppConfig;
import app.ui.util.AppUtils;
import app.ui.util.UserDataKeys;
import com.prisanex.background.hd.data.table._4DWallpaperDao;
import com.prisanex.background.hd.usercenter.login.bean.BackUpResult;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

public class WallpaperRepository extends BaseDbManager {
    public static WallpaperRepository instance;

    /**
     * The first call creates the instance and every later call returns that same object.
     */
    public static WallpaperRepository getInstance() {
        if (instance == null) {
            synchronized (WallpaperRepository.class) {
                if (instance == null) {
                    instance = new WallpaperRepository();
                }
            }
        }
        return instance;
    }

    public List<PersonalizedPaper> queryPage(int page, int pageSize) {
        QueryBuilder<PersonalizedPaper> qb = buildUserQuery(true);
        qb.where(_4DWallpaperDao.Properties.GenerateBySelf.eq(true));
        qb.where(_4DWallpaperDao.Properties.LocalState.eq(1));
        // Pages are zero-based: page 2 with pageSize 20 skips 40 rows and returns at most rows 41
        // to 60.
        qb.offset(page * pageSize);
        qb.limit(pageSize);
        qb.orderDesc(_4DWallpaperDao.Properties.UpDateTime);
        return qb.list();
    }

    public QueryBuilder<PersonalizedPaper> buildUserQuery(boolean isLocal) {
        QueryBuilder<PersonalizedPaper> qb = Database.wallpaper4dDao.queryBuilder();
        if (isLocal) {
            // 查询自己的
            if (AppUtils.isFirstLogin()) {
                // On a first login the filter also accepts rows saved under the guest id or an
                // empty user id, so papers made before signing in are listed with the user's own.
                qb.where(_4DWallpaperDao.Properties.UserId.in(LoginManager.Holder.INSTANCE.getUserId(), LoginManager.Holder.INSTANCE.getGuestUserId(), ""));
            } else {
                qb.where(_4DWallpaperDao.Properties.UserId.eq(LoginManager.Holder.INSTANCE.getUserId()));
            }
        }
        return qb;
    }

    public long saveWallpaper(PersonalizedPaper paper) {
        long now = System.currentTimeMillis();
        paper.userId = LoginManager.Holder.INSTANCE.getCurrentUserId();
        if (AppUtils.isLoggedIn()) {
            paper.dataId = UserDataKeys.musicKey(paper.wuid, AppConfig.userInfo.uid);
        }
        // createTime is set only while it is still 0, so re-saving an existing paper keeps its
        // first creation time while upDateTime moves to now.
        if (paper.createTime == 0L) {
            paper.createTime = now;
        }
        paper.upDateTime = now;
        paper.version = AppConfig.supported4DVersion;
        // A paper whose key matches an existing row replaces that row; the returned value is the
        // row id.
        return Database.wallpaper4dDao.insertOrReplace(paper);
    }

    @Override
    public void onBackUpResult(BackUpResult result, Object param, int what, boolean success, ResultListener listener) {

    }
}
