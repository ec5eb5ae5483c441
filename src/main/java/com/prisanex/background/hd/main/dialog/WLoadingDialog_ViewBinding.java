/*
 * Assigns WLoadingDialog's two image views by finding each id in the inflated content view and
 * casting it to ImageView. ButterKnife.bind in WLoadingDialog.initViews resolves this class by
 * name.
 */
package com.prisanex.background.hd.main.dialog;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prisanex.background.hd.R;

public class WLoadingDialog_ViewBinding implements Unbinder {
  @UiThread
  public WLoadingDialog_ViewBinding(WLoadingDialog target, View source) {
    // findRequiredView throws if the layout lacks the id, so the layout must contain both views.
    target.ivLoadingView = Utils.castView(Utils.findRequiredView(source, R.id.iv_loading_view, "field 'ivLoadingView'"), R.id.iv_loading_view, "field 'ivLoadingView'", ImageView.class);
    target.ivShadow = Utils.castView(Utils.findRequiredView(source, R.id.iv_shadow, "field 'ivShadow'"), R.id.iv_shadow, "field 'ivShadow'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Bound views are not cleared.
  }
}
