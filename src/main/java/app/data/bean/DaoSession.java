/*
 * Holds one DAO per table for one session, built from the config map DaoMaster supplies. The
 * constructor clones each config and gives it this session's identity scope. It then creates the
 * DAO and registers it against its entity class, so the generic session methods route an entity to
 * the right DAO. Some fields and getters are second names that refer to the same DAO objects.
 */
package app.data.bean;

import com.prisanex.background.hd.data.table.AutoCycleWallPaperDao;
import com.prisanex.background.hd.data.table.CreditRecordDao;
import com.prisanex.background.hd.data.table.FavouriteWallPagerDao;
import com.prisanex.background.hd.data.table.HistoryWallPaperDao;
import com.prisanex.background.hd.data.table.IncomingSplashDao;
import com.prisanex.background.hd.data.table.PaperDownloadInfoDao;
import com.prisanex.background.hd.data.table.PersonalizedWallPaperDao;
import com.prisanex.background.hd.data.table.PurchaseWallPaperDao;
import com.prisanex.background.hd.data.table.ShortVideoPlayHistoryDao;
import com.prisanex.background.hd.data.table.UsersDao;
import com.prisanex.background.hd.data.table._4DWallpaperDao;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {
    /**
     * Per-session copies of the master's configs, each carrying this session's identity scope and
     * therefore its own entity cache.
     */
    public final DaoConfig autoCycleConfig;
    public final DaoConfig creditRecordConfig;
    public final DaoConfig favouriteConfig;
    public final DaoConfig historyConfig;
    public final DaoConfig incomingSplashConfig;
    public final DaoConfig paperDownloadConfig;
    public final DaoConfig personalizedConfig;
    public final DaoConfig purchaseConfig;
    public final DaoConfig shortVideoConfig;
    public final DaoConfig usersConfig;
    public final DaoConfig wallpaper4dConfig;

    public final AutoCycleWallPaperDao autoCycleWallPaperDao;
    public final CreditRecordDao creditRecordDao;
    public final FavouriteWallPagerDao favouriteWallPagerDao;
    public final HistoryWallPaperDao historyWallPaperDao;
    public final IncomingSplashDao incomingSplashDao;
    public final PaperDownloadInfoDao paperDownloadInfoDao;
    public final PersonalizedWallPaperDao personalizedWallPaperDao;
    public final PurchaseWallPaperDao purchaseWallPaperDao;
    public final ShortVideoPlayHistoryDao shortVideoPlayHistoryDao;
    public final UsersDao usersDao;
    public final _4DWallpaperDao wallpaper4dDao;
    /** The purchase DAO under the name the backup code uses. */
    public final PurchaseWallPaperDao wallPaperRecordDao;
    /**
     * These aliases are assigned from the fields above in the constructor and hold the very same
     * DAO instances, so any cache or state is shared, not duplicated.
     */
    public final HistoryWallPaperDao historyDao;
    public final IncomingSplashDao splashDao;
    public final _4DWallpaperDao wallpaper4DDao;

    /**
     * configMap must hold an entry for every DAO class used below; Map.get returns null for a
     * missing one and the following clone then throws NullPointerException.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> configMap) {
        super(db);

        // Cloning comes first because the master's config object is shared by every session;
        // initializing the scope on it directly would give all sessions one cache.
        autoCycleConfig = configMap.get(AutoCycleWallPaperDao.class).clone();
        autoCycleConfig.initIdentityScope(type);

        creditRecordConfig = configMap.get(CreditRecordDao.class).clone();
        creditRecordConfig.initIdentityScope(type);

        favouriteConfig = configMap.get(FavouriteWallPagerDao.class).clone();
        favouriteConfig.initIdentityScope(type);

        historyConfig = configMap.get(HistoryWallPaperDao.class).clone();
        historyConfig.initIdentityScope(type);

        incomingSplashConfig = configMap.get(IncomingSplashDao.class).clone();
        incomingSplashConfig.initIdentityScope(type);

        paperDownloadConfig = configMap.get(PaperDownloadInfoDao.class).clone();
        paperDownloadConfig.initIdentityScope(type);

        personalizedConfig = configMap.get(PersonalizedWallPaperDao.class).clone();
        personalizedConfig.initIdentityScope(type);

        purchaseConfig = configMap.get(PurchaseWallPaperDao.class).clone();
        purchaseConfig.initIdentityScope(type);

        shortVideoConfig = configMap.get(ShortVideoPlayHistoryDao.class).clone();
        shortVideoConfig.initIdentityScope(type);

        usersConfig = configMap.get(UsersDao.class).clone();
        usersConfig.initIdentityScope(type);

        wallpaper4dConfig = configMap.get(_4DWallpaperDao.class).clone();
        wallpaper4dConfig.initIdentityScope(type);

        // DAOs are built only after all configs are ready, and the aliases after the DAOs, because
        // the compiler rejects reading a final field before it is assigned.
        autoCycleWallPaperDao = new AutoCycleWallPaperDao(autoCycleConfig, this);
        creditRecordDao = new CreditRecordDao(creditRecordConfig, this);
        favouriteWallPagerDao = new FavouriteWallPagerDao(favouriteConfig, this);
        historyWallPaperDao = new HistoryWallPaperDao(historyConfig, this);
        incomingSplashDao = new IncomingSplashDao(incomingSplashConfig, this);
        paperDownloadInfoDao = new PaperDownloadInfoDao(paperDownloadConfig, this);
        personalizedWallPaperDao = new PersonalizedWallPaperDao(personalizedConfig, this);
        purchaseWallPaperDao = new PurchaseWallPaperDao(purchaseConfig, this);
        shortVideoPlayHistoryDao = new ShortVideoPlayHistoryDao(shortVideoConfig, this);
        usersDao = new UsersDao(usersConfig, this);
        wallpaper4dDao = new _4DWallpaperDao(wallpaper4dConfig, this);
        wallPaperRecordDao = purchaseWallPaperDao;
        historyDao = historyWallPaperDao;
        splashDao = incomingSplashDao;
        wallpaper4DDao = wallpaper4dDao;

        // Entity classes map to DAOs here: DataRecord goes to the history DAO, DbWallPaperRecord
        // to the personalized DAO, WallPaperRecord to the purchase DAO, PaperTask to the
        // short-video DAO and PersonalizedPaper to the _4D DAO. Session calls such as
        // insert(entity) pick the DAO by the entity's class.
        registerDao(AutoCycleWallPaper.class, autoCycleWallPaperDao);
        registerDao(com.prisanex.background.hd.data.bean.CreditRecord.class, creditRecordDao);
        registerDao(FavouriteWallPager.class, favouriteWallPagerDao);
        registerDao(DataRecord.class, historyWallPaperDao);
        registerDao(IncomingSplash.class, incomingSplashDao);
        registerDao(PaperDownloadInfo.class, paperDownloadInfoDao);
        registerDao(DbWallPaperRecord.class, personalizedWallPaperDao);
        registerDao(WallPaperRecord.class, purchaseWallPaperDao);
        registerDao(PaperTask.class, shortVideoPlayHistoryDao);
        registerDao(UserInfo.class, usersDao);
        registerDao(PersonalizedPaper.class, wallpaper4dDao);
    }

    public UsersDao getUsersDao() {
        return usersDao;
    }

    public FavouriteWallPagerDao getFavouriteWallPagerDao() {
        return favouriteWallPagerDao;
    }

    /**
     * Returns the same object as getFavouriteWallPagerDao; callers can use either name.
     */
    public FavouriteWallPagerDao getFavouriteDao() {
        return favouriteWallPagerDao;
    }

    public AutoCycleWallPaperDao getAutoCycleDao() {
        return autoCycleWallPaperDao;
    }

    /**
     * Returns the history DAO, which is the one registered for DataRecord entities.
     */
    public HistoryWallPaperDao getDataRecordDao() {
        return historyWallPaperDao;
    }

    public PaperDownloadInfoDao getPaperDownloadDao() {
        return paperDownloadInfoDao;
    }

    /**
     * Returns the personalized DAO, registered for DbWallPaperRecord.
     */
    public PersonalizedWallPaperDao getDbWallPaperRecordDao() {
        return personalizedWallPaperDao;
    }

    public PurchaseWallPaperDao getWallPaperRecordDao() {
        return purchaseWallPaperDao;
    }

    /**
     * Returns the same object as getWallPaperRecordDao.
     */
    public PurchaseWallPaperDao getPurchaseDao() {
        return purchaseWallPaperDao;
    }

    /**
     * Returns the _4D DAO, which is registered for PersonalizedPaper.
     */
    public _4DWallpaperDao getPersonalizedPaperDao() {
        return wallpaper4dDao;
    }
}
