/*
 * Drives the per-item download control for the history grid. bindItemListeners attaches a click
 * handler that first reports the click to positionClickListener. The handler then moves the item's
 * PaperDownloadInfo status to its next state, saves it through PaperDownloadManager and repaints
 * with updateStatus. updateStatus maps the status code onto the holder's overlay. It is also
 * called once at bind time, so a recycled holder shows the current state of its new item.
 */
package com.prisanex.background.hd.main.adapter.dynamic;

import android.app.Activity;
import android.view.View;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.main.adapter.holder.DynamicHolder;

import app.data.PaperDownloadManager;
import app.data.bean.PaperDownloadInfo;
import app.shared.base.core.download.DownloadHelper;

import java.util.ArrayList;

/**
 * Adapter for history entries. Each click toggles the item's download through its PaperDownloadInfo
 * status and then repaints that item's status overlay.
 */
public class HistoryDynamicAdapter extends DynamicAdapter {

    public HistoryDynamicAdapter(Activity activity, ArrayList<WallPaperBean> wallPapers) {
        super(activity, wallPapers);
    }

    @Override
    public void bindItemListeners(WallPaperBean wallPaper, int position, DynamicHolder holder) {
        // The info object is captured once at bind time, and the listener changes this same
        // object. That means wallPaper.downloadInfo and the next updateStatus call both see the
        // new status.
        PaperDownloadInfo info = wallPaper.downloadInfo;
        holder.itemView.setOnClickListener(view -> {
            // The click is reported before any status change, and also for items that have no
            // download info.
            if (positionClickListener != null) {
                positionClickListener.onItemClick(position, wallPaper);
            }
            // Items without download info have no overlay to toggle, so nothing else happens.
            if (info == null) {
                return;
            }
            // status: 0 waiting, 1 downloading, 2 completed, 3 paused, 4 failed
            int status = info.status;
            switch (status) {
                case 0:
                case 3:
                case 4:
                    // Waiting, paused and failed items all restart. When hasWallpaperFile is true,
                    // a fresh download is started from the bean; otherwise the existing info is
                    // resumed.
                    if (info.hasWallpaperFile) {
                        DownloadHelper.startDownload(wallPaper, null);
                    } else {
                        DownloadHelper.resumeDownload(info);
                    }
                    // The status is set to downloading and saved right away, so the repaint below
                    // switches the overlay to progress without waiting for a download event.
                    info.status = 1;
                    PaperDownloadManager.getInstance().update(info);
                    break;
                case 1:
                    DownloadHelper.pauseDownload(info);
                    info.status = 3;
                    PaperDownloadManager.getInstance().update(info);
                    break;
                case 2:
                    // Completed items open the wallpaper instead of toggling. Returning here skips
                    // the repaint, because status 2 already has its overlay hidden.
                    openWallpaper(wallPaper, position, false);
                    return;
                default:
                    // Status codes outside 0–4 are ignored, and the overlay is left as it is.
                    return;
            }
            updateStatus(holder, info);
        });
        // The bind-time repaint is needed because a recycled holder may still show the previous
        // item's overlay.
        updateStatus(holder, info);
    }

    /**
     * Codes outside 0–4 leave the holder untouched, and null info hides the container. Branches 0,
     * 1 and 3 go through the holder's setters, while 2 and 4 set llContainer visibility directly.
     */
    public final void updateStatus(DynamicHolder holder, PaperDownloadInfo info) {
        if (info != null) {
            switch (info.status) {
                case 0:
                    holder.setStatusTextResource(R.string.download_status_waiting);
                    break;
                case 1:
                    holder.setProgress(info.progress);
                    break;
                case 3:
                    holder.setStatusTextResource(R.string.download_status_pause);
                    break;
                case 2:
                    holder.llContainer.setVisibility(View.GONE);
                    break;
                case 4:
                    holder.llContainer.setVisibility(View.VISIBLE);
                    // The failure branch writes the text and progress bar straight into the
                    // holder's views, so the last progress reached stays visible beside the
                    // failure message.
                    holder.tvStatus.setText(R.string.download_status_failure);
                    holder.pv.setProgress(info.progress);
                    break;
            }
        } else {
            holder.llContainer.setVisibility(View.GONE);
        }
    }


}
