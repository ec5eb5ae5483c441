// Stand-in for the sign-in SDK's Facebook token: the access token of the stand-in Facebook account.
package com.ralrilor.shareutils.login.result;

public class FaceBookToken extends BaseToken {
    private final AccessTokenBean accessTokenBean = new AccessTokenBean();

    public FaceBookToken(String token) {
        super(token);
        accessTokenBean.token = token;
    }

    public AccessTokenBean getAccessTokenBean() {
        return accessTokenBean;
    }

    public static class AccessTokenBean {
        public String token;
    }
}
