/*
 * Shows a paged three-column grid of live wallpapers from the DYNAMIC_LIST endpoint, for the topic
 * type of the host activity. The first onResume starts a full load of 24 items. The adapter's
 * loadMoreListener asks for 12 more, and the error view's retry starts a new full load. Each
 * request sends the adapter's cursor bounds. On success, the first returned item updates those
 * bounds, and LoadDynamicWallPaperTask turns its entries into grid items on a background thread,
 * starting at the current item count. A skeleton view covers full loads, and an error view
 * inflated from a stub appears on failure or when a full load returns an empty list.
 */
package com.prisanex.background.hd.main.fragment.dynamic;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.bean.MainItem;
import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.common.bean.netbean.BaseNetModel;
import com.prisanex.background.hd.common.bean.netbean.MainDataBean;
import com.prisanex.background.hd.common.ui.GridLayoutManagerEx;
import com.prisanex.background.hd.main.adapter.RecycleGridDivider;
import com.prisanex.background.hd.main.adapter.dynamic.DynamicDetailAdapter;
import com.prisanex.background.hd.module.DynamicWallPaperActivity;
import com.prisanex.background.hd.search.widget.NetWorkErrorView;
import com.prisanex.background.hd.search.widget.SkeletonLoadingView;

import app.net.ApiUrls;
import app.wallpaper.shared.core.common.net.RequestCallback;
import app.wallpaper.shared.core.common.net.RequestManager;
import app.storage.prefs.AnalyticsEvents;
import app.wallpaper.util2.WallpaperUtils;
import app.data.bean.PaperDownloadInfo;
import app.data.bean.DataRecord;
import app.wallpaper.shared.core.ui.fragment.dynamic.LoadDynamicWallPaperTask;

import com.blankj.utilcode.util.ThreadUtils;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

public class RemoteDynamicFragment extends Fragment {

    @BindView(R.id.dynamic_wallpaper_list)
    public RecyclerView recyclerView;
    @BindView(R.id.loading_view_dynamic)
    public SkeletonLoadingView mLoadingView;
    @BindView(R.id.vs_dynamic_network_error)
    public ViewStub viewStubNoData;

    /**
     * Raw list that the adapter receives by reference. A full load clears it in place, and
     * appended pages grow it.
     */
    public ArrayList items = new ArrayList<>();
    public DynamicDetailAdapter adapter;
    public NetWorkErrorView netWorkErrorView;

