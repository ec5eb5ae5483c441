/*
 * Network reply extending BaseNetModel whose data part carries a coin count and a data id.
 */
package com.prisanex.background.hd.common.bean;

import com.prisanex.background.hd.common.bean.netbean.BaseNetModel;

public class DiamondsResponse extends BaseNetModel {

    public DataBean data;

    public static class DataBean {

        public int coins;
        public String dataId;
    }
}
