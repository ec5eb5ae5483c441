/*
 * Reads short-video play history rows through a lazily created volatile singleton. buildQuery
 * applies an optional owner filter. findLatestByParent narrows that to one parent uid and takes
 * the most recently updated row.
 */
package app.data;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.prisanex.background.hd.data.table.ShortVideoPlayHistoryDao;
import com.prisanex.background.hd.usercenter.login.bean.BackUpResult;

import app.backup.sync.LoginManager;
import app.data.bean.PaperTask;
import app.ui.util.AppUtils;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

public class ShortVideoHistoryManager extends BaseDbManager {
    public volatile static ShortVideoHistoryManager instance;

    public ShortVideoPlayHistoryDao historyDao;

    public static ShortVideoHistoryManager getInstance() {
        if (instance == null) {
            synchronized (ShortVideoHistoryManager.class) {
                if (instance == null) {
                    instance = new ShortVideoHistoryManager();
                }
            }
        }
        return instance;
    }

    public ShortVideoHistoryManager() {
        // The DAO is read here, so Database.shortVideoPlayHistoryDao must be set before the first
        // getInstance call.
        historyDao = Database.shortVideoPlayHistoryDao;
    }

    @Override
    public <A> void onBackUpResult(BackUpResult result, A data, int position,
                                   boolean autoPlay, ResultListener listener) {

    }

    /**
     * The owner condition is added only when the current id is non-empty and the guest id is
     * empty; otherwise all users' rows match. Example: userId "u1" with an empty guest id gives
     * UserId IN ("u1", "", "") on first login, else UserId = "u1".
     */
    public QueryBuilder<PaperTask> buildQuery(boolean filterUser) {
        QueryBuilder<PaperTask> builder = historyDao.queryBuilder();
        if (filterUser) {
            String userId = LoginManager.InstanceHolder.instance.getUserIdOrDefault();
            String guestUserId = LoginManager.InstanceHolder.instance.getGuestUserId();
            if (!TextUtils.isEmpty(userId) && TextUtils.isEmpty(guestUserId)) {
                if (AppUtils.isFirstLogin()) {
                    builder.where(ShortVideoPlayHistoryDao.Properties.UserId.in(userId, guestUserId, ""));
                } else {
                    builder.where(ShortVideoPlayHistoryDao.Properties.UserId.eq(userId));
                }
            }
        }
        return builder;
    }

    @Nullable
    public PaperTask findLatestByParent(String parent) {
        QueryBuilder<PaperTask> builder = buildQuery(true);
        builder.where(ShortVideoPlayHistoryDao.Properties.ParentUid.eq(parent));
        builder.orderDesc(ShortVideoPlayHistoryDao.Properties.UpdateTime);
        List<PaperTask> list = builder.build().list();
        return list.size() > 0 ? list.get(0) : null;
    }

}
