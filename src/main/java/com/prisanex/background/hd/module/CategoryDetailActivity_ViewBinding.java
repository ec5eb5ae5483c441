/*
 * Connects CategoryDetailActivity's annotated fields to views in source: each required view is
 * found by id and cast to the field's type, and a missing or wrongly typed view fails with a
 * message naming the field. The back view also gets a debouncing click listener that forwards to
 * the activity's onClick. unbind does nothing.
 */
package com.prisanex.background.hd.module;

import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.search.widget.SkeletonLoadingView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CategoryDetailActivity_ViewBinding implements Unbinder {
    public View backClickView;

    @UiThread
    public CategoryDetailActivity_ViewBinding(CategoryDetailActivity target, View source) {
        target.flContainer = Utils.castView(Utils.findRequiredView(source, R.id.fl_container, "field 'flContainer'"), R.id.fl_container, "field 'flContainer'", FrameLayout.class);
        target.loadingView = Utils.castView(Utils.findRequiredView(source, R.id.skeleton_loading_root, "field 'loadingView'"), R.id.skeleton_loading_root, "field 'loadingView'", SkeletonLoadingView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.fl_back, "field 'flBack' and method 'onClick'");
        target.flBack = Utils.castView(view, R.id.fl_back, "field 'flBack'", FrameLayout.class);
        // Kept so the back view that carries the listener stays reachable from this binding.
        backClickView = view;
        // DebouncingOnClickListener drops repeated clicks that come too close together, so onClick
        // runs once per tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvTitle = Utils.castView(Utils.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.rlContainer = Utils.castView(Utils.findRequiredView(source, R.id.rl_container, "field 'rlContainer'"), R.id.rl_container, "field 'rlContainer'", RelativeLayout.class);
        target.viewStubNoData = Utils.castView(Utils.findRequiredView(source, R.id.viewstub_no_data, "field 'viewStubNoData'"), R.id.viewstub_no_data, "field 'viewStubNoData'", ViewStub.class);
    }

    public void unbind() {
    }
}
