/*
 * Uploads a 4D wallpaper's thumbnail and local material files to OSS one at a time through the
 * shared client, then posts a publish payload that lists them. Pending entries are strings built
 * by buildObjectKey. uploadFiles uploads the first entry, records its item id and object key,
 * removes the entry, and calls itself again from the success callback until one entry is left.
 * After that last upload it builds an UploadPublishBean from the recorded pairs and the holder's
 * paper and title, and sends it with a StringUploadCallback. The client and the bucket and prefix
 * statics must already have been set by OssTokenCallback.
 */
package app.oss;

import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.google.gson.Gson;
import com.prisanex.background.hd._4d.model.Wallpaper4DModel;
import com.prisanex.background.hd.common.bean.UploadPublishBean;

import app.data.bean.PersonalizedPaper;
import app.data.bean.UserInfo;
import app.fourd.config.ModelVersions;
import app.net.auth.LoginNetHelper;
import app.startup.AppConfig;
import com.blankj.utilcode.util.GsonUtils;
import app.wallpaper.util2.WallpaperUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Uploads a 4D wallpaper and its material files to OSS, then posts
 * the publish payload to the API.
 */
public class OssUploader {
    public static volatile OssUploader instance;
    /**
     * The same helper also signs token requests for OssTokenCallback and
     * OssFederationCredentialProvider.
     */
    public LoginNetHelper netHelper = new LoginNetHelper();
    /**
     * Stays null until OssTokenCallback builds it, and uploadFiles uses it without a check.
     */
    public OSSClient ossClient;

    public static OssUploader getInstance() {
        if (instance == null) {
            synchronized (OssUploader.class) {
                if (instance == null) {
                    instance = new OssUploader();
                }
            }
        }
        return instance;
    }

    /**
     * Example: ("/a/b.png", "42", "material") gives "/a/b.png_@_42_@_material". The path and id
     * must not contain the separator, because uploadFiles splits on it and reads parts 0 to 2.
     */
    public final String buildObjectKey(String path, String id, String kind) {
        return path + "_@_" + id + "_@_" + kind;
    }

