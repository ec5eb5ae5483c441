/*
 * Binds each view of the topic header layout to the matching public field of a
 * CommentFragment.HeaderViewHolder. Each view is looked up by id inside the given root and cast to
 * the field's widget type, so every field is filled before the holder's constructor continues.
 */
package com.prisanex.background.hd.usercenter.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prisanex.background.hd.R;

public class CommentFragment$HeaderViewHolder_ViewBinding implements Unbinder {

  /**
   * Must run on the UI thread. The quoted field name is only used in the exception ButterKnife
   * raises when an id is absent from the inflated header or the view has a different class, so a
   * layout edit that drops or retypes one of these ids fails here rather than later.
   */
  @UiThread
  public CommentFragment$HeaderViewHolder_ViewBinding(CommentFragment.HeaderViewHolder target,
      View source) {
    target.ivAvatar = Utils.castView(Utils.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar'"), R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvNikeName = Utils.castView(Utils.findRequiredView(source, R.id.tv_nike_name, "field 'tvNikeName'"), R.id.tv_nike_name, "field 'tvNikeName'", TextView.class);
    target.tvTitle = Utils.castView(Utils.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.castView(Utils.findRequiredView(source, R.id.tv_content, "field 'tvContent'"), R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvPublishTime = Utils.castView(Utils.findRequiredView(source, R.id.tv_publish_time, "field 'tvPublishTime'"), R.id.tv_publish_time, "field 'tvPublishTime'", TextView.class);
    target.llLike = Utils.castView(Utils.findRequiredView(source, R.id.ll_like, "field 'llLike'"), R.id.ll_like, "field 'llLike'", LinearLayout.class);
    target.tvLike = Utils.castView(Utils.findRequiredView(source, R.id.tv_like, "field 'tvLike'"), R.id.tv_like, "field 'tvLike'", TextView.class);
    target.ivLike = Utils.castView(Utils.findRequiredView(source, R.id.iv_like, "field 'ivLike'"), R.id.iv_like, "field 'ivLike'", ImageView.class);
    target.tvCommentCount = Utils.castView(Utils.findRequiredView(source, R.id.tv_comment_count, "field 'tvCommentCount'"), R.id.tv_comment_count, "field 'tvCommentCount'", TextView.class);
  }

  /**
   * Nothing is released: no listeners are attached by this binding, and the holder keeps its view
   * references for as long as it lives.
   */
  @Override
  public void unbind() {
  }
}
