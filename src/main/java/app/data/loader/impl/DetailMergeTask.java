/*
 * Background step for the flag-paged loaders that turns a list response into wallpapers joined
 * with local download history. doInBackground fills the wallPaperBeans list that the loader passed
 * in. onSuccess or onFail then hands that list to the callback together with the loader's params
 * map. The map is read at delivery time rather than copied, so the next-page flagId that the
 * loader stored before starting the task travels with the page.
 */
package app.data.loader.impl;

import android.text.TextUtils;

import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.usercenter.login.bean.DataListResponse;

import app.data.HistoryManager;
import app.data.bean.DataRecord;
import app.data.loader.DataLoader;

import com.blankj.utilcode.util.ThreadUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class DetailMergeTask extends ThreadUtils.SimpleTask {
    public final BaseFlagLoader loader;
    public final DataListResponse dataListResponse;
    public final ArrayList<WallPaperBean> wallPaperBeans;
    public final DataLoader.Callback callback;

    public DetailMergeTask(BaseFlagLoader loader, DataListResponse dataListResponse, ArrayList<WallPaperBean> wallPaperBeans, DataLoader.Callback callback) {
        this.loader = loader;
        this.dataListResponse = dataListResponse;
        this.wallPaperBeans = wallPaperBeans;
        this.callback = callback;
    }

    @Override
    public Object doInBackground() throws Throwable {
        // History is loaded once per page, and each item then scans the records in order.
        ArrayList<DataRecord> records = HistoryManager.getInstance().loadAll();
        Iterator<DataListResponse.ListBean> listIterator = this.dataListResponse.data.list.iterator();
        while (listIterator.hasNext()) {
            DataListResponse.ListBean listBean = listIterator.next();
            // Items with no detail are dropped, so three items with one null detail give a page of
            // two.
            if (!(listBean.detail == null)) {
                Iterator<DataRecord> recordIterator = records.iterator();
                while (true) {
                    if (recordIterator.hasNext()) {
                        DataRecord record = recordIterator.next();
                        // Records with a null updateTime never match, even when localPath equals
                        // the uid.
                        if (TextUtils.equals(record.localPath, listBean.detail.uid) && record.updateTime != null) {
                            // downloadInfo comes from any matching record whatever its status. Only
                            // status 2 (finished) also sets path. The first match ends the scan.
                            listBean.detail.downloadInfo = record.getDetail();
                            WallPaperBean wallPaperBean = listBean.detail;
                            if (wallPaperBean.downloadInfo != null && wallPaperBean.downloadInfo.status == 2) {
                                wallPaperBean.path = wallPaperBean.downloadInfo.path;
                            }
                            break;
                        }
                    } else {
                        break;
                    }
                }
                // Each detail is added whether or not a record matched, keeping server order.
                this.wallPaperBeans.add(listBean.detail);
            }
        }
        new StringBuilder("doInBackground: \twallPaperBeans\t").append(this.wallPaperBeans).toString();
        return this.wallPaperBeans;
    }

    @Override
    public void onFail(Throwable error) {
        // An exception mid-loop still delivers the items gathered so far as a normal page, not as
        // onFailure.
        if (this.wallPaperBeans != null) {
            this.callback.onLoaded(this.wallPaperBeans, this.loader.params);
        }
    }

    @Override
    public void onSuccess(Object result) {
        ArrayList arrayList = (ArrayList) result;
        // A null result becomes an empty list before the callback.
        if (arrayList == null) {
            arrayList = new ArrayList<>();
        }
        this.callback.onLoaded(arrayList, this.loader.params);
    }
}
