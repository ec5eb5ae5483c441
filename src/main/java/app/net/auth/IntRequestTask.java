/*
 * Re-sends a request after a token refresh: execute calls helper.sendIntRequest with the captured
 * openId, accessToken, code and callback, taking userId from AppConfig.userInfo at that moment,
 * which must then be non-null.
 */
package app.net.auth;

import app.startup.AppConfig;
import network.api.ResultCallback;

    public final class IntRequestTask implements BaseApiRequest.AfterTokenCallback {
        public final LoginNetHelper helper;
        public final String openId;
        public final String accessToken;
        public final int code;
        public final ResultCallback callback;
        public IntRequestTask(LoginNetHelper helper, String openId, String accessToken, int code, ResultCallback callback) {
            this.helper = helper;
            this.openId = openId;
            this.accessToken = accessToken;
            this.code = code;
            this.callback = callback;
        }
        @Override
        public final void execute() { helper.sendIntRequest(AppConfig.userInfo.userId, openId, accessToken, code, callback); }
    }
