/*
 * Loads one main-list page for the map's typeCode, maxCursor and minCursor. Only the first entry
 * of data.list is used: its cursors go through updateCursors, and its itemInfos go to
 * LocalDownloadMergeTask, which answers the callback when done. Missing or empty data gives an
 * empty page, and a request error gives onFailure.
 */
package app.data.loader.impl;

import com.prisanex.background.hd.common.bean.MainItem;
import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.common.bean.netbean.MainDataBean;

import app.data.loader.DataLoader;
import app.net.ApiCallback;

import com.blankj.utilcode.util.ThreadUtils;

import java.util.ArrayList;
import java.util.Map;

public class MainListLoader extends BaseCursorLoader {
    @Override
    public void load(Map<String, Object> map, final DataLoader.Callback callback) {
        this.request.loadLiveList((String) map.get("typeCode"), (String) map.get("maxCursor"), (String) map.get("minCursor"), new ApiCallback() {
            @Override
            public void onSuccess(Object obj) {
                MainDataBean mainDataBean = (MainDataBean) obj;
                // params is not cleared here, so an empty page carries the cursors that the
                // previous good page stored.
                if (mainDataBean == null || mainDataBean.data == null || mainDataBean.data.list == null || mainDataBean.data.list.size() <= 0 || mainDataBean.data.list.get(0) == null || mainDataBean.data.list.get(0).itemInfos == null) {
                    callback.onLoaded(new ArrayList<WallPaperBean>(), MainListLoader.this.params);
                    return;
                }
                MainItem mainItem = mainDataBean.data.list.get(0);
                // Cursors are updated before the task starts, so params already holds this page's
                // values when the task reads them.
                MainListLoader.this.updateCursors(mainItem.maxCursor, mainItem.minCursor);
                ThreadUtils.executeByIo(new LocalDownloadMergeTask(MainListLoader.this, mainItem.itemInfos, callback));
            }

            @Override
            public void onError(Throwable error) {
                callback.onFailure();
            }
        });
    }

    @Override
    public void release() {
        if (this.request != null) {
            this.request.cancelAll();
        }
    }
}