    /**
     * Uploads the first pending entry and continues with the rest; after the
     * last one the publish payload is posted.
     */
    public final void uploadFiles(final List<String[]> uploaded, final List<String> pending, final UploadItemHandler handler) {
        // pending must hold at least one entry, and handler is always treated as an
        // UploadRequestHolder.
        final String entry = pending.get(0);
        String[] parts = entry.split("_@_");
        String filePath = parts[0];
        final String itemId = parts[1];
        String kind = parts[2];
        // A missing local file ends the whole chain with a failure. Files after it are not
        // uploaded and nothing is published.
        if (!new File(filePath).exists()) {
            if (handler != null) {
                Exception e = new Exception("upload file is empty");
                ((UploadRequestHolder) handler).listener.onFailure(e);
            }
            return;
        }
        String separator = File.separator;
        // Example: prefix "p/", kind "material", account "7" and item "42" give the key
        // "p/material/7/42".
        final String objectKey = WallpaperUtils.ossKeyPrefix + kind + separator
                + AppConfig.userInfo.accountId + separator + itemId;
        PutObjectRequest request = new PutObjectRequest(WallpaperUtils.ossBucket, objectKey, filePath);
        // Turns on CRC64 checking for the put, so the uploaded data is checked against its
        // checksum.
        request.setCRC64(OSSRequest.CRC64Config.YES);
        // The next upload starts only from inside onSuccess, so files go up strictly one after
        // another.
        this.ossClient.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onFailure(PutObjectRequest putRequest, ClientException clientException, ServiceException serviceException) {
                // A client exception is reported first, then a service exception, and only when
                // both are null a generic one.
                if (handler != null) {
                    UploadListener listener = ((UploadRequestHolder) handler).listener;
                    if (clientException != null) {
                        listener.onFailure(clientException);
                    } else if (serviceException != null) {
                        listener.onFailure(serviceException);
                    } else {
                        listener.onFailure(new Exception("single upload exception"));
                    }
                }
            }

            @Override
            public void onSuccess(PutObjectRequest putRequest, PutObjectResult result) {
                // With a null handler, a successful upload neither records its pair nor moves on
                // to the next file.
                if (handler != null) {
                    uploaded.add(new String[]{itemId, objectKey});
                    // Example: with pending [thumb, pic1], thumb uploads, is removed and the
                    // method runs again on [pic1]. Its size is then 1, so after pic1 the payload
                    // is published with both pairs.
                    if (pending.size() != 1) {
                        boolean removed = false;
                        Iterator<String> iterator = pending.iterator();
                        while (iterator.hasNext()) {
                            if (TextUtils.equals(iterator.next(), entry)) {
                                iterator.remove();
                                removed = true;
                                break;
                            }
                        }
                        if (removed) {
                            uploadFiles(uploaded, pending, handler);
                            return;
                        }
                        ((UploadRequestHolder) handler).listener.onFailure(new Exception("file Path execute failed"));
                        return;
                    }
                    UploadRequestHolder holder = (UploadRequestHolder) handler;
                    String title = holder.title;
                    PersonalizedPaper paper = holder.paper;
                    String payload = null;
                    // If paper is null or nothing was recorded, payload stays null and
                    // publishWallpaper is still called with it.
                    if (paper != null && uploaded != null && !uploaded.isEmpty()) {
                        Gson gson = new Gson();
                        UploadPublishBean bean = new UploadPublishBean();
                        bean.wallPaperType = String.valueOf(2);
                        bean.wuid = paper.wuid;
                        bean.status = 2;
                        bean.version = AppConfig.versionName;
                        bean.appId = "YOUR_APP_ID";
                        bean.regionCode = AppConfig.regionCode;
                        bean.languageCode = AppConfig.languageCode;
                        bean.appId = "YOUR_APP_ID";
                        bean.batch = new ArrayList<>();
                        for (int i = 0; i < uploaded.size(); i++) {
                            String[] item = uploaded.get(i);
                            UploadPublishBean.BatchBean batch = new UploadPublishBean.BatchBean();
                            UploadPublishBean.BatchBean.DataBean data = new UploadPublishBean.BatchBean.DataBean();
                            // Index 0 is the thumbnail, because UploadStartCallback queues it
                            // first. It is published as wallpaper_4d with every picId, the parsed
                            // model with its urls cleared as config, the title, and the version
                            // code looked up by the model's version, which is stored on both batch
                            // and data.
                            if (i == 0) {
                                batch.kind = "wallpaper_4d";
                                batch.itemIdList = new ArrayList<>();
                                for (int j = 0; j < paper.picIds.size(); j++) {
                                    batch.itemIdList.add(paper.picIds.get(j));
                                }
                                Wallpaper4DModel model = GsonUtils.fromJson(paper.modelJson, Wallpaper4DModel.class);
                                model.urls = null;
                                batch.config = model;
                                data.title = title;
                                int version = model.version;
                                batch.versionCode = data.versionCode = ModelVersions.versionCodes.get(version);
                            } else {
                                batch.kind = "material";
                            }
                            // Each batch entry's data pairs the item id with the OSS object key,
                            // sent as its url.
                            data.itemId = item[0];
                            data.url = item[1];
                            batch.data = data;
                            bean.batch.add(batch);
                        }
                        payload = gson.toJson(bean);
                    }
                    OssUploader publisher = holder.uploader;
                    UploadListener listener = holder.listener;
                    UserInfo user = AppConfig.userInfo;
                    publisher.netHelper.publishWallpaper(user.uid, user.token, payload,
                            new StringUploadCallback(publisher, listener));
                }
            }
        });
    }

    /**
     * onResult(true) follows a publish response. onFailure covers a missing file, a failed put, a
     * lost list entry, a failed client setup and a failed publish request.
     */
    public interface UploadListener {
        void onResult(boolean success);

        void onFailure(Throwable error);
    }

    /**
     * Marker type. uploadFiles casts it to UploadRequestHolder.
     */
    public interface UploadItemHandler {}

    /**
     * Marker type. OssTokenCallback casts it to UploadStartCallback.
     */
    public interface UploadResultHandler {}
}
