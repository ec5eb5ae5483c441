/*
 * Network response wrapper carrying one ListBean in data.
 */
package com.prisanex.background.hd._4d.model;

import com.prisanex.background.hd.common.bean.netbean.BaseNetModel;

public class PublishCommentBean extends BaseNetModel {

    public ListBean data;
}
