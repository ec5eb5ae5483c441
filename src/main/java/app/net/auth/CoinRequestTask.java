/*
 * Re-sends a coin request after a token refresh: execute calls helper.requestCoins with the stored
 * openId and callback, reading userId from AppConfig.userInfo when it runs, so that must be
 * non-null then.
 */
package app.net.auth;

import app.startup.AppConfig;
import network.api.ResultCallback;

    public final class CoinRequestTask implements BaseApiRequest.AfterTokenCallback {
        public final LoginNetHelper helper;
        public final String openId;
        public final ResultCallback callback;
        public CoinRequestTask(LoginNetHelper helper, String openId, ResultCallback callback) {
            this.helper = helper;
            this.openId = openId;
            this.callback = callback;
        }
        @Override
        public final void execute() { helper.requestCoins(AppConfig.userInfo.userId, openId, callback); }
    }
