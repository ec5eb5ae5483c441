/*
 * Binds the container, back, share and favourite views of SingleLiveWallPaperActivity from a root
 * view by id, and clears them again on unbind.
 */
package com.prisanex.background.hd.module;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prisanex.background.hd.R;

/**
 * This class holds the activity so that unbind can null out exactly the fields the constructor
 * set.
 */
public class SingleLiveWallPaperActivity_ViewBinding implements Unbinder {
   public SingleLiveWallPaperActivity target;

   @UiThread
   public SingleLiveWallPaperActivity_ViewBinding(SingleLiveWallPaperActivity target, View source) {
      this.target = target;
      // findRequiredViewAsType fails when an id is missing from the layout or the view has the
      // wrong type. The string only names the field in that error.
      target.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_singlelive_container, "field 'flContainer'", FrameLayout.class);
      target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_top_left, "field 'ivBack'", ImageView.class);
      target.ivShare = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'ivShare'", ImageView.class);
      target.ivSupport = Utils.findRequiredViewAsType(source, R.id.iv_support, "field 'ivSupport'", ImageView.class);
   }

   @Override
   public void unbind() {
      SingleLiveWallPaperActivity target = this.target;
      // After the first unbind the target is null, so a repeated call does nothing.
      if (target == null) {
         return;
      }
      this.target = null;
      target.flContainer = null;
      target.ivBack = null;
      target.ivShare = null;
      target.ivSupport = null;
   }
}
