/*
 * Binds AbsTabFragment's annotated fields to views found in a root layout, and wires the import
 * view's click to the fragment's onClick. It keeps that view so unbind can remove the listener
 * later.
 */
package com.prisanex.background.hd.setting.fragment;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.search.widget.SkeletonLoadingView;

public class AbsTabFragment_ViewBinding implements Unbinder {
    /**
     * Kept only so unbind can detach the listener. It is null after unbind.
     */
    public View importView;

    /**
     * The root must already contain every id used here. findRequiredView fails if a view is
     * missing, so build this after the layout is inflated.
     */
    @UiThread
    public AbsTabFragment_ViewBinding(final AbsTabFragment target, View root) {
        target.recyclerView = Utils.castView(Utils.findRequiredView(root, R.id.list, "field 'recyclerView'"), R.id.list, "field 'recyclerView'", RecyclerView.class);
        target.mLoadingView = Utils.castView(Utils.findRequiredView(root, R.id.mLoadingView, "field 'mLoadingView'"), R.id.mLoadingView, "field 'mLoadingView'", SkeletonLoadingView.class);
        target.mRlEmptyPage = Utils.findRequiredView(root, R.id.rl_empty_page, "field 'mRlEmptyPage'");
        target.mTvEmptyTips = Utils.castView(Utils.findRequiredView(root, R.id.tv_empty_tips, "field 'mTvEmptyTips'"), R.id.tv_empty_tips, "field 'mTvEmptyTips'", TextView.class);
        // One lookup serves both the mTvImport field and the click binding.
        View view = Utils.findRequiredView(root, R.id.tv_import, "field 'mTvImport' and method 'onClick'");
        target.mTvImport = Utils.castView(view, R.id.tv_import, "field 'mTvImport'", TextView.class);
        importView = view;
        // The debouncing listener ignores taps that come too close together, then calls
        // target.onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.netWorkError = Utils.castView(Utils.findRequiredView(root, R.id.netWorkError, "field 'netWorkError'"), R.id.netWorkError, "field 'netWorkError'", ViewStub.class);
    }

    /**
     * Clears only the import view's listener and the stored reference. The target's fields keep
     * their views.
     */
    @Override
    public void unbind() {
        if (importView != null) {
            importView.setOnClickListener(null);
            importView = null;
        }
    }
}
