/*
 * Adapts a string network result to an upload listener. Any response, whatever its body, reports
 * the boolean fixed at construction, and a transport failure forwards the throwable.
 */
package app.oss;

import network.api.ResultCallback;

import retrofit2.Call;
import retrofit2.Response;

public class BooleanUploadCallback implements ResultCallback<String> {
    public final OssUploader.UploadListener listener;
    public final boolean result;

    public BooleanUploadCallback(OssUploader uploader, OssUploader.UploadListener listener, boolean result) {
        this.listener = listener;
        this.result = result;
    }

    @Override
    public void onSuccess(Call<String> call, Response<String> res) {
        // The response body and status are not inspected, so the listener gets the same value for
        // every response that arrives.
        listener.onResult(result);
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        listener.onFailure(t);
    }
}
