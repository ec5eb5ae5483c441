package com.prisanex.background.hd.setting.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.setting.widget.CropImageView;

import d.b.c_2;

public class CropActivity_ViewBinding implements Unbinder {
    @UiThread
    public CropActivity_ViewBinding(CropActivity activity, View view) {
        View ivCrop = c_2.b(view, R.id.iv_crop, "field 'ivCrop'");
        activity.ivCrop = c_2.a(ivCrop, 2131296854, "field 'ivCrop'", CropImageView.class);

        View tempView = c_2.b(view, R.id.fl_crop_back, "field 'flCropBack'");
        activity.flCropBack = c_2.a(tempView, 2131296611, "field 'flCropBack'", FrameLayout.class);

        tempView = c_2.b(view, R.id.tv_crop_done, "field 'tvCropDone'");
        activity.tvCropDone = c_2.a(tempView, R.id.tv_crop_done, "field 'tvCropDone'", TextView.class);

        tempView = c_2.b(view, R.id.fl_loading, "field 'flLoading'");
        activity.flLoading = c_2.a(tempView, 2131296621, "field 'flLoading'", FrameLayout.class);

        // rlTitleBar is bound from the id rl_tile_bar.
        tempView = c_2.b(view, R.id.rl_tile_bar, "field 'rlTitleBar'");
        activity.rlTitleBar = c_2.a(tempView, 2131297555, "field 'rlTitleBar'", RelativeLayout.class);
    }

}
