// Stand-in for the Alibaba Cloud OSS Android SDK (com.aliyun.dpa:oss-android-sdk, not served here): the
// client uploads an object with an HTTP PUT of the file to <endpoint>/<bucket>/<key>, signed with the
// provider's temporary security token, on a worker thread; the backend stand-in (stubs/backend) keeps
// what it receives. Only what the app calls is here.
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class OSSClient {
    private final String endpoint;
    private final OSSCredentialProvider credentialProvider;
    private final ClientConfiguration configuration;
    private final ExecutorService executor;

    public OSSClient(Context context, String endpoint, OSSCredentialProvider credentialProvider, ClientConfiguration configuration) {
        this.endpoint = endpoint.endsWith("/") ? endpoint : endpoint + "/";
        this.credentialProvider = credentialProvider;
        this.configuration = configuration != null ? configuration : new ClientConfiguration();
        this.executor = Executors.newFixedThreadPool(Math.max(1, this.configuration.maxConcurrentRequest));
    }

    public void asyncPutObject(PutObjectRequest request, OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
        executor.execute(() -> {
            try {
                callback.onSuccess(request, putObject(request));
            } catch (ClientException e) {
                callback.onFailure(request, e, null);
            } catch (ServiceException e) {
                callback.onFailure(request, null, e);
            }
        });
    }

    public PutObjectResult putObject(PutObjectRequest request) throws ClientException, ServiceException {
        OSSFederationToken token = credentialProvider instanceof OSSFederationCredentialProvider
                ? ((OSSFederationCredentialProvider) credentialProvider).getFederationToken() : null;
        if (token == null) throw new ClientException("no credentials");
        try {
            byte[] bytes = Files.readAllBytes(Paths.get(request.getUploadFilePath()));
            HttpURLConnection connection = (HttpURLConnection) new URL(endpoint + request.getBucketName() + "/"
                    + request.getObjectKey()).openConnection();
            connection.setConnectTimeout(configuration.connectionTimeout);
            connection.setReadTimeout(configuration.socketTimeout);
            connection.setRequestMethod("PUT");
            connection.setDoOutput(true);
            connection.setRequestProperty("x-oss-security-token", token.getSecurityToken());
            connection.setRequestProperty("Authorization", "OSS " + token.getTempAK());
            try (OutputStream out = connection.getOutputStream()) {
                out.write(bytes);
            }
            int code = connection.getResponseCode();
            if (code != 200) throw new ServiceException(code, connection.getResponseMessage());
            return new PutObjectResult(code, connection.getHeaderField("ETag"));
        } catch (IOException e) {
            throw new ClientException("upload failed", e);
        }
    }
}
