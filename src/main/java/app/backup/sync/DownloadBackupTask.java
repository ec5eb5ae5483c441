/*
 * Collects download-history records, stamps each with a data id tied to the logged-in user, writes
 * them back, and serialises them into a JSON array that onSuccess uploads as the download backup.
 * With local set, it reads only type-0 history, newest first, through the manager's validity
 * filter; otherwise it reads every record.
 */
package app.backup.sync;

import android.text.TextUtils;

import com.prisanex.background.hd.data.table.HistoryWallPaperDao;

import app.data.HistoryManager;
import app.data.bean.DataRecord;
import app.startup.AppConfig;
import app.ui.util.AppUtils;
import app.ui.util.UserDataKeys;

import com.blankj.utilcode.util.ThreadUtils;

import org.greenrobot.greendao.query.QueryBuilder;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

import org.json.JSONException;

public class DownloadBackupTask extends ThreadUtils.SimpleTask {

    public final BackupManager owner;
    public final boolean local;
    public final String syncType;
    public final String extra;

    public DownloadBackupTask(BackupManager owner, boolean local, String syncType, String extra) {
        this.owner = owner;
        this.local = local;
        this.syncType = syncType;
        this.extra = extra;
    }

    @Override
    public Object doInBackground() throws Throwable {
        List<DataRecord> downloads;
        if (local) {
            HistoryManager helper = HistoryManager.getInstance();
            QueryBuilder<DataRecord> query = helper.newQuery(false);
            query.where(HistoryWallPaperDao.Properties.ResourceType.eq(0));
            query.orderDesc(HistoryWallPaperDao.Properties.TimeStamp);
            downloads = helper.filterValid(query.list());
        } else {
            downloads = HistoryManager.getInstance().loadAll();
        }
        for (DataRecord item : downloads) {
            String remoteUid = item.remoteUid;
            // A data id is derived only for a logged-in user whose id has no hyphen and equals the
            // record's localCache owner. Every other record keeps its existing id, with null
            // replaced by an empty string.
            if (AppUtils.isLoggedIn() && !AppConfig.userInfo.userId.contains("-") && TextUtils.equals(AppConfig.userInfo.userId, item.localCache)) {
                String state = null;
                // A non-zero status with a local path keys on the path, and any other record keys
                // on its uid; for example, status 1 with localPath "/a.mp4" keys on "/a.mp4".
                if (item.status != 0 && !TextUtils.isEmpty(item.localPath)) {
                    state = item.localPath;
                } else {
                    state = item.uid;
                }
                item.dataId = UserDataKeys.videoKey(state, AppConfig.userInfo.userId);
            } else {
                if (item.dataId == null)
                    item.dataId = "";
            }
        }
        HistoryManager manager = HistoryManager.getInstance();
        manager.normalizeFields(downloads);
        // Records are written back even when none changed. An empty list produces no JSON, so
        // onSuccess skips the upload.
        manager.daoSession.historyWallPaperDao.updateInTx(downloads);
        if (downloads.size() > 0) {
            return buildBackupJson(owner, downloads);
        } else {
            return null;
        }
    }

    private static String buildBackupJson(BackupManager owner, List<DataRecord> data) {
        JSONArray array = new JSONArray();
        JSONObject json;
        for (DataRecord bean : data) {
            json = new JSONObject();
            try {
                // Choosing wuid: status 1 with a path uses the path, status 0 uses the uid, and
                // any other status prefers the path and falls back to the uid. Every entry's
                // backup status is fixed at 2, and the record status is sent as wallPaperType.
                if (bean.status == 1 && !TextUtils.isEmpty(bean.localPath)) {
                    json.put("wuid", bean.localPath);
                } else if (bean.status == 0) {
                    json.put("wuid", bean.uid);
                } else {
                    if (!TextUtils.isEmpty(bean.localPath)) {
                        json.put("wuid", bean.localPath);
                    } else {
                        json.put("wuid", bean.uid);
                    }
                }
                json.put("status", 2);
                json.put("wallPaperType", bean.status);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            array.put(json);
        }
        return array.toString();
    }

    @Override
    public void onSuccess(Object o) {
        String result = (String) o;
        if (!TextUtils.isEmpty(result)) {
            owner.uploadData("user_download_v2", syncType, extra, false, result, false, -1);
        }
    }
}
