/*
 * Continues an upload after a permission request. When permission is granted and the shared
 * uploader has no OSS client yet, it fetches an access token, stores the bucket, endpoint and key
 * prefix in WallpaperUtils statics, builds the OSSClient and tells the result handler to start
 * uploading. If a client already exists, uploading starts at once. A denial, a failed request, a
 * null response or a status other than "200" all call startUpload(false). The result handler is
 * always cast to UploadStartCallback.
 */
package app.oss;

import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.blankj.utilcode.util.ToastUtils;
import com.prisanex.background.hd.common.bean.OssAccessToken;

import app.base.AppContext;
import app.startup.AppConfig;
import shared.android.utils.common.PermissionRequest;
import app.wallpaper.util2.WallpaperUtils;
import network.api.ResultCallback;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Permission check + OSS token fetch callback.
 */
public class OssTokenCallback implements PermissionRequest.PermissionCallback2 {
    public final OssUploader uploader;
    public final OssUploader.UploadResultHandler resultHandler;

    public OssTokenCallback(OssUploader uploader, OssUploader.UploadResultHandler resultHandler) {
        this.uploader = uploader;
        this.resultHandler = resultHandler;
    }

    @Override
    public void onGranted() {
        // The client is built once on the shared uploader and reused by every later upload.
        if (uploader.ossClient == null) {
            uploader.netHelper.fetchOssToken(AppConfig.userInfo.uid, AppConfig.userInfo.token,
                    new ResultCallback<OssAccessToken>() {
                        @Override
                        public void onSuccess(Call<OssAccessToken> call, Response<OssAccessToken> res) {
                            if (res == null) {
                                ((UploadStartCallback) resultHandler).startUpload(false);
                                return;
                            }
                            OssAccessToken tk = res.body();
                            if (tk != null && tk.data != null && TextUtils.equals(tk.data.StatusCode, "200")) {
                                // These statics must be set before uploadFiles runs, because it
                                // reads the bucket and prefix to form object keys. The endpoint is
                                // used for the client right below.
                                WallpaperUtils.ossBucket = tk.data.Bucket;
                                WallpaperUtils.ossEndpoint = tk.data.Endpoint;
                                WallpaperUtils.ossKeyPrefix = tk.data.Prefix;
                                // This reply supplies only the bucket, endpoint and prefix. The
                                // signing credentials come from the provider, which requests its
                                // own token.
                                OssFederationCredentialProvider credentialProvider = new OssFederationCredentialProvider(uploader);
                                ClientConfiguration configuration = new ClientConfiguration();
                                // Connection and socket timeouts are 15,000 ms each, with at most
                                // 5 concurrent requests and 1 retry after an error.
                                configuration.setConnectionTimeout(15000);
                                configuration.setSocketTimeout(15000);
                                configuration.setMaxConcurrentRequest(5);
                                configuration.setMaxErrorRetry(1);
                                uploader.ossClient = new OSSClient(AppContext.getApp(), WallpaperUtils.ossEndpoint,
                                        credentialProvider, configuration);
                                // On success the start call depends on a non-null handler. The
                                // failure paths call it without this check.
                                if (resultHandler != null) {
                                    ((UploadStartCallback) resultHandler).startUpload(true);
                                }
                            } else {
                                ((UploadStartCallback) resultHandler).startUpload(false);
                            }
                        }

                        @Override
                        public void onFailure(Call<OssAccessToken> call, Throwable t) {
                            ((UploadStartCallback) resultHandler).startUpload(false);
                        }
                    });
        } else {
            ((UploadStartCallback) resultHandler).startUpload(true);
        }
    }

    @Override
    public void onDenied() {
        // Shows a long toast from a string resource before reporting failure, so the user sees why
        // nothing was uploaded.
        ToastUtils.showLong(2131821005);
        ((UploadStartCallback) resultHandler).startUpload(false);
    }
}
