/*
 * Binds the activity's views by id, failing through findRequiredView when a view is missing.
 * Back-button clicks go through a debouncing listener to target.onClick, and unbind releases only
 * that listener.
 */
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

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DramasFollowedActivity_ViewBinding implements Unbinder {
    /**
     * Kept so that unbind can detach the back button's click listener.
     */
    public View ivBackView;

    @UiThread
    public DramasFollowedActivity_ViewBinding(DramasFollowedActivity target, View source) {
        // castView checks that the found view has the field's type, so an id that points at
        // another widget class fails at binding time instead of later.
        target.mRlToolbar = Utils.castView(Utils.findRequiredView(source, R.id.rl_toolbar, "field 'mRlToolbar'"), R.id.rl_toolbar, "field 'mRlToolbar'", RelativeLayout.class);
        target.mRecyclerView = Utils.castView(Utils.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'"), R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        // The description names both the field and the method, so an error for a missing view
        // identifies both of its uses.
        View view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
        target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        ivBackView = view;
        // DebouncingOnClickListener drops rapid repeat clicks before it calls target.onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.mTvTitle = Utils.castView(Utils.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'"), R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mVsEmpty = Utils.castView(Utils.findRequiredView(source, R.id.vs_empty, "field 'mVsEmpty'"), R.id.vs_empty, "field 'mVsEmpty'", ViewStub.class);
        target.mVsNetError = Utils.castView(Utils.findRequiredView(source, R.id.vs_net_error, "field 'mVsNetError'"), R.id.vs_net_error, "field 'mVsNetError'", ViewStub.class);
        target.mSkeletonLoadingView = Utils.castView(Utils.findRequiredView(source, R.id.skeleton_loading_view, "field 'mSkeletonLoadingView'"), R.id.skeleton_loading_view, "field 'mSkeletonLoadingView'", SkeletonLoadingView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Removes the listener that holds the activity. unbind must run at most once, since
        // ivBackView is set to null right after.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
    }
}
