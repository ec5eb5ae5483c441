package app.oss;

import network.api.ResultCallback;

import o.d_2;
import o.x;

/**
 * On any reply, reports the fixed result given at construction. Failures are forwarded unchanged.
 */
public class BooleanUploadCallback implements ResultCallback<String> {
    public final OssUploader.UploadListener listener;
    public final boolean result;

    public BooleanUploadCallback(OssUploader uploader, OssUploader.UploadListener listener, boolean result) {
        this.listener = listener;
        this.result = result;
    }

    @Override
    public void onSuccess(d_2<String> call, x<String> res) {
        listener.onResult(result);
    }

    @Override
    public void onFailure(d_2<String> call, Throwable t) {
        listener.onFailure(t);
    }
}
