// Stand-in for the sign-in SDK's result: the token the stand-in sign-in produced.
package com.ralrilor.shareutils.login.result;

public class LoginResult {
    private final BaseToken token;

    public LoginResult(BaseToken token) {
        this.token = token;
    }

    public BaseToken getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "LoginResult{" + token.getAccessToken() + "}";
    }
}
