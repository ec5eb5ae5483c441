/*
 * Tells the download activity to show its retry or invalid-URL state with the flag true. Its run
 * body is the same as ShowRetryTrueTask's, without any liveness check.
 */
package app.video.retry;

import com.prisanex.background.hd.module.share.DownLoadThirdPartyActivity;

public final class ShowRetryTrueTaskAlt implements Runnable {
    public final DownLoadThirdPartyActivity.ParseCallback callback;

    public ShowRetryTrueTaskAlt(DownLoadThirdPartyActivity.ParseCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        this.callback.activity.showRetryOrInvalidUrl(true);
    }
}
