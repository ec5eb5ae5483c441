/*
 * Reports success only when the HTTP reply succeeded, has a body and that body's code equals
 * BaseResponse.SUCCESS; any other reply reaches callback.onFailure with a plain "error" Throwable,
 * and transport failures are forwarded unchanged.
 */
package app.net.auth;

import androidx.annotation.NonNull;

import com.prisanex.background.hd.setting.bean.BaseResponse;

import network.api.ResultCallback;

    public class BaseResponseCallback implements retrofit2.Callback<BaseResponse> {
        public final ResultCallback callback;
        /**
         * helper is accepted but not kept.
         */
        public BaseResponseCallback(LoginNetHelper helper, ResultCallback callback) {
            this.callback = callback;
        }
        @Override
        public void onFailure(retrofit2.Call<BaseResponse> call, Throwable t) {
            if (callback != null) { callback.onFailure(call, t); }
        }
        @Override
        public void onResponse(@NonNull retrofit2.Call<BaseResponse> call, @NonNull retrofit2.Response<BaseResponse> response) {
            // http请求是否成功
            if (!(response.isSuccessful() && response.body() != null &&
                    BaseResponse.SUCCESS == response.body().code)) {
                if (callback != null) {
                    callback.onFailure(call, new Throwable("error"));
                }
            } else {
                if (response.body() != null && callback != null) {
                    callback.onSuccess(call, response);
                }
            }
        }
    }
