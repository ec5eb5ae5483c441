/*
 * Fills one row of a comment or reply notice list from a CommentBean. The row shows the first
 * sender's name and avatar, the comment body, a topic thumbnail, a label chosen by scopeType and
 * topic kind, and a relative time. Each view is written only when its data is present; otherwise
 * it is left untouched.
 */
package com.prisanex.background.hd.notice.adapter;

import android.content.res.Resources;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prisanex.background.hd.notice.bean.InfoNoticeResponse;

import app.storage.prefs.ImageLoader2;
import app.ui.util.AppUtils;

public class CommentListAdapter extends BaseQuickAdapter<InfoNoticeResponse.CommentBean, BaseViewHolder> {
  public CommentListAdapter() {
    super(2131493082);
  }

  @Override
  public void convert(@NonNull BaseViewHolder helper, InfoNoticeResponse.CommentBean item) {
    Resources resources = helper.itemView.getContext().getResources();
    ImageView userIcon = helper.getView(2131296837);
    TextView userName = helper.getView(2131298164);
    ImageView image = helper.getView(2131296951);
    TextView time = helper.getView(2131298040);
    TextView content = helper.getView(2131298034);
    TextView notice = helper.getView(2131298041);

    // Only the first entry of fromUserList is used. A null or empty list leaves both the name and
    // the avatar unchanged.
    if (item.fromUserList != null && item.fromUserList.size() > 0 && item.fromUserList.get(0).name != null) {
      userName.setText(item.fromUserList.get(0).name);
    }


    if (item.fromUserList != null && item.fromUserList.size() > 0 && item.fromUserList.get(0).icon != null) {
      ImageLoader2.Holder.INSTANCE.displayWithPlaceholder(userIcon, item.fromUserList.get(0).icon, 2131231050);
    }


    if (item.itemDetail != null && !TextUtils.isEmpty(item.itemDetail.commentBody)) {
      content.setText(item.itemDetail.commentBody);
    }



    if (item.topicDetail != null) {
      // kind is compared as a string. For "6" the view shows a fixed icon, padded, on a drawable
      // background. Any other kind loads the wlink image after clearing the background and padding
      // that a reused view may still carry from a kind "6" row.
      if (TextUtils.equals(item.topicDetail.kind, String.valueOf(6))) {
        int space = (int) resources.getDimension(2131165303);
        image.setBackground(resources.getDrawable(2131231506));
        image.setPadding(space, space, space, space);
        image.setImageResource(2131231206);
      } else {

        if (!TextUtils.isEmpty(item.topicDetail.wlink)) {
          image.setBackground(null);
          image.setPadding(0,0,0,0);
          ImageLoader2.Holder.INSTANCE.displayResized(image, item.topicDetail.wlink, 4);
        }
      }

    }
    // A comment label needs topicDetail, and only kinds "2" and "6" have their own strings; other
    // kinds set no label. A reply label is set without checking topicDetail.
    if (TextUtils.equals(item.scopeType, "comment") && item.topicDetail != null) {//评论通知
      if (TextUtils.equals(item.topicDetail.kind, String.valueOf(2))) {// 文章
        notice.setText(resources.getString(2131821183));
      } else if (TextUtils.equals(item.topicDetail.kind, String.valueOf(6))) {// 话题
        notice.setText(resources.getString(2131821182));
      }
    } else if (TextUtils.equals(item.scopeType, "reply")) {
      notice.setText(resources.getString(2131821249));
    }
    time.setText(AppUtils.formatRelativeTime(item.serviceTime, item.time));
  }
}
