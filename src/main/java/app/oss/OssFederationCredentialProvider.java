/*
 * Supplies temporary OSS credentials by posting a signed request for an access token and turning a
 * reply whose status code is "200" into a federation token. It returns null when the shared
 * uploader has no net helper, the user is not logged in, no request body can be built, the network
 * call throws an IOException, or the status is anything other than "200".
 */
package app.oss;

import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.prisanex.background.hd.common.bean.OssAccessToken;

import app.data.bean.UserInfo;
import app.startup.AppConfig;
import app.ui.util.AppUtils;

import java.io.IOException;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Response;

/** Federation credential provider for OSS. */
public class OssFederationCredentialProvider extends OSSFederationCredentialProvider {
    public final OssUploader uploader;

    public OssFederationCredentialProvider(OssUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public OSSFederationToken getFederationToken() throws ClientException {
        // Both checks come before AppConfig.userInfo is read, so a logged-out state never reaches
        // the signing step.
        if (uploader.netHelper == null || !AppUtils.isLoggedIn()) return null;
        Call<OssAccessToken> call = null;
        try {
            UserInfo u = AppConfig.userInfo;
            RequestBody body = uploader.netHelper.buildRequestBody(
                    uploader.netHelper.signRequest(u.uid, u.token, System.currentTimeMillis()), false);
            if (body != null) {
                call = uploader.netHelper.apiService.postOssToken(body);
            }
        } catch (Exception e) {
            // A failure while signing or building the body is only printed; call stays null and
            // the method returns null below.
            e.printStackTrace();
        }
        // No request could be built
        if (call == null) return null;

        OssAccessToken tk = null;
        try {
            // execute() runs the request on the calling thread, which waits for the whole network
            // round trip.
            Response<OssAccessToken> res = call.execute();
            tk = res.body();
            if (tk != null && tk.data != null && TextUtils.equals(tk.data.StatusCode, "200")) {
                // The key id, secret, security token and expiration are all taken from the same
                // data object in the reply.
                return new OSSFederationToken(
                        tk.data.AccessKeyId, tk.data.AccessKeySecret,
                        tk.data.SecurityToken, tk.data.Expiration);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
