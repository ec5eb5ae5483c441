package app.data;

import com.prisanex.background.hd.data.table.AutoCycleWallPaperDao;

import app.backup.sync.LoginManager;
import app.data.bean.AutoCycleWallPaper;
import app.data.bean.DaoSession;
import app.ui.util.AppUtils;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

/** The auto-change playlist: the wallpapers the timer cycles through, in cycleIndex order. */
public class AutoCycleManager extends BaseDbManager {
    public static class InstanceHolder {
        public static final AutoCycleManager instance = new AutoCycleManager();
    }

    public static class Holder {
        public static final AutoCycleManager INSTANCE = InstanceHolder.instance;
    }

    /** The session under the name the playlist screens use. */
    public final DaoSession database;

    private AutoCycleManager() {
        database = daoSession;
    }

    public static AutoCycleManager getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    public String getDbName() {
        return "autoCycle.db";
    }

    /** The current user's entries (on the first login also the guest's and unowned ones), in playing order. */
    public QueryBuilder<AutoCycleWallPaper> buildQuery(boolean filterUser) {
        QueryBuilder<AutoCycleWallPaper> builder = daoSession.autoCycleWallPaperDao.queryBuilder();
        if (filterUser) {
            LoginManager login = LoginManager.InstanceHolder.instance;
            if (AppUtils.isFirstLogin()) {
                builder.where(AutoCycleWallPaperDao.Properties.UserId.in(login.getUserIdOrDefault(), login.getGuestUserId(), ""));
            } else {
                builder.where(AutoCycleWallPaperDao.Properties.UserId.eq(login.getUserIdOrDefault()));
            }
        }
        return builder.orderAsc(AutoCycleWallPaperDao.Properties.CycleIndex);
    }

    public List<AutoCycleWallPaper> buildAutoCycleQuery(boolean filterUser) {
        return buildQuery(filterUser).list();
    }

    public List<AutoCycleWallPaper> getWallPapers() {
        return buildQuery(true).list();
    }

    /** Stores the list's order as the playing order. */
    public void reorder(List<AutoCycleWallPaper> wallPapers) {
        for (int i = 0; i < wallPapers.size(); i++) {
            wallPapers.get(i).cycleIndex = i;
        }
        daoSession.autoCycleWallPaperDao.updateInTx(wallPapers);
    }
}
