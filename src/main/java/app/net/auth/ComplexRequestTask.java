/*
 * Re-sends a request after a token refresh by calling helper.sendComplexRequest with every value
 * captured at construction plus the current user id.
 */
package app.net.auth;

import app.startup.AppConfig;
import network.api.ResultCallback;

    public final class ComplexRequestTask implements BaseApiRequest.AfterTokenCallback {
        public final LoginNetHelper helper;
        public final String openId;
        public final String accessToken;
        public final int code;
        public final String sessionKey;
        public final String data;
        public final String timestamp;
        public final boolean withSign;
        public final ResultCallback callback;
        public ComplexRequestTask(
                LoginNetHelper helper,
                String openId,
                String accessToken,
                int code,
                String sessionKey,
                String data,
                String timestamp,
                boolean withSign,
                ResultCallback callback) {
            this.helper = helper;
            this.openId = openId;
            this.accessToken = accessToken;
            this.code = code;
            this.sessionKey = sessionKey;
            this.data = data;
            this.timestamp = timestamp;
            this.withSign = withSign;
            this.callback = callback;
        }
        @Override
        public final void execute() {
            // userId is read from AppConfig.userInfo when execute runs and is passed between data
            // and timestamp; accessToken stays the one captured at construction.
            // AppConfig.userInfo must be non-null here.
            helper.sendComplexRequest(openId, accessToken, code, sessionKey, data,
                    AppConfig.userInfo.userId, timestamp, withSign, callback);
        }
    }
