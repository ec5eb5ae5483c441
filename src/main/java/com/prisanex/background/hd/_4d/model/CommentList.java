package com.prisanex.background.hd._4d.model;

import com.prisanex.background.hd.common.bean.netbean.BaseNetModel;

import java.util.List;
import java.util.Map;

/**
 * One page of comments. timestamp is the server time the rows' relative times are counted from;
 * objMap holds extra rows by key ("comment" for the opened comment, or a particular id) and object
 * the topic shown above the list.
 */
public class CommentList extends BaseNetModel {

    public DataBean data;

    public static class DataBean {
        public List<ListBean> list;
        public long timestamp;
        public Map<String, ListBean> objMap;
        public ListBean object;
        public PageInfo pageInfo;
    }

    public static class PageInfo {
        /**
         * "" asks for the first page; the last page answers "end".
         */
        public String pageToken;
        public int totalSize;
    }
}
