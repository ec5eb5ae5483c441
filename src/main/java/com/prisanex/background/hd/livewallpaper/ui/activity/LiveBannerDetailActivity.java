/*
 * Shows a detail page for one live-wallpaper banner. The page has a collapsing header with the
 * banner image and upper-cased title, above a two-column grid of videos that loads page by page.
 * launch packs the title, thumbnail and type code into the intent, and getIntentData reads them
 * back. initView builds the header, the grid and its listeners, then fires the first refresh. The
 * request callback, updateCursorAndTypeCode and the item-click handler share the cursor fields,
 * and the click handler hands the loaded list and cursors to LiveVideoActivity through
 * WallpaperCache.
 */
package com.prisanex.background.hd.livewallpaper.ui.activity;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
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

import app.base.AppContext;
import app.startup.click.ClickDebounceListener;
import app.net.ApiCallback;
import app.storage.prefs.ImageLoader2;
import app.cache.WallpaperCache;
import app.ui.listener.AppBarStateListener;
import e.a0.a.a.k.repository.WallpaperRepository;
import app.search.footer.LoadMoreView2;

import java.util.HashMap;
import java.util.List;

public class LiveBannerDetailActivity extends BaseActivity2 {

    /**
     * Intent extra keys: launch writes them and getIntentData reads the same strings, so renaming
     * only one side leaves the fields null.
     */
    private static final String KEY_TITLE = "key_title";
    private static final String KEY_THUMBNAIL = "key_thumbnail";
    private static final String KEY_TYPE_CODE = "key_type_code";

    @BindView(R.id.vs_live_banner)
    public ViewStub vsLiveBanner;

    @BindView(R.id.loading_live_banner)
    public SkeletonLoadingView loadingLiveBanner;

    @BindView(R.id.rcv_live_banner)
    public RecyclerView rcvLiveBanner;

    @BindView(R.id.iv_live_banner_topic)
    public ImageView ivLiveBannerTopic;

    @BindView(R.id.toolbar_live_banner)
    public Toolbar toolbarLiveBanner;

    @BindView(R.id.app_bar_live_banner)
    public AppBarLayout appBarLiveBanner;

    @BindView(R.id.coll_bar_live_banner)
    public CollapsingToolbarLayout collBarLiveBanner;

    /**
     * Created in initView and asked to cancel in onDestroy; every list request goes through it.
     */
    private WallpaperRepository commonWallpaperNetHelper;

    private FeatureVideoListAdapter featureVideoListAdapter;

    // 最大游标
    private String maxCursor;
    // 最小游标
    private String minCursor;
    /**
     * Starts as the intent extra, and updateCursorAndTypeCode overwrites it after each successful
     * response, so later pages are requested with the type code the server returned.
     */
    private String typeCode;

    /**
     * Null until showOrHideNetWorkError first inflates the ViewStub.
     */
    private NetWorkErrorView netWorkErrorView;
    /**
     * Null until onCreateOptionsMenu runs, which is why the app bar listener checks it before
     * swapping icons.
     */
    private MenuItem searchMenu;

    private String title;
    private String thumbnail;

