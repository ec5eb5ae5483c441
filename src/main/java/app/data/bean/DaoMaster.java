/*
 * greenDAO entry point for schema version 26 covering eleven tables. The constructor registers
 * each DAO class so its config lands in daoConfigMap, which newSession passes to a DaoSession.
 * createAllTables builds the same tables on a new database through DevOpenHelper.onCreate, and
 * onUpgrade hands the same list to MigrationHelper. A table added later must appear in all three
 * lists and in DaoSession.
 */
package app.data.bean;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.prisanex.background.hd.data.table.AutoCycleWallPaperDao;
import com.prisanex.background.hd.data.table.HistoryWallPaperDao;
import com.prisanex.background.hd.data.table.PersonalizedWallPaperDao;
import com.prisanex.background.hd.data.table._4DWallpaperDao;
import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        AutoCycleWallPaperDao.createTable(db, ifNotExists);
        com.prisanex.background.hd.data.table.CreditRecordDao.createTable(db, ifNotExists);
        com.prisanex.background.hd.data.table.FavouriteWallPagerDao.createTable(db, ifNotExists);
        HistoryWallPaperDao.createTable(db, ifNotExists);
        com.prisanex.background.hd.data.table.IncomingSplashDao.createTable(db, ifNotExists);
        com.prisanex.background.hd.data.table.PaperDownloadInfoDao.createTable(db, ifNotExists);
        PersonalizedWallPaperDao.createTable(db, ifNotExists);
        com.prisanex.background.hd.data.table.PurchaseWallPaperDao.createTable(db, ifNotExists);
        com.prisanex.background.hd.data.table.ShortVideoPlayHistoryDao.createTable(db, ifNotExists);
        com.prisanex.background.hd.data.table.UsersDao.createTable(db, ifNotExists);
        _4DWallpaperDao.createTable(db, ifNotExists);
    }

    public DaoMaster(Database db) {
        // Keep this version equal to the one passed in DevOpenHelper's constructor, which is the
        // number Android compares with the stored database version to decide whether onUpgrade
        // runs.
        super(db, 26);
        registerDaoClass(AutoCycleWallPaperDao.class);
        registerDaoClass(com.prisanex.background.hd.data.table.CreditRecordDao.class);
        // The raw (Class) casts only satisfy the generic bound of registerDaoClass and change
        // nothing at run time.
        registerDaoClass((Class) com.prisanex.background.hd.data.table.FavouriteWallPagerDao.class);
        registerDaoClass((Class) HistoryWallPaperDao.class);
        registerDaoClass((Class) com.prisanex.background.hd.data.table.IncomingSplashDao.class);
        registerDaoClass(com.prisanex.background.hd.data.table.PaperDownloadInfoDao.class);
        registerDaoClass(PersonalizedWallPaperDao.class);
        registerDaoClass(com.prisanex.background.hd.data.table.PurchaseWallPaperDao.class);
        registerDaoClass(com.prisanex.background.hd.data.table.ShortVideoPlayHistoryDao.class);
        registerDaoClass(com.prisanex.background.hd.data.table.UsersDao.class);
        registerDaoClass(_4DWallpaperDao.class);
    }

    public DaoSession newSession() {
        // Session identity scope: within one session, loading the same key twice returns the same
        // cached entity object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    /**
     * Passing IdentityScopeType.None gives a session that keeps no entity cache.
     */
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * onUpgrade casts this helper to app.data.db.DbOpenHelper, so a concrete subclass of any other
     * type throws ClassCastException when an upgrade runs.
     */
    public static abstract class DevOpenHelper extends DatabaseOpenHelper {

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, 26);
        }

        @Override
        public void onCreate(Database db) {
            createAllTables(db, false);
        }

        /** Recreates every table at the new schema, keeping the rows (MigrationHelper). */
        @Override
        @SuppressWarnings("unchecked")
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // oldVersion and newVersion are not consulted, so every upgrade, whatever the step,
            // runs the same migration over all eleven tables.
            com.github.yuweiguocn.library.greendao.MigrationHelper.migrate(db,
                    new app.data.db.DbUpgradeHelper((app.data.db.DbOpenHelper) this),
                    AutoCycleWallPaperDao.class, com.prisanex.background.hd.data.table.CreditRecordDao.class,
                    (Class) com.prisanex.background.hd.data.table.FavouriteWallPagerDao.class, (Class) HistoryWallPaperDao.class,
                    (Class) com.prisanex.background.hd.data.table.IncomingSplashDao.class,
                    com.prisanex.background.hd.data.table.PaperDownloadInfoDao.class, PersonalizedWallPaperDao.class,
                    com.prisanex.background.hd.data.table.PurchaseWallPaperDao.class,
                    com.prisanex.background.hd.data.table.ShortVideoPlayHistoryDao.class,
                    com.prisanex.background.hd.data.table.UsersDao.class, _4DWallpaperDao.class);
        }
    }
}
