/*
 * Background step for the main list that attaches finished local downloads to the wallpapers from
 * a response, then gives the page to the loader's callback with the loader's params map. The beans
 * are changed in place and the same list is returned, so onSuccess delivers the very list the
 * loader passed in.
 */
package app.data.loader.impl;

import android.text.TextUtils;

import com.prisanex.background.hd.common.bean.WallPaperBean;

import app.data.HistoryManager;
import app.data.bean.DataRecord;
import app.data.bean.PaperDownloadInfo;
import app.data.loader.DataLoader;

import com.blankj.utilcode.util.ThreadUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LocalDownloadMergeTask extends ThreadUtils.SimpleTask {
    public final BaseCursorLoader loader;
    public final List wallpapers;
    public final DataLoader.Callback callback;

    public LocalDownloadMergeTask(BaseCursorLoader loader, List wallpapers, DataLoader.Callback callback) {
        this.loader = loader;
        this.wallpapers = wallpapers;
        this.callback = callback;
    }

    @Override
    public Object doInBackground() throws Throwable {
        // History is loaded once per page and scanned in order for every wallpaper.
        ArrayList<DataRecord> records = HistoryManager.getInstance().loadAll();
        for (WallPaperBean wallPaperBean : (List<WallPaperBean>) this.wallpapers) {
            Iterator<DataRecord> it = records.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                DataRecord record = it.next();
                // Records with a null updateTime are passed over even when localPath equals the
                // uid.
                if (TextUtils.equals(wallPaperBean.uid, record.localPath) && record.updateTime != null) {
                    PaperDownloadInfo detail = record.getDetail();
                    // Only a finished download (status 2) is attached, and its file path becomes the path. The
                    // first match ends the scan even when nothing is attached.
                    if (detail != null && detail.status == 2) {
                        wallPaperBean.downloadInfo = detail;
                        wallPaperBean.path = detail.path;
                    }
                    break;
                }
            }
        }
        return this.wallpapers;
    }

    @Override
    public void onFail(Throwable error) {
        // An exception still yields a normal page: beans handled before it keep their new path,
        // and the rest stay unmarked.
        if (this.wallpapers != null) {
            this.callback.onLoaded(this.wallpapers, this.loader.params);
        }
    }

    @Override
    public void onSuccess(Object result) {
        List list = (List) result;
        // A null result becomes an empty list for the callback.
        if (list == null) {
            list = new ArrayList();
        }
        this.callback.onLoaded(list, this.loader.params);
    }
}
