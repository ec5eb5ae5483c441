/*
 * Network reply extending BaseNetModel whose data is a list of users, each with uid, avatar and
 * nickname.
 */
package com.prisanex.background.hd.common.bean;

import com.prisanex.background.hd.common.bean.netbean.BaseNetModel;

import java.util.List;

public class SubAvatarBean extends BaseNetModel {
    public static class UserBean{
        public String uid;
        public String avatar;
        public String nickname;
    }
    public List<UserBean> data;
}
