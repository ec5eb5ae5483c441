/*
 * Binds the views of the voting fragment's layout into its public fields in the ButterKnife
 * pattern: the constructor looks up each id in the root view once, and unbind clears the fields
 * again.
 */
package com.prisanex.background.hd.discover.ui.fragment;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.main.widget.LoadingView;

public class AnimeVotingFragment_ViewBinding implements Unbinder {
    private AnimeVotingFragment target;

    @UiThread
    public AnimeVotingFragment_ViewBinding(AnimeVotingFragment target, View source) {
        this.target = target;

        // findRequiredView throws if an id is missing, and castView checks the type, so a layout
        // change shows up at bind time rather than as a null field later.
        target.recyclerVoteList = Utils.castView(Utils.findRequiredView(source, R.id.recycler_vote_list, "field 'recyclerVoteList'"), R.id.recycler_vote_list, "field 'recyclerVoteList'", RecyclerView.class);
        target.loadingView = Utils.castView(Utils.findRequiredView(source, R.id.loadingView, "field 'loadingView'"), R.id.loadingView, "field 'loadingView'", LoadingView.class);
        target.emptyPage = Utils.findRequiredView(source, R.id.emptyPage, "field 'emptyPage'");
        target.vsErrorPage = Utils.castView(Utils.findRequiredView(source, R.id.vs_error_page, "field 'vsErrorPage'"), R.id.vs_error_page, "field 'vsErrorPage'", ViewStub.class);
        target.tvEmptyTips = Utils.castView(Utils.findRequiredView(source, R.id.tv_empty_tips, "field 'tvEmptyTips'"), R.id.tv_empty_tips, "field 'tvEmptyTips'", TextView.class);
        target.tvBtnImport = Utils.castView(Utils.findRequiredView(source, R.id.tv_btn_import, "field 'tvBtnImport'"), R.id.tv_btn_import, "field 'tvBtnImport'", TextView.class);
    }

    @Override
    public void unbind() {
        // The fields live on the target and no listener was set; clear them so the view tree can go.
        AnimeVotingFragment target = this.target;
        if (target == null) return;
        // Clearing target first makes a second unbind call return at once.
        this.target = null;

        target.recyclerVoteList = null;
        target.loadingView = null;
        target.emptyPage = null;
        target.vsErrorPage = null;
        target.tvEmptyTips = null;
        target.tvBtnImport = null;
    }
}
