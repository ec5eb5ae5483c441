/*
 * Supplies the table-create and table-drop callbacks that the greenDAO migration helper calls when
 * it recreates the schema. Creation is delegated entirely to DaoMaster, while dropping names
 * eleven DAO classes one by one.
 */
package app.data.db;

import app.data.bean.DaoMaster;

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

import org.greenrobot.greendao.database.Database;

/**
 * onCreateAllTables creates every table and onDropAllTables drops them. The drop list must be kept in step with the tables
 * DaoMaster creates, or an added table survives a drop.
 */
public class DbUpgradeHelper implements com.github.yuweiguocn.library.greendao.MigrationHelper.ReCreateAllTableListener {
    /**
     * Ignores the helper passed in; the object keeps no state, so both callbacks act only on the
     * Database they are given.
     */
    public DbUpgradeHelper(DbOpenHelper dbOpenHelper) {

    }

    @Override
    public void onCreateAllTables(Database db, boolean ifNotExists) {
        // When ifNotExists is true, tables that already exist are skipped instead of raising an
        // SQL error.
        DaoMaster.createAllTables(db, ifNotExists);
    }

    @Override
    public void onDropAllTables(Database db, boolean ifExists) {
        // Each drop is independent, and when ifExists is true an absent table is passed over, so a
        // partly created schema can still be cleared.
        AutoCycleWallPaperDao.dropTable(db, ifExists);
        CreditRecordDao.dropTable(db, ifExists);
        FavouriteWallPagerDao.dropTable(db, ifExists);
        HistoryWallPaperDao.dropTable(db, ifExists);
        IncomingSplashDao.dropTable(db, ifExists);
        PaperDownloadInfoDao.dropTable(db, ifExists);
        PersonalizedWallPaperDao.dropTable(db, ifExists);
        PurchaseWallPaperDao.dropTable(db, ifExists);
        ShortVideoPlayHistoryDao.dropTable(db, ifExists);
        UsersDao.dropTable(db, ifExists);
        _4DWallpaperDao.dropTable(db, ifExists);
    }
}
