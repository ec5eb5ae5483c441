package app.oss;

import com.blankj.utilcode.util.PermissionUtils;

/** Starts the batch upload once storage permission is granted; a denial fails it. */
public class StoragePermissionCallback implements PermissionUtils.SimpleCallback {
    public final OssUploader uploader;
    public final BatchUploadAction action;

    public StoragePermissionCallback(OssUploader uploader, BatchUploadAction action) {
        this.uploader = uploader;
        this.action = action;
    }

    @Override
    public void onGranted() {
        action.upload(true);
    }

    @Override
    public void onDenied() {
        action.listener.onFailure(new Exception("storage permission denied"));
    }
}
