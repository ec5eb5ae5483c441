package app.net.auth;

import androidx.annotation.NonNull;

import com.prisanex.background.hd.setting.bean.BaseResponse;

import network.api.ResultCallback;

    /**
     * Succeeds only when the call succeeded, a body is present, and its code equals
     * BaseResponse.SUCCESS. Every other case fails with a bare "error".
     */
    public class BaseResponseCallback implements o.f_2<BaseResponse> {
        public final ResultCallback callback;
        /**
         * helper is accepted but not stored.
         */
        public BaseResponseCallback(LoginNetHelper helper, ResultCallback callback) {
            this.callback = callback;
        }
        @Override
        public void a(o.d_2<BaseResponse> call, Throwable t) {
            if (callback != null) { callback.onFailure(call, t); }
        }
        @Override
        public void b(@NonNull o.d_2<BaseResponse> call, @NonNull o.x<BaseResponse> response) {
            // http请求是否成功
            if (!(response.a() && response.b != null &&
                    BaseResponse.SUCCESS == response.b.code)) {
                if (callback != null) {
                    callback.onFailure(call, new Throwable("error"));
                }
            } else {
                if (response.b != null && callback != null) {
                    callback.onSuccess(call, response);
                }
            }
        }
    }
