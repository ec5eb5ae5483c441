/*
 * Connects the fragment's eight view fields to their layout views, and sets up the close icon's
 * click handling. The constructor looks up each view by id in the source view, casts it to the
 * field's type and assigns it to the fragment. The close icon also gets a debounced listener that
 * forwards clicks to the fragment's onClick. unbind undoes this so the fragment no longer refers
 * to released views.
 */
package com.prisanex.background.hd.discover.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.talvirio.sdk.R;
import com.prisanex.background.hd.common.lucyBanner.view.FlowLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AnimeDramaDetailsFragment_ViewBinding implements Unbinder {

  @UiThread public AnimeDramaDetailsFragment_ViewBinding(final AnimeDramaDetailsFragment target,
      View source) {
    View view;
    this.target = target;
    // findRequiredView fails immediately when the id is absent from the layout; the message names
    // the field and method to make the error traceable.
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'mIvClose' and method 'onClick'");
    target.mIvClose = Utils.castView(view, R.id.iv_close, "field 'mIvClose'", ImageView.class);
    // Keeps the close view so unbind can detach its listener after the fragment's fields are
    // cleared.
    closeView = view;
    // DebouncingOnClickListener drops rapid repeat taps and only passes a single click to the
    // fragment's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_detail_thumb, "field 'mIvDramaThumb'");
    // castView checks the found view against the declared class, so changing a view's type in the
    // layout without changing the field fails at bind time.
    target.mIvDramaThumb = Utils.castView(view, R.id.iv_detail_thumb,
        "field 'mIvDramaThumb'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_detail_title, "field 'mTvDramaTitle'");
    target.mTvDramaTitle = Utils.castView(view, R.id.tv_detail_title, "field 'mTvDramaTitle'",
        TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_drama_status, "field 'mTvDramaStatus'");
    target.mTvDramaStatus = Utils.castView(view, R.id.tv_drama_status, "field 'mTvDramaStatus'",
        TextView.class);
    view = Utils.findRequiredView(source, R.id.fl_avatar, "field 'mFlIvAvatar'");
    target.mFlIvAvatar = Utils.castView(view, R.id.fl_avatar, "field 'mFlIvAvatar'",
        FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_sub_count, "field 'mTvSubCount'");
    target.mTvSubCount = Utils.castView(view, R.id.tv_sub_count, "field 'mTvSubCount'",
        TextView.class);
    view = Utils.findRequiredView(source, R.id.flowlayout_tags, "field 'mFlowTag'");
    target.mFlowTag = Utils.castView(view, R.id.flowlayout_tags, "field 'mFlowTag'",
        FlowLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_des_content, "field 'mTvDesContent'");
    target.mTvDesContent = Utils.castView(view, R.id.tv_des_content, "field 'mTvDesContent'",
        TextView.class);
  }

  /**
   * Clears the click listener and the view fields on the fragment.
   */
  @Override public void unbind() {
    AnimeDramaDetailsFragment target = this.target;
    if (target != null) {
      // Clearing target before the fields means a second unbind call finds null and does nothing.
      this.target = null;
      target.mIvClose = null;
      target.mIvDramaThumb = null;
      target.mTvDramaTitle = null;
      target.mTvDramaStatus = null;
      target.mFlIvAvatar = null;
      target.mTvSubCount = null;
      target.mFlowTag = null;
      target.mTvDesContent = null;
    }
    // The listener is removed separately because the close view itself may outlive this binding.
    if (closeView != null) {
      closeView.setOnClickListener(null);
      closeView = null;
    }
  }

  private AnimeDramaDetailsFragment target;

  public View closeView;
}
