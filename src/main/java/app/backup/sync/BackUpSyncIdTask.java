/*
 * Runs on an IO thread and copies the server-assigned sync id onto the stored favourite whose data
 * id matches the uploaded item, then saves that favourite.
 */
package app.backup.sync;

import com.prisanex.background.hd.data.table.FavouriteWallPagerDao;
import com.prisanex.background.hd.usercenter.login.bean.BackUpResult;

import app.data.FavouriteManager;
import app.data.bean.FavouriteWallPager;

import com.blankj.utilcode.util.ThreadUtils;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

public class BackUpSyncIdTask extends ThreadUtils.SimpleTask {
    public final List backups;
    public final FavouriteWallPager item;

    public BackUpSyncIdTask(BackupManager owner, List backups, FavouriteWallPager item) {
        this.backups = backups;
        this.item = item;
    }

    @Override
    public Object doInBackground() throws Throwable {
        // Only a reply with exactly one entry is applied, because that single entry is paired with
        // the single uploaded item; an empty or multi-entry list leaves the database unchanged.
        if (backups.size() == 1) {
            BackUpResult.ListBean result = (BackUpResult.ListBean) backups.get(0);
            String syncId = result.syncId;
            String dataId = item.dataId;
            QueryBuilder<FavouriteWallPager> query = FavouriteManager.getInstance().buildQuery(true);
            query.where(FavouriteWallPagerDao.Properties.DataId.eq(dataId));
            List<FavouriteWallPager> list = query.list();
            FavouriteWallPager favouriteWallPager = null;
            // When several rows share the data id, only the first row returned by the query is
            // updated; when no row matches, nothing is saved.
            if (list.size() > 0) {
                favouriteWallPager = list.get(0);
            }
            if (favouriteWallPager != null) {
                favouriteWallPager.syncId = syncId;
                FavouriteManager.getInstance().saveWallPaper(favouriteWallPager,true);
            }
        }
        return true;
    }

    @Override
    public void onSuccess(Object o) {
        Boolean result = (Boolean) o;
    }
}
