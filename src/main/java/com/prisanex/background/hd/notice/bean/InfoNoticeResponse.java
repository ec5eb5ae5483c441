/*
 * Models the comment-notice response as plain public fields: data carries a server timestamp, a
 * paging cursor and a list of CommentBean entries, each naming the acting user, the scope of the
 * action and the topic it points to.
 */
package com.prisanex.background.hd.notice.bean;

import com.prisanex.background.hd.common.bean.netbean.BaseNetModel;

import java.util.List;

public class InfoNoticeResponse extends BaseNetModel {

    /**
     * The click handler compares these values against CommentBean.scopeType to decide which screen
     * a notice opens.
     */
    public static final String SCOPE_TOPIC = "topic";
    public static final String SCOPE_COMMENT = "comment";
    public static final String SCOPE_REPLY = "reply";


    public DataBean data;

    public static class DataBean {
        public long timestamp;
        public PageInfo pageInfo;
        public List<CommentBean> list;

    }

    public static class UserVoBean{
        public String uid;
        public String name;
        public String icon;
        public long commentTime;

        public long likeTime;
    }

    public static class CommentBean{
        public UserVoBean userVo;
        public List<FromUser> fromUserList;
        public long time;

        public int userCount;
        public String itemId;
        public String topicId;
        public String actionType;

        public String scopeType;
        /**
         * composeData overwrites this with the response's data.timestamp for each entry in the
         * list.
         */
        public long serviceTime;
        public ItemDetailBean itemDetail;
        public TopicDetailBean topicDetail;

    }

   public static class TopicDetailBean{
        public String wlink;
        public String wuid;
        /**
         * The click handler compares this as text against "2", "5" and "6"; any other value opens
         * nothing.
         */
        public String kind;

    }

    public static class ItemDetailBean{
        public String commentBody;
    }

    public static class FromUser{
        public String uid;
        public String name;
        public String icon;
        public long  commentTime;
        public long likeTime;

    }


}
