package com.prisanex.background.hd.usercenter.login;

import app.backup.sync.LoginManager;

/**
 * Listener of the server's user check after sign-in. The check chain (LoginInfoCallback,
 * UserInfoTask and the user check tasks) reaches the login page through it.
 */
public class LoginActivityListener implements LoginManager.LoginListener {
    public final LoginActivity activity;

    public LoginActivityListener(LoginActivity activity) {
        this.activity = activity;
    }
}
