package lib.wallpaper.main.app.share.callback;

import app.share.ShareCallback;
import lib.util.Logger2;

/**
 * Result of sharing a recorded 4D video to Facebook; the outcome is only logged.
 */
public class ShareToFacebookCallback extends ShareCallback {
    public final String videoPath;

    public ShareToFacebookCallback(String videoPath) {
        this.videoPath = videoPath;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess() {
        Logger2.log("ShareToFacebookCallback", "shared", videoPath);
    }

    @Override
    public void onError(Exception ex) {
        Logger2.log("ShareToFacebookCallback", "failed", videoPath, ex);
    }

    @Override
    public void onCancel() {
    }
}
