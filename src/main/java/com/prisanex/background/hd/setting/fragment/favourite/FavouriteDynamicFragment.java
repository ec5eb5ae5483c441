/*
 * Shows collected live wallpapers, reusing the list, adapter and loading views of
 * BaseDynamicFragment and filling them from the server collect list with type argument 1. Pages
 * are fetched with the flagId cursor, and each non-empty page is merged by the base class's
 * composeWithLocalData, while getDynamicData reads matching favourites from the local database.
 * Download events update the matching bean and its visible holder. Collect events are queued as
 * positions that onResume removes, as in the 4D list.
 */
package com.prisanex.background.hd.setting.fragment.favourite;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.data.table.FavouriteWallPagerDao;
import com.prisanex.background.hd.main.adapter.holder.DynamicHolder;
import com.prisanex.background.hd.setting.adapter.UserRelativeLiveAdapter;
import com.prisanex.background.hd.setting.bean.event.CollectActionEvent;
import com.prisanex.background.hd.setting.fragment.BaseDynamicFragment;
import com.prisanex.background.hd.usercenter.login.bean.DataListResponse;

import app.storage.prefs.AnalyticsEvents;
import app.data.FavouriteManager;
import app.data.PaperDownloadManager;
import app.data.bean.FavouriteWallPager;
import app.download.DownloadEvent;
import app.favourite.comparator.FavouriteDynamicComparator;
import network.api.ResultCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import retrofit2.Call;
import retrofit2.Response;

public class FavouriteDynamicFragment extends BaseDynamicFragment {
    public static final int DEFAULT_INDEX = 0;
    private static final String TAG = FavouriteDynamicFragment.class.getSimpleName();

    /**
     * False once a live collect event has arrived since the last resume; onResume checks it and
     * resets it.
     */
    private boolean collectChangeUi = true;
    // Positions of wallpapers whose collect state changed; applied to the list on resume
    private List<Integer> removePos;

    @Override
    public int getSubclassType() {
        return 14;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // Replaces the base listener so that a loadMoreEndRunnable still queued on the handler is
        // dropped before the next page is requested.
        mAdapter.setOnLoadMoreListener(
                new BaseQuickAdapter.RequestLoadMoreListener() {
                    @Override
                    public void onLoadMoreRequested() {
                        mDelayPost.removeCallbacks(loadMoreEndRunnable);
                        requestFromRemote(false);
                    }
                },
                recyclerView);
        removePos = new ArrayList<>();
    }

    /**
     * Only live-wallpaper events count. Uncollecting adds the bean's position and re-collecting
     * drops it. The Integer cast selects remove(Object), so the value is removed, not the element
     * at that index.
     */
    @Subscribe
    public void onCollectChangeEvent(CollectActionEvent subScribeEvent) {
        if (!subScribeEvent.live) {
            return;
        }
        collectChangeUi = false;
        String uid = subScribeEvent.uid;
        List<WallPaperBean> wallPaperBeans = ((UserRelativeLiveAdapter) mAdapter).getData();
        int index = -1;
        for (int i = 0; i < wallPaperBeans.size(); i++) {
            if (TextUtils.equals(uid, wallPaperBeans.get(i).uid)) {
                index = i;
                break;
            }
        }

        if (index == -1) {
            return;
        }
        if (subScribeEvent.collect) {
            removePos.remove((Integer) index);
        } else {
            removePos.add(index);
        }
    }

    @Override
    public void onItemClickedEvent(Bundle bundle) {
        if (bundle != null) {
            AnalyticsEvents.InstanceHolder.instance
                    .logFirebaseEvent("click_favourite_live_wallpaper_item", bundle);
        }
    }

    /**
     * Each remove shifts later positions, so the positions are sorted with the comparator first.
     * The list is then cleared so they are applied only once.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (collectChangeUi) {
            return;
        }

        collectChangeUi = true;
        Collections.sort(removePos, FavouriteDynamicComparator.INSTANCE);
        String msg = "onResume: \tremovePos\t" + removePos;
        for (int pos : removePos) {
            mAdapter.remove(pos);
        }
        removePos.clear();
    }

    /**
     * Shows the skeleton loader before the refresh request; the 4D list skips this step.
     */
    @Override
    public void startLoadData() {
        mLoadingView.setVisibility(View.VISIBLE);
        requestFromRemote(true);
    }

