/*
 * Re-sends a list request after a token refresh: execute calls helper.requestList with the stored
 * openId and callback, reading userId from AppConfig.userInfo when it runs, so that must be
 * non-null.
 */
package app.net.auth;

import app.startup.AppConfig;
import network.api.ResultCallback;

    public final class ListRequestTask implements BaseApiRequest.AfterTokenCallback {
        public final LoginNetHelper helper;
        public final String openId;
        public final ResultCallback callback;
        public ListRequestTask(LoginNetHelper helper, String openId, ResultCallback callback) {
            this.helper = helper;
            this.openId = openId;
            this.callback = callback;
        }
        @Override
        public final void execute() { helper.requestList(AppConfig.userInfo.userId, openId, callback); }
    }
