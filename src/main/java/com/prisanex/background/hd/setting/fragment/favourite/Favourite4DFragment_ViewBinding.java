/*
 * Fills the fragment's view fields from the root view passed to the constructor. Each id is looked
 * up with findRequiredView, which reports the quoted field name if the view is absent, and
 * castView checks the view against the declared class. mErrorPage and mTvRetry are not bound here
 * because they only exist after the ViewStub is inflated. unbind does nothing, so the fields keep
 * their views.
 */
package com.prisanex.background.hd.setting.fragment.favourite;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.search.widget.SkeletonLoadingView;

public class Favourite4DFragment_ViewBinding implements Unbinder {

    /**
     * Marked to run on the UI thread, after the layout has been inflated into view.
     */
    @UiThread
    public Favourite4DFragment_ViewBinding(Favourite4DFragment endFragment, View view) {
        endFragment.recyclerView = Utils.castView(
                Utils.findRequiredView(view, R.id.recycler_view,
                        "field 'recyclerView'"),
                R.id.recycler_view,
                "field 'recyclerView'",
                RecyclerView.class);

        endFragment.mRlEmpty = Utils.findRequiredView(view, R.id.rl_empty,
                "field 'mRlEmpty'");

        endFragment.vsError = Utils.castView(
                Utils.findRequiredView(view, R.id.vs_error,
                        "field 'vsError'"),
                R.id.vs_error,
                "field 'vsError'",
                ViewStub.class);

        endFragment.mLoadingView = Utils.castView(
                Utils.findRequiredView(view, R.id.loading_view,
                        "field 'mLoadingView'"),
                R.id.loading_view,
                "field 'mLoadingView'",
                SkeletonLoadingView.class);

        endFragment.mTvBtnImport = Utils.castView(
                Utils.findRequiredView(view, R.id.tv_btn_import,
                        "field 'mTvBtnImport'"),
                R.id.tv_btn_import,
                "field 'mTvBtnImport'",
                TextView.class);

        endFragment.mTvEmptyPageTips = Utils.castView(
                Utils.findRequiredView(view, R.id.tv_empty_page_tips,
                        "field 'mTvEmptyPageTips'"),
                R.id.tv_empty_page_tips,
                "field 'mTvEmptyPageTips'",
                TextView.class);
    }

    @Override
    public void unbind() {
    }
}
