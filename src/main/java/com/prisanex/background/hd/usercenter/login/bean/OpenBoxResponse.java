/*
 * Response model whose data field is a list of WallPaperBean entries, with nothing added beyond
 * the base model.
 */
package com.prisanex.background.hd.usercenter.login.bean;

import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.common.bean.netbean.BaseNetModel;

import java.util.List;

public class OpenBoxResponse extends BaseNetModel {
    public List<WallPaperBean> data;

}
