/*
 * Builds the history tab for dynamic wallpapers. getWallPapers turns HistoryManager's video
 * history into WallPaperBean rows. handleDownloadEvent follows download events for those rows from
 * creation through progress, pause, failure and completion. For each event it first writes the
 * bean's downloadInfo, then either updates the visible DynamicHolder in place or asks the shared
 * adapter to rebind the row at the position found by findPositionByUrl.
 */
package com.prisanex.background.hd.main.fragment.history;

import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.main.adapter.BaseLoadWallpaperAdapter;
import com.prisanex.background.hd.main.adapter.holder.DynamicHolder;
import com.prisanex.background.hd.main.fragment.BaseDynamicFragment;

import app.data.HistoryManager;
import app.data.bean.DataRecord;
import app.download.DownloadEvent;

import java.util.ArrayList;

/**
 * 功能：管理界面-我的-历史 历史列表下的动态tab界面
 */
public class HistoryDynamicFragment extends BaseDynamicFragment {

    @Override
    public void loadMore(BaseLoadWallpaperAdapter.LoadStateListener listener) {

    }

    @Override
    public ArrayList<WallPaperBean> getWallPapers() {
        ArrayList<WallPaperBean> dynamicDatas = new ArrayList<>();
        ArrayList<DataRecord> allRecord = HistoryManager.getInstance().getVideoHistory();
        // A null history list yields an empty result. Each bean carries the record's localId as
        // localDBId.
        if (null != allRecord) {
            for (int i = 0; i < allRecord.size(); i++) {
                DataRecord item = allRecord.get(i);
                WallPaperBean dynamicBean = HistoryManager.toBean(item);
                dynamicBean.localDBId = item.localId;
                dynamicDatas.add(dynamicBean);
            }
        }
        return dynamicDatas;
    }

    /**
     * 对动态壁纸的下载回调handler
     * @param info 下载事件
     */
    @Override
    public void handleDownloadEvent(DownloadEvent info) {
        // Events without an id (-1) are dropped, as are URLs not found in wallPapers, before any
        // state or view is touched.
        if (info.infoId == -1) {
            return;
        }

        int p = findPositionByUrl(info);
        if (p == -1) {
            return;
        }

        WallPaperBean bean = wallPapers.get(p);

        //先查找到对应id的view
        View view = recyclerView.findViewWithTag(info.infoId);
        DynamicHolder dynamicHolder = null;
        if (null != view) {
            //通过view 获取holder
            RecyclerView.ViewHolder holder = recyclerView.findContainingViewHolder(view);
            if (null != holder && holder instanceof DynamicHolder) {
                dynamicHolder = (DynamicHolder) holder;
            }
        }

        // Each branch writes the bean, then refreshes the row. The status becomes 1 on start or
        // progress, 3 on pause, 4 on failure and 2 on completion. A visible holder is updated
        // directly; otherwise notifyItemChanged(p) rebinds position p. If the bean has no
        // downloadInfo, the status is not stored but the refresh still happens. Action codes not
        // listed here are ignored.
        switch (info.action) {
            case 0: { //开始下载
                if (null != bean && null != bean.downloadInfo) {
                    bean.downloadInfo.status = 1;
                    Log.i("HistoryDynamicFragment", " download start " + " infoId = " + info.infoId);
                }
                if (null != dynamicHolder) {
                    dynamicHolder.progressBar.setProgress(0);
                } else {
                    adapter.notifyItemChanged(p);
                }
            }
            break;
            case 1: { //下载中
                if (null != bean && null != bean.downloadInfo) {
                    bean.downloadInfo.status = 1;
                    // For example, action 1 with progress 40 stores status 1 and progress 40 and
                    // moves the visible bar to 40.
                    bean.downloadInfo.progress = info.progress;
                    Log.i("HistoryDynamicFragment", " downloading progress = " + info.progress + " infoId = " + info.infoId);
                }
                if (null != dynamicHolder) {
                    dynamicHolder.setProgress(info.progress);
                } else {
                    adapter.notifyItemChanged(p);
                }
            }
            break;
            case 4: { //暂停
                if (null != bean && null != bean.downloadInfo) {
                    bean.downloadInfo.status = 3;
                    Log.i("HistoryDynamicFragment", " paused ");
                }
                if (null != dynamicHolder) {
                    dynamicHolder.statusText.setText(getResources().getString(R.string.download_status_pause));
                } else {
                    adapter.notifyItemChanged(p);
                }
            }
            break;
            case 5: { //停止
                // Stop only logs; the bean and the row stay as they were.
                Log.i("HistoryDynamicFragment", " stop ");
            }
            break;
            case 2: { //失败
                if (null != bean && null != bean.downloadInfo) {
                    bean.downloadInfo.status = 4;
                    Log.i("HistoryDynamicFragment", " error " + " infoId = " + info.infoId);
                }
                if (null != dynamicHolder) {
                    Log.i("HistoryDynamicFragment", " set download status failure = " + info.infoId);
                    dynamicHolder.setErrorText(R.string.download_status_failure);
                } else {
                    adapter.notifyItemChanged(p);
                }
            }
            break;
            case 3: { //完成
                if (null != bean && null != bean.downloadInfo) {
                    bean.downloadInfo.status = 2;
                    Log.i("HistoryDynamicFragment", " complete " + " infoId = " + info.infoId);
                }
                if (null != dynamicHolder) {
                    // Completion forces the bar to 100 whatever progress value arrived last.
                    dynamicHolder.setProgress(100);
                    dynamicHolder.setFinished(true);
                } else {
                    adapter.notifyItemChanged(p);
                }
            }
            break;
            case 6: { //创建
                if (null != bean && null != bean.downloadInfo) {
                    // Creation only records the path and id on the existing downloadInfo; no view
                    // refresh is requested.
                    bean.downloadInfo.path = info.path;
                    bean.downloadInfo.id = info.infoId;
                }
            }
            break;
        }
    }//end public void handleDownloadEvent(DownloadEvent info) {
}//end public class HistoryDynamicFragment extends BaseDynamicFragment {
