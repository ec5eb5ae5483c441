// Stand-in for the TikTok Open SDK (an outside share SDK, not rebuilt here): receives the requests and
// answers that TikTok sends back to the app.
package share.tiktok.api;

import share.tiktok.model.BaseReq;
import share.tiktok.model.BaseResp;

public interface IApiEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
