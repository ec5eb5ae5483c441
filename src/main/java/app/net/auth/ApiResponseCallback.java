/*
 * Turns each Retrofit result into a call on a ResultCallback. A transport failure is forwarded as
 * it is; a reply must have HTTP status 200. A String body then goes to
 * BaseApiRequest.handleResponse for its JSON code and optional sign check, while a BaseNetModel
 * body is judged here by its code. On an expired-token code both paths refresh through
 * BaseApiRequest.refreshToken with afterToken as the replay, and a code-0 reply resets the shared
 * BaseApiRequest.retryCount.
 */
package app.net.auth;

import java.net.HttpURLConnection;
import androidx.annotation.NonNull;

import com.prisanex.background.hd.common.bean.netbean.BaseNetModel;

import org.json.JSONException;

import network.api.ResultCallback;

public class ApiResponseCallback implements retrofit2.Callback {
    public final BaseApiRequest api;
    public final ResultCallback resultCallback;
    /**
     * Replay run after a token refresh; null when the request came through BaseApiRequest.enqueue,
     * which gives no replay.
     */
    public final BaseApiRequest.AfterTokenCallback afterToken;
    /**
     * Only read on the String-body path, where it is passed on to handleResponse.
     */
    public final boolean checkSign;

    public ApiResponseCallback(BaseApiRequest api, BaseApiRequest.AfterTokenCallback afterToken,
                               ResultCallback resultCallback, boolean checkSign) {
        this.api = api;
        this.afterToken = afterToken;
        this.resultCallback = resultCallback;
        this.checkSign = checkSign;
    }

    @Override
    public void onFailure(@NonNull retrofit2.Call call, @NonNull Throwable t) {
        // Exceptions thrown by the result callback are logged here rather than passed back to
        // Retrofit.
        try {
            if (this.resultCallback != null) {
                this.resultCallback.onFailure(call, t);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(@NonNull retrofit2.Call call, @NonNull retrofit2.Response response) {
        // http请求是否成功
        if (response.raw().code() != HttpURLConnection.HTTP_OK || !response.isSuccessful()) {
            // Both tests above matter: isSuccessful accepts any 2xx status, but only 200 passes,
            // so a 204 reply is reported as "204网络层请求失败" followed by the HTTP message.
            if (this.resultCallback != null) {
                this.resultCallback.onFailure(call, new Throwable(response.raw().code() + "网络层请求失败" + response.raw().message()));
            }
        } else {
            if (response.body() instanceof String) {
                try {
                    BaseApiRequest.handleResponse(this.api, call, response, (String) response.body(), this.afterToken, this.resultCallback, checkSign);
                } catch (JSONException e) {
                    // A body that cannot be parsed is logged and reported as a failure.
                    e.printStackTrace();
                    if (this.resultCallback != null) {
                        this.resultCallback.onFailure(call, e);
                    }
                }
            } else {
                // A successful reply with a null body matches neither branch, so resultCallback
                // gets no call.
                if (null != response.body()) {
                    if (response.body() instanceof BaseNetModel) {
                        BaseNetModel baseNetModel = (BaseNetModel) response.body();
                        // 服务端异常
                        if (baseNetModel.code == 0) {
                            BaseApiRequest.retryCount = 0;
                            if (this.resultCallback != null) {
                                this.resultCallback.onSuccess(call, response);
                            }
                        } else if (baseNetModel.code == 10402) {
                            // afterToken may be null here; the refresh still runs. Without a replay
                            // the callback hears of the failure. Code 10404 is not special on this path.
                            boolean replay = BaseApiRequest.replaysAfterRefresh(this.afterToken);
                            this.api.refreshToken(this.afterToken, call, this.resultCallback);
                            if (!replay && this.resultCallback != null) {
                                this.resultCallback.onFailure(call, new Throwable(response.raw().code() + "token过期" + response.raw().message()));
                            }
                        } else {
                            if (this.resultCallback != null) {
                                this.resultCallback.onFailure(call, new Throwable(baseNetModel.code + "服务端异常" + response.raw().message()));
                            }
                        }
                    } else {
                        // Bodies of any other type are passed on as successes without a code
                        // check.
                        if (this.resultCallback != null) {
                            this.resultCallback.onSuccess(call, response);
                        }
                    }
                }
            }
        }
    }
}
