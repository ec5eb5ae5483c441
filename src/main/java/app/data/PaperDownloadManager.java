/*
 * Stores and looks up downloaded wallpaper records in a greenDAO table, scoped to the current
 * user. queryDownloads builds the owner filter that countByStatus reuses, while findById asks for
 * it without that filter. save stamps the owner and, when logged in, an account-bound key, then
 * raises the global downloads-changed flag before writing; update writes a record back as it is.
 * One shared instance is created lazily through getInstance.
 */
package app.data;

import com.prisanex.background.hd.data.table.PaperDownloadInfoDao;
import com.prisanex.background.hd.usercenter.login.bean.BackUpResult;

import app.backup.sync.LoginManager;
import app.data.bean.PaperDownloadInfo;
import app.startup.AppConfig;
import app.ui.util.AppUtils;
import app.ui.util.UserDataKeys;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

public class PaperDownloadManager extends BaseDbManager {
    private static final String TAG = "PaperDownloadInfoMgr";

    public static PaperDownloadManager instance;
    public final PaperDownloadInfoDao paperDao;

    /**
     * Double-checked lazy creation: the lock is taken only while instance is null, and the inner
     * check keeps two racing callers from both constructing a manager.
     */
    public static PaperDownloadManager getInstance() {
        if (instance == null) {
            synchronized (TAG) {
                if (instance == null) {
                    instance = new PaperDownloadManager();
                }
            }
        }
        return instance;
    }

    public PaperDownloadManager() {
        // The DAO is read once here, so Database.paperDownloadInfoDao must already be set when the
        // first instance is made.
        paperDao = Database.paperDownloadInfoDao;
    }

    /**
     * With filterUser false the builder matches every row. On first login it matches rows owned by
     * the current id, the guest id or an empty id; otherwise only the current id. The builder is
     * returned unbuilt so callers can add conditions.
     */
    public QueryBuilder<PaperDownloadInfo> queryDownloads(boolean filterUser) {
        QueryBuilder<PaperDownloadInfo> builder = Database.paperDownloadInfoDao.queryBuilder();
        if (filterUser) {
            if (AppUtils.isFirstLogin()) {
                builder.where(PaperDownloadInfoDao.Properties.UserId.in(LoginManager.InstanceHolder.instance.
                        getUserIdOrDefault(), LoginManager.InstanceHolder.instance.getGuestUserId(), ""));
            } else {
                builder.where(PaperDownloadInfoDao.Properties.UserId.eq(LoginManager.InstanceHolder.instance.
                        getUserIdOrDefault()));
            }
        }
        return builder;
    }

    @Override
    public String getDbName() {
        return "paperDownloadInfo.db";
    }

    @Override
    public <A> void onBackUpResult(BackUpResult result, A data, int position, boolean autoPlay,
                                   BaseDbManager.ResultListener listener) {

    }

    /**
     * userId is always overwritten with the current user before writing. insertOrReplace replaces
     * any row with the same key and returns the row id.
     */
    public long save(PaperDownloadInfo download) {
        download.userId = LoginManager.InstanceHolder.instance.getUserId();
        if (AppUtils.isLoggedIn()) {
            // Key the record to the logged-in account
            download.dataId = UserDataKeys.userKey(String.valueOf(download.id),
                    AppConfig.userInfo.unionId);
        }
        // Set before the write, so the flag is already raised even if the insert then throws.
        AppConfig.downloadsChanged = true;
        return paperDao.insertOrReplace(download);
    }

    public void update(PaperDownloadInfo download) {
        paperDao.update(download);
    }

    /** How many of the current user's downloads are in {@code status}. */
    public long countByStatus(int status) {
        return queryDownloads(true).where(PaperDownloadInfoDao.Properties.Status.eq(status)).count();
    }

    public PaperDownloadInfo findById(Long id) {
        // No owner condition is added, so the id is matched across all users; an unknown id yields
        // null.
        QueryBuilder<PaperDownloadInfo> builder = queryDownloads(false);
        builder.where(PaperDownloadInfoDao.Properties.Id.eq(id));
        List<PaperDownloadInfo> list = builder.build().list();
        return list.size() > 0 ? list.get(0) : null;
    }
}
