package app.share;

/**
 * Holds the caller's callback for the one share request in flight and hands each result on to it.
 */
public class ShareCallbackHolder extends ShareCallback {
    public final ShareCallback callback;

    public ShareCallbackHolder(ShareCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onStart() {
        if (callback != null) callback.onStart();
    }

    @Override
    public void onSuccess() {
        if (callback != null) callback.onSuccess();
    }

    @Override
    public void onError(Exception ex) {
        if (callback != null) callback.onError(ex);
    }

    @Override
    public void onCancel() {
        if (callback != null) callback.onCancel();
    }
}
