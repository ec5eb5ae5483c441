/*
 * Uploads the signed-in user's locally stored wallpaper data and rewrites the owner and key fields
 * of local rows for an account. startBackup and backupCollections schedule background work.
 * requestDownloadList and uploadData go through the shared LoginNetHelper, and their callbacks
 * pass results to further IO tasks built with this instance. updateEncryptedFields walks six
 * greenDAO tables and replaceUserId walks seven; each changes the rows in memory and then saves
 * each list with updateInTx. Collection backups are gated by per-user preference flags that
 * uploadData sets only after a successful upload, so each collection type is backed up once per
 * user.
 */
package app.backup.sync;

import android.text.TextUtils;

import com.prisanex.background.hd.data.table.FavouriteWallPagerDao;
import com.prisanex.background.hd.data.table._4DWallpaperDao;
import com.prisanex.background.hd.usercenter.login.bean.BackUpResult;

import app.data.AutoCycleManager;
import app.data.FavouriteManager;
import app.data.HistoryManager;
import app.data.PaperDownloadManager;
import app.data.PersonalizedWallPaperManager;
import app.data.PurchaseManager;
import app.data.WallpaperRepository;
import app.data.bean.AutoCycleWallPaper;
import app.data.bean.DataRecord;
import app.data.bean.DbWallPaperRecord;
import app.data.bean.FavouriteWallPager;
import app.data.bean.PaperDownloadInfo;
import app.data.bean.PersonalizedPaper;
import app.data.bean.WallPaperRecord;
import app.net.auth.LoginNetHelper;
import app.startup.AppConfig;
import app.storage.prefs.SpUtils;
import app.ui.util.AppUtils;
import app.ui.util.UserDataKeys;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ThreadUtils;

import org.greenrobot.greendao.query.QueryBuilder;

