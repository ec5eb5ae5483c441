// Stand-in for the sign-in SDK's token type (Google / Facebook sign-in are outside services, not rebuilt).
package com.ralrilor.shareutils.login.result;

public class BaseToken {
    private final String accessToken;

    public BaseToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
