// Stand-in for the TikTok Open SDK (an outside share SDK, not rebuilt here): an answer: 0 done, -2 cancelled.
package share.tiktok.model;

public class BaseResp {
    public int errorCode;
    public String errorMsg;
}
