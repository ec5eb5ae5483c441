package app.oss;

import network.api.ResultCallback;

import o.d_2;
import o.x;

public class StringUploadCallback implements ResultCallback<String> {
    public final OssUploader.UploadListener listener;

    public StringUploadCallback(OssUploader uploader, OssUploader.UploadListener listener) {
        this.listener = listener;
    }

    /**
     * Any reply counts as success: the listener gets true and UploadStatus is marked published
     * without reading the body.
     */
    @Override
    public void onSuccess(d_2<String> call, x<String> res) {
        listener.onResult(true);
        UploadStatus.getInstance().published = true;
    }

    @Override
    public void onFailure(d_2<String> call, Throwable t) {
        listener.onFailure(t);
    }
}
