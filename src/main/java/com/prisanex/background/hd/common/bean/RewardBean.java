/*
 * Network reply extending BaseNetModel whose data part holds a points count.
 */
package com.prisanex.background.hd.common.bean;

import com.prisanex.background.hd.common.bean.netbean.BaseNetModel;

public class RewardBean extends BaseNetModel {

    public DataBean data;


    public static class DataBean {

        public int points;


    }
}
