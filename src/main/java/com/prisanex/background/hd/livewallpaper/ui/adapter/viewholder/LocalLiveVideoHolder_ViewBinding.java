/*
 * Assigns the five views a LocalLiveVideoHolder uses from its item view, in ButterKnife's
 * generated form. It fails with IllegalStateException at the first id that is missing or has a
 * different type.
 */
package com.prisanex.background.hd.livewallpaper.ui.adapter.viewholder;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.prisanex.background.hd.R;

import butterknife.internal.Utils;

public class LocalLiveVideoHolder_ViewBinding implements Unbinder {

  @UiThread
  public LocalLiveVideoHolder_ViewBinding(LocalLiveVideoHolder target, View source) {
    target.mIvThumb = Utils.castView(Utils.findRequiredView(source, R.id.iv_thumb, "field 'mIvThumb'"), R.id.iv_thumb, "field 'mIvThumb'", ImageView.class);
    target.mLLOperateBar = Utils.castView(Utils.findRequiredView(source, R.id.ll_operate_bar, "field 'mLLOperateBar'"), R.id.ll_operate_bar, "field 'mLLOperateBar'", LinearLayout.class);
    // The preview view is cast to ImageButton here, so the layout must declare an ImageButton, or
    // a subclass of it, under tv_preview.
    target.mTvPreview = Utils.castView(Utils.findRequiredView(source, R.id.tv_preview, "field 'mTvPreview'"), R.id.tv_preview, "field 'mTvPreview'", ImageButton.class);
    target.mTvSetAs = Utils.castView(Utils.findRequiredView(source, R.id.tv_set_as, "field 'mTvSetAs'"), R.id.tv_set_as, "field 'mTvSetAs'", TextView.class);
    target.mPreViewMask = Utils.castView(Utils.findRequiredView(source, R.id.preview_mask_viewstub, "field 'mPreViewMask'"), R.id.preview_mask_viewstub, "field 'mPreViewMask'", ViewStub.class);
  }

  /**
   * No work is done on unbind; the holder's fields keep their views.
   */
  @Override
  public void unbind() {
  }
}