    /**
     * Whenever data is non-null, the cursor is read from pageInfo. A non-empty list goes to
     * composeWithLocalData with an empty list for local beans and the new cursor. An empty list
     * goes to onRequestEnd, and a null body or a network error goes to onRequestFailed.
     */
    private void requestFromRemote(boolean isRefresh) {
        wallPaperLoginNetHelper
                .requestCollectList(flagId, 1,
                        new ResultCallback<DataListResponse>() {
                            @Override
                            public void onSuccess(Call<DataListResponse> call, Response<DataListResponse> response) {
                                DataListResponse dataListResponse = response.body();
                                if (dataListResponse == null || dataListResponse.data == null) {
                                    onRequestFailed(isRefresh);
                                    return;
                                }

                                flagId = dataListResponse
                                        .data
                                        .pageInfo
                                        .flagId;
                                List<DataListResponse.ListBean> list = dataListResponse.data.list;
                                if (list != null && list.size() > 0) {
                                    ArrayList<WallPaperBean> localData = new ArrayList<>();
                                    composeWithLocalData(isRefresh, dataListResponse,
                                            localData, flagId);
                                } else {
                                    onRequestEnd(isRefresh);
                                }
                            }

                            @Override
                            public void onFailure(Call<DataListResponse> call, Throwable t) {
                                onRequestFailed(isRefresh);
                                t.printStackTrace();
                            }
                        });
    }

    /**
     * Loads local favourites whose WallPaperType equals 1 and Status equals 2, with the newest
     * TimeStamp first, and keeps those that filterValid returns. Each is converted to a bean, and
     * its local row id is stored in localDBId.
     */
    @Override
    public ArrayList<WallPaperBean> getDynamicData() {
        ArrayList<WallPaperBean> wallPaperBeans = new ArrayList<>();
        FavouriteManager favouriteManager = FavouriteManager.getInstance();
        QueryBuilder<FavouriteWallPager> queryBuilder = favouriteManager.buildQuery(true);
        queryBuilder.where(FavouriteWallPagerDao.Properties.WallPaperType.eq(1), new WhereCondition[0]);
        queryBuilder.where(FavouriteWallPagerDao.Properties.Status.eq(2), new WhereCondition[0]);
        queryBuilder.orderDesc(FavouriteWallPagerDao.Properties.TimeStamp);
        List<FavouriteWallPager> list = queryBuilder.list();
        ArrayList<FavouriteWallPager> wallPagers = favouriteManager.filterValid(list);
        for (int i = 0; i < wallPagers.size(); i++) {
            FavouriteWallPager localLiveWallPagerTable = wallPagers.get(i);
            WallPaperBean wallPaperBean = FavouriteManager.toWallPaperBean(localLiveWallPagerTable);
            wallPaperBean.localDBId = localLiveWallPagerTable.getLocalId();
            wallPaperBeans.add(wallPaperBean);
        }
        return wallPaperBeans;
    }

    /**
     * Acts only on events whose task id is not -1 and whose code is 3. The bean at the event's
     * position gets the downloaded file path and the download record looked up by task id. The
     * on-screen holder for the source URL, if there is one, is switched to its downloaded state.
     */
    @Override
    public void receiveDownloadInfo(DownloadEvent event) {
        if (event.taskId == -1 || event.code != 3) {
            return;
        }
        int pos = getCurEventWallPaperPos(event);
        if (pos == -1) {
            return;
        }
        WallPaperBean wallPaperBean = ((UserRelativeLiveAdapter) mAdapter).getData().get(pos);

        if (wallPaperBean != null) {
            wallPaperBean.path = event.filePath;
            wallPaperBean.downloadInfo = PaperDownloadManager.getInstance().findById(event.taskId);
        }
        DynamicHolder favouriteViewHolderByUrl = findFavouriteViewHolderByUrl(event.sourceUrl);
        if (favouriteViewHolderByUrl != null) {
            favouriteViewHolderByUrl.showDownloaded(true);
        }

    }

    /**
     * Item views are found by their tag, the source URL. Returns null when no view carries that
     * tag, for example when the item is scrolled off screen, or when the containing holder is not
     * a DynamicHolder.
     */
    private DynamicHolder findFavouriteViewHolderByUrl(String url) {
        View view = recyclerView.findViewWithTag(url);
        if (view != null) {
            RecyclerView.ViewHolder viewHolder = recyclerView.findContainingViewHolder(view);
            if (viewHolder != null && viewHolder instanceof DynamicHolder) {
                return (DynamicHolder) viewHolder;
            }
        }
        return null;
    }
}
