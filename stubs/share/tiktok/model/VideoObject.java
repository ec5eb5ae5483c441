// Stand-in for the TikTok Open SDK (an outside share SDK, not rebuilt here): videos to share.
package share.tiktok.model;

import java.util.ArrayList;

public class VideoObject extends MediaObject {
    public ArrayList<String> videoPaths;

    public ArrayList<String> paths() {
        return videoPaths;
    }

    public String mimeType() {
        return "video/*";
    }
}
