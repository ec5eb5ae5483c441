package app.login.delegate;

import com.ralrilor.shareutils.login.result.LoginResult;

import app.account.share.callback.LoginCallback;

/**
 * Held by the sign-in flow while the login screen runs; hands every outcome on to the page's callback.
 */
public class LoginCallbackDelegate implements LoginCallback {
    public final LoginCallback callback;

    public LoginCallbackDelegate(LoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess() {
        callback.onSuccess();
    }

    @Override
    public void onFailure(Exception e, int errorCode) {
        callback.onFailure(e, errorCode);
    }

    @Override
    public void onResult(LoginResult result) {
        callback.onResult(result);
    }
}