    /**
     * An Application context has no activity task to join, so FLAG_ACTIVITY_NEW_TASK is required
     * there; from an activity the screen opens in the caller's task.
     */
    public static void launch(Context context, String title, String thumbnail, String typeCode) {
        Intent detailIntent = new Intent(context, LiveBannerDetailActivity.class);
        detailIntent.putExtra(KEY_TITLE, title);
        detailIntent.putExtra(KEY_THUMBNAIL, thumbnail);
        detailIntent.putExtra(KEY_TYPE_CODE, typeCode);
        if (context instanceof Application){
            detailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(detailIntent);
    }

    @Override
    public int getLayoutId() {
        return 2131492910;
    }

    @Override
    public boolean enableButterKnife() {
        // The @BindView fields depend on this returning true, since initView and updateUI use them
        // without null checks.
        return true;
    }

    @Override
    public boolean enableTranslucentStatus() {
        return true;
    }

    @Override
    public void getIntentData(@NonNull Intent intent) {
        // A missing extra leaves its field null; updateUI tolerates a null or empty title, but
        // passes thumbnail straight to the image loader.
        if (intent != null) {
            title = intent.getStringExtra(KEY_TITLE);
            thumbnail = intent.getStringExtra(KEY_THUMBNAIL);
            typeCode = intent.getStringExtra(KEY_TYPE_CODE);
        }
    }

    @Override
    public void initView() {
        // 状态栏深色图标
        changeDarkStatusIcons(true);
        // Must exist before requestData runs at the end of this method; onDestroy guards against
        // it being null.
        commonWallpaperNetHelper = new WallpaperRepository();
        // Reads title and thumbnail, so the intent extras must already be in the fields.
        updateUI();

        // Two columns; enabling the span index cache lets the lookup reuse computed span positions
        // instead of recounting from the first item.
        GridLayoutManager layout = new GridLayoutManager(this, 2);
        layout.getSpanSizeLookup().setSpanIndexCacheEnabled(true);

        featureVideoListAdapter = new FeatureVideoListAdapter();
        // Turns on paging with LoadMoreView2 as the footer that triggers and shows load-more.
        featureVideoListAdapter.setEnableLoadMore(true);
        featureVideoListAdapter.setLoadMoreView(new LoadMoreView2());
        rcvLiveBanner.setLayoutManager(layout);
        rcvLiveBanner.setAdapter(featureVideoListAdapter);
        // Runs before the spacing divider is added, so earlier decorations are dropped rather than
        // stacked with the new one.
        removeAllItemDivider();
        rcvLiveBanner.addItemDecoration(new AnimeListItemDivider((int) getResources().getDimension(2131165314)));

        // Reaching the footer requests the next page with isRefresh false, so the cursors are kept
        // and results are appended.
        featureVideoListAdapter.setOnLoadMoreListener(() -> {
            requestData(false);
        }, rcvLiveBanner);

        // 点击事件
        featureVideoListAdapter.setOnItemClickListener((adapter, view1, i) -> {
            // 启动动态壁纸页面
            String cacheKey = String.valueOf(System.currentTimeMillis());
            // The whole loaded list is cached, not just the tapped item, so the next screen opens
            // at position i within it. The key is the current time in milliseconds, so two taps in
            // the same millisecond share a key and the later put replaces the earlier.
            List<WallPaperBean> value = featureVideoListAdapter.getData();
            WallpaperCache.wallpapers.put(cacheKey, value);
            HashMap<String, Object> params = new HashMap<>();
            // The paging state this grid holds is stored under the same key, so the next screen
            // receives both the list and where paging stopped.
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
        int dividerSize = rcvLiveBanner.getItemDecorationCount();
        for (int i = 0; i < dividerSize; i++) {
            rcvLiveBanner.removeItemDecorationAt(i);
        }
    }

    /**
     * A refresh empties both cursors, hides the error view and shows the skeleton. A load-more
     * keeps the cursors, so minCursor selects the following page. Only minCursor is sent; the max
     * slot is always an empty string.
     */
    private void requestData(boolean isRefresh) {
        // 请求数据
        if (isRefresh) {
            minCursor = "";
            maxCursor = "";
            showOrHideNetWorkError(false);
            loadingLiveBanner.setVisibility(View.VISIBLE);
        }
        // 此接口不需要maxCursor
        commonWallpaperNetHelper.loadLiveList(typeCode, "", minCursor, new ApiCallback<MainDataBean>() {
            @Override
            public void onSuccess(@Nullable MainDataBean bean) {
                // Skips all view work when isAlive() is false.
                if (!isAlive()) {
                    return;
                }
                // Hidden on every success, even for a load-more where it was never shown.
                loadingLiveBanner.setVisibility(View.INVISIBLE);
                // Only the first entry of data.list is used; a null or empty value at any level
                // down to its itemInfos counts as no data.
                if (bean != null
                        && bean.data != null
                        && bean.data.list != null && !bean.data.list.isEmpty()
                        && bean.data.list.get(0) != null
                        && bean.data.list.get(0).itemInfos != null && !bean.data.list.get(0).itemInfos.isEmpty()) {
                    // 更新下次拉取的游标
                    MainItem mainItem = bean.data.list.get(0);
                    // Cursors change before the list does, so a load-more fired while the new
                    // items are added already reads the new minCursor.
                    updateCursorAndTypeCode(mainItem.maxCursor, mainItem.minCursor, mainItem.typeCode);
                    // 更新视频列表
                    updateRecommend(isRefresh, bean.data.list.get(0).itemInfos);
                } else {
                    // No data on a refresh shows the retry view; on a load-more it marks the end
                    // so the footer stops asking for pages.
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
                // A failed refresh hides the skeleton and offers retry. A failed load-more keeps
                // the current list and lets the footer show the failure.
                if (isRefresh) {
                    loadingLiveBanner.setVisibility(View.INVISIBLE);
                    showOrHideNetWorkError(true);
                } else {
                    // 加载更多请求失败
                    featureVideoListAdapter.loadMoreFail();
                }
            }
        });
    }

    /**
     * A ViewStub can be inflated only once, so the inflated view is kept and later calls just
     * toggle visibility. The first refresh calls this with false, so the stub is inflated right
     * away, hidden.
     */
    private void showOrHideNetWorkError(boolean isShow) {
        if (netWorkErrorView == null) {
            // 初始化错误视图
            netWorkErrorView = (NetWorkErrorView) vsLiveBanner.inflate();
            // Retry runs a full refresh, which resets both cursors.
            netWorkErrorView.setOnNetWorkErrorListener(() -> {
                // 重新拉取数据
                requestData(true);
            });
        }
        netWorkErrorView.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * A refresh replaces the data and turns load-more off when the first page does not fill the
     * screen. A load-more appends the items and reopens the footer for the next page.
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

    private void updateUI() {
        // The toolbar becomes the action bar so onCreateOptionsMenu places the search item on it;
        // the scrim colour -1 is opaque white as an ARGB int.
        setSupportActionBar(toolbarLiveBanner);
        collBarLiveBanner.setContentScrimColor(-1);
        collBarLiveBanner.setStatusBarScrimColor(-1);
        // 加载图片
        ImageLoader2.Holder.INSTANCE.displayGradientNoCache(ivLiveBannerTopic, thumbnail, "#cccccc");
        // A null or empty title leaves the collapsing bar's title unset.
        if (!TextUtils.isEmpty(title)) {
            collBarLiveBanner.setTitle(title.toUpperCase());
        }
        // A navigation tap closes the screen through onThrottledClick.
        toolbarLiveBanner.setNavigationOnClickListener(new ClickDebounceListener() {
            @Override
            public void onThrottledClick(View v) {
                finish();
            }
        });

        // With a translucent status bar the toolbar would sit under it, so its top margin is set
        // to the status bar height. This is done only when the parent supplies FrameLayout params.
        ViewGroup.LayoutParams layoutParams = toolbarLiveBanner.getLayoutParams();
        if (layoutParams instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) layoutParams).topMargin = AppContext.getStatusBarHeight();
            toolbarLiveBanner.setLayoutParams(layoutParams);
        }

        // Swaps the navigation and search icons as the header moves. Expanded turns status bar
        // light mode off, collapsed turns it on, and the middle state changes only the icons.
        appBarLiveBanner.addOnOffsetChangedListener(new AppBarStateListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, AppBarState state) {
                if (state == AppBarState.EXPANDED) {
                    toolbarLiveBanner.setNavigationIcon(2131230985);
                    if (searchMenu != null) {
                        searchMenu.setIcon(2131231768);
                    }
                    AppContext.setStatusBarLightMode(LiveBannerDetailActivity.this, false);
                } else if (state == AppBarState.COLLAPSED) {
                    toolbarLiveBanner.setNavigationIcon(2131230984);
                    if (searchMenu != null) {
                        searchMenu.setIcon(2131231221);
                    }
                    AppContext.setStatusBarLightMode(LiveBannerDetailActivity.this, true);
                } else if (state == AppBarState.STATUS_BAR_MIDDLE) {
                    toolbarLiveBanner.setNavigationIcon(2131230946);
                    if (searchMenu != null) {
                        searchMenu.setIcon(2131230948);
                    }
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // searchMenu is kept so the app bar listener can swap its icon; onOptionsItemSelected
        // checks the same item id.
        getMenuInflater().inflate(2131558403, menu);
        searchMenu = menu.findItem(2131297766);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every selection returns true, so any other item counts as handled with no action.
        if (2131297766 == item.getItemId()) {
            SearchActivity.launchSearchActivity(this, "PAGE_TYPE_LIVE", null, null, null);
        }
        return true;
    }

    /**
     * maxCursor only moves to a value that is longer, or as long and sorts higher. Example: "99"
     * to "100" is taken because the length goes from 2 to 3. minCursor only moves to one that is
     * shorter, or as long and sorts lower. Example: "150" to "90" is taken. An empty current value
     * accepts anything, even null. typeCode is always overwritten.
     */
    public void updateCursorAndTypeCode(String maxCursor, String minCursor, String typeCode) {
        // 更新maxCursor
        boolean noMaxCursor = TextUtils.isEmpty(this.maxCursor);
        boolean newMaxCursorNotNull = !TextUtils.isEmpty(maxCursor);
        // Comparing lengths first orders digit strings numerically when they have no leading
        // zeros. Plain compareTo would rank "99" above "100", because '9' sorts after '1'.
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
        // Overwritten even with null, and the next request then sends that value.
        this.typeCode = typeCode;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // cancelAll is asked to stop pending list requests; callbacks that still arrive are
        // stopped by their isAlive() check.
        if (commonWallpaperNetHelper != null) {
            commonWallpaperNetHelper.cancelAll();
        }
    }
}
