/*
 * Response model whose data maps a string key to an entry of four status flags.
 */
package com.prisanex.background.hd.usercenter.login.bean;

import com.prisanex.background.hd.common.bean.netbean.BaseNetModel;

import java.util.Map;

public class CheckStatusResponse extends BaseNetModel {

    public Map<String, StatusBean> data;


    /**
     * Any flag not set on an entry stays false, its Java default.
     */
    public static class StatusBean {

        public boolean isCollection;
        public boolean isPurchase;
        public boolean isLike;
        public boolean isSub;
    }
}
