package shared.wallpaper.app.core.media;

import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

/**
 * The address the video player is given for a wallpaper's video: a local path becomes a file URI,
 * a web address stays as it is.
 */
public final class UrlUtils {
    private UrlUtils() {
    }

    public static String getPlayUrl(String url) {
        if (TextUtils.isEmpty(url) || url.contains("://")) {
            return url;
        }
        return Uri.fromFile(new File(url)).toString();
    }
}
