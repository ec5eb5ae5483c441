/*
 * Runs after the server acknowledges a backup upload: copies each returned sync id onto the
 * matching local record for the given sync type, then writes the records back. Download history
 * and favourites are matched by dataId among records with an empty or null sync id, and purchases
 * by the key stored in url among unsynced records. An unrecognised action changes nothing.
 */
package app.backup.sync;

import android.text.TextUtils;

import com.prisanex.background.hd.data.table.FavouriteWallPagerDao;
import com.prisanex.background.hd.data.table.HistoryWallPaperDao;
import com.prisanex.background.hd.usercenter.login.bean.BackUpResult;

import app.data.FavouriteManager;
import app.data.HistoryManager;
import app.data.PurchaseManager;
import app.data.bean.DataRecord;
import app.data.bean.FavouriteWallPager;
import app.data.bean.WallPaperRecord;
import app.startup.AppConfig;
import app.storage.prefs.SpUtils;

import com.blankj.utilcode.util.ThreadUtils;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

public class SyncIdUpdateTask extends ThreadUtils.SimpleTask {

    /**
     * Raw list expected to hold server backup entries; each cast in doInBackground assumes that
     * element type.
     */
    public final List backups;
    public final String action;

    public SyncIdUpdateTask(BackupManager owner, String action, List backups) {
        this.action = action;
        this.backups = backups;
    }

    @Override
    public Object doInBackground() throws Throwable {
        switch (action) {
            case "user_download_v2": {
                QueryBuilder<DataRecord> records = HistoryManager.getInstance().newQuery(true);
                records.whereOr(HistoryWallPaperDao.Properties.SyncId.eq(""), HistoryWallPaperDao.Properties.SyncId.isNull());
                List<DataRecord> list = records.list();
                // Each backup entry updates at most the first record with an equal data id, then
                // moves on. Entries with no match are ignored, and two entries with the same data
                // id write to the same record, with the later one winning.
                for (BackUpResult.ListBean backup : (List<BackUpResult.ListBean>) backups) {
                    for (DataRecord record : list) {
                        if (TextUtils.equals(backup.dataId, record.dataId)) {
                            record.syncId = (backup.syncId);
                            break;
                        }
                    }
                }
                // Every queried record is saved after its fields are normalised, whether it
                // matched or not.
                HistoryManager.getInstance().normalizeFields(list);
                HistoryManager.getInstance().daoSession.historyWallPaperDao.updateInTx(list);
                // Clears this user's first-history-backup flag, which is keyed by user id.
                SpUtils.putValue(AppConfig.userInfo.userId + "_first_back_up_history_version_above200", false, false);
                break;
            }
            case "user_purchase_v2": {
                List<WallPaperRecord> list = PurchaseManager.getInstance().getUnsynced();
                for (BackUpResult.ListBean backup : (List<BackUpResult.ListBean>) backups) {
                    for (WallPaperRecord record : list) {
                        // Purchases use url as their data id, matching the key that the purchase
                        // backup stores there.
                        if (TextUtils.equals(backup.dataId, record.url)) {
                            record.syncId = (backup.syncId);
                            break;
                        }
                    }
                }
                PurchaseManager.getInstance().daoSession.wallPaperRecordDao.updateInTx(list);
                break;
            }
            case "user_collection_v2": {
                QueryBuilder<FavouriteWallPager> records = FavouriteManager.getInstance().buildQuery(true);
                records.whereOr(FavouriteWallPagerDao.Properties.SyncId.eq(""), FavouriteWallPagerDao.Properties.SyncId.isNull());
                List<FavouriteWallPager> list = records.list();
                for (BackUpResult.ListBean backup : (List<BackUpResult.ListBean>) backups) {
                    for (FavouriteWallPager record : list) {
                        if (TextUtils.equals(backup.dataId, record.dataId)) {
                            record.syncId = (backup.syncId);
                            break;
                        }
                    }
                }
                // Favourites are saved without the normalisation applied to history records.
                FavouriteManager.getInstance().daoSession.favouriteWallPagerDao.updateInTx(list);
                break;
            }
        }
        // Always returns null, so the result seen in onSuccess is null.
        return null;
    }

    @Override
    public void onSuccess(Object o) {
        Boolean result = (Boolean) o;
        String message = "onSuccess:   同步数据完成 \tresult\t" + result;
    }
}