    // 加载数据需要的参数
    public HashMap<String, Object> requestParams = new HashMap<>();
    /**
     * Read from the host activity at the start of each loadData call. If the host is another kind
     * of activity, the previous value is kept.
     */
    public String typeCode;
    public int page = 1; // 加载更多需要
    /**
     * Makes sure onResume starts the automatic full load only once.
     */
    public boolean loaded = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_remote_dynamic, container, false);
        ButterKnife.bind(this, view);
        mLoadingView.setEnableDraw(false);
        GridLayoutManagerEx ex = new GridLayoutManagerEx(getContext(), 3, LinearLayoutManager.VERTICAL, false);
        ex.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(ex);
        adapter = new DynamicDetailAdapter(getContext(), items, requestParams);
        adapter.recyclerView = recyclerView;
        // Removing the listener before adding it keeps it from being registered twice on this
        // RecyclerView.
        recyclerView.removeOnScrollListener(adapter.scrollListener);
        recyclerView.addOnScrollListener(adapter.scrollListener);
        // A load-more request appends a page of 12 items and never clears the list.
        adapter.loadMoreListener = () -> loadData(true, 12);
        recyclerView.addItemDecoration(
                new RecycleGridDivider((int) WallpaperUtils.dpToPx(9.0F), 0, 0, false));
        recyclerView.setAdapter(adapter);
        return view;
    }

    public final void loadData(final boolean update, int size) {

        if (getActivity() instanceof DynamicWallPaperActivity) {
            typeCode = ((DynamicWallPaperActivity) (getActivity())).topicType;
        }
        requestParams.put("size", size);
        // maxCursor is sent the lowest bound and minCursor the highest. The success handler writes
        // them back the same way, so both places must change together.
        requestParams.put("maxCursor", adapter.mCursorMgr.lowest);
        requestParams.put("minCursor", adapter.mCursorMgr.highest);

        // Hides any earlier error view before the new request starts.
        showNetWorkError(false);
        // The skeleton only covers full loads. Load-more requests rely on the adapter's footer
        // instead.
        if (!update && (mLoadingView.getVisibility() != View.VISIBLE)) {
            mLoadingView.setVisibility(View.VISIBLE);
        }

        requestParams.put("typeCode", typeCode);
        RequestManager.getInstance().request(ApiUrls.DYNAMIC_LIST, requestParams,
                new RequestCallback(getActivity(), MainDataBean.class) {
                    @Override
                    public void onSuccess(Object data) {
                        MainDataBean mainItems = (MainDataBean) data;
                        // The footer's pending flag is cleared before the removing/detached check,
                        // so it is reset even when the result is dropped.
                        if (adapter.loadMoreHolder != null && adapter.loadMoreHolder.loadingView != null) {
                            adapter.loadMoreHolder.loadingView.pending = false;
                        }
                        // The response is ignored once the fragment is being removed or is
                        // detached.
                        if (isRemoving() || isDetached()) {
                            return;
                        }
                        if (mLoadingView.getVisibility() != View.GONE) {
                            mLoadingView.setVisibility(View.GONE);
                        }
                        // A missing or empty list shows the error view for a full load. For a
                        // load-more request it switches the footer to state 10001.
                        if (mainItems == null || mainItems.data == null || mainItems.data.list == null || mainItems.data.list.isEmpty()) {
                            if (!update) {
                                showNetWorkError(true);
                            } else if (adapter.loadMoreHolder != null && adapter.loadMoreHolder.loadingView != null)
                                adapter.loadMoreHolder.loadingView.setState(10001);
                            return;
                        }

                        if (recyclerView.getVisibility() != View.VISIBLE) {
                            recyclerView.setVisibility(View.VISIBLE);
                        }

                        // Only the first MainItem of the response is used.
                        MainItem item = mainItems.data.list.get(0);
                        if (!update) {
                            // On a full load the item is marked type 8, the list is emptied and
                            // the adapter is told about it before new items arrive.
                            item.type = 8;
                            items.clear();
                            page = 0; // 每次刷新 应把页面放在第一页
                            adapter.notifyDataSetChanged();
                            AnalyticsEvents.InstanceHolder.instance.logFirebaseEventNoParams("load_featured_live_success");
                        } else {
                            page++;
                        }
                        // The new bounds are put back into requestParams, so the next load-more
                        // continues from this response.
                        adapter.mCursorMgr.update(item.maxCursor, item.minCursor);
                        requestParams.put("minCursor", adapter.mCursorMgr.highest);
                        requestParams.put("maxCursor", adapter.mCursorMgr.lowest);

                        // items.size() is the start position for the new entries. After a full
                        // load it is 0, because the list was just cleared.
                        LoadDynamicWallPaperTask loadDynamicWallPaper = new LoadDynamicWallPaperTask(RemoteDynamicFragment.this,
                                item.itemInfos, items.size());
                        ThreadUtils.executeByCached(loadDynamicWallPaper);
                    }

                    @Override
                    public void onError(BaseNetModel baseNetModel, Call response, Exception e) {
                        // On any error the skeleton is hidden and the error view is shown, for
                        // load-more requests too. The analytics call differs: a load-more failure
                        // also records page.
                        if (adapter.loadMoreHolder != null && adapter.loadMoreHolder.loadingView != null) {
                            adapter.loadMoreHolder.loadingView.pending = false;
                        }
                        if (mLoadingView.getVisibility() != View.GONE) {
                            mLoadingView.setVisibility(View.GONE);
                        }
                        showNetWorkError(true);
                        if (!update) {
                            AnalyticsEvents.InstanceHolder.instance.logLoadListResult(false,"dynamic", typeCode);
                        } else {
                            AnalyticsEvents.InstanceHolder.instance.logLoadNextPageResult(false, "dynamic", typeCode, page);
                        }
                    }
                }, "RemoteDynamicFragment");
    }

    @Override
    public void onDestroy() {
        // Detaches the scroll listener from the RecyclerView that the adapter holds before the
        // fragment is destroyed.
        if (adapter != null && adapter.recyclerView != null) {
            adapter.recyclerView.removeOnScrollListener(adapter.scrollListener);
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // The load is started before super.onResume and only on the first resume.
        if (!loaded) {
            loadData(false, 24);
            loaded = true;
        }
        super.onResume();
    }

    /**
     * Scans the records in order and returns the detail of the first one whose url matches the
     * item's video url, or null if none match. TextUtils.equals also treats two null urls as
     * equal.
     */
    public static PaperDownloadInfo findWallPaperItem(RemoteDynamicFragment fragment, WallPaperBean item,
                                                 ArrayList downloadTasks) {
        PaperDownloadInfo resTmp = null;
        for (Object o : downloadTasks) {
            DataRecord downloadTask = (DataRecord) o;
            if (TextUtils.equals(downloadTask.url, item.dynamicWallpaper.video.url)) {
                resTmp = downloadTask.getDetail();
                break;
            }
        }
        return resTmp;
    }

    // 数据加载失败展示
    public final void showNetWorkError(boolean show) {
        // The stub is inflated the first time the view is shown, and the retry listener (a full
        // load of 24) is set then. Later calls only toggle visibility, and hiding before the first
        // inflation does nothing.
        if (show) {
            if (netWorkErrorView == null) {
                netWorkErrorView = (NetWorkErrorView) viewStubNoData.inflate();
                netWorkErrorView.setOnNetWorkErrorListener(() -> loadData(false, 24));
            } else {
                if (netWorkErrorView.getVisibility() != View.VISIBLE) {
                    netWorkErrorView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (netWorkErrorView != null) {
                if (netWorkErrorView.getVisibility() != View.GONE) {
                    netWorkErrorView.setVisibility(View.GONE);
                }
            }
        }
    }

}
