/*
 * Loads the first unlock tab page by page from the server and passes each page to the base class.
 * startLoadData starts a refresh, and the adapter's load-more listener set in initView requests
 * later pages. Both go through requestDataFromRemote. Each callback ends in one of
 * onRequestSuccess, onRequestEnd or onRequestFailed, always with the caller's isRefresh flag.
 */
package com.prisanex.background.hd.setting.fragment.unlock;

import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.setting.fragment.BaseNormalFragment;
import com.prisanex.background.hd.usercenter.login.bean.DataListResponse;

import network.api.ResultCallback;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * First unlock tab. It pages wallpapers from the server through wallPaperLoginNetHelper.loadUnlockedStaticList, with
 * flagId as the cursor.
 */
public class UnlockNormalFragment extends BaseNormalFragment {

    public static UnlockNormalFragment newInstance() {
        Bundle args = new Bundle();
        UnlockNormalFragment fragment = new UnlockNormalFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getHostType() {
        return 2;
    }

    @Override
    public ArrayList<WallPaperBean> getNormalDataAsync() {
        // Nothing is read locally; items arrive only through requestDataFromRemote.
        return null;
    }

    private void requestDataFromRemote(final boolean isRefresh) {
        wallPaperLoginNetHelper.loadUnlockedStaticList(flagId, new ResultCallback<DataListResponse>() {
            @Override
            public void onSuccess(Call<DataListResponse> call, Response<DataListResponse> response) {
                DataListResponse body = response.body();
                if (body != null && body.data != null) {
                    // flagId is overwritten with the server's cursor before the list is checked,
                    // so the next request sends the new value even if this page was empty.
                    flagId = body.data.pageInfo.flagId;
                    List<DataListResponse.ListBean> listBeans = body.data.list;
                    if (listBeans != null && listBeans.size() > 0) {
                        ArrayList<WallPaperBean> normalData = new ArrayList<>();
                        // Entries without a detail are skipped. For example, a page of 3 entries
                        // with one null detail yields 2 beans and a success. If all 3 details are
                        // null, the page is treated as the end of the list.
                        for (DataListResponse.ListBean listBean : body.data.list) {
                            if (listBean.detail != null) {
                                normalData.add(listBean.detail);
                            }
                        }
                        if (normalData.size() > 0) {
                            onRequestSuccess(normalData, isRefresh, flagId);
                        } else onRequestEnd(isRefresh);
                    } else {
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
    public void startLoadData() {
        requestDataFromRemote(true);
    }

    @Override
    public void onItemClickedEvent(Bundle data) {

    }

    @Override
    public void initView(View view) {
        super.initView(view);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Cancels a pending loadMoreEndRunnable on mDelayPost before asking for the next
                // page. A load-more request always passes false, so it is never a refresh.
                mDelayPost.removeCallbacks(loadMoreEndRunnable);
                requestDataFromRemote(false);
            }
        }, recyclerView);
        // Set after super.initView, so this value replaces anything assigned to loadMoreType
        // during the base setup.
        loadMoreType = 302;
    }
}
