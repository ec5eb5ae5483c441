/*
 * Keeps the wallpaper download history in a greenDAO table and converts between WallPaperBean and
 * its DataRecord rows. newQuery builds every query and limits rows to the active user's id; on the
 * first use after login it also accepts the guest id and an empty id. The video, dynamic and full
 * loaders then pass the rows through filterValid. save merges a record into any existing row with
 * the same uid and stores its download detail through PaperDownloadManager, keeping the returned
 * id in updateTime. Before each write, fillUserFields stamps the owner id and, when missing, a
 * dataId.
 */
package app.data;

import android.text.TextUtils;

import app.backup.sync.LoginManager;
import app.data.bean.DataRecord;
import app.data.bean.PaperDownloadInfo;
import app.net.auth.LoginNetHelper;
import app.startup.AppConfig;
import app.ui.util.AppUtils;
import app.ui.util.UserDataKeys;
import app.wallpaper.util2.WallpaperUtils;

import com.prisanex.background.hd.common.bean.Image;
import com.prisanex.background.hd.common.bean.Video;
import com.prisanex.background.hd.common.bean.WallPaper;
import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.data.table.HistoryWallPaperDao;
import com.prisanex.background.hd.usercenter.login.bean.BackUpResult;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class HistoryManager extends BaseDbManager {
    private static final String TAG = "HistoryManager";

    public static HistoryManager instance;

    public static HistoryManager getInstance() {
        if (instance == null) {
            synchronized (TAG) {
                if (instance == null) {
                    instance = new HistoryManager();
                }
            }
        }
        return instance;
    }

    /**
     * Used by saveAndReport to upload download events for logged-in users.
     */
    public final LoginNetHelper reportClient = new LoginNetHelper();

    /**
     * Captured from Database.historyDao at construction; newQuery reads Database.historyDao again
     * each time it builds a query.
     */
    public final HistoryWallPaperDao dao;
    /** The same DAO, under the name the download lists use. */
    public final HistoryWallPaperDao recordDao;

    public HistoryManager() {
        dao = Database.historyDao;
        recordDao = dao;
    }

    @Override
    public String getDbName() {
        return "history.db";
    }

    /**
     * Sets localCache to the active user id, which findByUid and normalizeFields compare with the
     * current user. A dataId is generated only when none is set and isLoggedIn is true. Static
     * records (status 0) and records without a localPath are keyed on uid, others on localPath;
     * for example, a status 1 record with localPath abc gets videoKey(abc, userId).
     */
    public final void fillUserFields(DataRecord record) {
        String activeUserId = LoginManager.LoginManagerHolder.instance.getActiveUserId();
        record.localCache = activeUserId;

        if (TextUtils.isEmpty(record.dataId) && AppUtils.isLoggedIn()) {
            //生成新dateId
            String oldUid;
            if (record.status == 0 || TextUtils.isEmpty(record.localPath)) {
                oldUid = record.uid;
            } else {
                oldUid = record.localPath;
            }
            record.dataId = UserDataKeys.videoKey(oldUid, AppConfig.userInfo.userId);
        }
    }

    /**
     * Static wallpaper fields are written first and the dynamic wallpaper's fields after them, so
     * when both exist the dynamic values win and status becomes 1. Image height is stored in width
     * and width in height; toBean crosses them back, so a round trip keeps the image's values.
     */
    public static DataRecord toRecord(WallPaperBean bean) {
        DataRecord record = new DataRecord();
        record.uid = bean.uid;
        record.createTime = System.currentTimeMillis();
        record.realUid = bean.kind;
        record.path = bean.title;
        // remoteUid holds the bean's file path and localPath holds the bean's uid. loadImagePage
        // checks remoteUid as a local file, and toBean returns localPath as the bean's remoteUid.
        record.remoteUid = bean.path;
        record.localPath = bean.uid;

        //静态资源
        WallPaper wallpaper = bean.wallpaper;
        if (wallpaper != null) {
            record.path = wallpaper.title;
            record.url = wallpaper.subTitle;
            record.thumbnailPath = wallpaper.downloadCnt;
        }
        if (wallpaper != null && wallpaper.image != null) {
            Image image = wallpaper.image;
            record.title = image.url;
            record.width = image.height;
            record.height = image.width;
            record.format = image.rgb;
        }
        if (wallpaper != null && wallpaper.litimg != null) {
            Image litimg = wallpaper.litimg;
            record.tags = litimg.url;
            record.orientation = litimg.height;
            record.sortOrder = litimg.width;
            record.category = litimg.rgb;
        }

        //动态资源
        WallPaper dynamic = bean.dynamicWallpaper;
        if (dynamic != null) {
            record.status = 1;
            record.path = dynamic.title;
            record.url = dynamic.subTitle;
            record.thumbnailPath = dynamic.downloadCnt;
        }
        if (dynamic != null && dynamic.video != null) {
            Video video = dynamic.video;
            record.title = video.url;
        }
        if (dynamic != null && dynamic.image != null) {
            Image image = dynamic.image;
            record.width = image.height;
            record.height = image.width;
            record.format = image.rgb;
        }
        if (dynamic != null && dynamic.litimg != null) {
            Image litimg = dynamic.litimg;
            record.tags = litimg.url;
            record.orientation = litimg.height;
            record.sortOrder = litimg.width;
            record.category = litimg.rgb;
        }
        // retryCount carries the detail's resourceType. cachedDetail is assigned even when the
        // detail is null, which save checks before storing a detail.
        PaperDownloadInfo downloadInfo = bean.downloadInfo;
        if (downloadInfo != null) {
            record.retryCount = downloadInfo.resourceType;
        }
        record.cachedDetail = downloadInfo;
        return record;
    }

    /**
     * A static wallpaper with image and litimg is created for every row, and a dynamic wallpaper
     * is added only for status 1 rows.
     */
    public static WallPaperBean toBean(DataRecord record) {
        WallPaperBean bean = new WallPaperBean();
        bean.localDBId = record.localId;
        bean.uid = record.uid;
        bean.kind = record.realUid;
        bean.title = record.path;
        // localPath, which toRecord filled from the bean's uid, comes back as remoteUid.
        bean.remoteUid = record.localPath;

        //静态资源
        WallPaper paper = new WallPaper();
        bean.wallpaper = paper;
        bean.wallpaper.title = record.path;
        bean.wallpaper.subTitle = record.url;
        bean.wallpaper.downloadCnt = record.thumbnailPath;

        paper.image = new Image();
        bean.wallpaper.image.url = record.title;
        bean.wallpaper.image.height = record.width;
        bean.wallpaper.image.width = record.height;
        bean.wallpaper.image.rgb = record.format;

        bean.wallpaper.litimg = new Image();
        bean.wallpaper.litimg.url = record.tags;
        bean.wallpaper.litimg.height = record.orientation;
        bean.wallpaper.litimg.width = record.sortOrder;
        bean.wallpaper.litimg.rgb = record.category;

        //动态资源
        if (record.status == 1) {
            bean.dynamicWallpaper = new WallPaper();
            bean.dynamicWallpaper.video = new Video();
            // The video url prefers title and falls back to remoteUid. For example, a row with an
            // empty title and remoteUid /a.mp4 yields /a.mp4, while the dynamic image url below is
            // still the empty title.
            bean.dynamicWallpaper.video.url = record.remoteUid;
            if (!TextUtils.isEmpty(record.title)) {
                bean.dynamicWallpaper.video.url = record.title;
            }

            bean.dynamicWallpaper.image = new Image();
            bean.dynamicWallpaper.image.url = record.title;

            bean.dynamicWallpaper.litimg = new Image();
            bean.dynamicWallpaper.litimg.url = record.tags;

            bean.dynamicWallpaper.video.voice = 2;
        }

        bean.downloadInfo = record.getDetail();
        // path is not assigned above, so the download detail's file path fills it when it exists.
        if (TextUtils.isEmpty(bean.path)) {
            if (bean.downloadInfo != null && !TextUtils.isEmpty(bean.downloadInfo.path)) {
                bean.path = bean.downloadInfo.path;
            }
        }
        return bean;
    }

    @Override
    public void restore(BackUpResult result, Object response, int backupSource, boolean deleteLocal, ResultListener listener) {

    }

    /**
     * Null items are skipped. Records with no download detail are kept. Records whose detail has
     * status 2 are kept only while config.path points to an existing local file; otherwise they
     * are deleted from the database. Records with any other detail status are left out of the
     * result but stay stored. Order is preserved.
     */
    public final ArrayList<DataRecord> filterValid(List<DataRecord> history) {
        ArrayList<DataRecord> temp = new ArrayList<>();
        for (int i = 0; i < history.size(); i++) {
            DataRecord item = history.get(i);
            if (item == null) {
                continue;
            }
            PaperDownloadInfo config = item.getDetail();
            if (config == null) {
                temp.add(item);
                continue;
            }
            // Among rows that have a detail, only status 2 rows can be kept. The delete runs
            // inside the loop, but the input list is not modified.
            if (config.status == 2) {
                if (TextUtils.isEmpty(config.path) || !WallpaperUtils.isLocalFileExists(config.path)) {
                    //本地无文件，删除
                    dao.delete(item);
                } else {
                    temp.add(item);
                }
            }
        }
        return temp;
    }

    /**
     * 为空字段填充默认值，并移除没有uid的记录
     */
    public void normalizeFields(List<DataRecord> local) {
        // Removal goes through the iterator, so the caller's list changes in place and must
        // support remove. Afterwards every remaining row has a non-null uid and non-null values in
        // the fields checked here.
        for (Iterator<DataRecord> iterator = local.iterator(); iterator.hasNext(); ) {
            DataRecord entity = iterator.next();
            if (entity.uid == null) {
                iterator.remove();
                continue;
            }

            if (entity.realUid == null) {
                entity.realUid = "";
            }

            if (entity.url == null) {
                entity.url = "";
            }

            if (entity.path == null) {
                entity.path = "";
            }

            if (entity.thumbnailPath == null) {
                entity.thumbnailPath = "";
            }

            if (entity.title == null) {
                entity.title = "";
            }

            if (entity.remoteUid == null) {
                entity.remoteUid = "";
            }

            if (entity.format == null) {
                entity.format = "";
            }

            if (entity.color == null) {
                entity.color = "";
            }

            if (entity.tags == null) {
                entity.tags = "";
            }

            if (entity.category == null) {
                entity.category = "";
            }

            if (entity.author == null) {
                entity.author = "";
            }

            // localPath falls back to uid, the same value toRecord stores there.
            if (entity.localPath == null) {
                entity.localPath = entity.uid;
            }

            if (entity.localCache == null) {
                entity.localCache = "";
            }

            if (entity.dataId == null) {
                // A dataId is derived only for a logged-in user whose id has no '-' and who owns
                // the row, meaning localCache equals the user id; the key source follows
                // fillUserFields. Example: owner 42, user 42, status 0 gives videoKey(uid, 42). A
                // row owned by another user or by nobody gets an empty dataId.
                if (AppUtils.isLoggedIn()
                        && !AppConfig.userInfo.userId.contains("-")
                        && TextUtils.equals(AppConfig.userInfo.userId, entity.localCache)) {
                    String oldUid;
                    if (entity.status == 0 || TextUtils.isEmpty(entity.localPath)) {
                        oldUid = entity.uid;
                    } else {
                        oldUid = entity.localPath;
                    }
                    entity.dataId = UserDataKeys.videoKey(oldUid, AppConfig.userInfo.userId);
                } else {
                    entity.dataId = "";
                }
            }

            if (entity.syncId == null) {
                entity.syncId = "";
            }
        }
    }

    /**
     * Returns the first row with that remoteUid in the user-scoped query, or null. updateTime
     * holds the detail id written by save, so the detail is loaded into cachedDetail only when
     * such an id exists.
     */
    public DataRecord findByRemoteUid(String uid) {
        QueryBuilder<DataRecord> query = newQuery(true);
        query.where(HistoryWallPaperDao.Properties.RemoteUid.eq(uid));
        ArrayList<DataRecord> history = (ArrayList<DataRecord>) query.build().list();
        if (history.size() > 0) {
            DataRecord record = history.get(0);
            if (record.updateTime != null) {
                record.cachedDetail = record.getDetail();
            }
            return record;
        }
        return null;
    }

    public ArrayList<DataRecord> getVideoHistory() {
        QueryBuilder<DataRecord> query = newQuery(true);
        // Selects dynamic rows (WallPaperType 1) whose ResourceType is 0 or more, newest first,
        // and filters them with filterValid.
        query.where(HistoryWallPaperDao.Properties.WallPaperType.eq(1), HistoryWallPaperDao.Properties.ResourceType.ge(0));
        query.orderDesc(HistoryWallPaperDao.Properties.TimeStamp);
        List<DataRecord> videos = query.build().list();
        return filterValid(videos);
    }

    public ArrayList<DataRecord> loadImagePage(int page, int count) {
        QueryBuilder<DataRecord> query = newQuery(true);
        query.where(HistoryWallPaperDao.Properties.WallPaperType.eq(0));
        query.orderDesc(HistoryWallPaperDao.Properties.TimeStamp);
        // Paging happens in the query: page 2 with count 20 skips 40 rows and returns at most 20.
        query.offset(page * count);
        query.limit(count);
        List<DataRecord> dataList = query.build().list();
        ArrayList<DataRecord> history = new ArrayList<>();
        // This loader does not call filterValid. When a remoteUid's file does not exist but
        // isLocalFileReady is true, the remoteUid is cleared on the returned object only; the
        // database keeps its value because nothing is written back.
        for (DataRecord data : dataList) {
            if (!TextUtils.isEmpty(data.remoteUid)) {
                String url = data.remoteUid;
                if (!WallpaperUtils.isLocalFileExists(url)) {
                    if (WallpaperUtils.isLocalFileReady(data.remoteUid)) {
                        data.remoteUid = null;
                    }
                }
            }
        }
        history.addAll(dataList);
        return history;
    }

    public ArrayList<DataRecord> loadDynamicPage(int page, int count) {
        QueryBuilder<DataRecord> query = newQuery(true);
        // ResourceType must equal 0 here, unlike getVideoHistory's 0 or more. The page is cut
        // before filterValid runs, so a page can return fewer than count rows while later pages
        // still hold data.
        query.where(HistoryWallPaperDao.Properties.WallPaperType.eq(1), HistoryWallPaperDao.Properties.ResourceType.eq(0));
        query.offset(page * count);
        query.limit(count);
        query.orderDesc(HistoryWallPaperDao.Properties.TimeStamp);
        List<DataRecord> videos = query.build().list();
        return filterValid(videos);
    }

    /** Every image row of the history, newest first. */
    public ArrayList<DataRecord> getNormalRecords() {
        return loadImagePage(0, Integer.MAX_VALUE);
    }

    public DataRecord findTask(String uid) {
        return findByUid(uid);
    }

    public void addTask(DataRecord record) {
        save(record);
    }

    public ArrayList<DataRecord> getAllTasks() {
        return loadAll();
    }

    public ArrayList<DataRecord> getRecords() {
        return loadAll();
    }

    public void update(DataRecord record) {
        dao.update(record);
    }

    public QueryBuilder<DataRecord> queryBuilder(boolean isGuestMode) {
        return newQuery(isGuestMode);
    }

    /** The rows of a history query whose files still exist (see filterValid). */
    public ArrayList<DataRecord> toTasks(List<DataRecord> rows) {
        return filterValid(rows);
    }

    public static WallPaperBean toWallPaper(DataRecord record) {
        return toBean(record);
    }

    public ArrayList<DataRecord> loadAll() {
        QueryBuilder<DataRecord> query = newQuery(true);
        // Selects all rows with ResourceType 0, both image and dynamic, newest first, and passes
        // them through filterValid.
        query.where(HistoryWallPaperDao.Properties.ResourceType.eq(0));
        query.orderDesc(HistoryWallPaperDao.Properties.TimeStamp);
        List<DataRecord> dataList = query.build().list();
        return filterValid(dataList);
    }

    /**
     * With isGuestMode false, no user condition is added and every row matches. With true, rows
     * must belong to getUserIdOrDefault, and on the first use after login the guest id and an
     * empty userId match too. Outside that first use, an empty getUserIdOrDefault matches only
     * rows with an empty userId.
     */
    public QueryBuilder<DataRecord> newQuery(boolean isGuestMode) {
        QueryBuilder<DataRecord> query = Database.historyDao.queryBuilder();
        if (isGuestMode) {
            if (AppUtils.isFirstLogin()) {
                //登录后首次使用时同时查询登录用户、游客及空userId的记录
                query.where(HistoryWallPaperDao.Properties.UserId.in(LoginManager.LoginManagerHolder.instance.getUserIdOrDefault(), LoginManager.LoginManagerHolder.instance.getGuestUserId(), ""));
            } else {
                query.where(HistoryWallPaperDao.Properties.UserId.eq(LoginManager.LoginManagerHolder.instance.getUserIdOrDefault()));
            }
        }
        return query;
    }

    /**
     * Synchronized, so concurrent save calls on this manager run one at a time. An existing row,
     * found through findByUid and therefore within the user scope, takes the new values and a
     * fresh createTime. It keeps its own localPath, dataId, syncId and retryCount. A record with
     * no existing row is inserted as is.
     */
    public synchronized void save(DataRecord info) {
        DataRecord oldData = findByUid(info.uid);
        if (oldData != null) {
            oldData.createTime = System.currentTimeMillis();
            oldData.realUid = info.realUid;
            oldData.uid = info.uid;
            oldData.url = info.url;
            oldData.path = info.path;
            oldData.thumbnailPath = info.thumbnailPath;
            oldData.remoteUid = info.remoteUid;
            oldData.title = info.title;
            oldData.width = info.width;
            oldData.height = info.height;
            oldData.format = info.format;
            oldData.color = info.color;
            oldData.tags = info.tags;
            oldData.orientation = info.orientation;
            oldData.sortOrder = info.sortOrder;
            oldData.category = info.category;
            oldData.author = info.author;
            oldData.status = info.status;
            // The detail is stored first so its id can go into updateTime, which findByRemoteUid
            // uses to decide whether to load it. Without a new detail, the old updateTime stays
            // while cachedDetail becomes null.
            if (info.cachedDetail != null) {
                long id = PaperDownloadManager.getInstance().save(info.cachedDetail);
                oldData.updateTime = id;
                info.cachedDetail.localId = id;
            }
            oldData.cachedDetail = info.cachedDetail;
            fillUserFields(oldData);
            dao.insertOrReplace(oldData);
        } else {
            if (info.cachedDetail != null) {
                long id = PaperDownloadManager.getInstance().save(info.cachedDetail);
                info.updateTime = id;
            }
            // New rows get their owner and dataId here. Only the update branch also writes the id
            // back into the detail's localId.
            fillUserFields(info);
            dao.insertOrReplace(info);
        }
    }

    /**
     * Saves first; then, for a logged-in user, sends a user_download_v2 event with the resource
     * type and uid, passing no callback.
     */
    public void saveAndReport(DataRecord info, int resourceType) {
        save(info);
        //上报下载
        if (AppUtils.isLoggedIn()) {
            HashMap<String, String> params = new HashMap<>();
            params.put("clientId", "YOUR_CLIENT_ID");
            params.put("dataType", "user_download_v2");
            params.put("accessToken", AppConfig.userInfo.accessToken);
            params.put("openId", AppConfig.userInfo.openId);
            params.put("data", reportClient.buildReportData(String.valueOf(resourceType), info.uid, false));
            reportClient.uploadUserData(params, null);
        }
    }

    public DataRecord findByUid(String uid) {
        QueryBuilder<DataRecord> query = newQuery(true);
        query.where(HistoryWallPaperDao.Properties.Uid.eq(uid));
        // Rows are sorted by UserId descending, so the fallback below returns the row with the
        // highest UserId.
        query.orderDesc(HistoryWallPaperDao.Properties.UserId);
        List<DataRecord> data = query.build().list();
        // A single match is returned directly. With several matches, a logged-in user gets the row
        // whose localCache equals their id, and a guest gets the first row whose localCache is
        // null, empty or the guest id. If none fits, the first row is used; no match returns null.
        if (data.size() == 1) {
            return data.get(0);
        } else if (data.size() >= 2) {
            //两个不同用户分别都下载了同一个壁纸，此时记录算两条
            //应该找到当前用户的记录
            if (AppUtils.isLoggedIn()) {
                for (DataRecord record : data) {
                    if (TextUtils.equals(record.localCache, AppConfig.userInfo.userId)) {
                        return record;
                    }
                }
            } else {
                //当前是游客模式
                for (DataRecord record : data) {
                    if (!TextUtils.equals(record.localCache, "")
                            && record.localCache != null
                            && !TextUtils.equals(record.localCache, LoginManager.LoginManagerHolder.instance.getGuestUserId())) {
                        continue;
                    }
                    return record;
                }
            }
            //兜底
            return data.get(0);
        }
        return null;
    }
}
