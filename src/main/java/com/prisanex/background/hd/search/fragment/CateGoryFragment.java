/*
 * Shows a category's wallpapers in a three-column grid that starts with samples handed in through
 * setData and grows page by page as the user scrolls. setData and setTopicOffer must run before
 * initData, which needs the views found in initView. initData builds the adapter and hooks
 * requestResult up as the load-more callback. Every request reuses one parameter map. That map
 * also carries the cursors widened after each response, the tapped position and any typeCode the
 * caller put in it, and it goes whole to the detail screen on a tap.
 */
package com.prisanex.background.hd.search.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.bean.FluxLabelBean;
import com.prisanex.background.hd.common.bean.SearchResultResponse;
import com.prisanex.background.hd.common.bean.TopicListType;
import com.prisanex.background.hd.common.bean.TopicOffer;
import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.common.ui.BaseFragment2;
import com.prisanex.background.hd.main.adapter.RecycleGridDivider;
import com.prisanex.background.hd.search.SearchActivity;
import com.prisanex.background.hd.search.adapter.CateGoryFragmentAdapter;

import app.startup.AppConfig;
import app.storage.prefs.AnalyticsEvents;
import e.a0.a.a.k.repository.WallpaperRepository;
import network.api.ResultCallback;
import app.wallpaper.util2.WallpaperUtils;
import app.search.footer.LoadMoreView2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class CateGoryFragment extends BaseFragment2 {
    private TextView tvTitle;
    private RecyclerView rvContent;
    /**
     * Seed items from setData; the adapter is built over this list in initData, so setData must
     * come first for the samples to show.
     */
    private ArrayList<TopicListType> mItemInfos = new ArrayList<>();
    private CateGoryFragmentAdapter mAdapter;
    //底部分页加载
    private int page = 1;
    /**
     * Replaced by setData with the caller's own map, so every put below (size, fluxLabel, cursors,
     * tapped position) also changes the caller's map.
     */
    private HashMap<String, Object> paramHashMap = new HashMap<>();
    /**
     * Created once in onCreate; its queued requests are cancelled in onDestroyView.
     */
    private WallpaperRepository commonWallpaperNetHelper;
    private String mTypeName;
    private TopicOffer topicOffer;

    /**
     * Fetches the next page for the load-more listener: asks for 12 items with the current
     * cursors, appends what arrives and tells the adapter whether more may follow.
     */
    private void requestResult() {
        paramHashMap.put("size", 12);
        FluxLabelBean fluxLabelBean = AppConfig.fluxLabel;
        // A missing global flux label is sent as an empty string rather than left out.
        paramHashMap.put("fluxLabel", fluxLabelBean == null ? "" : fluxLabelBean.recommend);
        commonWallpaperNetHelper.enqueue(commonWallpaperNetHelper.apiService.getCategoryWallpapers(
                commonWallpaperNetHelper.buildRequestParams(paramHashMap)), new ResultCallback<SearchResultResponse>() {
            @Override
            public void onSuccess(Call<SearchResultResponse> call, Response<SearchResultResponse> response) {
                if (mAdapter == null) {
                    return;
                }
                // Only the first result group is used, and only if it holds at least one item; a
                // missing body, list or group ends paging through the else branch below.
                if (response.body() != null && response.body().data != null && response.body().data.list != null && !response.body().data.list.isEmpty()
                && response.body().data.list.get(0) != null && response.body().data.list.get(0).itemInfos != null && !response.body().data.list.get(0).itemInfos.isEmpty()) {
                    SearchResultResponse.Result result = response.body().data.list.get(0);
                    String maxCursorInParam = (String) paramHashMap.get("maxCursor");
                    String minCursorInParam = (String) paramHashMap.get("minCursor");
                    String maxCursor = maxCursorInParam;
                    String minCursor = minCursorInParam;
                    // 保留已加载数据中最小的 minCursor 和最大的 maxCursor
                    try {
                        // Example: stored min "100" and max "200" with a page of min "80" and max
                        // "250" gives min "80" and max "250"; with no stored value the page's own
                        // cursor is taken. If a page cursor is missing or not numeric, parsing
                        // throws and the stored value stays, though a min already updated before a
                        // failing max keeps its new value.
                        minCursor = (!TextUtils.isEmpty(minCursorInParam) && Double.parseDouble(result.minCursor) >= Double.parseDouble(minCursorInParam)) ? minCursorInParam : result.minCursor ;
                        maxCursor = (!TextUtils.isEmpty(maxCursorInParam) && Double.parseDouble(result.maxCursor) <= Double.parseDouble(maxCursorInParam)) ? maxCursorInParam : result.maxCursor;
                    } catch (Exception e) {
                        // 解析失败时保留已有的值
                    }
                    paramHashMap.put("maxCursor", maxCursor);
                    paramHashMap.put("minCursor", minCursor);
                    mAdapter.addData(result.itemInfos);
                    // A page shorter than the requested 12 means the list is exhausted: 7 items
                    // ends paging, while exactly 12 leaves it open for another call.
                    if (result.itemInfos.size() < 12) {
                        mAdapter.loadMoreEnd();
                    } else {
                        mAdapter.loadMoreComplete();
                    }

                    // Counts the starting samples as page 1, so the first fetched page is logged
                    // as 2.
                    page++;
                    String typeCode = (String) paramHashMap.get("typeCode");
                    // The analytics event is only sent when the map carries a typeCode.
                    if (!TextUtils.isEmpty(typeCode)) {
                        AnalyticsEvents.InstanceHolder.instance.logLoadNextPageResult(true, "category",
                                typeCode, page);
                    }
                } else {
                    mAdapter.loadMoreEnd();
                }
            }

            @Override
            public void onFailure(Call<SearchResultResponse> call, Throwable t) {
                if (mAdapter == null) {
                    return;
                }
                //隐藏刷新条
                mAdapter.loadMoreFail();
                String typeCode = (String) paramHashMap.get("typeCode");
                if (!TextUtils.isEmpty(typeCode)) {
                    AnalyticsEvents.InstanceHolder.instance.logLoadNextPageResult(false, "category",
                            typeCode, page);
                }
            }
        });
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_categorydetail_layout;
    }

    @Override
    public void initData() {
        super.initData();
        if (!TextUtils.isEmpty(mTypeName)) {
            tvTitle.setText(mTypeName);
        }
        // Three columns with 9dp gaps converted to pixels; span index caching avoids recomputing
        // each item's column while scrolling.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        gridLayoutManager.getSpanSizeLookup().setSpanIndexCacheEnabled(true);
        rvContent.setLayoutManager(gridLayoutManager);
        rvContent.addItemDecoration(new RecycleGridDivider((int) WallpaperUtils.dpToPx(9.0F), false));
        // Seeded with the samples from setData; no request is made here, the first fetch waits for
        // the load-more listener.
        mAdapter = new CateGoryFragmentAdapter(mItemInfos);
        mAdapter.setLoadMoreView(new LoadMoreView2());
        rvContent.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped position goes into the shared map that the detail screen receives.
                paramHashMap.put("key_wallPaper_postion", position);
                List<TopicListType> mAdapterData = mAdapter.getData();
                ArrayList<WallPaperBean> copyWallpapers = new ArrayList<>();
                for (TopicListType listType : mAdapterData) {
                    // Only type 101 entries that are WallPaperBean instances go to the detail
                    // screen, while the position saved above is the adapter position over all
                    // items.
                    if (listType.getType() == 101) {
                        if (listType instanceof WallPaperBean)
                            copyWallpapers.add((WallPaperBean) listType);
                    }
                }
                WallpaperUtils.startDetailActivity(getActivity(), paramHashMap,
                        copyWallpapers,
                        false, topicOffer, false);
            }
        });

        // Tying the listener to rvContent lets the adapter call requestResult when the list nears
        // its end.
        mAdapter.setOnLoadMoreListener(CateGoryFragment.this::requestResult, rvContent);
    }

    @Override
    public void initView(View view) {
        FrameLayout flBack = view.findViewById(R.id.fl_detail_topbar_back);
        ImageView ivSearch = view.findViewById(R.id.iv_detail_topbar_search);
        tvTitle = view.findViewById(R.id.tv_detail_topic_title);
        rvContent = view.findViewById(R.id.rv_detail_content);
        // Both top-bar buttons use the fragment as listener; their ids are the ones handled in
        // onIntervalClick.
        flBack.setOnClickListener(this);
        ivSearch.setOnClickListener(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        commonWallpaperNetHelper = new WallpaperRepository();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels work queued through the repository once the view is gone, since the callbacks
        // write into that view's adapter.
        commonWallpaperNetHelper.cancelAll();
    }

    @Override
    public void onIntervalClick(View v) {
        super.onIntervalClick(v);
        switch (v.getId()) {
            case R.id.fl_detail_topbar_back:
                if (isAlive())
                    getActivity().finish();
                break;
            case R.id.iv_detail_topbar_search:
                if (isAlive()) {
                    // Opens search with this screen's source name and the other three arguments
                    // null.
                    SearchActivity.launchSearchActivity(getActivity(),
                            "CategoryDetailActivity",null,null,null);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 对外设置数据
     * @param typeName
     * @param samples
     * @param paramHashMap
     */
    public void setData(String typeName, List<WallPaperBean> samples, HashMap<String, Object> paramHashMap) {
        // Call before initData: the title and samples are only read there.
        mTypeName = typeName;
        // Kept by reference, not copied, so this fragment and the caller share one map.
        this.paramHashMap = paramHashMap;
        mItemInfos.clear();
        mItemInfos.addAll(samples);
    }

    /**
     * Passed on unchanged to the detail screen on each item tap.
     */
    public void setTopicOffer(TopicOffer topicOffer) {
        this.topicOffer = topicOffer;
    }
}
