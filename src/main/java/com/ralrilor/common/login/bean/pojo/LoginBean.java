package com.ralrilor.common.login.bean.pojo;

import com.google.gson.annotations.SerializedName;

/** Reply of a third-party sign-in (login/third): the user's tokens. */
public class LoginBean {
    private int code;
    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("refresh_token")
    private String refreshToken;
    @SerializedName("token_type")
    private String tokenType;
    @SerializedName("expires_in")
    private String expiresIn;
    private String openid;
    private String scope;

    public int getCode() {
        return code;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getTokenType() {
        return tokenType;
    }

    public String getExpiresIn() {
        return expiresIn;
    }

    public String getOpenid() {
        return openid;
    }

    public String getScope() {
        return scope;
    }

    @Override
    public String toString() {
        return "LoginBean{openid=" + openid + ", tokenType=" + tokenType + ", expiresIn=" + expiresIn + "}";
    }
}
