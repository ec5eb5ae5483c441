package app.data;

import android.text.TextUtils;

import com.prisanex.background.hd.common.bean.Image;
import com.prisanex.background.hd.common.bean.Video;
import com.prisanex.background.hd.common.bean.WallPaper;
import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.data.table.FavouriteWallPagerDao;

import app.backup.sync.LoginManager;
import app.data.bean.FavouriteWallPager;
import app.net.ApiUrls;
import app.net.auth.LoginNetHelper;
import app.startup.AppConfig;
import app.ui.util.AppUtils;
import app.ui.util.UserDataKeys;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The user's favourite (collected) wallpapers: static (type 0), live (1) and 4D (2), kept in their
 * own database and, for a signed-in user, on the server too.
 */
public class FavouriteManager extends BaseDbManager {
    private static volatile FavouriteManager instance;
    public final FavouriteWallPagerDao favouriteDao;

    public static FavouriteManager getInstance() {
        if (instance == null) {
            synchronized (FavouriteManager.class) {
                if (instance == null) {
                    instance = new FavouriteManager();
                }
            }
        }
        return instance;
    }

    public static FavouriteManager instance() {
        return getInstance();
    }

    private FavouriteManager() {
        favouriteDao = daoSession.favouriteWallPagerDao;
    }

    @Override
    public String getDbName() {
        return "favourite.db";
    }

    /**
     * With filterUser, only the current user's rows; on the first login also the rows saved as the
     * guest or under no user, so favourites made before signing in stay.
     */
    public QueryBuilder<FavouriteWallPager> buildQuery(boolean filterUser) {
        QueryBuilder<FavouriteWallPager> builder = favouriteDao.queryBuilder();
        if (filterUser) {
            LoginManager login = LoginManager.InstanceHolder.instance;
            if (AppUtils.isFirstLogin()) {
                builder.where(FavouriteWallPagerDao.Properties.UserId.in(login.getUserIdOrDefault(), login.getGuestUserId(), ""));
            } else {
                builder.where(FavouriteWallPagerDao.Properties.UserId.eq(login.getUserIdOrDefault()));
            }
        }
        return builder;
    }

    /** As buildQuery, newest first. */
    public QueryBuilder<FavouriteWallPager> buildFavouriteQuery(boolean filterUser) {
        return buildQuery(filterUser).orderDesc(FavouriteWallPagerDao.Properties.TimeStamp);
    }

    public List<FavouriteWallPager> getFavouriteList(boolean filterUser) {
        return buildFavouriteQuery(filterUser).list();
    }

    public ArrayList<FavouriteWallPager> getNormalRecords() {
        return new ArrayList<>(buildFavouriteQuery(true).where(FavouriteWallPagerDao.Properties.WallPaperType.eq(0)).list());
    }

    public ArrayList<FavouriteWallPager> getDynamicRecords() {
        return new ArrayList<>(buildFavouriteQuery(true).where(FavouriteWallPagerDao.Properties.WallPaperType.eq(1)).list());
    }

    /** The current user's favourite of wallpaper {@code uid}, or null. */
    public FavouriteWallPager find(String uid) {
        List<FavouriteWallPager> list = buildQuery(true).where(FavouriteWallPagerDao.Properties.Uid.eq(uid)).limit(1).list();
        return list.isEmpty() ? null : list.get(0);
    }

