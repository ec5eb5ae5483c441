/*
 * Wires LuckyActivity's annotated fields to views found under the given root view, and forwards
 * taps on the back and search views to the activity's onClick. The constructor has to run once the
 * layout is in place, because every lookup is required and fails with an error naming the field
 * when its id is absent.
 */
package com.prisanex.background.hd.module;

import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.lucyBanner.view.ProgressView;
import com.prisanex.background.hd.search.widget.SkeletonLoadingView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LuckyActivity_ViewBinding implements Unbinder {
    public View flBackView;
    public View ivSearchView;

    @UiThread
    public LuckyActivity_ViewBinding(LuckyActivity target, View source) {
        target.tvLucky = Utils.castView(Utils.findRequiredView(source, R.id.tv_lucky, "field 'tvLucky'"), R.id.tv_lucky, "field 'tvLucky'", TextView.class);
        target.rvLuck = Utils.castView(Utils.findRequiredView(source, R.id.rv_lucky, "field 'rvLuck'"), R.id.rv_lucky, "field 'rvLuck'", RecyclerView.class);
        // A single lookup serves both the field and the click listener, and the view is also kept
        // in flBackView.
        View view = Utils.findRequiredView(source, R.id.fl_back, "field 'flBack' and method 'onClick'");
        target.flBack = Utils.castView(view, R.id.fl_back, "field 'flBack'", FrameLayout.class);
        this.flBackView = view;
        // The debouncing listener ignores quick repeated taps before calling target.onClick, which
        // LuckyActivity passes on to its base class.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Same pattern as the back button, with the view stored in ivSearchView.
        view = Utils.findRequiredView(source, R.id.iv_search, "field 'ivSearch' and method 'onClick'");
        target.ivSearch = Utils.castView(view, R.id.iv_search, "field 'ivSearch'", ImageView.class);
        this.ivSearchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.progressView = Utils.castView(Utils.findRequiredView(source, R.id.progress_view, "field 'progressView'"), R.id.progress_view, "field 'progressView'", ProgressView.class);
        target.loadingView = Utils.castView(Utils.findRequiredView(source, R.id.lucky_loading_view, "field 'loadingView'"), R.id.lucky_loading_view, "field 'loadingView'", SkeletonLoadingView.class);
        // Only the stub itself is bound here; LuckyActivity inflates it when it needs the error
        // view.
        target.viewStubNoData = Utils.castView(Utils.findRequiredView(source, R.id.view_stub_no_data, "field 'viewStubNoData'"), R.id.view_stub_no_data, "field 'viewStubNoData'", ViewStub.class);
    }

    @CallSuper
    public void unbind() {
    }
}
