/*
 * Implements the download-path adapter's folder-click interface and holds the DownloadPathActivity
 * it was built with; it declares no methods of its own.
 */
package app.setting.listener;

import com.prisanex.background.hd.setting.activity.DownloadPathActivity;
import com.prisanex.background.hd.setting.adapter.DownloadPathAdapter;

public final class FolderItemClickListener implements DownloadPathAdapter.OnFolderClickListener {
    public final DownloadPathActivity activity;

    public FolderItemClickListener(DownloadPathActivity downloadPathActivity) {
        this.activity = downloadPathActivity;
    }
}
