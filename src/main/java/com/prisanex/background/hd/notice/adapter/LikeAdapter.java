/*
 * Renders like notices, where one row may group several users. convert sizes up to three avatar
 * views by the length of fromUserList, loads them, corrects userCount and writes it back onto the
 * item. It then builds the name line from a format string chosen by list size and count. The
 * notice label depends on scopeType and, for topics, on the numeric topic kind. The thumbnail
 * follows the same kind "6" rule as CommentListAdapter.
 */
package com.prisanex.background.hd.notice.adapter;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prisanex.background.hd.notice.bean.InfoNoticeResponse;

import app.storage.prefs.ImageLoader2;
import app.ui.util.AppUtils;
import app.util.BundleUtils;

import java.util.List;

public class LikeAdapter extends BaseQuickAdapter<InfoNoticeResponse.CommentBean, BaseViewHolder> {
  public LikeAdapter() {
    super(2131493103);
  }

  @Override
  public void convert(@NonNull BaseViewHolder helper, InfoNoticeResponse.CommentBean item) {
    Resources resources = helper.itemView.getContext().getResources();
    // fromUserList must be non-null, because fillAvatar and the check below call size() on it
    // without a null check.
    List<InfoNoticeResponse.FromUser> userList = item.fromUserList;
    fillAvatar(resources, helper, userList);
    TextView nameTv = helper.getView(2131298164);
    TextView noticeTv = helper.getView(2131298137);
    TextView timeTv = helper.getView(2131298290);
    ImageView imageIv=helper.getView(2131296953);
    // An empty list leaves the name unchanged. Otherwise the corrected userCount is stored on the
    // item, so a later bind of the same item starts from the corrected value.
    if (userList.size() > 0) {// 填充名字
      item.userCount = checkUserCount(userList, item.userCount);
      String name = generateText(userList, item.userCount);
      nameTv.setText(name);

    }

    // comment and reply notices use the same label string.
    if (TextUtils.equals(item.scopeType, "comment")) {
      noticeTv.setText(resources.getString(2131820856));
    } else if (TextUtils.equals(item.scopeType, "reply")) {
      noticeTv.setText(resources.getString(2131820856));
    } else if (TextUtils.equals(item.scopeType, "topic") && item.topicDetail != null) {
      // Here kind is parsed as an integer, so it must be a numeric string or parseInt throws
      // NumberFormatException. Kinds 2 and 5 share one label, kind 6 has another, and other kinds
      // leave the label unchanged.
      if (Integer.parseInt(item.topicDetail.kind) == 2||Integer.parseInt(item.topicDetail.kind) == 5) {
        noticeTv.setText(resources.getString(2131820858));
      }
      else if (Integer.parseInt(item.topicDetail.kind) == 6) {
        noticeTv.setText(resources.getString(2131820857));
      }
    }
    timeTv.setText( AppUtils.formatRelativeTime(item.serviceTime, item.time));


    if (item.topicDetail!=null)
    {
      // Kind "6" shows a fixed padded icon on a drawable background. Otherwise the wlink image
      // loads after the background and padding are cleared, undoing kind "6" styling left on a
      // reused view.
      if (TextUtils.equals(item.topicDetail.kind, String.valueOf(6))) {
        int space = (int) resources.getDimension(2131165303);
        imageIv.setBackground(resources.getDrawable(2131231506));
        imageIv.setPadding(space, space, space, space);
        imageIv.setImageResource(2131231206);
      } else {
        if (!TextUtils.isEmpty(item.topicDetail.wlink)) {
          imageIv.setBackground(null);
          imageIv.setPadding(0,0,0,0);

          ImageLoader2.Holder.INSTANCE.displayResized(imageIv, item.topicDetail.wlink, 4);
        }
      }

    }
  }

  /**
   * Maps indices 0, 1 and 2 onto the three avatar views; any other index gives null, which
   * fillAvatar checks before loading.
   */
  private ImageView getIvByPos(int i, ImageView iv1, ImageView iv2, ImageView iv3) {
    if (i == 0) {
      return iv1;
    } else if (i == 1) {
      return iv2;
    } else if (i == 2) {
      return iv3;
    }
    return null;
  }

  /*----------- 开始填充 -------------*/

