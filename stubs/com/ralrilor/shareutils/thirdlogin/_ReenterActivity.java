// Stand-in for the sign-in SDK's login screen (Google and Facebook sign-in are outside services and
// are not rebuilt). It signs in at once with this device's stand-in account, on the platform that
// LoginActivity put in HashUtils (9 Google, else Facebook), and hands the result to the callback
// LoginActivity put there. No screen is shown.
package com.ralrilor.shareutils.thirdlogin;

import android.app.Activity;
import android.provider.Settings;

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
        String account = "standin-" + Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        BaseToken token = HashUtils.platform == 9 ? new GoogleToken(account) : new FaceBookToken(account);
        callback.onResult(new LoginResult(token));
    }
}
