package app.oss;

import app.data.bean.PersonalizedPaper;

/**
 * Uploads a personalised 4D wallpaper's pictures: gets the upload credentials (OssTokenCallback),
 * then uploads the thumbnail and the local pictures (UploadStartCallback).
 */
public class BatchUploadAction {
    public final OssUploader uploader;
    public final PersonalizedPaper paper;
    public final String title;
    public final OssUploader.UploadListener listener;

    public BatchUploadAction(OssUploader uploader, PersonalizedPaper paper, String title, OssUploader.UploadListener listener) {
        this.uploader = uploader;
        this.paper = paper;
        this.title = title;
        this.listener = listener;
    }

    /** Starts the upload; {@code afterPermission} tells that storage permission was just granted. */
    public void upload(boolean afterPermission) {
        new OssTokenCallback(uploader, new UploadStartCallback(uploader, paper, title, listener)).onGranted();
    }
}
