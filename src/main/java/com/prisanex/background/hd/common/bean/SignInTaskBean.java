/*
 * Network reply listing task entries; each wraps an item whose itemData holds title, description,
 * reward goods, progress and reward status ints and task kind info, and may nest further itemData
 * entries in subItemData.
 */
package com.prisanex.background.hd.common.bean;

import com.prisanex.background.hd.common.bean.netbean.BaseNetModel;

import java.util.List;
import java.util.Map;

public class SignInTaskBean extends BaseNetModel {

    public List<DataBean> data;

    public static class DataBean {

        public ItemBean item;
        public boolean showData;
        public String position;

        public static class ItemBean {

            public ItemDataBean itemData;
            public String kind;
            public String uid;

            public static class ItemDataBean {

                public ItemInfoTaskKindVoBean itemInfoTaskKindVo;
                public String title;
                public RewardGoodsBean rewardGoods;
                public String description;
                public int receiveRewardStatus;
                public int taskProgressStatus;
                public String itemUid;
                /**
                 * Same type as its parent, so itemData forms a tree; code walking it must allow
                 * any depth and null lists.
                 */
                public List<ItemDataBean> subItemData;

                public static class ItemInfoTaskKindVoBean {

                    public String eventItemKind;
                    public String eventName;
                    public int number;
                    public int total;
                    public String taskKind;
                    /**
                     * Free-form string-to-string map whose keys this class does not fix.
                     */
                    public Map<String, String> dataCodeVo;
                }

                public static class RewardGoodsBean {

                    public String rewardCategory;
                    public int number;
                    public String rewardUid;
                }
            }
        }
    }
}
