/*
 * Two-tab container for works: the first tab holds published works and the second holds drafts.
 * Both tabs are shown, each is titled from a string resource, and each getter builds a fresh
 * fragment instance.
 */
package com.prisanex.background.hd.setting.fragment.works;

import android.os.Bundle;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.setting.fragment.BaseMgrFragment;

public class WorksFragment extends BaseMgrFragment {
    @Override
    public PublishWorksFragment getFirstFragment() {
        return PublishWorksFragment.newInstance();
    }

    @Override
    public DraftWorksFragment getSecondFragment() {
        return DraftWorksFragment.newInstance();
    }

    @Override
    public int getFirstPageTitleRes() {
        return R.string.works;
    }

    @Override
    public int getSecondPageTitleRes() {
        return R.string.draft_works;
    }

    @Override
    public boolean showFirstTab() {
        return true;
    }

    @Override
    public boolean showSecondTab() {
        return true;
    }

    /**
     * The argument bundle is empty, so no options are passed to the fragment.
     */
    public static WorksFragment newInstance() {
        Bundle args = new Bundle();
        WorksFragment fragment = new WorksFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
