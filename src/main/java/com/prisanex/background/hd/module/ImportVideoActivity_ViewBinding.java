/*
 * Binds the four views ImportVideoActivity uses from a root view by resource id, and clears them
 * again on unbind.
 */
package com.prisanex.background.hd.module;

import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prisanex.background.hd.R;

/**
 * This class holds the activity so that unbind can null out the same fields it set.
 */
public class ImportVideoActivity_ViewBinding implements Unbinder {
   public ImportVideoActivity target;

   @UiThread
   public ImportVideoActivity_ViewBinding(ImportVideoActivity target, View source) {
      this.target = target;
      // findRequiredViewAsType fails when the id is missing from the layout or the view has a
      // different type. The string only names the field in that error.
      target.rvDetail = Utils.findRequiredViewAsType(source, R.id.rv_local_video_detail, "field 'rvDetail'", RecyclerView.class);
      target.flBack = Utils.findRequiredViewAsType(source, R.id.fl_local_video_back, "field 'flBack'", FrameLayout.class);
      target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_import_video_title, "field 'tvTitle'", TextView.class);
      target.viewStubNoData = Utils.findRequiredViewAsType(source, R.id.view_stub_no_data, "field 'viewStubNoData'", ViewStub.class);
   }

   @Override
   public void unbind() {
      ImportVideoActivity target = this.target;
      // After the first unbind the target is null, so any later call returns at once.
      if (target == null) {
         return;
      }
      this.target = null;
      target.rvDetail = null;
      target.flBack = null;
      target.tvTitle = null;
      target.viewStubNoData = null;
   }
}
