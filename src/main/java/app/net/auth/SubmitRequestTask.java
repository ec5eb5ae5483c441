/*
 * Re-sends a submission after a token refresh: execute calls helper.submit with the captured
 * openId, accessToken, data and callback, taking userId from AppConfig.userInfo at that moment,
 * which must then be non-null.
 */
package app.net.auth;

import app.startup.AppConfig;
import network.api.ResultCallback;

    public final class SubmitRequestTask implements BaseApiRequest.AfterTokenCallback {
        public final LoginNetHelper helper;
        public final String openId;
        public final String accessToken;
        public final String data;
        public final ResultCallback callback;
        public SubmitRequestTask(LoginNetHelper helper, String openId, String accessToken, String data, ResultCallback callback) {
            this.helper = helper;
            this.openId = openId;
            this.accessToken = accessToken;
            this.data = data;
            this.callback = callback;
        }
        @Override
        public final void execute() {
            helper.submit(AppConfig.userInfo.userId, openId, accessToken, data, callback);
        }
    }
