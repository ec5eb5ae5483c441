/*
 * Shows a system notice row: the notice body, and its createTime formatted as a yyyy-MM-dd date.
 */
package com.prisanex.background.hd.notice.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prisanex.background.hd.notice.bean.SystemNoticeBean;

import com.blankj.utilcode.util.TimeUtils;

public class NoticeSystemAdapter extends BaseQuickAdapter<SystemNoticeBean.SystemBean, BaseViewHolder> {
  public NoticeSystemAdapter() {
    super(2131493128);
  }

  @Override
  public void convert(@NonNull BaseViewHolder helper, SystemNoticeBean.SystemBean item) {
    TextView time = helper.getView(2131298281);
    TextView content = helper.getView(2131298280);
    // createTime holds milliseconds as a string and must parse as a long, or parseLong throws
    // NumberFormatException before either text is set.
    time.setText(TimeUtils.millis2String(Long.parseLong(item.createTime), TimeUtils.getSafeDateFormat("yyyy-MM-dd")));
    content.setText(item.body);
  }
}
