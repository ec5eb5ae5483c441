package com.ralrilor.common.login.bean.pojo;

import com.google.gson.annotations.SerializedName;

/** Reply of api/user_info: the signed-in user's account. */
public class UseInfoBean {
    private int code;
    private String msg;
    private Data data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        @SerializedName(value = "id", alternate = {"uid"})
        private String id;
        @SerializedName(value = "openid", alternate = {"openId"})
        private String openid;
        @SerializedName(value = "unionid", alternate = {"unionId"})
        private String unionid;
        @SerializedName(value = "nickname", alternate = {"nickName"})
        private String nickname;
        private String avatar;

        public String getId() {
            return id;
        }

        public String getOpenid() {
            return openid;
        }

        public String getUnionid() {
            return unionid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }
    }

    @Override
    public String toString() {
        return "UseInfoBean{code=" + code + ", openid=" + (data != null ? data.openid : null) + "}";
    }
}