import network.api.ResultCallback;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackupManager {
    public static final String tag = "a";
    public final LoginNetHelper api = new LoginNetHelper();

    public static final String TAG = "BackupManager";

    /**
     * Returns the one instance created when InstanceHolder is first loaded; the JVM runs that
     * class initializer once, so concurrent first calls get the same object.
     */
    public static BackupManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static class InstanceHolder {
        /**
         * The field is public and not final, so other code can replace the instance that
         * getInstance returns.
         */
        public static BackupManager INSTANCE = new BackupManager();
    }

    /**
     * Private, so instances come only from InstanceHolder.
     */
    private BackupManager() {

    }

    /**
     * Builds a two-field object such as {"finish":true,"userId":"abc"}; if a put throws
     * JSONException the method returns null, so callers must handle null.
     */
    public String buildBackupJson(boolean finish, String openId) {
        String result = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("finish", finish);
            jsonObject.put("userId", openId);
            result = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    public void startBackup(final String openId, final String accessToken, final boolean finish) {
        // Both the open id and the token must be non-empty; otherwise nothing is scheduled and no
        // error is reported.
        boolean mayBackup = !TextUtils.isEmpty(openId) && !TextUtils.isEmpty(accessToken);
        if (mayBackup) {
            // The two tasks are queued on the IO pool independently, so they may run in parallel
            // and finish in either order; each gets this manager and the same three arguments.
            ThreadUtils.executeByIo(new PurchaseBackupTask(this, finish, openId, accessToken));
            ThreadUtils.executeByIo(new DownloadBackupTask(this, finish, openId, accessToken));
        }
    }

    public void updateEncryptedFields(String openId) {
        // Recomputes the key of each row in six tables for openId without changing owners. A key
        // is written only while logged in, when openId has no hyphen and the row's owner field is
        // non-empty and has no hyphen. The download and personalized tables differ: there openId
        // must contain a hyphen.
        List<AutoCycleWallPaper> autoCycleWallPaperList = AutoCycleManager.getInstance().buildAutoCycleQuery(false);
        for (AutoCycleWallPaper autoCycleWallPaper : autoCycleWallPaperList) {
            boolean isLogin = AppUtils.isLoggedIn();
            // Login state is read again for each row, so a logout during the loop stops the
            // remaining rows from being rekeyed.
            boolean canUpdate = isLogin && !openId.contains("-") && !TextUtils.isEmpty(autoCycleWallPaper.userId) && !autoCycleWallPaper.userId.contains("-");
            if (canUpdate) {
                // For this table the owner is userId, and the key comes from uid plus that owner.
                autoCycleWallPaper.dataId = UserDataKeys.userKey(autoCycleWallPaper.uid, autoCycleWallPaper.userId);
            } else {
                // Rows that are skipped get an empty string instead of null, so none of them is
                // saved with a null dataId.
                if (autoCycleWallPaper.dataId == null) {
                    autoCycleWallPaper.dataId = "";
                }
            }
        }

        AutoCycleManager.getInstance().daoSession.getAutoCycleDao().updateInTx(autoCycleWallPaperList);

        List<FavouriteWallPager> favouriteWallPagers = FavouriteManager.getInstance().getFavouriteList(false);
        for (FavouriteWallPager favouriteWallPager : favouriteWallPagers) {
            boolean isLogin = AppUtils.isLoggedIn();
            // Favourites keep the owner value in localPath, which is why that field is tested and
            // passed to musicKey.
            boolean canUpdate = isLogin && !openId.contains("-") && !TextUtils.isEmpty(favouriteWallPager.localPath) && !favouriteWallPager.localPath.contains("-");
            // There is no else branch here, so favourites that fail the test are saved with their
            // dataId unchanged, null included.
            if (canUpdate) {
                favouriteWallPager.dataId = UserDataKeys.musicKey(favouriteWallPager.uid, favouriteWallPager.localPath);
            }
        }

        FavouriteManager.getInstance().daoSession.getFavouriteWallPagerDao().updateInTx(favouriteWallPagers);

        QueryBuilder<DataRecord> dataRecordQueryBuilder = HistoryManager.getInstance().newQuery(false);
        List<DataRecord> dataRecords = dataRecordQueryBuilder.list();
        for (DataRecord dataRecord : dataRecords) {
            boolean isLogin = AppUtils.isLoggedIn();
            // History rows keep the owner in localCache.
            boolean canUpdate = isLogin && !openId.contains("-") && !TextUtils.isEmpty(dataRecord.localCache) && !dataRecord.localCache.contains("-");
            if (canUpdate) {
                // The first key argument is uid when retryCount is 0 or localPath is empty, and
                // localPath otherwise; e.g. retryCount 1 with localPath "p1" gives videoKey("p1",
                // owner).
                String key = UserDataKeys.videoKey(dataRecord.retryCount == 0 || TextUtils.isEmpty(dataRecord.localPath) ? dataRecord.uid : dataRecord.localPath, dataRecord.localCache);
                dataRecord.dataId = key;
            } else {
                if (dataRecord.dataId == null) {
                    dataRecord.dataId = "";
                }
            }
        }

        HistoryManager.getInstance().daoSession.getDataRecordDao().updateInTx(dataRecords);

        QueryBuilder<PaperDownloadInfo> paperDownloadQueryBuilder = PaperDownloadManager.getInstance().queryDownloads(false);
        List<PaperDownloadInfo> paperDownloads = paperDownloadQueryBuilder.list();
        for (PaperDownloadInfo paperDownload : paperDownloads) {
            boolean isLogin = AppUtils.isLoggedIn();
            // Here the test on openId is reversed: the key is written only when openId contains a
            // hyphen, while the row's userId still must not contain one.
            boolean canUpdate = isLogin && openId.contains("-") && !TextUtils.isEmpty(paperDownload.userId) && !paperDownload.userId.contains("-");
            if (canUpdate) {
                // The numeric row id is turned into text to serve as the first key argument.
                String key = UserDataKeys.userKey(String.valueOf(paperDownload.id), paperDownload.userId);
                paperDownload.dataId = key;
            } else {
                if (paperDownload.dataId == null) {
                    paperDownload.dataId = "";
                }
            }
        }

        PaperDownloadManager.getInstance().daoSession.getPaperDownloadDao().updateInTx(paperDownloads);

        QueryBuilder<DbWallPaperRecord> dbWallPaperRecordQueryBuilder = PersonalizedWallPaperManager.InstanceHolder.instance.queryPersonalized(false);
        List<DbWallPaperRecord> dbWallPaperRecords = dbWallPaperRecordQueryBuilder.list();
        for (DbWallPaperRecord dbWallPaperRecord : dbWallPaperRecords) {
            boolean isLogin = AppUtils.isLoggedIn();
            // Same hyphen rule as the download table above.
            boolean canUpdate = isLogin && openId.contains("-") && !TextUtils.isEmpty(dbWallPaperRecord.userId) && !dbWallPaperRecord.userId.contains("-");
            if (canUpdate) {
                String key = UserDataKeys.userKey(dbWallPaperRecord.uid, dbWallPaperRecord.userId);
                dbWallPaperRecord.dataId = key;
            } else {
                if (dbWallPaperRecord.dataId == null) {
                    dbWallPaperRecord.dataId = "";
                }
            }
        }

        PersonalizedWallPaperManager.InstanceHolder.instance.daoSession.getDbWallPaperRecordDao().updateInTx(dbWallPaperRecords);

        QueryBuilder<WallPaperRecord> wallPaperRecordQueryBuilder = PurchaseManager.getInstance().buildQuery(false);
        List<WallPaperRecord> wallPaperRecords = wallPaperRecordQueryBuilder.list();
        for (WallPaperRecord wallPaperRecord : wallPaperRecords) {
            boolean isLogin = AppUtils.isLoggedIn();
            // Purchase records hold the owner in localPath and store their key in url rather than
            // dataId.
            boolean canUpdate = isLogin && !openId.contains("-") && !TextUtils.isEmpty(wallPaperRecord.localPath) && !wallPaperRecord.localPath.contains("-");
            if (canUpdate) {
                wallPaperRecord.url = UserDataKeys.vipKey(wallPaperRecord.wallPaperUid, wallPaperRecord.localPath);
            } else {
                if (wallPaperRecord.url == null) {
                    wallPaperRecord.url = "";
                }
            }
        }

        // Each table is saved in its own updateInTx call, so an exception on a later table leaves
        // the earlier tables already written.
        PurchaseManager.getInstance().daoSession.getWallPaperRecordDao().updateInTx(wallPaperRecords);
    }

    // Records without an owner or owned by the guest account are moved to the given user.
    public void replaceUserId(String openId) {
        // Each table repeats two steps per row: first reassign ownership, then rebuild the key
        // from the new owner, so a row taken over from the guest gets a key for openId in the same
        // pass.
        List<AutoCycleWallPaper> autoCycleWallPaperList = AutoCycleManager.getInstance().buildAutoCycleQuery(false);
        for (AutoCycleWallPaper autoCycleWallPaper : autoCycleWallPaperList) {
            boolean hasUserId = !TextUtils.isEmpty(autoCycleWallPaper.userId);
            if (hasUserId) {
                // The guest id is fetched for each row. A row owned by another account keeps that
                // owner, then fails the equality test below, so its key is not rebuilt.
                boolean beGuest = TextUtils.equals(autoCycleWallPaper.userId, LoginManager.getInstance().getGuestUserId());
                if (beGuest) {
                    autoCycleWallPaper.userId = openId;
                }
            } else {
                autoCycleWallPaper.userId = openId;
            }

            boolean isLogin = AppUtils.isLoggedIn();
            // The test compares the owner with openId, so only rows now owned by this account are
            // rekeyed; e.g. a row owned by "u2" keeps its old dataId.
            boolean canUpdate = isLogin && !openId.contains("-") && TextUtils.equals(autoCycleWallPaper.userId, openId);
            if (canUpdate) {
                autoCycleWallPaper.dataId = UserDataKeys.userKey(autoCycleWallPaper.uid, openId);
            } else {
                if (autoCycleWallPaper.dataId == null) {
                    autoCycleWallPaper.dataId = "";
                }
            }
        }

        AutoCycleManager.getInstance().daoSession.getAutoCycleDao().updateInTx(autoCycleWallPaperList);

        List<FavouriteWallPager> favouriteWallPagers = FavouriteManager.getInstance().getFavouriteList(false);
        for (FavouriteWallPager favouriteWallPager : favouriteWallPagers) {

            boolean hasLocalPath = !TextUtils.isEmpty(favouriteWallPager.localPath);
            if (hasLocalPath) {
                // Favourites store the owner in localPath, so that is the field that gets
                // reassigned.
                boolean beGuest = TextUtils.equals(favouriteWallPager.localPath, LoginManager.getInstance().getGuestUserId());
                if (beGuest) {
                    favouriteWallPager.localPath = openId;
                }
            } else {
                favouriteWallPager.localPath = openId;
            }

            boolean isLogin = AppUtils.isLoggedIn();
            // As in updateEncryptedFields, a favourite that fails this test keeps its dataId as it
            // was.
            boolean canUpdate = isLogin && !openId.contains("-") && TextUtils.equals(openId, favouriteWallPager.localPath);
            if (canUpdate) {
                favouriteWallPager.dataId = UserDataKeys.musicKey(favouriteWallPager.uid, openId);
            }
        }

        FavouriteManager.getInstance().daoSession.getFavouriteWallPagerDao().updateInTx(favouriteWallPagers);

        QueryBuilder<DataRecord> dataRecordQueryBuilder = HistoryManager.getInstance().newQuery(false);
        List<DataRecord> dataRecords = dataRecordQueryBuilder.list();
        for (DataRecord dataRecord : dataRecords) {

            // History rows store the owner in localCache.
            boolean hasWebDataId = !TextUtils.isEmpty(dataRecord.localCache);
            if (hasWebDataId) {
                boolean beGuest = TextUtils.equals(dataRecord.localCache, LoginManager.getInstance().getGuestUserId());
                if (beGuest) {
                    dataRecord.localCache = openId;
                }
            } else {
                dataRecord.localCache = openId;
            }

            boolean isLogin = AppUtils.isLoggedIn();
            boolean canUpdate = isLogin && !openId.contains("-") && TextUtils.equals(openId, dataRecord.localCache);
            if (canUpdate) {
                // Same uid/localPath choice as in updateEncryptedFields, but the owner argument is
                // openId directly.
                String key = UserDataKeys.videoKey(dataRecord.retryCount == 0 || TextUtils.isEmpty(dataRecord.localPath) ? dataRecord.uid : dataRecord.localPath, openId);
                dataRecord.dataId = key;
            } else {
                if (dataRecord.dataId == null) {
                    dataRecord.dataId = "";
                }
            }
        }

        HistoryManager.getInstance().daoSession.getDataRecordDao().updateInTx(dataRecords);

        QueryBuilder<PaperDownloadInfo> paperDownloadQueryBuilder = PaperDownloadManager.getInstance().queryDownloads(false);
        List<PaperDownloadInfo> paperDownloads = paperDownloadQueryBuilder.list();
        for (PaperDownloadInfo paperDownload : paperDownloads) {
            boolean hasSessionKey = !TextUtils.isEmpty(paperDownload.userId);
            if (hasSessionKey) {
                boolean beGuest = TextUtils.equals(paperDownload.userId, LoginManager.getInstance().getGuestUserId());
                if (beGuest) {
                    paperDownload.userId = openId;
                }
            } else {
                paperDownload.userId = openId;
            }

            boolean isLogin = AppUtils.isLoggedIn();
            // Download rows are rekeyed only when openId contains a hyphen, matching
            // updateEncryptedFields.
            boolean canUpdate = isLogin && openId.contains("-") && TextUtils.equals(paperDownload.userId, openId);
            if (canUpdate) {
                String key = UserDataKeys.userKey(String.valueOf(paperDownload.id), openId);
                paperDownload.dataId = key;
            } else {
                if (paperDownload.dataId == null) {
                    paperDownload.dataId = "";
                }
            }
        }

        PaperDownloadManager.getInstance().daoSession.getPaperDownloadDao().updateInTx(paperDownloads);

        QueryBuilder<DbWallPaperRecord> dbWallPaperRecordQueryBuilder = PersonalizedWallPaperManager.InstanceHolder.instance.queryPersonalized(false);
        List<DbWallPaperRecord> dbWallPaperRecords = dbWallPaperRecordQueryBuilder.list();
        for (DbWallPaperRecord dbWallPaperRecord : dbWallPaperRecords) {
            boolean hasUserId = !TextUtils.isEmpty(dbWallPaperRecord.userId);
            if (hasUserId) {
                boolean beGuest = TextUtils.equals(dbWallPaperRecord.userId, LoginManager.getInstance().getGuestUserId());
                if (beGuest) {
                    dbWallPaperRecord.userId = openId;
                }
            } else {
                dbWallPaperRecord.userId = openId;
            }

            boolean isLogin = AppUtils.isLoggedIn();
            // Same hyphen rule as the download table.
            boolean canUpdate = isLogin && openId.contains("-") && TextUtils.equals(dbWallPaperRecord.userId, openId);
            if (canUpdate) {
                String key = UserDataKeys.userKey(dbWallPaperRecord.uid, openId);
                dbWallPaperRecord.dataId = key;
            } else {
                if (dbWallPaperRecord.dataId == null) {
                    dbWallPaperRecord.dataId = "";
                }
            }
        }

        PersonalizedWallPaperManager.InstanceHolder.instance.daoSession.getDbWallPaperRecordDao().updateInTx(dbWallPaperRecords);

        QueryBuilder<WallPaperRecord> wallPaperRecordQueryBuilder = PurchaseManager.getInstance().buildQuery(false);
        List<WallPaperRecord> wallPaperRecords = wallPaperRecordQueryBuilder.list();
        for (WallPaperRecord wallPaperRecord : wallPaperRecords) {
            boolean hasUserId = !TextUtils.isEmpty(wallPaperRecord.localPath);
            if (hasUserId) {
                boolean beGuest = TextUtils.equals(wallPaperRecord.localPath, LoginManager.getInstance().getGuestUserId());
                if (beGuest) {
                    wallPaperRecord.localPath = openId;
                }
            } else {
                wallPaperRecord.localPath = openId;
            }

            boolean isLogin = AppUtils.isLoggedIn();
            // Purchase records are matched on localPath and keyed into url.
            boolean canUpdate = isLogin && !openId.contains("-") && TextUtils.equals(openId, wallPaperRecord.localPath);
            if (canUpdate) {
                wallPaperRecord.url = UserDataKeys.vipKey(wallPaperRecord.wallPaperUid, openId);
            }
        }

        PurchaseManager.getInstance().daoSession.getWallPaperRecordDao().updateInTx(wallPaperRecords);

        // Personalized papers are handled only here, not in updateEncryptedFields. The query is
        // sorted descending by UpDateTime, which affects only the order in which rows are visited.
        WallpaperRepository wallpaperRepository = WallpaperRepository.getInstance();
        QueryBuilder<PersonalizedPaper> builder = wallpaperRepository.buildUserQuery(false);
        builder.orderDesc(_4DWallpaperDao.Properties.UpDateTime);
        List<PersonalizedPaper> personalizedPapers = builder.list();
        for (PersonalizedPaper personalizedPaper : personalizedPapers) {
            boolean hasUserId = !TextUtils.isEmpty(personalizedPaper.userId);
            if (hasUserId) {
                boolean beGuest = TextUtils.equals(personalizedPaper.userId, LoginManager.getInstance().getGuestUserId());
                if (beGuest) {
                    personalizedPaper.userId = openId;
                }
            } else {
                personalizedPaper.userId = openId;
            }

            boolean isLogin = AppUtils.isLoggedIn();
            boolean canUpdate = isLogin && !openId.contains("-") && TextUtils.equals(openId, personalizedPaper.userId);
            if (canUpdate) {
                // The key comes from wuid through vipKey; rows that fail the test keep their
                // dataId, null included.
                personalizedPaper.dataId = UserDataKeys.vipKey(personalizedPaper.wuid, openId);
            }
        }

        wallpaperRepository.daoSession.getPersonalizedPaperDao().updateInTx(personalizedPapers);
    }

    /**
     * Requests up to 100 entries of the user's download list and hands the reply to
     * DataListCallback, which merges it in the background.
     */
    public void requestDownloadList(final String accessToken, final String openId) {
        String dataType = "user_download_v2";
        int limit = 100;
        // The page size is sent as the string "100".
        String pageCode = String.valueOf(limit);
        // dataType is fixed above, so the merger_history flag alone decides whether the request is
        // skipped.
        boolean historyMerged = SpUtils.getBoolean2("merger_history", false) && TextUtils.equals(dataType, "user_download_v2");
        if (historyMerged) {
            return;
        }

        boolean publishMerged = SpUtils.getBoolean2("merger_publish", false) && TextUtils.equals(dataType, "user_publish_v2");
        if (publishMerged) {
            return;
        }

        // Request parameters; flagId and filters are added only when they are non-empty.
        HashMap<String, Object> consumer = new HashMap<>();
        consumer.put("clientId", "YOUR_CLIENT_ID");
        consumer.put("dataType", dataType);
        consumer.put("accessToken", accessToken);
        consumer.put("openId", openId);
        String pageToken = null;
        if (!TextUtils.isEmpty(pageToken)) {
            consumer.put("flagId", pageToken);
        }

        String filterCode = null;
        if (!TextUtils.isEmpty(filterCode)) {
            consumer.put("filters", filterCode);
        }

        consumer.put("size", pageCode);
        // Region and language come from process-wide AppConfig values as they are when the call is
        // made.
        consumer.put("regionCode", AppConfig.ipRegionCode);
        consumer.put("languageCode", AppConfig.languageCode);
        // The callback gets this manager and the same dataType so it can choose the merge task.
        this.api.request(consumer, new DataListCallback(this, dataType));
    }

    public final void uploadData(
            final String dataType,
            final String accessToken,
            final String openId,
            boolean empty,
            String payload,
            final boolean finish,
            final int type
    ) {
        // Sends payload in dataList with an empty data field. A reply with code 0 and a non-null
        // list starts a SyncIdUpdateTask on the IO pool; network failures and other codes end
        // without action.
        HashMap<String, Object> consumer = new HashMap<>();
        consumer.put("clientId", "YOUR_CLIENT_ID");
        consumer.put("dataType", dataType);
        consumer.put("accessToken", accessToken);
        consumer.put("openId", openId);
        consumer.put("data", "");
        consumer.put("dataList", payload);
        this.api.upload(consumer, new ResultCallback<String>() {
            @Override
            public void onSuccess(Call<String> call, Response<String> response) {
                String body = response.body();
                if (body != null) {
                    // Gson parses the raw string body; a null result means nothing usable was
                    // returned.
                    BackUpResult backUpResult = GsonUtils.fromJson(body, BackUpResult.class);
                    if (backUpResult != null) {
                        if (backUpResult.code == 0) {
                            BackUpResult.DataBean dataBean = backUpResult.data;
                            if (dataBean != null) {
                                List<BackUpResult.ListBean> listBeans = dataBean.list;
                                if (listBeans != null) {
                                    // The sync task is queued before the flag below is written and
                                    // does not wait for it.
                                    ThreadUtils.executeByIo(new SyncIdUpdateTask(BackupManager.this, dataType, listBeans));
                                    // The flag is set only for collection uploads made with finish
                                    // true, and only for type 0 or 1. It is keyed by the current
                                    // AppConfig user id, not the openId argument, and it makes
                                    // backupCollections return early for that user on later calls.
                                    if (finish && TextUtils.equals(dataType, "user_collection_v2")) {
                                        if (type == 1) {
                                            SpUtils.putValue(AppConfig.userInfo.userId + "_re_backup_live_collect", true, false);
                                        } else if (type == 0) {
                                            SpUtils.putValue(AppConfig.userInfo.userId + "_re_backup_normal_collect", true, false);
                                        }
                                    }

                                }
                            }
                        }
                    }
                }
            }

            // No flag is written on failure, so a later backupCollections call for the same type
            // runs again.
            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }

    public final void backupCollections(final String accessToken, final String openId, final int type) {
        // Only types 0 and 1 are backed up, each at most once per user.
        boolean hasBackupColl = type == 1
                ? SpUtils.getBoolean2(AppConfig.userInfo.userId + "_re_backup_live_collect", false)
                : type != 0 || SpUtils.getBoolean2(AppConfig.userInfo.userId + "_re_backup_normal_collect", false);
        // e.g. type 2: type != 0 is true, so the method returns without reading either flag.
        if (hasBackupColl) {
            return;
        }

        // Querying, rekeying and serializing run on an IO thread; the resulting string goes to
        // onSuccess, which starts the upload.
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Object>() {
            @Override
            public Object doInBackground() throws Throwable {
                List<FavouriteWallPager> favouriteWallPagers = null;
                if (type == 1) {
                    QueryBuilder<FavouriteWallPager> favouriteQuery = FavouriteManager.getInstance().buildFavouriteQuery(true);
                    // Conditions in one where call are joined with AND, so type 1 needs a
                    // RemoteUid that is neither null nor empty.
                    favouriteQuery.where(FavouriteWallPagerDao.Properties.RemoteUid.isNotNull(), FavouriteWallPagerDao.Properties.RemoteUid.notEq(""));
                    favouriteQuery.where(FavouriteWallPagerDao.Properties.WallPaperType.eq(1));
                    favouriteQuery.where(FavouriteWallPagerDao.Properties.Status.eq(2));
                    favouriteQuery.where(FavouriteWallPagerDao.Properties.Url.like("%http://%"), FavouriteWallPagerDao.Properties.ResourceType.eq(0));
                    favouriteWallPagers = favouriteQuery.list();

                } else if (type == 0) {
                    QueryBuilder<FavouriteWallPager> favouriteQuery = FavouriteManager.getInstance().buildFavouriteQuery(true);
                    favouriteQuery.where(FavouriteWallPagerDao.Properties.WallPaperType.eq(0));
                    favouriteQuery.where(FavouriteWallPagerDao.Properties.Status.eq(2));
                    favouriteQuery.where(FavouriteWallPagerDao.Properties.Url.like("%http://%"), FavouriteWallPagerDao.Properties.ResourceType.eq(0));

                    favouriteWallPagers = favouriteQuery.list();
                }

                if (favouriteWallPagers != null) {
                    for (FavouriteWallPager favouriteWallPager : favouriteWallPagers) {
                        boolean isLogin = AppUtils.isLoggedIn();
                        // Here the owner is compared with the logged-in AppConfig user id rather
                        // than the openId argument.
                        boolean canUpdate = isLogin && !AppConfig.userInfo.userId.contains("-") && TextUtils.equals(AppConfig.userInfo.userId, favouriteWallPager.localPath);
                        if (canUpdate) {
                            // remoteUid is the first key argument only when retryCount is non-zero
                            // and remoteUid is non-empty; otherwise uid is used.
                            String key = UserDataKeys.videoKey(favouriteWallPager.retryCount == 0 || TextUtils.isEmpty(favouriteWallPager.remoteUid) ? favouriteWallPager.uid : favouriteWallPager.remoteUid, AppConfig.userInfo.userId);
                            favouriteWallPager.dataId = key;
                        } else {
                            if (favouriteWallPager.dataId == null) {
                                favouriteWallPager.dataId = "";
                            }
                        }
                    }

                    // Keys are saved before serialization; the uploaded JSON carries only wuid,
                    // status and wallPaperType.
                    FavouriteManager.getInstance().daoSession.getFavouriteWallPagerDao().updateInTx(favouriteWallPagers);
                }

                JSONArray jsonArray = null;
                // No matching rows gives null, so onSuccess uploads nothing.
                if (favouriteWallPagers != null && favouriteWallPagers.size() > 0)
                    jsonArray = buildJsonArray(favouriteWallPagers);
                return jsonArray == null ? null : jsonArray.toString();
            }

            // Errors from the query or the update are ignored; no flag is set, so the next call
            // tries again.
            @Override
            public void onFail(Throwable e) {

            }

            @Override
            public void onSuccess(Object o) {
                String data = (String) o;
                // The upload is marked finish true, so a successful reply sets the once-per-user
                // flag for this type.
                if (!TextUtils.isEmpty(data))
                    uploadData(
                            "user_collection_v2",
                            accessToken,
                            openId,
                            false,
                            data,
                            true,
                            type
                    );
            }
        });
    }

    /**
     * Serializes each favourite as {wuid, status, wallPaperType}, with wallPaperType taken from
     * retryCount.
     */
    private JSONArray buildJsonArray(List<FavouriteWallPager> favouriteWallPagers) {
        JSONArray jsonArray = new JSONArray();
        for (FavouriteWallPager favouriteWallPager : favouriteWallPagers) {
            JSONObject jsonObject = new JSONObject();
            try {

                Integer type = favouriteWallPager.retryCount;
                // wuid choice: retryCount 1 with remoteUid "r9" gives "r9"; retryCount 0 gives
                // uid; any other case uses remoteUid when non-empty and uid otherwise, which also
                // covers retryCount 1 with an empty remoteUid.
                if (type == 1 && !TextUtils.isEmpty(favouriteWallPager.remoteUid)) {
                    jsonObject.put("wuid", favouriteWallPager.remoteUid);
                } else if (type == 0) {
                    jsonObject.put("wuid", favouriteWallPager.uid);
                } else if (!TextUtils.isEmpty(favouriteWallPager.remoteUid)) {
                    jsonObject.put("wuid", favouriteWallPager.remoteUid);
                } else {
                    jsonObject.put("wuid", favouriteWallPager.uid);
                }

                jsonObject.put("status", favouriteWallPager.status);
                jsonObject.put("wallPaperType", favouriteWallPager.retryCount);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The object is appended even if a put threw, so an entry may lack some fields.
            jsonArray.put(jsonObject);
        }

        return jsonArray;
    }

}
