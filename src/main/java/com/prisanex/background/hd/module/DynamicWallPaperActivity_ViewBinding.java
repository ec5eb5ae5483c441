/*
 * Binds the views of DynamicWallPaperActivity by id and clears them again. The constructor looks
 * up each view in source and writes it into the target's public fields, failing at once if an id
 * is absent or the view has a different type. unbind must be called at most once: it drops the
 * target reference and nulls every bound field so the activity no longer holds those views.
 */
package com.prisanex.background.hd.module;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.prisanex.background.hd.R;
import com.prisanex.background.hd.main.player.DynamicWallPaperVideoView;
import com.prisanex.background.hd.main.widget.rtlviewpager.RtlViewPager;

import butterknife.internal.Utils;

public class DynamicWallPaperActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses null here to detect a second call.
     */
    public DynamicWallPaperActivity target;

    @UiThread
    public DynamicWallPaperActivity_ViewBinding(DynamicWallPaperActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws with the quoted field description when the id is missing
        // or the view can't be cast, so a layout mismatch fails during binding instead of later.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_dynamic, "field 'toolbar'", Toolbar.class);
        target.toolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'toolbarLayout'", CollapsingToolbarLayout.class);
        target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", AppBarLayout.class);
        target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video_view_dynamic, "field 'mVideoView'", DynamicWallPaperVideoView.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout_dynamic, "field 'mTabLayout'", TabLayout.class);
        target.mViewPaper = Utils.findRequiredViewAsType(source, R.id.view_paper_dynamic, "field 'mViewPaper'", RtlViewPager.class);
        target.guideView = Utils.findRequiredViewAsType(source, R.id.parenet_view, "field 'guideView'", CoordinatorLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DynamicWallPaperActivity target = this.target;
        // A second unbind finds target already null and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the fields, so even a failure midway leaves the binding
        // marked as unbound.
        this.target = null;

        target.toolbar = null;
        target.toolbarLayout = null;
        target.appBar = null;
        target.mVideoView = null;
        target.mTabLayout = null;
        target.mViewPaper = null;
        target.guideView = null;
    }
}
