/*
 * Binds CropActivity's five views from the inflated layout into its public fields, looking each
 * one up with findRequiredView and casting it to its field's type. No click listeners are wired
 * here, because CropActivity sets its own in initView, so unbind has nothing to release.
 */
package com.prisanex.background.hd.setting.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.setting.widget.CropImageView;

import butterknife.internal.Utils;

public class CropActivity_ViewBinding implements Unbinder {
    @UiThread
    public CropActivity_ViewBinding(CropActivity activity, View view) {
        // Each lookup throws if the id is missing and each cast throws on a wrong view type, so
        // all five fields are non-null once binding succeeds.
        View ivCrop = Utils.findRequiredView(view, R.id.iv_crop, "field 'ivCrop'");
        activity.ivCrop = Utils.castView(ivCrop, 2131296854, "field 'ivCrop'", CropImageView.class);

        View tempView = Utils.findRequiredView(view, R.id.fl_crop_back, "field 'flCropBack'");
        activity.flCropBack = Utils.castView(tempView, 2131296611, "field 'flCropBack'", FrameLayout.class);

        tempView = Utils.findRequiredView(view, R.id.tv_crop_done, "field 'tvCropDone'");
        activity.tvCropDone = Utils.castView(tempView, R.id.tv_crop_done, "field 'tvCropDone'", TextView.class);

        tempView = Utils.findRequiredView(view, R.id.fl_loading, "field 'flLoading'");
        activity.flLoading = Utils.castView(tempView, 2131296621, "field 'flLoading'", FrameLayout.class);

        tempView = Utils.findRequiredView(view, R.id.rl_tile_bar, "field 'rlTitleBar'");
        activity.rlTitleBar = Utils.castView(tempView, 2131297555, "field 'rlTitleBar'", RelativeLayout.class);
    }

    /**
     * Nothing to detach: the listeners on these views are set by CropActivity itself, and the
     * field references are left in place.
     */
    @Override
    public void unbind() {
    }
}
