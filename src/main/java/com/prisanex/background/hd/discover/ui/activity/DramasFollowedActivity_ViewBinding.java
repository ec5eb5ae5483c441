package com.prisanex.background.hd.discover.ui.activity;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.search.widget.SkeletonLoadingView;

import d.b.b_2;
import d.b.c_2;

/**
 * Copies the layout's views into the activity's fields by id, and holds on to the back button so
 * unbind can detach its listener.
 */
public class DramasFollowedActivity_ViewBinding implements Unbinder {
    public View ivBackView;

    /**
     * Must run on the UI thread, because it reads and changes views.
     */
    @UiThread
    public DramasFollowedActivity_ViewBinding(DramasFollowedActivity target, View source) {
        target.mRlToolbar = c_2.a(c_2.b(source, R.id.rl_toolbar, "field 'mRlToolbar'"), R.id.rl_toolbar, "field 'mRlToolbar'", RelativeLayout.class);
        target.mRecyclerView = c_2.a(c_2.b(source, R.id.recycler_view, "field 'mRecyclerView'"), R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        // One lookup supplies both the mIvBack field and the view that forwards clicks to
        // target.onClick.
        View view = c_2.b(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
        target.mIvBack = c_2.a(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        ivBackView = view;
        view.setOnClickListener(new b_2() {
            @Override
            public void a(View view) {
                target.onClick(view);
            }
        });
        target.mTvTitle = c_2.a(c_2.b(source, R.id.tv_title, "field 'mTvTitle'"), R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mVsEmpty = c_2.a(c_2.b(source, R.id.vs_empty, "field 'mVsEmpty'"), R.id.vs_empty, "field 'mVsEmpty'", ViewStub.class);
        target.mVsNetError = c_2.a(c_2.b(source, R.id.vs_net_error, "field 'mVsNetError'"), R.id.vs_net_error, "field 'mVsNetError'", ViewStub.class);
        target.mSkeletonLoadingView = c_2.a(c_2.b(source, R.id.skeleton_loading_view, "field 'mSkeletonLoadingView'"), R.id.skeleton_loading_view, "field 'mSkeletonLoadingView'", SkeletonLoadingView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Only the back button's listener is detached here; the activity's view fields keep their
        // references.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
    }
}
