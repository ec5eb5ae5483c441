/*
 * Response model that carries data both as a raw string and as a structured DataBean, together
 * with sign and timestamp fields.
 */
package com.prisanex.background.hd.usercenter.login.bean;

import com.prisanex.background.hd.common.bean.netbean.BaseNetModel;

public class UnlockResponse extends BaseNetModel {

    public DataBean dataJson;
    public String data;
    public String sign;
    public long timestamp;

    public static class DataBean {

        public String dataId;
        public long syncId;
        public String result;
        public int points;
    }
}
