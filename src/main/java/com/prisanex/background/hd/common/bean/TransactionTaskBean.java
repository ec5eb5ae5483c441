/*
 * Network reply with a page of reward transaction records: cursors and a total, then items, each
 * with kind, creation time and data giving reward category, title, number, item uid, item kind and
 * reward property.
 */
package com.prisanex.background.hd.common.bean;

import com.prisanex.background.hd.common.bean.netbean.BaseNetModel;

import java.util.List;

public class TransactionTaskBean extends BaseNetModel {

    public DataBean data;

    public static class DataBean {

        public String maxCursor;
        public String minCursor;
        public int total;
        public List<ItemInfoBean> itemInfos;

        public static class ItemInfoBean {

            public String kind;
            public ItemDataBean itemData;
            public long createTime;

            public static class ItemDataBean {

                public String rewardCategory;
                public String title;
                public int number;
                public String itemUid;
                public String itemKind;
                public String rewardProperty;
            }
        }
    }
}