    public FavouriteWallPager findByUrl(String url) {
        List<FavouriteWallPager> list = buildQuery(true).where(FavouriteWallPagerDao.Properties.Url.eq(url)).limit(1).list();
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Saves the favourite for the current user, replacing the row of the same wallpaper; signed in,
     * it gets the account's data key. keepTime keeps the row's createTime (a restore from backup).
     */
    public long saveWallPaper(FavouriteWallPager record, boolean keepTime) {
        FavouriteWallPager existed = record.getLocalId() == null ? find(record.uid) : null;
        if (existed != null) {
            record.setLocalId(existed.getLocalId());
        }
        if (!keepTime || record.createTime == 0L) {
            record.createTime = System.currentTimeMillis();
        }
        record.localPath = LoginManager.InstanceHolder.instance.getUserIdOrDefault();
        if (AppUtils.isLoggedIn() && TextUtils.isEmpty(record.dataId)) {
            record.dataId = UserDataKeys.musicKey(record.uid, AppConfig.userInfo.uid);
        }
        return favouriteDao.insertOrReplace(record);
    }

    public long add(FavouriteWallPager record, boolean keepTime) {
        return saveWallPaper(record, keepTime);
    }

    public void remove(FavouriteWallPager record) {
        if (record != null) {
            favouriteDao.delete(record);
        }
    }

    /**
     * Collects {@code bean} (or with isCancel removes it) of the given type on this device and,
     * for a signed-in user, on the server; the callback hears the result with the wallpaper's uid.
     */
    public void syncCollection(WallPaperBean bean, int type, boolean isCancel, BaseDbManager.ResultCallback callback) {
        syncCollection(bean, type, isCancel, callback, null);
    }

    public void syncCollection(WallPaperBean bean, int type, boolean isCancel, BaseDbManager.ResultCallback callback, Object extra) {
        if (isCancel) {
            remove(find(bean.uid));
        } else {
            FavouriteWallPager record = create(bean);
            record.retryCount = type;
            saveWallPaper(record, false);
        }
        if (!AppUtils.isLoggedIn()) {
            if (callback != null) callback.onResult(true, bean.uid);
            return;
        }
        LoginNetHelper net = new LoginNetHelper();
        net.enqueue(net.api.post(ApiUrls.COLLECT, net.userBody("wuid", bean.uid, "type", type, "status", isCancel ? 0 : 1)),
                new network.api.ResultCallback<String>() {
                    @Override
                    public void onSuccess(Call<String> call, Response<String> response) {
                        if (callback != null) callback.onResult(true, bean.uid);
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        if (callback != null) callback.onResult(false, bean.uid);
                    }
                });
    }

    /**
     * The favourites to show: those without a download, and downloaded ones whose file is still
     * there (as HistoryManager.filterValid, but a favourite is not deleted for a missing file).
     */
    public ArrayList<FavouriteWallPager> filterValid(List<FavouriteWallPager> favourites) {
        ArrayList<FavouriteWallPager> valid = new ArrayList<>();
        for (FavouriteWallPager item : favourites) {
            if (item == null) continue;
            app.data.bean.PaperDownloadInfo detail = item.getDetail();
            if (detail == null || (detail.status == 2 && !TextUtils.isEmpty(detail.path)
                    && com.blankj.utilcode.util.FileUtils.isFileExists(detail.path))) {
                valid.add(item);
            }
        }
        return valid;
    }

    /** A favourite row for the wallpaper (not saved yet); a live wallpaper's video stands in url. */
    public static FavouriteWallPager create(WallPaperBean bean) {
        FavouriteWallPager record = new FavouriteWallPager();
        record.uid = bean.uid;
        record.realUid = bean.uid;
        record.title = bean.kind != null ? bean.kind : "";
        record.name = bean.subTitle;
        record.category = bean.title;
        record.path = bean.path;
        record.remoteUid = bean.remoteUid;
        WallPaper paper = bean.dynamicWallpaper != null ? bean.dynamicWallpaper : bean.wallpaper;
        if (paper != null) {
            record.author = paper.downloadCnt;
            if (paper.image != null) {
                record.url = paper.image.url;
                record.width = paper.image.width;
                record.height = paper.image.height;
                record.format = paper.image.rgb;
            }
            if (paper.litimg != null) {
                record.thumbnailUrl = paper.litimg.url;
                record.orientation = paper.litimg.height;
                record.sortOrder = paper.litimg.width;
                record.color = paper.litimg.rgb;
            }
        }
        if (bean.dynamicWallpaper != null) {
            record.status = 1;
            record.retryCount = 1;
            if (bean.dynamicWallpaper.video != null) {
                record.url = bean.dynamicWallpaper.video.url;
            }
        }
        return record;
    }

    public static FavouriteWallPager createRecord(WallPaperBean bean) {
        return create(bean);
    }

    /** The wallpaper a favourite row stands for, as the lists show it. */
    public static WallPaperBean toWallPaperBean(FavouriteWallPager record) {
        WallPaperBean bean = new WallPaperBean();
        bean.localDBId = record.getLocalId();
        bean.uid = record.uid;
        bean.kind = record.title;
        bean.subTitle = record.name;
        bean.title = record.category;
        bean.path = record.path;
        bean.remoteUid = record.remoteUid;
        bean.isCollection = true;
        WallPaper paper = new WallPaper();
        paper.downloadCnt = record.author;
        paper.image = new Image();
        paper.image.url = record.url;
        paper.image.width = record.width;
        paper.image.height = record.height;
        paper.image.rgb = record.format;
        paper.litimg = new Image();
        paper.litimg.url = record.thumbnailUrl;
        paper.litimg.height = record.orientation;
        paper.litimg.width = record.sortOrder;
        paper.litimg.rgb = record.color;
        if (record.status == 1) {
            paper.video = new Video();
            paper.video.url = record.url;
            paper.image.url = record.thumbnailUrl;
            bean.dynamicWallpaper = paper;
        } else {
            bean.wallpaper = paper;
        }
        return bean;
    }
}
