/*
 * Runs a keyword wallpaper search in a 3-column paged grid and falls back to random wallpapers
 * when the search fails or returns nothing. startLoadData clears the shared request map, shows the
 * skeleton loader and requests the first page. The adapter's load-more callback then requests
 * further pages, each sending the maxCursor from the previous response. mapParams is shared by
 * both request paths and by the click handler, which adds a URL and page size before passing it,
 * with the current list, to the subclass's onItemClick. Once random results are shown,
 * isShowNoData becomes true and search paging stops.
 */
package com.prisanex.background.hd.search.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.bean.SearchResultResponse;
import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.common.ui.BaseMaxLifeStartLazyFragment;
import com.prisanex.background.hd.main.adapter.RecycleGridDivider;
import com.prisanex.background.hd.search.adapter.SearchReultAdapter;
import com.prisanex.background.hd.search.widget.NetWorkErrorView;
import com.prisanex.background.hd.search.widget.SkeletonLoadingView;

import network.api.ResultCallback;
import app.wallpaper.util2.WallpaperUtils;
import app.storage.prefs.AnalyticsEvents;
import e.a0.a.a.k.repository.WallpaperRepository;
import app.search.error.NetworkRetryListener;
import app.search.footer.LoadMoreView2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public abstract class BaseSearchFragment extends BaseMaxLifeStartLazyFragment {
    @BindView(2131297108)
    public SkeletonLoadingView loadingBaseSearchResult;

    @BindView(2131297096)
    public LinearLayout llYouLike;
    @BindView(2131298168)
    public TextView tvNoData;
    @BindView(2131297477)
    public RecyclerView rcvBaseSearchResult;
    @BindView(2131297341)
    public NetWorkErrorView mErrorView;

    /**
     * Read from the fragment arguments. searchKeyWords and kind go into the query entry, while
     * searchType is sent as the top-level "kind" key.
     */
    private String searchType,searchKeyWords,kind;
    /**
     * Request map shared by loadData, loadRandomData and the item click handler. Keys written by
     * one call stay until they are overwritten, removed, or cleared by startLoadData.
     */
    public HashMap<String, Object> mapParams = new HashMap<>();
    /**
     * Cursor returned with the last page and sent as "maxCursor" on the next request; it starts
     * null.
     */
    public String maxCursor;
    private WallpaperRepository commonWallpaperNetHelper;
    private SearchReultAdapter searchReultAdapter;
    /**
     * Becomes true once the random fallback list is on screen. It blocks search load-more and
     * changes which URL the click handler passes to onItemClick.
     */
    public boolean isShowNoData;

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_base_search_layout;
    }

    @Override
    public boolean enableButterKnife() {
        return true;
    }

    @Override
    public void getArgumentsDataAndSaveInstance(@Nullable Bundle arguments, @Nullable Bundle savedInstanceState) {
        super.getArgumentsDataAndSaveInstance(arguments, savedInstanceState);
        // Without arguments, the three search fields stay null and go into the request map as null
        // values.
        if (arguments != null) {
            searchKeyWords = arguments.getString("searchKeyWords");
            kind = arguments.getString("kind");
            searchType = arguments.getString("searchType");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initView(View rootView) {
        // The repository is created before the isAlive check, so onDestroyView can still call
        // cancelAll even when the rest of view setup is skipped.
        commonWallpaperNetHelper = new WallpaperRepository();
        if (!isAlive()) return;

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        layoutManager.getSpanSizeLookup().setSpanIndexCacheEnabled(true);
        rcvBaseSearchResult.setLayoutManager(layoutManager);
        rcvBaseSearchResult.addItemDecoration(new RecycleGridDivider((int) WallpaperUtils.dpToPx(9.0F), false));

        searchReultAdapter = new SearchReultAdapter();
        searchReultAdapter.setLoadMoreView(new LoadMoreView2());
        rcvBaseSearchResult.setAdapter(searchReultAdapter);
        // Load-more requests the next search page only while real search results are shown. Once
        // the random fallback is displayed, the callback does nothing.
        searchReultAdapter.setOnLoadMoreListener(() -> {
            if (!isShowNoData) {
                loadData(true);
            }
        }, rcvBaseSearchResult);
        searchReultAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (searchReultAdapter == null || searchReultAdapter.getData().isEmpty()) {
                return;
            }
            // The URL records which request produced the current list: search normally, random
            // data after the fallback. The size entry is overwritten to 12 whatever the last page
            // requested.
            String url = "https://feed.example/api/wallpaper/search";
            if (isShowNoData) {
                url = "https://feed.example/api/wallpaper/randomData";
            }
            mapParams.put("key_wallPaper_url", url);
            mapParams.put("size", 12);
            BaseSearchFragment.this.onItemClick(searchReultAdapter.getData(), position, mapParams);
        });
        mErrorView.setOnNetWorkErrorListener(new NetworkRetryListener(this));
    }

    private void loadData(boolean isLoadMore) {
        // Each request builds one query entry holding keyWord and kind, wrapped in a one-element
        // list under "query".
        HashMap<String, Object> param = new HashMap<>();
        param.put("keyWord", searchKeyWords);
        param.put("kind", kind);

        ArrayList<HashMap<String, Object>> queryList = new ArrayList<>();
        queryList.add(param);

        mapParams.put("query", queryList);
        mapParams.put("maxCursor", maxCursor);
        mapParams.put("kind", searchType);


        // Smaller pages when loading more, larger for the first page
        mapParams.put("size", isLoadMore ? 12 : 24);

        commonWallpaperNetHelper.enqueue(
                commonWallpaperNetHelper.apiService.search(commonWallpaperNetHelper.createRequestBody(mapParams)),
                new ResultCallback<SearchResultResponse>() {
                    @Override
                    public void onSuccess(Call<SearchResultResponse> call, Response<SearchResultResponse> resp) {
                        if (searchReultAdapter == null) return;

                        // A usable page needs a body, data, a non-empty list whose first element
                        // is non-null, and a non-empty itemInfos in that element. Only list index
                        // 0 is read.
                        if (resp.body() != null && resp.body().data != null && resp.body().data.list != null && !resp.body().data.list.isEmpty() && resp.body().data.list.get(0) != null && resp.body().data.list.get(0).itemInfos != null && !resp.body().data.list.get(0).itemInfos.isEmpty()) {
                            SearchResultResponse.Result result = resp.body().data.list.get(0);
                            maxCursor = result.maxCursor;

                            // Load-more appends to the grid; a first page replaces whatever was
                            // shown.
                            if (isLoadMore) {
                                searchReultAdapter.addData(result.itemInfos);
                            } else {
                                searchReultAdapter.setNewData(result.itemInfos);
                            }
                            // A short page ends paging. For example, a first request for 24 that
                            // returns 20 calls loadMoreEnd, while a full 24 calls loadMoreComplete
                            // so the next scroll can fetch more.
                            if (result.itemInfos.size() < (isLoadMore ? 12 : 24)) {
                                searchReultAdapter.loadMoreEnd();
                            } else {
                                searchReultAdapter.loadMoreComplete();
                            }
                            hideLoading();
                            AnalyticsEvents.InstanceHolder.instance.logLoadListResult(true, "search", searchKeyWords);
                        } else {
                            // Nothing found for the keyword: show random wallpapers instead
                            if (!isLoadMore) {
                                // Only an empty first page switches to random data; an empty later
                                // page just ends paging.
                                loadRandomData(false);
                            } else {
                                searchReultAdapter.loadMoreEnd();
                            }
                        }

                    }

                    @Override
                    public void onFailure(Call<SearchResultResponse> call, Throwable t) {
                        if (searchReultAdapter == null) return;
                        // A failed later page only hides the loader and marks load-more as failed.
                        // A failed first page falls back to random data, and loadMoreFail runs in
                        // that case too.
                        if (isLoadMore) {
                            hideLoading();
                        } else {
                            loadRandomData(false);
                        }
                        searchReultAdapter.loadMoreFail();
                        AnalyticsEvents.InstanceHolder.instance.logLoadListResult(false, "search", searchKeyWords);
                    }
                }
        );
    }

    private void loadRandomData(boolean isLoadMore) {
        // Removing "query" turns the shared map into a keywordless request. maxCursor still
        // carries the cursor from any earlier search page.
        mapParams.remove("query");
        mapParams.put("kind", searchType);
        mapParams.put("maxCursor", maxCursor);
        mapParams.put("size", isLoadMore ? 12 : 24);

        commonWallpaperNetHelper.requestRandomData(mapParams, new ResultCallback<SearchResultResponse>() {
            @Override
            public void onSuccess(Call<SearchResultResponse> call, Response<SearchResultResponse> resp) {
                if (searchReultAdapter == null) return;
                if (resp.body() != null && resp.body().data != null && resp.body().data.list != null && !resp.body().data.list.isEmpty() && resp.body().data.list.get(0) != null && resp.body().data.list.get(0).itemInfos != null && !resp.body().data.list.get(0).itemInfos.isEmpty()) {

                    // Shows tvNoData and llYouLike above the random list, checking visibility
                    // first to skip redundant calls.
                    if (tvNoData.getVisibility() != View.VISIBLE) {
                        tvNoData.setVisibility(View.VISIBLE);
                    }

                    if (llYouLike.getVisibility() != View.VISIBLE) {
                        llYouLike.setVisibility(View.VISIBLE);
                    }
                    isShowNoData = true;


                    SearchResultResponse.Result result = resp.body().data.list.get(0);
                    maxCursor = result.maxCursor;

                    if (isLoadMore) {
                        searchReultAdapter.addData(result.itemInfos);
                    } else {
                        searchReultAdapter.setNewData(result.itemInfos);
                    }

                    // Random results form a single batch: paging ends right after they are shown,
                    // whatever their count.
                    searchReultAdapter.loadMoreEnd();
                    hideLoading();

                } else {
                    hideLoading();
                    if (!isLoadMore) {
                        // An empty random first page shows mErrorView, whose retry listener is the
                        // NetworkRetryListener set in initView.
                        mErrorView.setVisibility(View.VISIBLE);
                    } else {
                        searchReultAdapter.loadMoreEnd();
                    }
                }
            }

            @Override
            public void onFailure(Call<SearchResultResponse> call, Throwable t) {
                // Unlike onSuccess, this callback does not return early on a null adapter. The
                // loader and error view are updated first, and only loadMoreFail is guarded.
                hideLoading();
                if (!isLoadMore) {
                    mErrorView.setVisibility(View.VISIBLE);
                }
                if (searchReultAdapter != null) {
                    searchReultAdapter.loadMoreFail();
                }
            }
        });
    }

    /**
     * Hides the skeleton loader. Calls from the various success and failure paths do nothing when
     * it is already hidden.
     */
    private void hideLoading(){
        if (loadingBaseSearchResult.getVisibility() == View.VISIBLE) {
            loadingBaseSearchResult.setVisibility(View.GONE);
        }
    }

    @Override
    public void startLoadData() {
        // Clearing mapParams drops keys such as key_wallPaper_url left by an earlier click before
        // the first page is requested.
        mapParams.clear();
        loadingBaseSearchResult.setVisibility(View.VISIBLE);
        loadData(false);
    }

    /**
     * Called on grid taps with the adapter's current list, the tapped position and the shared
     * mapParams, so each subclass decides what a tap opens.
     */
    public abstract void onItemClick(List<WallPaperBean> wallPaperList, int position, HashMap<String, Object> params);

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (commonWallpaperNetHelper != null) {
            // Asks the repository to cancel its outstanding requests once the view is destroyed.
            commonWallpaperNetHelper.cancelAll();
        }
    }
}
