/*
 * Re-sends an update after a token refresh: execute calls helper.update with the captured openId,
 * accessToken, data, extra and callback, taking userId from AppConfig.userInfo at that moment,
 * which must then be non-null.
 */
package app.net.auth;

import app.startup.AppConfig;
import network.api.ResultCallback;

    public final class UpdateRequestTask implements BaseApiRequest.AfterTokenCallback {
        public final LoginNetHelper helper;
        public final String openId;
        public final String accessToken;
        public final String data;
        public final String extra;
        public final ResultCallback callback;
        public UpdateRequestTask(LoginNetHelper helper, String openId, String accessToken, String data, String extra, ResultCallback callback) {
            this.helper = helper;
            this.openId = openId;
            this.accessToken = accessToken;
            this.data = data;
            this.extra = extra;
            this.callback = callback;
        }
        @Override
        public final void execute() { helper.update(AppConfig.userInfo.userId, openId, accessToken, data, extra, callback); }
    }
