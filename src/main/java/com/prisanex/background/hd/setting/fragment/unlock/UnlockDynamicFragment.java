/*
 * Shows the second unlock tab from the server rather than the database. startLoadData requests a
 * fresh first page, and each load-more from the adapter requests the next one. requestFromRemote
 * pages through wallPaperLoginNetHelper.loadUnlockedLiveList with flagId as the cursor and passes
 * results to composeWithLocalData. An empty or failed request is reported to the base class with
 * the same isRefresh flag.
 */
package com.prisanex.background.hd.setting.fragment.unlock;

import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.setting.fragment.BaseDynamicFragment;
import com.prisanex.background.hd.usercenter.login.bean.DataListResponse;

import app.download.DownloadEvent;
import network.api.ResultCallback;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class UnlockDynamicFragment extends BaseDynamicFragment {
    public static UnlockDynamicFragment newInstance() {
        Bundle args = new Bundle();
        UnlockDynamicFragment fragment = new UnlockDynamicFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public ArrayList<WallPaperBean> getDynamicData() {
        // No local list is supplied here; this tab's items come only from requestFromRemote.
        return null;
    }

    private void requestFromRemote(final boolean isRefresh) {
        wallPaperLoginNetHelper.loadUnlockedLiveList(flagId, new ResultCallback<DataListResponse>() {
            @Override
            public void onSuccess(Call<DataListResponse> call, Response<DataListResponse> response) {
                DataListResponse body = response.body();
                if (body != null && body.data != null) {
                    // The cursor is stored before the list is checked, so flagId takes the
                    // server's value even when the page turns out empty.
                    flagId = body.data.pageInfo.flagId;
                    List<DataListResponse.ListBean> listBeans = body.data.list;
                    if (listBeans != null && listBeans.size() > 0) {
                        ArrayList<WallPaperBean> normalData = new ArrayList<>();
                        // For a non-empty page, composeWithLocalData receives the whole response
                        // plus the new cursor. The static tab, by contrast, extracts the details
                        // itself.
                        composeWithLocalData(isRefresh, body, normalData, flagId);
                    } else {
                        // An empty list ends paging. A missing body or data is treated as a
                        // failure instead.
                        onRequestEnd(isRefresh);
                    }
                } else {
                    onRequestFailed(isRefresh);
                }
            }

            @Override
            public void onFailure(Call<DataListResponse> call, Throwable t) {
                onRequestFailed(isRefresh);
            }
        });
    }

    @Override
    public int getSubclassType() {
        return 16;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Removes any pending loadMoreEndRunnable from mDelayPost before the new page
                // request, so that queued runnable cannot run while the request is in flight.
                mDelayPost.removeCallbacks(loadMoreEndRunnable);
                requestFromRemote(false);
            }
        }, recyclerView);
    }

    @Override
    public void startLoadData() {
        requestFromRemote(true);
    }

    @Override
    public void onItemClickedEvent(Bundle data) {

    }

    @Override
    public void receiveDownloadInfo(DownloadEvent msg) {

    }
}
