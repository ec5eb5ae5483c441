/*
 * Binds the fragment's list, empty view and import text by id, and sends import-text clicks
 * through a debouncing listener to the fragment's onClick. unbind clears those three fields and
 * detaches the listener.
 */
package com.prisanex.background.hd.livewallpaper.ui.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisanex.background.hd.R;

public class LiveWallpaperCustomFragment_ViewBinding implements Unbinder {
    /**
     * Kept so unbind can remove the click listener from the same view.
     */
    public View tvImportView;
    private LiveWallpaperCustomFragment target;

    @UiThread
    public LiveWallpaperCustomFragment_ViewBinding(LiveWallpaperCustomFragment target, View vr) {
        this.target = target;
        target.mllNoData = Utils
                .castView(
                        Utils.findRequiredView(vr, R.id.ll_no_data, "field 'mllNoData'"),
                        R.id.ll_no_data, "field 'mllNoData'", LinearLayout.class);
        View view = Utils.findRequiredView(vr, R.id.tv_import, "field 'mTvImport' and method 'onClick'");
        target.mTvImport = Utils.castView(view, R.id.tv_import, "field 'mTvImport'", TextView.class);
        tvImportView = view;
        // Butter Knife's debouncing listener drops clicks that arrive in quick succession before
        // calling doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mRecycleList = Utils
                .castView(
                        Utils.findRequiredView(vr, R.id.recycle_list, "field 'mRecycleList'"),
                        R.id.recycle_list, "field 'mRecycleList'", RecyclerView.class);
    }

  @Override
  public void unbind() {
    target.mllNoData = null;
    target.mTvImport = null;
    target.mRecycleList = null;
    // The listener is removed before the reference is dropped, so the view no longer calls into
    // the fragment.
    tvImportView.setOnClickListener(null);
    tvImportView = null;
  }
}
