// Stand-in for the TikTok Open SDK (an outside share SDK, not rebuilt here): the files of a share.
package share.tiktok.model;

import java.util.ArrayList;

public abstract class MediaObject {
    public abstract ArrayList<String> paths();

    public abstract String mimeType();
}
