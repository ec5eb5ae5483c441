/*
 * Models the system-notice response: a server timestamp, a paging cursor and a list of entries,
 * each with a title, a body and a createTime kept as a string.
 */
package com.prisanex.background.hd.notice.bean;

import com.prisanex.background.hd.common.bean.netbean.BaseNetModel;

import java.util.List;

public class SystemNoticeBean extends BaseNetModel {

    public DataBean data;

    public static class DataBean {
        public long timestamp;
        public PageInfo pageInfo;
        public List<SystemBean> list;
    }

    public static class SystemBean {
        public String title;
        public String body;
        public String createTime;
    }

}
