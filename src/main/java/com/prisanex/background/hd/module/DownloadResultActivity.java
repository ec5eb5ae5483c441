/*
 * Shows a header, with a title chosen by a launch flag and a banner ad, above a three-column grid
 * of wallpapers loaded page by page. onCreate reads the launch extras and fills hashMap with
 * request parameters; then initData builds the list, starts the banner and asks for the first
 * page. Each successful page writes its cursors back into hashMap, which the next load-more
 * request sends. Tapping an item opens a wallpaper or live-wallpaper viewer at that position and
 * closes this screen with RESULT_OK, as back does, and onDestroy cancels requests and releases the
 * banner.
 */
package com.prisanex.background.hd.module;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talvirio.sdk.Noxmobi;
import com.talvirio.sdk.ads.banner.ui.NoxBannerView;
import com.talvirio.sdk.ads.template.NativeTemplateFactory;
import com.talvirio.sdk.export.listener.OnBannerShowListener;
import com.talvirio.sdk.export.listener.OnWaitListener;
import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.bean.SearchResultResponse;
import com.prisanex.background.hd.common.ui.BaseActivity;
import com.prisanex.background.hd.livewallpaper.ui.activity.LiveVideoActivity;
import com.prisanex.background.hd.main.adapter.RecycleGridDivider;
import com.prisanex.background.hd.module.adapter.DownloadResultAdapter;
import com.prisanex.background.hd.search.widget.SkeletonLoadingView;

