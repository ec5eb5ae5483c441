/*
 * Loads a download record by id on a background thread, then hands it to the manager's
 * setAsRingtone as a video splash, passing the stored keepAlive and callback. It is meant to run
 * through ThreadUtils, which passes doInBackground's lookup result to onSuccess.
 */
package app.call.splash;

import app.data.PaperDownloadManager;
import app.data.bean.PaperDownloadInfo;
import com.blankj.utilcode.util.ThreadUtils;

public class IncomingSplashTask extends ThreadUtils.SimpleTask {
    public final IncomingSplashManager manager;
    public final long splashId;
    public final boolean keepAlive;
    public final IncomingSplashManager.SplashDoneCallback callback;

    public IncomingSplashTask(IncomingSplashManager incomingSplashManager, long splashId, boolean keepAlive, IncomingSplashManager.SplashDoneCallback splashDoneCallback) {
        this.manager = incomingSplashManager;
        this.splashId = splashId;
        this.keepAlive = keepAlive;
        this.callback = splashDoneCallback;
    }

    @Override
    public Object doInBackground() throws Throwable {
        // The lookup result is returned as is. A null record still reaches setAsRingtone, where
        // reading its fields throws inside that task, so its onFail runs the callback.
        return PaperDownloadManager.getInstance().findById(splashId);
    }

    @Override
    public void onSuccess(Object result) {
        // The argument is cast to PaperDownloadInfo and passed on with isVideoIp fixed to true.
        PaperDownloadInfo config = (PaperDownloadInfo) result;
        manager.setAsRingtone(config, true, keepAlive, callback);
    }
}
