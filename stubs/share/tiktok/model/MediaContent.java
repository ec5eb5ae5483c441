// Stand-in for the TikTok Open SDK (an outside share SDK, not rebuilt here): what a share request carries.
package share.tiktok.model;

public class MediaContent {
    public MediaObject mediaObject;
}