import app.net.ApiUrls;
import app.storage.prefs.AnalyticsEvents;
import app.storage.prefs.SpUtils;
import app.startup.AppConfig;
import app.cache.WallpaperCache;
import app.wallpaper.util2.WallpaperUtils;
import e.a0.a.a.k.repository.WallpaperRepository;
import app.search.footer.LoadMoreView2;
import app.base.AppContext;
import network.api.ResultCallback;
import retrofit2.Call;
import retrofit2.Response;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class DownloadResultActivity extends BaseActivity {

    @BindView(2131296604)
    public FrameLayout flBack;
    @BindView(2131297571)
    public RecyclerView rvDownloadResult;

    @BindView(2131297115)
    public SkeletonLoadingView mSkeLoading;
    /**
     * Serves as both the search parameters and the paging state. Page size and kind are set once,
     * cursors are overwritten after each page, and the click handler adds the tapped position
     * before passing this same map to the detail screen.
     */
    private HashMap<String, Object> hashMap = new HashMap();
    private WallpaperRepository commonWallpaperNetHelper;
    private DownloadResultAdapter downloadResultAdapter;

    /**
     * 0 requests and opens still wallpapers and 1 dynamic ones; any other value sends no kind and
     * makes an item tap just close the page.
     */
    private int downloadType;
    private boolean showReview;
    public static final String KEY_SHOW_REVIEW = "key_show_review";
    public static final String KEY_DOWNLOAD_TYPE = "key_download_type";
    /**
     * Read into isDownload, which picks the header title string; it defaults to true when the
     * extra is absent.
     */
    public static final String KEY_IS_DWONLOAD = "key_is_dwonload";

    private boolean isDownload = true;
    /**
     * Sets RESULT_OK with an empty Intent before finishing, so a caller using
     * launchActivityForResult gets a success result on back, on the back view and after an item
     * tap.
     */
    private void finishPage() {
        setResult(RESULT_OK, new Intent());
        finish();
    }

    /**
     * Puts no KEY_SHOW_REVIEW, so a screen opened this way never requests an in-app review;
     * isSetWallpaper is stored under KEY_IS_DWONLOAD.
     */
    public static void launchActivityForResult(Activity activity, int requestCode, int downloadType, boolean isSetWallpaper) {
        Intent intent = new Intent(activity, DownloadResultActivity.class);
        intent.putExtra(KEY_DOWNLOAD_TYPE, downloadType);
        intent.putExtra(KEY_IS_DWONLOAD, isSetWallpaper);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void launchActivity(Context context, int downloadType, boolean isSetWallpaper) {
        // Defaults showReview to false.
        launchActivity(context, downloadType, isSetWallpaper,  false);
    }

    public static void launchActivity(Context context, int downloadType, boolean isSetWallpaper, boolean showReview) {
        Intent intent = new Intent(context, DownloadResultActivity.class);
        intent.putExtra(KEY_DOWNLOAD_TYPE, downloadType);
        intent.putExtra(KEY_SHOW_REVIEW, showReview);
        intent.putExtra(KEY_IS_DWONLOAD, isSetWallpaper);
        // An Application context has no task of its own, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (context instanceof Application) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public boolean enableButterKnifeBind() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return 2131492904;
    }

    /**
     * Any exception is printed and ignored so a failure while styling the status bar cannot stop
     * onCreate.
     */
    private void setTranslucentStatus() {
        try {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            AppContext.setStatusBarColor(DownloadResultActivity.this, Color.TRANSPARENT);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate; the bar colour is then set to white after it.
        setTranslucentStatus();
        super.onCreate(savedInstanceState);
        setStatusBarColor(Color.WHITE);

        // Created before initData, which sends the first request through it.
        commonWallpaperNetHelper = new WallpaperRepository();

        // Extras are read before initHashMap because the kind parameter depends on downloadType;
        // without an intent the fields keep 0, false and true.
        if (getIntent() != null) {
            downloadType = getIntent().getIntExtra(KEY_DOWNLOAD_TYPE, 0);
            showReview = getIntent().getBooleanExtra(KEY_SHOW_REVIEW, false);
            isDownload = getIntent().getBooleanExtra(KEY_IS_DWONLOAD,true);
        }
        initHashMap();
        initData();
    }

    private void initHashMap() {
        // Page size 12; onSuccess treats a page with fewer than 12 items as the last one.
        hashMap.put("size", 12);
        if (downloadType == 0) {
            hashMap.put("kind", "wallpaper");
        } else if (downloadType == 1) {
            hashMap.put("kind", "dynamic_wallpaper");
        }
        hashMap.put("key_wallPaper_url", ApiUrls.similarUrl);
    }

    private void initData() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false);
        rvDownloadResult.setLayoutManager(gridLayoutManager);
        // The 9 dp gap is converted to pixels and truncated to an int for the divider.
        int space = (int) WallpaperUtils.dpToPx(9.0F);
        RecycleGridDivider recycleGridDivider = new RecycleGridDivider(space, false);
        // Position 0 is where the header added below sits.
        recycleGridDivider.setHeaderPos(0);
        rvDownloadResult.addItemDecoration(recycleGridDivider);

        downloadResultAdapter = new DownloadResultAdapter();
        View headerView = View.inflate(this, 2131493091, null);

        noxBannerView = headerView.findViewById(R.id.nox_bannerView);
        TextView title = headerView.findViewById(R.id.download_title);
        title.setText(isDownload ? 2131821017 : 2131820835);

        // Must come after noxBannerView is found in the header and before showBannerAd, which may
        // show an ad into it at once.
        noxBannerView.setCustomNativeView(NativeTemplateFactory.create(this, 2));

        showBannerAd();


        downloadResultAdapter.addHeaderView(headerView);
        downloadResultAdapter.setLoadMoreView(new LoadMoreView2());
        rvDownloadResult.setAdapter(downloadResultAdapter);
        // First page, with isLoadMore false, so the skeleton loader is shown while it waits.
        requestSimilarData(false);

        // Later pages reuse hashMap, which by then holds the cursors saved by the previous
        // success.
        downloadResultAdapter.setOnLoadMoreListener(() -> requestSimilarData(true), rvDownloadResult);
        downloadResultAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Copies the adapter's list so the next screen does not receive the adapter's own
            // list.
            ArrayList datas = new ArrayList(downloadResultAdapter.getData());
            if (isAlive()) {
                if (downloadType == 0) {
                    hashMap.put("key_wallPaper_postion", position);
                    WallpaperUtils.openWallpaperDetail(this, null, hashMap, datas, false);
                } else if (downloadType == 1) {
                    // The list is handed over through the static WallpaperCache map under a key
                    // built from the current time in milliseconds, and LiveVideoActivity receives
                    // only the key and position.
                    String key = String.valueOf(System.currentTimeMillis());
                    WallpaperCache.wallpapers.put(key, datas);
                    LiveVideoActivity.launch(this, position, key, 15);
                }
                // Reached for every downloadType while the activity is alive, so a handled tap
                // always closes this screen.
                finishPage();
            }
        });
    }

    /**
     * Removes the wait registered in showBannerAd for this placement, then destroys the banner;
     * the null check covers noxBannerView never having been assigned.
     */
    private void destoryBanner() {
        Noxmobi.getInstance().removeWaitAdCacheListener("YOUR_BANNER_PLACEMENT_ID");
        if (noxBannerView != null) {
            noxBannerView.destroyAd();
        }
    }

    private NoxBannerView noxBannerView;

    private void showBannerAd() {
        // Nothing is shown or logged when ads are off or the user has an active membership.
        if (AppConfig.showAds && !WallpaperUtils.hasActiveMembership()) {
            if (Noxmobi.getInstance().hasAvailableAdSource("YOUR_BANNER_PLACEMENT_ID")) {
                // The second argument records whether an ad was already available (1) or not (0);
                // in this branch the banner is shown at once with fromWait false.
                AnalyticsEvents.InstanceHolder.instance.logIntOpportunity("YOUR_BANNER_PLACEMENT_ID",1,4);
                showBanner(false);
            }else {
                AnalyticsEvents.InstanceHolder.instance.logIntOpportunity("YOUR_BANNER_PLACEMENT_ID",0,4);
                // Otherwise the banner is shown, with fromWait true, once the SDK reports a cached
                // ad for this placement; destoryBanner removes this wait.
                Noxmobi.getInstance().waitAdCacheForSuccess("YOUR_BANNER_PLACEMENT_ID", new OnWaitListener() {
                    @Override
                    public void waitBack(String placementId) {
                        showBanner(true);
                    }
                });
            }
            // Logged in both branches, after the immediate show or the wait has been set up.
            AnalyticsEvents.InstanceHolder.instance.logFirebaseEventNoParams("show_banner_opportunity_download_result");
        }
    }

    private void showBanner(boolean fromWait) {
        // A banner shown while the first page is loading also hides the skeleton loader.
        if (mSkeLoading.getVisibility() == View.VISIBLE) {
            mSkeLoading.setVisibility(View.GONE);
        }
        noxBannerView.setVisibility(View.VISIBLE);
        noxBannerView.show("YOUR_BANNER_PLACEMENT_ID", new OnBannerShowListener() {
            @Override
            public void onBannerError(int adError, String errorMsg) {
            }

            @Override
            public void onBannerClick() {
            }

            @Override
            public void onBannerImpression() {
                // Only the impression is logged, tagged with whether the ad came after a wait;
                // errors and clicks are ignored.
                AnalyticsEvents.InstanceHolder.instance.logIntAdShowWait("YOUR_BANNER_PLACEMENT_ID",4, fromWait);
            }
        });
    }

    /**
     * Sends hashMap to searchWallpapers and appends the first result group's items to the adapter.
     * Example: a page of 12 items calls loadMoreComplete so scrolling can ask for more, while a
     * page of 7, or an empty or malformed response, calls loadMoreEnd.
     */
    private void requestSimilarData(boolean isLoadMore) {
        if (!isLoadMore) {
            mSkeLoading.setVisibility(View.VISIBLE);
        }

        commonWallpaperNetHelper.searchWallpapers(hashMap, new ResultCallback<SearchResultResponse>() {
            @Override
            public void onSuccess(Call<SearchResultResponse> call, Response<SearchResultResponse> response) {
                // The callback can arrive after the activity is gone, so views are touched only
                // while it is alive and the adapter exists.
                if (isAlive() && downloadResultAdapter != null) {
                    mSkeLoading.setVisibility(View.GONE);
                    // Any missing level, an empty list or a first result with no items ends
                    // paging; only the first result group is ever read.
                    if (response.body() == null || response.body().data == null || response.body().data.list == null || response.body().data.list.isEmpty()
                            || response.body().data.list.get(0) == null || response.body().data.list.get(0).itemInfos == null || response.body().data.list.get(0).itemInfos.size() == 0) {
                        downloadResultAdapter.loadMoreEnd();
                        return;
                    }
                    SearchResultResponse.Result result = response.body().data.list.get(0);
                    // The cursors and typeCode replace the previous ones in hashMap and go out
                    // with the next load-more request.
                    hashMap.put("minCursor", result.minCursor);
                    hashMap.put("maxCursor", result.maxCursor);
                    hashMap.put("typeCode", result.typeCode);

                    downloadResultAdapter.addData(result.itemInfos);
                    if (result.itemInfos.size() < 12) {
                        downloadResultAdapter.loadMoreEnd();
                    } else {
                        downloadResultAdapter.loadMoreComplete();
                    }
                }
            }

            @Override
            public void onFailure(Call<SearchResultResponse> call, Throwable t) {
                if (isAlive() && downloadResultAdapter != null) {
                    mSkeLoading.setVisibility(View.GONE);
                    // Items already loaded stay; only the load-more state is marked as failed.
                    downloadResultAdapter.loadMoreFail();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels requests still in flight, then releases the banner.
        commonWallpaperNetHelper.cancelRequests();
        destoryBanner();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so a review is requested each time both the launch flag and the
        // stored isShowReview preference (default true) are set. The WeakReference lets the
        // activity be collected while the request is pending.
        boolean isShowReview = SpUtils.getBoolean2("isShowReview", true);
        if (isShowReview && showReview) {
            WallpaperUtils.requestInAppReview(new WeakReference<>(this));
        }
    }

    @Override
    public void onBackPressed() {
        // The result is set before the default back handling, which also finishes the activity.
        finishPage();
        super.onBackPressed();

    }
    /**
     * Bound to the same view as flBack; the binding calls this on each tap.
     */
    @OnClick(2131296604)
    public void onViewClicked() {
        finishPage();
    }
}
