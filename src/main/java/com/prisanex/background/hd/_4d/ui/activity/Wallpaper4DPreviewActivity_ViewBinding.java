/*
 * Binds the activity's four view fields to views in the inflated layout and routes back-button
 * taps through a debouncing listener to the activity's onClick. unbind detaches only that
 * listener.
 */
package com.prisanex.background.hd._4d.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.main.widget.LoadingView;

public class Wallpaper4DPreviewActivity_ViewBinding implements Unbinder {
    /**
     * Kept so unbind can remove the click listener.
     */
    public View worksBackView;

    @UiThread
    public Wallpaper4DPreviewActivity_ViewBinding(final Wallpaper4DPreviewActivity target, View source) {
        // findRequiredView fails with an error naming the field if the id is missing from the
        // layout.
        target.mRecycleList = Utils.castView(Utils.findRequiredView(source, R.id.recycle_list, "field 'mRecycleList'"), R.id.recycle_list, "field 'mRecycleList'", RecyclerView.class);
        View view = Utils.findRequiredView(source, R.id.iv_works_back, "field 'mIvWorksBack' and method 'onClick'");
        target.mIvWorksBack = Utils.castView(view, R.id.iv_works_back, "field 'mIvWorksBack'", ImageView.class);
        worksBackView = view;
        // Taps that follow one another too quickly are dropped before target.onClick is called.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mRlTopBar = Utils.castView(Utils.findRequiredView(source, R.id.rl_top_bar, "field 'mRlTopBar'"), R.id.rl_top_bar, "field 'mRlTopBar'", RelativeLayout.class);
        target.loadingView = Utils.castView(Utils.findRequiredView(source, R.id.video_loading_view, "field 'loadingView'"), R.id.video_loading_view, "field 'loadingView'", LoadingView.class);
    }

    @Override
    public void unbind() {
        // The null check makes a second unbind do nothing. The target's view fields keep their
        // references.
        if (worksBackView != null) {
            worksBackView.setOnClickListener(null);
            worksBackView = null;
        }
    }

}
