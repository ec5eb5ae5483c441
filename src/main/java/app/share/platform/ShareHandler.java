/*
 * Full contract of a share handler: link, photo, mixed-media and video shares, plus the text share
 * and result hook inherited from ActivityResultHandler.
 */
package app.share.platform;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.share.ShareCallback;

public interface ShareHandler<T> extends ActivityResultHandler<T> {

    /**
     * text is required, while title and hashTag are marked nullable.
     */
    void shareLink(int requestCode, @NonNull String text, @Nullable String title, @Nullable String hashTag, Activity context, ShareCallback callback);

    void sharePhoto(int requestCode, String photoPath, Activity context, ShareCallback callback);

    void shareMedia(int requestCode, String[] imagePaths, String[] videoUrls, Activity context, ShareCallback callback);

    void shareVideo(int requestCode, String videoPath, Activity context, ShareCallback callback);

}
