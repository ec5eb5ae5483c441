// Stand-in for the TikTok Open SDK (an outside share SDK, not rebuilt here): a share request; the answer
// comes back to callerLocalEntry (an activity class name of the app).
package share.tiktok.model;

public class ShareRequest extends BaseReq {
    public MediaContent mediaContent;
    public String callerLocalEntry;
}
