package app.account.share.callback;

import com.ralrilor.shareutils.login.result.LoginResult;

/**
 * Outcome of a third-party sign-in: a result with the provider's token, or a failure with its code.
 */
public interface LoginCallback {
    void onSuccess();

    void onFailure(Exception e, int errorCode);

    void onResult(LoginResult result);
}
