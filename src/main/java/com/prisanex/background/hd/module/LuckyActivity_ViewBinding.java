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

import d.b.b_2;
import d.b.c_2;

/**
 * Fills each LuckyActivity field from source by view id. The text argument names the field or
 * method the lookup is for.
 */
public class LuckyActivity_ViewBinding implements Unbinder {
    public View flBackView;
    public View ivSearchView;

    @UiThread
    public LuckyActivity_ViewBinding(LuckyActivity target, View source) {
        target.tvLucky = c_2.a(c_2.b(source, R.id.tv_lucky, "field 'tvLucky'"), R.id.tv_lucky, "field 'tvLucky'", TextView.class);
        target.rvLuck = c_2.a(c_2.b(source, R.id.rv_lucky, "field 'rvLuck'"), R.id.rv_lucky, "field 'rvLuck'", RecyclerView.class);
        // Back and search keep their views in fields. Both send clicks to target.onClick, and the
        // view id then picks the action.
        View view = c_2.b(source, R.id.fl_back, "field 'flBack' and method 'onClick'");
        target.flBack = c_2.a(view, R.id.fl_back, "field 'flBack'", FrameLayout.class);
        this.flBackView = view;
        view.setOnClickListener(new b_2() {
            @Override
            public void a(View v) {
                target.onClick(v);
            }
        });
        view = c_2.b(source, R.id.iv_search, "field 'ivSearch' and method 'onClick'");
        target.ivSearch = c_2.a(view, R.id.iv_search, "field 'ivSearch'", ImageView.class);
        this.ivSearchView = view;
        view.setOnClickListener(new b_2() {
            @Override
            public void a(View v) {
                target.onClick(v);
            }
        });
        target.progressView = c_2.a(c_2.b(source, R.id.progress_view, "field 'progressView'"), R.id.progress_view, "field 'progressView'", ProgressView.class);
        target.loadingView = c_2.a(c_2.b(source, R.id.lucky_loading_view, "field 'loadingView'"), R.id.lucky_loading_view, "field 'loadingView'", SkeletonLoadingView.class);
        target.viewStubNoData = c_2.a(c_2.b(source, R.id.view_stub_no_data, "field 'viewStubNoData'"), R.id.view_stub_no_data, "field 'viewStubNoData'", ViewStub.class);
    }

    /**
     * Does nothing, so bound fields and click listeners stay in place after unbind.
     */
    @CallSuper
    public void unbind() {
    }
}
