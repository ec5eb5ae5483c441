/*
 * Models a home-page response whose data holds a list of MainItem entries and a list of strings in
 * isVotedList, beside the inherited code and msg.
 */
package com.prisanex.background.hd.common.bean.netbean;

import com.prisanex.background.hd.common.bean.MainItem;

import java.util.List;

/**
 * 功能:首页Bean
 */

public class MainDataBean extends BaseNetModel {
    public Mainbean data;

    public static class Mainbean {
        public List<MainItem> list;
        public List<String> isVotedList;
    }
}
