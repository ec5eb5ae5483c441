/*
 * Runnable that carries a parsed bean and its list position to the activity behind the callback,
 * and starts play-and-download with them when run.
 */
package app.download.parse;

import com.prisanex.background.hd.common.bean.ParseBean;
import com.prisanex.background.hd.livewallpaper.ui.activity.ParseDownloadActivity;

public final class PlayAndDownloadTask implements Runnable {
    public final ParseDownloadActivity.ParseDownloadCallback holder;
    public final ParseBean bean;
    public final int position;

    public PlayAndDownloadTask(ParseDownloadActivity.ParseDownloadCallback holder, ParseBean bean, int position) {
        this.holder = holder;
        this.bean = bean;
        this.position = position;
    }

    @Override
    public final void run() {
        // Skipped when the activity reports it is no longer alive, so a task that runs after
        // teardown does nothing.
        if (holder.activity.isAlive()) {
            holder.activity.startPlayAndDownload(bean, position);
        }
    }
}