  private void setLayoutParams(ImageView imageView, int dimension, int gravity, int marginStart) {
    // Sets width and height to the same dimension, so the avatar is square. Null params leave the
    // view unchanged, and the cast requires a FrameLayout parent. A margin or gravity of zero or
    // less counts as not given, which is why callers pass -1 to keep the current value.
    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) imageView.getLayoutParams();
    if (params != null) {
      params.width = dimension;
      params.height = dimension;

      if (marginStart > 0) {
        params.setMarginStart(marginStart);
      }

      if (gravity > 0) {
        params.gravity = gravity;
      }
      imageView.setLayoutParams(params);
    }
  }

  /**
   * 填充头像
   */
  private void fillAvatar(Resources resources, BaseViewHolder helper, List<InfoNoticeResponse.FromUser> userList) {
    ImageView iv1 = helper.getView(2131296838);
    ImageView iv2 = helper.getView(2131296839);
    ImageView iv3 = helper.getView(2131296840);

    int size = userList.size();

    int smallSize, bigSize, margin;
    // The list size picks the layout. One user gets a single large avatar. Two get small avatars
    // at start and end, centred vertically. Three or more get three staggered avatars:
    // bottom-start, top-start shifted by margin, and bottom-end. An empty list changes no
    // visibility or size.
    if (size == 1) {// 只有一个
      bigSize = (int) resources.getDimension(2131165576);
      iv1.setVisibility(View.VISIBLE);
      iv2.setVisibility(View.INVISIBLE);
      iv3.setVisibility(View.INVISIBLE);
      // 设置大小
      setLayoutParams(iv1, bigSize, -1, -1);
    } else if (size == 2) {// 2个
      smallSize = (int) resources.getDimension(2131165491);
      iv1.setVisibility(View.VISIBLE);
      iv2.setVisibility(View.VISIBLE);
      iv3.setVisibility(View.INVISIBLE);

      setLayoutParams(iv1, smallSize, Gravity.CENTER_VERTICAL, -1);
      setLayoutParams(iv2, smallSize, Gravity.END | Gravity.CENTER_VERTICAL, -1);
    } else if (size >= 3) {// 3个
      smallSize = (int) resources.getDimension(2131165447);
      margin = (int) resources.getDimension(2131165631);
      iv1.setVisibility(View.VISIBLE);
      iv2.setVisibility(View.VISIBLE);
      iv3.setVisibility(View.VISIBLE);
      setLayoutParams(iv1, smallSize, Gravity.BOTTOM | Gravity.START, -1);
      setLayoutParams(iv2, smallSize, Gravity.START, margin);
      setLayoutParams(iv3, smallSize, Gravity.BOTTOM | Gravity.END, -1);
    }

    // 填充number - 头像
    size = Math.min(size, 3);
    // The loop runs at most three times because size is capped at 3; for example, 5 users load
    // only the first three avatars. A user with an empty icon leaves that view's current image.
    for (int i = 0; i < size; i++) {
      InfoNoticeResponse.FromUser user = userList.get(i);
      ImageView imageView = getIvByPos(i, iv1, iv2, iv3);

      if (!TextUtils.isEmpty(user.icon) && imageView != null) {
        ImageLoader2.Holder.INSTANCE.displayWithPlaceholder(imageView, user.icon, 2131231050);
      }
    }
  }


  /**
   * 检测数量的正确性
   */
  private int checkUserCount(List<InfoNoticeResponse.FromUser> userList, int userCount) {
    int correctUserCount;
    // With fewer than three users the list length becomes the count. With three or more, the
    // reported count is kept but raised to at least 3. For example, a list of 3 gives 12 when
    // userCount is 12 and gives 3 when userCount is 0.
    if (userList.size() < 3) {
      correctUserCount = userList.size();
    } else {
      correctUserCount = Math.max(userCount, 3);
    }

    return correctUserCount;
  }


  /**
   * 生成名字
   */
  @SuppressLint({"StringFormatMatches", "StringFormatInvalid"})
  private String generateText(List<InfoNoticeResponse.FromUser> userList, int userCount) {
    String text = "";
    // Text is built only for lists of 1, 2 or 3 entries. For 1 and 2 the count must equal the list
    // size; for 3 it must be 3 or more. Any other case, such as a 4-entry list, returns an empty
    // string, and so does a null entry or name in the entries a format uses.
    if (userList.size() == 3 && userCount > 3) {// 大于3个（如：A, B and 12 others）
      if (userList.get(0) != null && userList.get(0).name != null && userList.get(1) != null && userList.get(1).name != null) {
        String names = userList.get(0).name;
        String names2 = userList.get(1).name;
        // The first two names are shown and others counts the rest, so userCount 12 gives 10. The
        // third name is not used in this case.
        int others = userCount - 2;
        text = String.format(BundleUtils.getString(2131821212), names, names2, others);
      }
    } else if (userList.size() == 3 && userCount == 3) {// 3个（如：A, B and somebody else liked your comments）
      if (userList.get(0) != null && userList.get(0).name != null && userList.get(1) != null && userList.get(1).name != null &&
        userList.get(2) != null && userList.get(2).name != null) {
        String names = userList.get(0).name;
        String names2 = userList.get(1).name;
        String names3 = userList.get(2).name;
        text = String.format(BundleUtils.getString(2131821214), names, names2, names3);
      }
    } else if (userList.size() == 2 && userCount == 2) {// 2个（如：A and B liked your comments）
      if (userList.get(0) != null && userList.get(0).name != null && userList.get(1) != null && userList.get(1).name != null) {
        String names = userList.get(0).name;
        String names2 = userList.get(1).name;
        text = String.format(BundleUtils.getString(2131821213), names, names2);
      }
    } else if (userList.size() == 1 && userCount == 1) {// 1个（如：A liked your comments）
      // Only the entry itself is checked for null. A null name makes text null, and setText shows
      // that as empty.
      if (userList.get(0) != null) {
        String names = userList.get(0).name;
        text = names;
      }
    }
    return text;
  }
}
