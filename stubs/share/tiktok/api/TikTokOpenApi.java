// Stand-in for the TikTok Open SDK (an outside share SDK, not rebuilt here): the API entry. share()
// hands the files to an installed TikTok app with a send intent; handleIntent() turns the extras of
// TikTok's answer into a BaseResp for the app's handler.
package share.tiktok.api;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.util.ArrayList;

import share.tiktok.config.TikTokClientConfig;
import share.tiktok.model.BaseReq;
import share.tiktok.model.BaseResp;
import share.tiktok.model.ShareRequest;

public class TikTokOpenApi {
    public static final int TYPE_SHARE_REQUEST = 3, TYPE_SHARE_RESPONSE = 4;
    public static final String[] PACKAGES = {"com.ss.android.ugc.aweme", "com.ss.android.ugc.trill", "com.ss.android.ugc.aweme.lite"};
    private final Activity activity;
    private final TikTokClientConfig config;

    public TikTokOpenApi(Activity activity, TikTokClientConfig config) {
        this.activity = activity;
        this.config = config;
    }

    /** False when no TikTok app takes the request. */
    public boolean share(ShareRequest request) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (String path : request.mediaContent.mediaObject.paths()) {
            uris.add(Uri.fromFile(new File(path)));
        }
        Intent intent = new Intent(uris.size() == 1 ? Intent.ACTION_SEND : Intent.ACTION_SEND_MULTIPLE);
        intent.setType(request.mediaContent.mediaObject.mimeType());
        if (uris.size() == 1) {
            intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
        } else {
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        }
        intent.putExtra("_aweme_open_sdk_params_type", TYPE_SHARE_REQUEST);
        intent.putExtra("_aweme_open_sdk_params_caller_local_entry", request.callerLocalEntry);
        intent.putExtra("_aweme_open_sdk_params_client_key", config == null ? null : config.clientKey);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        for (String pkg : PACKAGES) {
            intent.setPackage(pkg);
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(intent);
                return true;
            }
        }
        return false;
    }

    public boolean handleIntent(int type, Bundle extras, IApiEventHandler handler) {
        if (type == TYPE_SHARE_RESPONSE) {
            BaseResp resp = new BaseResp();
            resp.errorCode = extras.getInt("_bytedance_params_error_code");
            resp.errorMsg = extras.getString("_bytedance_params_error_msg");
            handler.onResp(resp);
            return true;
        }
        if (type == TYPE_SHARE_REQUEST) {
            BaseReq req = new BaseReq();
            req.type = type;
            handler.onReq(req);
            return true;
        }
        return false;
    }
}
