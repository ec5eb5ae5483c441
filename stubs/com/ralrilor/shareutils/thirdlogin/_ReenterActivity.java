// Stand-in for the sign-in SDK's login screen (Google and Facebook sign-in are outside services and
// are not rebuilt). It signs in at once with the device's first account of the platform that
// LoginActivity put in HashUtils (9 Google, else Facebook), as Android's AccountManager lists it, and
// hands the result to the callback LoginActivity put there: the token stands for that account (its
// name, which is its id on the device). With no such account the sign-in fails, as a cancelled
// account picker would. No screen is shown.
package com.ralrilor.shareutils.thirdlogin;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;

import com.ralrilor.shareutils.login.result.BaseToken;
import com.ralrilor.shareutils.login.result.FaceBookToken;
import com.ralrilor.shareutils.login.result.GoogleToken;
import com.ralrilor.shareutils.login.result.LoginResult;

import app.account.share.callback.LoginCallback;
import permission.overlay.HashUtils;

public class _ReenterActivity {
    public static void newInstance(Activity activity, int requestCode) {
        LoginCallback callback = HashUtils.loginCallback;
        if (callback == null) {
            return;
        }
        Account[] accounts = AccountManager.get(activity)
                .getAccountsByType(HashUtils.platform == 9 ? "com.google" : "com.facebook.auth.login");
        if (accounts.length == 0) {
            callback.onFailure(new IllegalStateException("no account on this device"), 0);
            return;
        }
        String account = accounts[0].name;
        BaseToken token = HashUtils.platform == 9 ? new GoogleToken(account) : new FaceBookToken(account);
        callback.onResult(new LoginResult(token));
    }
}
