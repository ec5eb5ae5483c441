/*
 * Lists the user's published works from a paged remote API. A refresh first asks for the
 * unpublished count; when it is positive, a blank WallPaperBean is put at row 0 as the entry to
 * the unpublished screen. The first page is then fetched with an empty flagId, and each response
 * stores the cursor used by load-more. Event-bus messages queue uids, and onResume either removes
 * the matching rows locally and raises the unpublished count, or reloads everything when an event
 * named a uid that was not queued.
 */
package com.prisanex.background.hd.setting.fragment.works;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.prisanex.background.hd.R;
import com.prisanex.background.hd._4d.ui.activity.ScenesSelectActivity;
import com.prisanex.background.hd._4d.ui.activity.Wallpaper4DPreviewListActivity;
import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.setting.activity.PrivatePublishActivity;
import com.prisanex.background.hd.setting.adapter.UserRelative4DAdapter;
import com.prisanex.background.hd.setting.fragment.AbsFirstTabFragment;
import com.prisanex.background.hd.usercenter.login.bean.DataListResponse;

import app.storage.prefs.AnalyticsEvents;
import app.data.bean.UserInfo;
import app.startup.AppConfig;
import app.net.auth.LoginNetHelper;
import app.cache.WallpaperCache;
import app.data.model.LabelledValue;
import app.setting.listener.DescendingIntComparator;
import com.blankj.utilcode.util.ThreadUtils;
import retrofit2.Callback;
import app.base.AppContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import retrofit2.Response;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class PublishWorksFragment extends AbsFirstTabFragment<UserRelative4DAdapter> {
    private static final String TAG = PublishWorksFragment.class.getSimpleName();
    /**
     * containsUnPublish true means row 0 is the unpublished placeholder. containsPublishedWork
     * false makes the next operateRemove reload from the server instead of patching the list.
     */
    private boolean containsUnPublish = true, containsPublishedWork = true;
    /**
     * Paging cursor taken from the last response. It is empty for the first page, and the value
     * "end" is treated as the end of the list.
     */
    private String mFlagId;
    private boolean needRemoveOperate;
    /**
     * uids from index-0 events that are waiting to be removed on the next resume.
     */
    private HashSet<String> removeUids;
    private int unPublishSize;
    public LoginNetHelper wallPaperLoginNetHelper;

    /**
     * Turns response items into adapter rows on an IO thread, keeping only items that have a
     * detail with a wallpaper4D.
     */
    private void composeData(final List<DataListResponse.ListBean> dataList, final boolean isRefresh) {
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask() {
            @Override
            public Object doInBackground() throws Throwable {
                List<WallPaperBean> res = new ArrayList<>();
                // The placeholder is added only on refresh, so later pages don't repeat row 0.
                if (containsUnPublish && isRefresh) {
                    //add static 4d, represents the unPublish count.
                    res.add(new WallPaperBean());
                }
                for (DataListResponse.ListBean listBean : dataList) {
                    WallPaperBean data = listBean.detail;
                    if (data != null && data.wallpaper4D != null) {
                        //API encapsulated an object identifying if the wallpaper has been published.
                        //update to one object.
                        data.status = listBean.status;
                        res.add(data);
                    }
                }
                return res;
            }

            @Override
            public void onSuccess(Object o) {
                ArrayList<WallPaperBean> mDataList = (ArrayList<WallPaperBean>) o;
                // A non-empty result goes to onRequestSuccess with the current cursor, and an
                // empty one ends loading.
                if (mDataList != null && mDataList.size() > 0) {
                    onRequestSuccess(mDataList, isRefresh, mFlagId);
                } else if (mDataList != null) {
                    //empty , may be the sever issued wallpapers is null.
                    mDataList.size();
                    onRequestEnd(isRefresh);
                }
            }
        });
    }

    //-----------------remote data begin -------------------------------------------//
    private void loadDataFromRemote(final boolean isRefresh) {
        // A refresh restarts paging from an empty cursor.
        if (isRefresh) mFlagId = "";
        wallPaperLoginNetHelper.requestPublishList(mFlagId, new Callback<DataListResponse>() {
            @Override
            public void onResponse(retrofit2.Call<DataListResponse> call, Response<DataListResponse> response) {

                // The cursor is stored before the list is checked, so an empty last page still
                // leaves "end" for the check below.
                if (response.body() != null && response.body().data != null && response.body().data.pageInfo != null)
                    mFlagId = response.body().data.pageInfo.flagId;

                // While a placeholder is due, an empty list still goes to composeData so that row
                // 0 appears. For example, 3 unpublished and 0 published works gives one row.
                if (response.body() != null && response.body().data != null
                        && response.body().data.list != null && (response.body().data.list.size() > 0 || containsUnPublish)) {
                    composeData(response.body().data.list, isRefresh);
                } else {
                    // Without a usable list, an "end" cursor finishes loading normally; any other
                    // cursor is reported as a failure.
                    if (TextUtils.equals("end", mFlagId)) onRequestEnd(isRefresh);
                    else onRequestFailed(isRefresh);
                }
            }

            @Override
            public void onFailure(retrofit2.Call<DataListResponse> call, Throwable t) {
                onRequestFailed(isRefresh);
            }
        });
    }

    public static PublishWorksFragment newInstance() {
        Bundle args = new Bundle();
        PublishWorksFragment fragment = new PublishWorksFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        mTvImport.setText(R.string.new_wallpaper);
        removeUids = new HashSet<>();
        // Created here and released in onDestroyView.
        wallPaperLoginNetHelper = new LoginNetHelper();
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadDataFromRemote(false);
            }
        }, recyclerView);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //check unPublish wallpapers.
                if (position == 0 && containsUnPublish) {
                    //entry to the unPublish wallpapers
                    PrivatePublishActivity.launch(getLifecycleActivity());
                    // Row 0 opens the unpublished screen only while the placeholder is present.
                    AnalyticsEvents.InstanceHolder.instance.logFirebaseEventNoParams("click_my_un_publish");
                } else {
                    //exclude the unPublish placeholder.
                    String listKey = String.valueOf(System.currentTimeMillis());
                    List<WallPaperBean> datas = mAdapter.getData();
                    // The placeholder is removed from a copy, so the adapter's own rows are not
                    // changed.
                    ArrayList<WallPaperBean> data = new ArrayList<>(datas);

                    // When the placeholder is the only row, the list is left as it is.
                    if (containsUnPublish && data.size() > 1) {
                        //verify presence of placeholders
                        data.remove(0);
                    }
                    WallpaperCache.wallpapers.put(listKey, data);

                    HashMap<String, Object> otherParams = new HashMap<>();
                    otherParams.put("flagId", mFlagId);
                    WallpaperCache.params.put(listKey, otherParams);

                    // The position drops by one when the placeholder is present, so tapping row 3
                    // opens item 2 of the stripped list.
                    Wallpaper4DPreviewListActivity.launch(getLifecycleActivity(),
                            containsUnPublish ? position - 1 : position,
                            listKey, true, 2);
                }
            }
        });
    }

    /**
     * Receives clicks on tv_empty_url that the view binding wires up, and passes them to the base
     * class.
     */
    @Override
    @OnClick
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        wallPaperLoginNetHelper.release();
    }

    @Override
    public void onIntervalClick(View v) {
        super.onIntervalClick(v);
        int i = v.getId();
        if (i == R.id.tv_empty_url) {
            ScenesSelectActivity.launch(getLifecycleActivity());
            AnalyticsEvents.InstanceHolder.instance.logClickEmptyImport("PublishWorksFragment");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPublishEvent(LabelledValue labelledValue) {
        // Index 2 cancels a queued uid of the same value. If that uid was not queued, the list
        // can't be patched locally, so the next resume reloads. Index 0 queues the uid for local
        // removal.
        if (labelledValue.index == 2) {
            if (!removeUids.remove(labelledValue.label)) {
                containsPublishedWork = false;
            }
            needRemoveOperate = true;
        } else if (labelledValue.index == 0) {
            removeUids.add(labelledValue.label);
            needRemoveOperate = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The work waits until the fragment is visible again, and the flag is cleared first so
        // that it runs once.
        if (needRemoveOperate) {
            needRemoveOperate = false;
            operateRemove();
        }
    }

    /**
     * remove the delete wallpapers, removeUids fill wallpapers that need to be deleted
     */
    private void operateRemove() {
        // Patches the loaded list in place when possible and otherwise reloads from the server.
        if (containsPublishedWork) {
            // Snapshots are taken on the main thread before the background scan.
            final List<WallPaperBean> snapshot = mAdapter != null ? new ArrayList<>(mAdapter.getData()) : null;
            final HashSet<String> pendingUids = new HashSet<>(removeUids);
            ThreadUtils.executeByIo(new ThreadUtils.SimpleTask() {
                @Override
                public Object doInBackground() throws Throwable {
                    //complex operation, asynchronous task execution.
                    List<Integer> indices = new ArrayList<>();
                    if (snapshot != null) {
                        List<WallPaperBean> orders = snapshot;
                        for (int i = 0; i < orders.size(); i++) {
                            WallPaperBean bean = orders.get(i);
                            for (String s : pendingUids) {
                                if (TextUtils.equals(s, bean.uid)) {
                                    indices.add(i);
                                    break;
                                }
                            }
                        }
                    }
                    // Descending order lets each removal leave the lower indices still pointing at
                    // the same rows.
                    Collections.sort(indices, DescendingIntComparator.INSTANCE);
                    return indices;
                }

                @Override
                public void onSuccess(Object o) {
                    List<Integer> indices = (List<Integer>) o;
                    // Rows are removed only when the number of matches equals the number of queued
                    // uids. For example, 3 queued and 2 found removes nothing, but the count below
                    // still rises by 3.
                    if (indices != null && indices.size() == pendingUids.size()) {
                        for (Integer index : indices) {
                            if (index != null && index < mAdapter.getData().size()) {
                                mAdapter.remove(index);
                            }
                        }
                    }
                    // Each processed uid adds one to the unpublished count.
                    int unPublishCount = pendingUids.size();
                    // With the placeholder present, its count text is updated directly if row 0 is
                    // currently bound to a view.
                    if (containsUnPublish) {
                        mAdapter.setUnPublishCount(mAdapter.getUnPublishCount() + unPublishCount);
                        TextView tv = (TextView) mAdapter.getViewByPosition(0, R.id.tv_un_publish_count);
                        if (tv != null) {
                            tv.setText(String.format(Locale.getDefault(),
                                    tv.getResources().getString(R.string.un_published_wallpaper_count), mAdapter.getUnPublishCount()));
                        }
                    } else {
                        // Without a placeholder, one is inserted at row 0 and the flag is set, so
                        // item clicks apply the one-row offset from now on.
                        if (unPublishCount > 0) {
                            WallPaperBean stPh = new WallPaperBean();
                            mAdapter.setUnPublishCount(mAdapter.getUnPublishCount() + unPublishCount);
                            mAdapter.addData(0, stPh);
                            containsUnPublish = true;
                        }
                    }
                    // Only the processed uids are dropped; uids added meanwhile wait for the next
                    // resume.
                    removeUids.removeAll(pendingUids);
                }
            });
        } else {
            //send a remote request to refresh the data.
            containsPublishedWork = true;
            // The reload path clears the flags and all queued uids, because the server list
            // replaces them.
            removeUids.clear();
            mLoadingView.setVisibility(View.VISIBLE);
            refreshData();
        }
    }

    @Override
    public void startLoadData() {
        refreshData();
    }

    /**
     * Requests the unpublished count first and then the first page, whether the count request
     * succeeds or fails.
     */
    private void refreshData() {
        mLoadingView.setVisibility(View.VISIBLE);
        wallPaperLoginNetHelper.requestUnPublishCount(AppConfig.userInfo.userId, AppConfig.userInfo.token,
                new Callback<String>() {
                    @Override
                    public void onResponse(retrofit2.Call<String> call, Response<String> response) {
                        // The count is used only on HTTP 200 with a JSON "code" of 0; otherwise
                        // containsUnPublish keeps its previous value.
                        if (response.raw().code() == 200 && response.isSuccessful()) {
                            //http success, data is available.
                            String json = response.body();
                            if (0 == AppContext.getJsonInt(json, "code")) {
                                //parse success
                                int unPublishCount = AppContext.getJsonInt(json, "data");
                                mAdapter.setUnPublishCount(unPublishCount);
                                //match unPublish status
                                containsUnPublish = unPublishCount > 0;
                            }
                        }
                        // The first page is requested whatever the count outcome was.
                        loadDataFromRemote(true);
                    }

                    @Override
                    public void onFailure(retrofit2.Call<String> call, Throwable t) {
                        //on failure, hide the unPublish entry
                        containsUnPublish = false;
                        loadDataFromRemote(true);
                    }
                });
    }

    @Override
    public UserRelative4DAdapter getRecyclerViewAdapter() {
        return new UserRelative4DAdapter();
    }

    @Override
    public void doOnLogin(UserInfo userInfo) {
    }
}
