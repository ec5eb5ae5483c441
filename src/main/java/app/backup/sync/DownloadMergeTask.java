/*
 * Merges a server download-history list into the local history table. Entries whose detail uid
 * already exists locally are skipped; the rest become records owned by the current user and are
 * inserted or replaced in one transaction. The new records are returned, and onSuccess sets the
 * merge flag when a download sync added at least one record.
 */
package app.backup.sync;

import android.text.TextUtils;

import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.usercenter.login.bean.DataListResponse;

import app.data.HistoryManager;
import app.data.bean.DataRecord;
import app.startup.AppConfig;
import app.storage.prefs.SpUtils;

import com.blankj.utilcode.util.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

public class DownloadMergeTask extends ThreadUtils.SimpleTask {

    public final BackupManager owner;
    public final DataListResponse response;
    public final String syncType;

    public DownloadMergeTask(BackupManager owner, DataListResponse response, String syncType) {
        this.owner = owner;
        this.response = response;
        this.syncType = syncType;
    }

    @Override
    public Object doInBackground() throws Throwable {
        List<DataRecord> data = new ArrayList<>();
        if (response != null && response.data != null) {
            List<DataListResponse.ListBean> responseList = response.data.list;
            ArrayList<DataRecord> savedList = HistoryManager.getInstance().loadAll();
            List<DataListResponse.ListBean> filterList = new ArrayList<DataListResponse.ListBean>();
            WallPaperBean detail;
            // Entries without detail are dropped. Duplicate detection is a linear scan per entry,
            // so the cost grows with the response size times the local size.
            for (DataListResponse.ListBean listBean : responseList) {
                detail = listBean.detail;
                if (null != detail) {
                    String wuid = detail.uid;
                    boolean has = false;
                    // When the local table is empty, every entry with a detail is kept.
                    if (savedList.size() > 0) {
                        for (DataRecord item : savedList) {
                            if (TextUtils.equals(wuid, item.uid)) {
                                has = true;
                                break;
                            }
                        }
                        if (!has) {
                            filterList.add(listBean);
                        }
                    } else {
                        filterList.add(listBean);
                    }
                }
            }
            if (filterList.size() > 0) {
                DataRecord item;
                for (DataListResponse.ListBean bean : filterList) {
                    detail = bean.detail;
                    if (null != detail) {
                        item = HistoryManager.toRecord(detail);
                        item.localCache = AppConfig.userInfo.userId;
                        item.dataId = bean.dataId;
                        // The syncId is stored in its string form.
                        item.syncId = String.valueOf(bean.syncId);
                        data.add(item);
                    }
                }
                //下载数据，直接合并更新到数据库
                HistoryManager manager = HistoryManager.getInstance();
                manager.normalizeFields(data);
                manager.daoSession.historyWallPaperDao.insertOrReplaceInTx(data);
            }
        }
        // Returns an empty list rather than null when the response or its data is missing, so
        // onSuccess can read size.
        return data;
    }

    @Override
    public void onSuccess(Object o) {
        ArrayList data = (ArrayList) o;
        // Only the download sync type sets the flag, and only when records were actually added.
        if (TextUtils.equals(syncType, "user_download_v2") && data.size() > 0) {
            //更新合并状态
            SpUtils.putValue("merger_history", Boolean.TRUE, false);
        }
    }
}
