/*
 * Shows one hot live-wallpaper channel as a two-column grid under a plain title bar with back and
 * search buttons. launch passes the type code and title, getIntentData reads them, and initView
 * sets the title, builds the grid and requests the first page. Paging, error handling and cursor
 * tracking work as in LiveBannerDetailActivity: the request callback feeds updateCursorAndTypeCode
 * and updateRecommend, and item clicks hand the list and cursors to LiveVideoActivity through
 * WallpaperCache. Taps on the two buttons are handled in onIntervalClick.
 */
package com.prisanex.background.hd.livewallpaper.ui.activity;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.bean.MainItem;
import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.common.bean.netbean.MainDataBean;
import com.prisanex.background.hd.common.ui.BaseActivity2;
import com.prisanex.background.hd.discover.widget.AnimeListItemDivider;
import com.prisanex.background.hd.livewallpaper.ui.adapter.FeatureVideoListAdapter;
import com.prisanex.background.hd.search.SearchActivity;
import com.prisanex.background.hd.search.widget.NetWorkErrorView;
import com.prisanex.background.hd.search.widget.SkeletonLoadingView;

import app.net.ApiCallback;
import app.cache.WallpaperCache;
import e.a0.a.a.k.repository.WallpaperRepository;
import app.search.footer.LoadMoreView2;

import java.util.HashMap;
import java.util.List;

