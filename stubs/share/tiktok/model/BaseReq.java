// Stand-in for the TikTok Open SDK (an outside share SDK, not rebuilt here): a request, by its type.
package share.tiktok.model;

public class BaseReq {
    public int type;
}
