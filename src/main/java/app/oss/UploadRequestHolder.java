/*
 * Carries one upload chain's listener, title, paper and uploader. uploadFiles casts its handler
 * back to this type to report failures and to build and send the publish payload.
 */
package app.oss;

import app.data.bean.PersonalizedPaper;

public class UploadRequestHolder implements OssUploader.UploadItemHandler {
    public final OssUploader.UploadListener listener;
    public final String title;
    public final PersonalizedPaper paper;
    public final OssUploader uploader;

    public UploadRequestHolder(final OssUploader uploader, String title, PersonalizedPaper paper, OssUploader.UploadListener listener) {
        this.uploader = uploader;
        this.title = title;
        this.paper = paper;
        this.listener = listener;
    }
}