public class LiveHotChannelActivity extends BaseActivity2 {

    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.iv_hot_channel_search)
    public ImageView ivHotChannelSearch;
    @BindView(R.id.tv_hot_channel_title)
    public TextView tvHotChannelTitle;
    @BindView(R.id.rcv_hot_channel)
    public RecyclerView rcvHotChannel;
    @BindView(R.id.skeleton_hot_channel)
    public SkeletonLoadingView skeletonHotChannel;
    @BindView(R.id.view_stub_no_data)
    public ViewStub viewStubNoData;

    private static final String KEY_TITLE = "key_title";
    /**
     * Not the same string as the banner screen's type code key ("key_typeCode" against
     * "key_type_code"), so intents for this screen must be built with this class's launch.
     */
    private static final String KEY_TYPE_CODE = "key_typeCode";

    /**
     * The empty default is overwritten in getIntentData, and a missing extra makes it null.
     */
    private String titleName = "";

    private WallpaperRepository commonWallpaperNetHelper;
    private FeatureVideoListAdapter featureVideoListAdapter;

    // 最大游标
    private String maxCursor = "";
    // 最小游标
    private String minCursor = "";
    private String typeCode = "";

    private NetWorkErrorView netWorkErrorView;

    /**
     * Takes typeCode before title. An Application context has no task to join, so it needs
     * FLAG_ACTIVITY_NEW_TASK.
     */
    public static void launch(Context context, String typeCode, String title) {
        Intent intent = new Intent(context, LiveHotChannelActivity.class);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_TYPE_CODE, typeCode);
        if (context instanceof Application){
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return 2131492911;
    }

    @Override
    public boolean enableButterKnife() {
        return true;
    }

    @Override
    public boolean enableTranslucentStatus() {
        return true;
    }

    @Override
    public void getIntentData(@NonNull Intent intent) {
        // The base implementation runs first, and then both fields are replaced from the extras.
        super.getIntentData(intent);
        titleName = intent.getStringExtra(KEY_TITLE);
        typeCode = intent.getStringExtra(KEY_TYPE_CODE);
    }

    @Override
    public void initView() {
        // 状态栏深色图标
        changeDarkStatusIcons(true);

        commonWallpaperNetHelper = new WallpaperRepository();
        // TextView.setText with null shows empty text, so a missing title leaves the bar blank.
        tvHotChannelTitle.setText(titleName);

        GridLayoutManager layout = new GridLayoutManager(this, 2);
        layout.getSpanSizeLookup().setSpanIndexCacheEnabled(true);
        featureVideoListAdapter = new FeatureVideoListAdapter();
        featureVideoListAdapter.setEnableLoadMore(true);
        featureVideoListAdapter.setLoadMoreView(new LoadMoreView2());
        rcvHotChannel.setLayoutManager(layout);
        rcvHotChannel.setAdapter(featureVideoListAdapter);
        removeAllItemDivider();
        rcvHotChannel.addItemDecoration(new AnimeListItemDivider((int) getResources().getDimension(2131165314)));
        // Reaching the footer fetches the next page, keeping the cursors and appending.
        featureVideoListAdapter.setOnLoadMoreListener(() -> {
            requestData(false);
        }, rcvHotChannel);

        // 点击事件
        featureVideoListAdapter.setOnItemClickListener((adapter, view, i) -> {
            // 启动动态壁纸页面
            String cacheKey = String.valueOf(System.currentTimeMillis());
            // The whole list is cached so the next screen can start at position i. The
            // millisecond-time key is shared by two taps in the same millisecond, and the later
            // one replaces the earlier.
            List<WallPaperBean> value = featureVideoListAdapter.getData();
            WallpaperCache.wallpapers.put(cacheKey, value);
            HashMap<String, Object> params = new HashMap<>();
            params.put("maxCursor", maxCursor);
            params.put("minCursor", minCursor);
            params.put("typeCode", typeCode);
            WallpaperCache.params.put(cacheKey, params);
            LiveVideoActivity.launch(this, i, cacheKey, 15);
        });

        // 请求数据
        requestData(true);
    }

    private void removeAllItemDivider() {
        int dividerSize = rcvHotChannel.getItemDecorationCount();
        for (int i = 0; i < dividerSize; i++) {
            rcvHotChannel.removeItemDecorationAt(i);
        }
    }

    /**
     * A refresh clears the cursors, hides the error view and shows the skeleton; a load-more
     * reuses minCursor. The max slot is always sent empty.
     */
    private void requestData(boolean isRefresh) {
        // 请求数据
        if (isRefresh) {
            minCursor = "";
            maxCursor = "";
            showOrHideNetWorkError(false);
            skeletonHotChannel.setVisibility(View.VISIBLE);
        }
        // 此接口不需要maxCursor
        commonWallpaperNetHelper.loadLiveList(typeCode, "", minCursor, new ApiCallback<MainDataBean>() {
            @Override
            public void onSuccess(@Nullable MainDataBean bean) {
                // Skips all view work when isAlive() is false.
                if (!isAlive()) {
                    return;
                }
                skeletonHotChannel.setVisibility(View.INVISIBLE);
                // Only data.list.get(0) is read; a null or empty value anywhere down to its
                // itemInfos counts as no data.
                if (bean != null
                        && bean.data != null
                        && bean.data.list != null && !bean.data.list.isEmpty()
                        && bean.data.list.get(0) != null
                        && bean.data.list.get(0).itemInfos != null && !bean.data.list.get(0).itemInfos.isEmpty()) {
                    // 更新下次拉取的游标
                    MainItem mainItem = bean.data.list.get(0);
                    // Cursors update before the list grows, so a load-more fired during addData
                    // reads the new minCursor.
                    updateCursorAndTypeCode(mainItem.maxCursor, mainItem.minCursor, mainItem.typeCode);
                    // 更新视频列表
                    updateRecommend(isRefresh, bean.data.list.get(0).itemInfos);
                } else {
                    // No data shows the retry view on a refresh, and ends paging on a load-more.
                    if (isRefresh) {
                        showOrHideNetWorkError(true);
                    } else {
                        // 没有更多数据了
                        featureVideoListAdapter.loadMoreEnd();
                    }
                }
            }

            @Override
            public void onError(@NonNull Throwable throwable) {
                if (!isAlive()) {
                    return;
                }
                // A failed refresh offers retry; a failed load-more keeps the list and lets the
                // footer show the failure.
                if (isRefresh) {
                    skeletonHotChannel.setVisibility(View.INVISIBLE);
                    showOrHideNetWorkError(true);
                } else {
                    // 加载更多请求失败
                    featureVideoListAdapter.loadMoreFail();
                }
            }
        });
    }

    /**
     * The stub is inflated once on the first call, which is the hide call of the first refresh,
     * and is only toggled after that.
     */
    private void showOrHideNetWorkError(boolean isShow) {
        if (netWorkErrorView == null) {
            // 初始化错误视图
            netWorkErrorView = (NetWorkErrorView) viewStubNoData.inflate();
            netWorkErrorView.setOnNetWorkErrorListener(new NetWorkErrorView.OnRetryListener() {
                @Override
                public void clickRetry() {
                    // 重新拉取数据
                    requestData(true);
                }
            });
        }
        netWorkErrorView.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * A refresh replaces the data and disables load-more when the page does not fill the screen; a
     * load-more appends and reopens the footer.
     */
    private void updateRecommend(boolean isRefresh, List<WallPaperBean> lists) {
        if (isRefresh) {
            featureVideoListAdapter.setNewData(lists);
            featureVideoListAdapter.disableLoadMoreIfNotFullPage();
        } else {
            featureVideoListAdapter.addData(lists);
            featureVideoListAdapter.loadMoreComplete();
        }
    }

    @Override
    @OnClick()
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onIntervalClick(View v) {
        super.onIntervalClick(v);
        // Back closes the screen and search opens SearchActivity in the live page type; any other
        // id does nothing.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_hot_channel_search:
                SearchActivity.launchSearchActivity(this, "PAGE_TYPE_LIVE", null, null, null);
                break;
        }
    }

    /**
     * maxCursor accepts a longer value, or a higher-sorting one of equal length, for example "99"
     * to "100". minCursor accepts a shorter value, or a lower-sorting one of equal length, for
     * example "150" to "90". An empty current value takes anything, even null. typeCode is
     * replaced every time.
     */
    public void updateCursorAndTypeCode(String maxCursor, String minCursor, String typeCode) {
        // 更新maxCursor
        boolean noMaxCursor = TextUtils.isEmpty(this.maxCursor);
        boolean newMaxCursorNotNull = !TextUtils.isEmpty(maxCursor);
        // Length is compared first so digit strings without leading zeros order numerically: "99"
        // against "100" is decided by length, where compareTo alone would rank "99" higher.
        if (noMaxCursor || (newMaxCursorNotNull &&
                (this.maxCursor.length() < maxCursor.length() || (this.maxCursor.length() == maxCursor.length() && this.maxCursor.compareTo(maxCursor) < 0)))) {
            this.maxCursor = maxCursor;
        }
        // 更新minCursor
        boolean noMinCursor = TextUtils.isEmpty(this.minCursor);
        boolean newMinCursorNotNull = !TextUtils.isEmpty(minCursor);
        if (noMinCursor || (newMinCursorNotNull &&
                (this.minCursor.length() > minCursor.length() || (this.minCursor.length() == minCursor.length() && this.minCursor.compareTo(minCursor) > 0)))) {
            this.minCursor = minCursor;
        }
        // Replaced even with null, and the next request then sends that value.
        this.typeCode = typeCode;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null if initView never ran; cancelAll is asked to stop pending requests, and callbacks
        // also check isAlive().
        if (commonWallpaperNetHelper != null) {
            commonWallpaperNetHelper.cancelAll();
        }
    }
}
