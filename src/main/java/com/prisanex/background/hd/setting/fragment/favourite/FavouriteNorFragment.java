/*
 * Lists the user's favourited wallpapers. The first data set comes from a local query, and paging
 * goes to the server. requestFromRemote sends the current flagId cursor, stores the one the
 * response returns, and passes any wallpaper details it got to the base class's success, end or
 * failure handlers. Collect events are buffered as adapter positions in removePos, and the rows
 * are only taken out of the adapter when onResume runs.
 */
package com.prisanex.background.hd.setting.fragment.favourite;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.data.table.FavouriteWallPagerDao;
import com.prisanex.background.hd.setting.adapter.UserRelativeStaticAdapter;
import com.prisanex.background.hd.setting.bean.event.CollectActionEvent;
import com.prisanex.background.hd.setting.fragment.BaseNormalFragment;
import com.prisanex.background.hd.usercenter.login.bean.DataListResponse;

import app.storage.prefs.AnalyticsEvents;
import app.data.FavouriteManager;
import app.data.bean.FavouriteWallPager;
import app.favourite.comparator.FavouriteNorComparator;
import network.api.ResultCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.greendao.query.QueryBuilder;

import retrofit2.Call;
import retrofit2.Response;

public class FavouriteNorFragment extends BaseNormalFragment {
    public static final String TAG = FavouriteNorFragment.class.getSimpleName();

    /**
     * Cleared by every collect event that is not live or 4D, even one whose item is not in the
     * list. onResume only touches the adapter while it is false, and sets it back to true.
     */
    private boolean collectChangeUi = true; //收藏状态改变UI
    /**
     * Adapter positions of items unfavourited since the last onResume. A later re-favourite takes
     * its position out again, so only net removals reach the adapter.
     */
    private List<Integer> removePos; //remove的位置

    /**
     * Maps each stored favourite to a bean in list order and copies the record's local database id
     * onto the bean, so each row carries the id of its table entry.
     */
    private ArrayList<WallPaperBean> convertList(List<FavouriteWallPager> favouriteList){
        ArrayList<WallPaperBean> beanList = new ArrayList<>();
        for (int i = 0; i < favouriteList.size(); i ++ ){
            FavouriteWallPager record = favouriteList.get(i);
            WallPaperBean bean = FavouriteManager.toWallPaperBean(record);
            bean.localDBId = record.getLocalId();
            beanList.add(bean);
        }

        return beanList;
    }

    @Override
    public ArrayList<WallPaperBean> getNormalDataAsync() {
        FavouriteManager manager = FavouriteManager.getInstance();
        QueryBuilder<FavouriteWallPager> builder = manager.buildQuery(true);
        // greenDAO combines successive where() calls with AND, so only records with WallPaperType
        // 0 and Status 2 are returned, newest first.
        builder.where(FavouriteWallPagerDao.Properties.WallPaperType.eq(0));
        builder.where(FavouriteWallPagerDao.Properties.Status.eq(2));
        //按照时间降序排序
        builder.orderDesc(FavouriteWallPagerDao.Properties.TimeStamp);
        List<FavouriteWallPager> favouriteList = builder.build().list();
        // filterValid runs after the query, so fewer beans than rows read may come back;
        // convertList keeps the order of whatever filterValid returns.
        return convertList(manager.filterValid(favouriteList));
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        mAdapter.setEnableLoadMore(true);
        // Each load-more request removes a queued loadMoreEndRunnable before asking the server for
        // the next page with isRefresh false, so that runnable cannot run after the new request
        // has started.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mDelayPost.removeCallbacks(loadMoreEndRunnable);
                requestFromRemote(false);
            }
        }, recyclerView);

        removePos = new ArrayList<>();

        // This loadMoreType value is set only after super.initView has returned.
        loadMoreType = 301;
    }

    @Override
    public int getHostType() {
        return 1;
    }

    /**
     * isRefresh is not used here; it is only passed through to whichever base-class handler ends
     * the request.
     */
    private void requestFromRemote(boolean isRefresh){
        wallPaperLoginNetHelper.requestFavouriteList(flagId,
                0, new ResultCallback<DataListResponse>() {

                    @Override
                    public void onSuccess(Call<DataListResponse> call, Response<DataListResponse> response) {
                        DataListResponse dataListResponse = response.body();
                        // A missing body or data block counts as a failed request, not as the end
                        // of the list.
                        if (dataListResponse == null || dataListResponse.data == null) {
                            onRequestFailed(isRefresh);
                            return;
                        }
                        // flagId is taken from the response before the list is checked, so even an
                        // empty page moves the cursor that the next request sends.
                        flagId = dataListResponse.data.pageInfo.flagId;
                        List<DataListResponse.ListBean> data = dataListResponse.data.list;
                        if (data == null || data.size() == 0) {
                            onRequestEnd(isRefresh);
                            return;
                        }
                        // Entries without a detail are dropped. For example, three entries with
                        // one null detail give two beans for onRequestSuccess, and if all three
                        // are null the request ends through onRequestEnd.
                        ArrayList<WallPaperBean> wallPaperBeanList = new ArrayList<>();
                        for (DataListResponse.ListBean listbean : data) {
                            if (listbean.detail != null) {
                                wallPaperBeanList.add(listbean.detail);
                            }
                        }
                        if (wallPaperBeanList.size() > 0) {
                            onRequestSuccess(wallPaperBeanList, isRefresh, flagId);
                        } else {
                            onRequestEnd(isRefresh);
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
        // A start or refresh always asks the server, with isRefresh true and the current flagId.
        requestFromRemote(true);
    }

    @Subscribe
    public void onCollectChangeEvent(CollectActionEvent event) {
        // Live and 4D events leave this list and the pending state untouched.
        if (event.live || event._4d) {
            return;
        }
        collectChangeUi = false;
        int position = -1;
        String id = event.uid;
        List<WallPaperBean> adapterData = ((UserRelativeStaticAdapter)mAdapter).getData();
        // A linear search for the first row whose uid equals the event's uid. TextUtils.equals
        // also counts two nulls as equal.
        for (int i = 0; i < adapterData.size(); i++) {
            if (TextUtils.equals(id, adapterData.get(i).uid)) {
                position = i;
                break;
            }
        }
        if (position == -1) {
            return;
        }
        if (event.collect) {
            // The Integer cast selects List.remove(Object), which deletes the first stored copy of
            // this position value rather than the element at that index.
            removePos.remove((Integer) position);
        } else {
            removePos.add(position);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!collectChangeUi) {
            collectChangeUi = true;

            // Each adapter remove shifts the rows after it down by one, so the positions are
            // ordered with FavouriteNorComparator before any removal.
            Collections.sort(removePos, FavouriteNorComparator.INSTANCE);

            String message = "onResume: \tremovePos\t" + removePos;
            for (Integer pos : removePos) {
                mAdapter.remove(pos);
            }
            // Cleared so the same positions are not removed again on the next resume.
            removePos.clear();
        }
    }

    @Override
    public void onItemClickedEvent(Bundle bundle) {
        if (bundle != null){
            // A null bundle logs nothing.
            AnalyticsEvents.Holder.INSTANCE.logFirebaseEvent("click_favourite_image_wallpaper_item", bundle);
        }
    }
}
