/*
 * Ends the publish step. Any response reports success to the listener and then sets the published
 * flag on the UploadStatus instance, while a transport failure forwards the throwable.
 */
package app.oss;

import network.api.ResultCallback;

import retrofit2.Call;
import retrofit2.Response;

public class StringUploadCallback implements ResultCallback<String> {
    public final OssUploader.UploadListener listener;

    public StringUploadCallback(OssUploader uploader, OssUploader.UploadListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(Call<String> call, Response<String> res) {
        // The listener is told before the published flag is set.
        listener.onResult(true);
        UploadStatus.getInstance().published = true;
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        listener.onFailure(t);
    }
}
