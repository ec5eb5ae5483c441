/*
 * Singleton that sends publish-review data for a picture and starts batch picture uploads, both
 * through the netHelper held by the OssUploader singleton. uploadPublish fills an
 * UploadPublishBean, turns it into JSON with Gson and sends it with the current user's uid and
 * token, leaving the result to BooleanUploadCallback. uploadPictures checks the paper, throttles
 * repeat clicks and builds a BatchUploadAction. It then uploads at once, or hands the action to
 * StoragePermissionCallback after asking for storage permission.
 */
package app.oss;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.prisanex.background.hd.common.bean.UploadPublishBean;

import app.data.bean.PersonalizedPaper;
import app.data.bean.UserInfo;
import app.net.auth.LoginNetHelper;
import app.startup.AppConfig;
import app.ui.util.AppUtils;
import com.blankj.utilcode.util.PermissionUtils;

public class PublishUploader {

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built object to
     * other threads.
     */
    public static volatile PublishUploader instance;

    public static PublishUploader getInstance() {
        if (instance == null) {
            synchronized (PublishUploader.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // creating an instance.
                if (instance == null) {
                    instance = new PublishUploader();
                }
            }
        }
        return instance;
    }
    public boolean enabled = false;

    /**
     * 上传审核数据
     *
     * @param picId     图片的唯一id
     */
    public void uploadPublish(final String picId, boolean isPublish, final OssUploader.UploadListener listener) {
        OssUploader ossUploader = OssUploader.getInstance();
        Gson gson = new Gson();
        UploadPublishBean bean = new UploadPublishBean();
        bean.wallPaperType = String.valueOf(2);
        bean.wuid = picId;
        // Status is 0 when isPublish is false and 2 when it is true.
        bean.status = !isPublish ? 0 : 2;
        bean.version = AppConfig.versionName;
        bean.appId = "YOUR_APP_ID";
        bean.regionCode = AppConfig.regionCode;
        bean.languageCode = AppConfig.languageCode;
        String json = gson.toJson(bean);
        LoginNetHelper netHelper = ossUploader.netHelper;
        // AppConfig.userInfo is read without a null check, so it must be set before this method is
        // called.
        UserInfo userInfo = AppConfig.userInfo;
        netHelper.uploadPublishInfo(userInfo.uid, userInfo.token, json, new BooleanUploadCallback(ossUploader, listener, isPublish));
    }

    /**
     * 批量上传图片
     *
     * @param listener 必须要传，否则回调不到外层会非常麻烦
     */
    public void uploadPictures(final String filePath, final PersonalizedPaper paper, final OssUploader.UploadListener listener) {
        OssUploader ossUploader = OssUploader.getInstance();
        // A null paper or an empty thumbnailPath reports failure through listener, so listener must
        // not be null. The filePath argument is not checked here.
        if (paper != null && !TextUtils.isEmpty(paper.thumbnailPath)) {
            // A second batchUploadPic within 500 ms, or a null netHelper, returns without calling
            // listener.
            if (AppUtils.isValidClick("batchUploadPic")) {
                BatchUploadAction action = new BatchUploadAction(ossUploader, paper, filePath, listener);
                if (ossUploader.netHelper != null) {
                    if (!AppUtils.needStoragePermission()) {
                        action.upload(false);
                    } else {
                        // On this branch the upload waits on the permission request; only
                        // StoragePermissionCallback, which holds the action, can continue it.
                        String[] permissions = {"STORAGE"};
                        PermissionUtils permissionRequest = PermissionUtils.permission(permissions);
                        permissionRequest.callback(new StoragePermissionCallback(ossUploader, action));
                        permissionRequest.request();
                    }
                }
            }
        } else {
            listener.onFailure(new Exception("filePath is empty"));
        }
    }

}
