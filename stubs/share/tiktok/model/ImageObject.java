// Stand-in for the TikTok Open SDK (an outside share SDK, not rebuilt here): images to share.
package share.tiktok.model;

import java.util.ArrayList;

public class ImageObject extends MediaObject {
    public ArrayList<String> imagePaths;

    public ArrayList<String> paths() {
        return imagePaths;
    }

    public String mimeType() {
        return "image/*";
    }
}
