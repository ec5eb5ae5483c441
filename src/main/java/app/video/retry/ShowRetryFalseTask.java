/*
 * Tells the download activity to show its retry or invalid-URL state with the flag false. It calls
 * the activity directly, without checking whether it is still alive.
 */
package app.video.retry;

import com.prisanex.background.hd.module.share.DownLoadThirdPartyActivity;

public final class ShowRetryFalseTask implements Runnable {
    public final DownLoadThirdPartyActivity.ParseCallback callback;

    public ShowRetryFalseTask(DownLoadThirdPartyActivity.ParseCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        this.callback.activity.showRetryOrInvalidUrl(false);
    }
}
