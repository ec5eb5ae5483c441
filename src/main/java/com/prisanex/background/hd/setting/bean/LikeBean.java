/*
 * Holds a list of like notifications. Each one has a work thumbnail, a time, the likers' avatars
 * and nicknames, and a like type.
 */
package com.prisanex.background.hd.setting.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class LikeBean {

    public List<DataBean> data;

    public static class DataBean {
        public String workThumbnail;
        public long likeTime;
        public List<String> likeAvatars;
        public List<String> likeNickNames;
        /**
         * Expected to hold one of the LikeType values.
         */
        public int likeType;

        /**
         * SOURCE retention means the annotation is dropped at compile time. Only its int constants
         * remain, for code to compare likeType against.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface LikeType {
            int likeWork = 1999;//喜欢我的创作消息
            int likeComment = 2000;//喜欢我的评论消息
        }
    }
}
