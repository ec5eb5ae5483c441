/*
 * Loads the parsed thumbnail and title into the download activity, but only while the activity
 * reports that it is still alive.
 */
package app.video.retry;

import com.prisanex.background.hd.common.bean.ParseBean;
import com.prisanex.background.hd.module.share.DownLoadThirdPartyActivity;

public final class LoadThumbnailTask implements Runnable {
    public final DownLoadThirdPartyActivity.ParseCallback callback;
    public final ParseBean parseBean;

    public LoadThumbnailTask(DownLoadThirdPartyActivity.ParseCallback callback, ParseBean parseBean) {
        this.callback = callback;
        this.parseBean = parseBean;
    }

    @Override
    public final void run() {
        DownLoadThirdPartyActivity.ParseCallback callback = this.callback;
        ParseBean parseBean = this.parseBean;
        // The liveness check keeps a task that runs late from updating an activity that is already
        // gone.
        if (callback.activity.isAlive()) {
            callback.activity.loadThumbnailAndTitle(parseBean);
        }
    }
}
