/*
 * Assigns the six annotated views of DIYWallpaperActivity by finding each required view by id in
 * source and casting it to the field's type, failing with the field's name when one is missing or
 * of the wrong type. No click listener is attached here; the activity sets its own in initView.
 * unbind does nothing.
 */
package com.prisanex.background.hd.module;

import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.search.widget.SkeletonLoadingView;

import butterknife.internal.Utils;

public class DIYWallpaperActivity_ViewBinding implements Unbinder {
    @UiThread
    public DIYWallpaperActivity_ViewBinding(DIYWallpaperActivity target, View source) {
        // The grid list, later given its layout manager, divider and adapter once data arrives.
        target.rlSelfList = Utils.castView(Utils.findRequiredView(source, R.id.rl_self_list, "field 'rlSelfList'"), R.id.rl_self_list, "field 'rlSelfList'", RecyclerView.class);
        target.btnBack = Utils.castView(Utils.findRequiredView(source, R.id.fl_btn_back, "field 'btnBack'"), R.id.fl_btn_back, "field 'btnBack'", FrameLayout.class);
        target.tvTitle = Utils.castView(Utils.findRequiredView(source, R.id.tv_top_title, "field 'tvTitle'"), R.id.tv_top_title, "field 'tvTitle'", TextView.class);
        target.btnSearch = Utils.castView(Utils.findRequiredView(source, R.id.btn_search, "field 'btnSearch'"), R.id.btn_search, "field 'btnSearch'", ImageButton.class);
        target.mLoadingView = Utils.castView(Utils.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'"), R.id.loading_view, "field 'mLoadingView'", SkeletonLoadingView.class);
        // The error stub, inflated only on the first error.
        target.vbError = Utils.castView(Utils.findRequiredView(source, R.id.vb_error, "field 'vbError'"), R.id.vb_error, "field 'vbError'", ViewStub.class);
    }

    public void unbind() {
    }
}
