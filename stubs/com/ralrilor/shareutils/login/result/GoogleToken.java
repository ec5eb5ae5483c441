// Stand-in for the sign-in SDK's Google token: the id token of the stand-in Google account.
package com.ralrilor.shareutils.login.result;

public class GoogleToken extends BaseToken {
    private final String idToken;

    public GoogleToken(String idToken) {
        super(idToken);
        this.idToken = idToken;
    }

    public String getIdToken() {
        return idToken;
    }
}
