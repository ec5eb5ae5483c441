/*
 * Builds the list of pending upload entries for one wallpaper and starts the upload chain when the
 * OSS client is ready. If client setup failed, it reports an "init ossClient failure" exception to
 * the listener.
 */
package app.oss;

import app.data.bean.PersonalizedPaper;

import java.util.ArrayList;

public final class UploadStartCallback implements OssUploader.UploadResultHandler {
    public final OssUploader uploader;
    public final PersonalizedPaper paper;
    public final String title;
    public final OssUploader.UploadListener listener;

    public UploadStartCallback(OssUploader uploader, PersonalizedPaper paper, String title, OssUploader.UploadListener listener) {
        this.uploader = uploader;
        this.paper = paper;
        this.title = title;
        this.listener = listener;
    }

    public final void startUpload(boolean success) {
        if (success) {
            // The thumbnail is queued first, so uploadFiles treats element 0 of its recorded pairs
            // as the wallpaper_4d item.
            String thumbnailKey = uploader.buildObjectKey(paper.thumbnailPath, paper.wuid, "wallpaper_4d");
            ArrayList<String> pending = new ArrayList<>();
            pending.add(thumbnailKey);
            for (int i = 0; i < paper.picUrls.size(); i++) {
                String picUrl = paper.picUrls.get(i);
                // URLs that start with "http" are already hosted and are skipped. Local paths are
                // paired with the picId at the same index, so picUrls and picIds must line up.
                if (!picUrl.startsWith("http")) {
                    pending.add(uploader.buildObjectKey(picUrl, paper.picIds.get(i), "material"));
                }
            }
            uploader.uploadFiles(new ArrayList<>(), pending, new UploadRequestHolder(uploader, title, paper, listener));
            return;
        }
        listener.onFailure(new Exception("init ossClient failure"));
    }
}
