/*
 * Shows one wallpaper topic: a collapsing header image and title, a three-column grid of
 * wallpapers loaded page by page, a share action and an optional offer banner above the grid.
 * onCreate reads the topic URL, type code and title from the launching Intent, builds the grid and
 * adapter, then requests a first page of 24 items; the adapter's load-more callback asks for
 * further pages of 12. Each successful response updates the adapter's cursor manager and appends
 * to mList, the list the adapter was built with. The first page can also fill in a missing header
 * image or title, and it decides whether the offer banner shows. The app bar's collapse state
 * swaps the toolbar, search and share icons and the status bar icon mode.
 */
package com.prisanex.background.hd.module;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvirio.sdk.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;
import com.prisanex.background.hd.common.bean.MainItem;
import com.prisanex.background.hd.common.bean.TopicOffer;
import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.common.bean.netbean.MainDataBean;
import com.prisanex.background.hd.common.ui.BaseActivity;
import com.prisanex.background.hd.common.ui.GridLayoutManagerEx;
import com.prisanex.background.hd.main.adapter.PicDetailAdapter;
import com.prisanex.background.hd.main.adapter.RecycleGridDivider;
import com.prisanex.background.hd.search.SearchActivity;
import com.prisanex.background.hd.search.widget.SkeletonLoadingView;

import app.base.AppContext;
import network.api.ResultCallback;
import app.wallpaper.util2.WallpaperUtils;
import app.startup.AppConfig;
import app.startup.click.ClickDebounceListener;
import app.storage.image.BitmapRequestBuilder;
import app.storage.image.ImageRequestManager;
import app.net.ApiUrls;
import app.storage.prefs.AnalyticsEvents;
import app.storage.prefs.ImageLoader2;
import app.storage.prefs.StoreNavigator;
import com.blankj.utilcode.util.BarUtils;
import app.ui.util.AppUtils;
import app.dialog.SimpleCenteredDialog;
import e.a0.a.a.k.repository.WallpaperRepository;
import app.ui.listener.AppBarStateListener;
import internal.wallpaper.app.core.offer.OfferDismissListener;
import internal.wallpaper.app.core.offer.OfferOpenCallback;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class TopicWallPagerActivity extends BaseActivity {

    @BindView(2131296395)
    public AppBarLayout appBar;
    @BindView(2131296943)
    public ImageView ivShare;

    @BindView(2131296960)
    public ImageView ivTopic;

    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(2131297755)
    public CollapsingToolbarLayout toolbarLayout;

    @BindView(2131298430)
    public RecyclerView wallpaperList;
    /**
     * Starts empty, then comes from the Intent extra; if it is still empty after the first page,
     * the first item's icon is used instead.
     */
    public String topicUrl = "";
    /**
     * The adapter is built with this list, and the activity changes it in place with clear and
     * addAll before notifying the adapter, so this same instance must be kept for the activity's
     * lifetime.
     */
    private ArrayList mList = new ArrayList();
    /**
     * One parameter map is reused by every requestDetailData call and is also given to the
     * adapter, so the adapter sees the latest size, cursor and typeCode values.
     */
    public HashMap<String,Object> hashMap = new HashMap<>();

    /**
     * Counts pages for the analytics events and goes up only after a successful load-more: the
     * first page stays 1, and the first load-more success logs 2.
     */
    private int pageNum = 1;

    @BindView(2131297426)
    public CoordinatorLayout parenetView;

    @BindView(2131297121)
    public SkeletonLoadingView mLoadingView;
    /**
     * Topic identifier from the Intent; sent as the typeCode request parameter and used in the
     * share text and analytics bundles.
     */
    private String typeCode;
    private  PicDetailAdapter mVideoDetailAdapter;
    private String topicTitle;
    /**
     * Saved in onCreateOptionsMenu; the app bar listener looks up the search item from it later,
     * because the listener can fire before the menu exists.
     */
    private Menu mMenu;
    private MenuItem searchMenu;

    /**
     * Created at the end of onCreate and shown when the offer's install button is clicked.
     */
    public SimpleCenteredDialog loadingDialog;
    private WallpaperRepository commonWallpaperNetHelper;
    @BindView(2131297010)
    public RelativeLayout mRlTopicOffer;
    @BindView(2131296906)
    public ImageView mIvOfferIcon;
    @BindView(2131298177)
    public TextView mTvOfferTitle;
    @BindView(2131298175)
    public TextView mTvOfferDesc;
    @BindView(2131296605)
    public FrameLayout mFlBtnInstall;
    @BindView(2131298016)
    public TextView mTvInstall;

    private boolean hasOfferAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The status bar is made transparent and the layout is allowed to extend under it, so the
        // header image draws behind the status bar; LAYOUT_STABLE keeps the insets the same while
        // bars change.
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(Color.TRANSPARENT);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        super.onCreate(savedInstanceState);
        // Passing 0 for both animations turns off the enter transition.
        overridePendingTransition(0, 0);
        setContentView(2131492934);
        // Binding against the decor view sets every @BindView field; the toolbar, listener and
        // layout setup below all depend on it.
        ButterKnife.bind(this, getWindow().getDecorView());
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbarLayout.setContentScrimColor(Color.WHITE);
        toolbarLayout.setStatusBarScrimColor(Color.WHITE);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishAfterTransition();
            }


        });
        // The share click reaches onNoDoubleClick, which acts only on the share view's id.
        ivShare.setOnClickListener(this);
        topicUrl = getIntent().getStringExtra("key_topic_url");
        typeCode = getIntent().getStringExtra("key_topic_typec0de");
        // An empty URL loads nothing here; the first page can supply an image later.
        loadIvTopic(topicUrl);

        topicTitle = getIntent().getStringExtra("key_topic_title");
        // The title is shown in upper case; when the Intent has none, the first page's typeName
        // can fill it.
        if (!TextUtils.isEmpty(topicTitle)) {
            toolbarLayout.setTitle(topicTitle.toUpperCase());
        }

        // Each of the three states sets its own icons. Light status bar mode, which gives dark
        // icons, is turned on only when the bar is collapsed over the white scrim and off when it
        // is expanded over the image. The middle state leaves the mode as it was.
        appBar.addOnOffsetChangedListener(new AppBarStateListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, AppBarStateListener.AppBarState state) {

                if (state == AppBarStateListener.AppBarState.EXPANDED) {
                    // The search item is looked up once and then cached. If the menu does not
                    // exist yet, it stays null, the search icon is skipped, and the lookup is
                    // tried again on the next state change.
                    if (mMenu != null && searchMenu == null) {
                        searchMenu = mMenu.findItem(2131297766);
                    }
                    toolbar.setNavigationIcon(2131230985);
                    if (searchMenu != null) {
                        searchMenu.setIcon(2131231768);
                    }
                    ivShare.setImageResource(2131231023);
                    BarUtils.setStatusBarLightMode(TopicWallPagerActivity.this, false);
                } else if (state == AppBarStateListener.AppBarState.COLLAPSED) {
                    if (mMenu != null && searchMenu == null) {
                        searchMenu = mMenu.findItem(2131297766);
                    }
                    toolbar.setNavigationIcon(2131230984);
                    if (searchMenu != null) {
                        searchMenu.setIcon(2131231221);
                    }
                    ivShare.setImageResource(2131231021);
                    BarUtils.setStatusBarLightMode(TopicWallPagerActivity.this, true);
                } else if (state == AppBarStateListener.AppBarState.STATUS_BAR_MIDDLE) {
                    if (mMenu != null && searchMenu == null) {
                        searchMenu = mMenu.findItem(2131297766);
                    }
                    toolbar.setNavigationIcon(2131230946);
                    if (searchMenu != null) {
                        searchMenu.setIcon(2131230948);
                    }
                    ivShare.setImageResource(2131231022);
                }
            }
        });

        // Must exist before requestDetailData, which calls loadRecommend on it; it is released in
        // onDestroy.
        commonWallpaperNetHelper = new WallpaperRepository();

        // initTopicData must run first, because requestDetailData reads the adapter's cursor
        // manager.
        initTopicData();
        requestDetailData(false, 24);
        // The banner starts hidden and the grid gets the no-offer top margin; initOffer may show
        // the banner after the first page.
        showOrHideOffer(false);

        mLoadingView.setEnableDraw(false);
        loadingDialog = new SimpleCenteredDialog(this);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.mMenu = menu;
        // The inflated menu holds the search item that the app bar listener and
        // onOptionsItemSelected use.
        getMenuInflater().inflate(2131558403, menu);
        return true;
    }


    @Override
    public void onDestroy() {
        // Both helpers are released before super.onDestroy; each is null-checked because either
        // may not have been created.
        if (mVideoDetailAdapter != null) {
            mVideoDetailAdapter.destory();
        }
        if (commonWallpaperNetHelper != null) {
            commonWallpaperNetHelper.release();
        }
        super.onDestroy();
    }

    /**
     * The placeholder is a gradient built from a color that AppUtils extracts from the URL, with
     * #cccccc when none is found. The URL is then loaded as a bitmap into ivTopic. An empty URL
     * leaves the image untouched.
     */
    private void loadIvTopic(String url) {
        if (!TextUtils.isEmpty(url)) {
            String extractRgbColor = AppUtils.extractRgbColor(url);
            GradientDrawable createColorGradient = WallpaperUtils.
                    createColorGradient(TextUtils.isEmpty(extractRgbColor) ? "#cccccc" : extractRgbColor);

            // The two branches differ only in the decode format.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
                // Decode as RGB_565 on API 25 and below
                RequestBuilder request = ((ImageRequestManager) Glide.with(this)).asBitmap();
                request.load(url);
                ((BitmapRequestBuilder<Bitmap>) request)
                        .placeholder(createColorGradient)
                        .format(DecodeFormat.PREFER_RGB_565)
                        .into(ivTopic);
            } else {
                RequestBuilder request = ((ImageRequestManager) Glide.with(this)).asBitmap();
                request.load(url);
                ((BitmapRequestBuilder<Bitmap>) request)
                        .placeholder(createColorGradient)
                        .into(ivTopic);
            }
        }
    }

    @Override
    public void onNoDoubleClick(View view) {
        super.onNoDoubleClick(view);
        // Only the share view is handled. The text is a string resource formatted with topicTitle,
        // then a fixed link prefix and typeCode. If topicTitle is null, String.format writes
        // "null" into the text.
        if (view.getId() == 2131296943) {
            Bundle bundle = new Bundle();
            bundle.putString("itemId", typeCode);
            AnalyticsEvents.InstanceHolder.instance.logFirebaseEvent("share_wallpaper_topic", bundle);
            String textTemplate = "#\nhttps://sharelink.example/#/shared/category/";
            String shareString = String.format(getResources().getString(2131821122), topicTitle) + textTemplate + typeCode;
            Intent textIntent = new Intent(Intent.ACTION_SEND);
            textIntent.setType("text/plain");
            textIntent.putExtra(Intent.EXTRA_TEXT, shareString);
            // The chooser is shown with an empty title.
            startActivity(Intent.createChooser(textIntent, ""));
        }
    }

    private void initTopicData() {
        // Three columns, vertical; the setOrientation call only repeats the orientation given to
        // the constructor.
        GridLayoutManagerEx wallListManager = new GridLayoutManagerEx(this, 3, LinearLayoutManager.VERTICAL, false);
        wallListManager.setOrientation(LinearLayoutManager.VERTICAL);
        wallpaperList.setLayoutManager(wallListManager);
        mVideoDetailAdapter = new PicDetailAdapter(this, mList ,hashMap);
        // Load-more requests ask for 12 items, half of the 24 asked for by the first request.
        mVideoDetailAdapter.setOnPicDetailCallBack(wallpaperList, new PicDetailAdapter.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                requestDetailData(true, 12);

            }

        });

        wallpaperList.setAdapter(mVideoDetailAdapter);

        // Passing false makes the vertical spacing 0 whatever the offset is.
        addItemDecoration(false, 0);
    }

    private void addItemDecoration(boolean is_vertical, int offest) {
        // Horizontal spacing is 9 dp converted to pixels. Vertical spacing is the offset only when
        // is_vertical is true, so the call (false, 0) gives 0.
        int horizontal_space = (int) WallpaperUtils.dpToPx(9.0F);
        int vertical_space = !is_vertical ? 0 : offest;
        boolean left_have = false;
        wallpaperList.addItemDecoration(new RecycleGridDivider(horizontal_space, vertical_space, left_have));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Only the search item opens SearchActivity, but every item returns true, so all
        // selections are treated as handled here; the up button is handled by the navigation
        // listener set in onCreate.
        if (id == 2131297766) {
            SearchActivity.launchSearchActivity(this, "TopWallPaperActivity", null, null, null);

        }
        return true;
    }

    /**
     * isLoadMore false requests the first page: it shows the skeleton and replaces the list on
     * success. isLoadMore true appends the next page. Cursors are read from the adapter's cursor manager on every
     * call, so the values put back after a response are overwritten here anyway.
     */
    private void requestDetailData(boolean isLoadMore, int size) {

        // All parameters are written into the shared map before each request, including the two
        // cursors taken from the adapter.
        hashMap.put("size", size);
        hashMap.put("maxCursor", mVideoDetailAdapter.mCursorMgr.lowest);
        hashMap.put("minCursor", mVideoDetailAdapter.mCursorMgr.highest);
        // The skeleton is shown only for first-page requests.
        if (!isLoadMore && mLoadingView.getVisibility() != View.VISIBLE) {
            mLoadingView.setVisibility(View.VISIBLE);

        }
        hashMap.put("typeCode", typeCode);
        hashMap.put("key_wallPaper_url", ApiUrls.recommendUrl);
        new Gson().toJson(hashMap);

        commonWallpaperNetHelper.loadRecommend(hashMap, new ResultCallback<MainDataBean>() {
            @Override
            public void onSuccess(Call<MainDataBean> call, Response<MainDataBean> response) {
                // Loading is reset first, so a later load-more can start even when this response
                // turns out empty.
                mVideoDetailAdapter.resetIsloading();
                if (mLoadingView.getVisibility() != View.GONE) {
                    mLoadingView.setVisibility(View.GONE);
                }

                MainDataBean mVideoDetailBean = response.body();

                // A null body, null data, a missing or empty list, or a finished activity all set
                // adapter state 10001 and return; mList and the cursors stay as they were.
                if (mVideoDetailBean == null || mVideoDetailBean.data  == null || mVideoDetailBean.data.list == null || mVideoDetailBean.data.list.isEmpty()
                        || !isAlive()) {
                    //无数据
                    mVideoDetailAdapter.setState(10001);
                    return;
                }
                if (wallpaperList.getVisibility() != View.VISIBLE) {
                    wallpaperList.setVisibility(View.VISIBLE);
                }

                // Only the first MainItem is used. It carries the cursors and wallpapers, and on
                // the first page also the header, title and offer fields.
                MainItem mainItem = mVideoDetailBean.data.list.get(0);
                if (!isLoadMore) {
                    AnalyticsEvents.InstanceHolder.instance.logLoadListResult(true, "topic", typeCode);
                    // On first-page responses the item's type is set to 7.
                    mainItem.type = 7;
                    if (TextUtils.isEmpty(topicUrl)) {
                        topicUrl = mainItem.icon;
                        loadIvTopic(topicUrl);
                    }

                    if (TextUtils.isEmpty(topicTitle) && !TextUtils.isEmpty(mainItem.typeName)) {
                        topicTitle = mainItem.typeName;
                        toolbarLayout.setTitle(topicTitle.toUpperCase());
                    }
                    // Clearing before the append below makes a first-page load replace the list
                    // instead of adding to it; the adapter is notified at once so it sees the
                    // empty list before the insert.
                    mList.clear();
                    mVideoDetailAdapter.notifyDataSetChanged();
                    initOffer(mainItem);
                } else {
                    // Example: after the first page pageNum is 1, and the first successful
                    // load-more raises it to 2 before logging.
                    pageNum ++ ;
                    AnalyticsEvents.InstanceHolder.instance.logLoadNextPageResult(true, "topic", typeCode, pageNum);
                }

                // Cursors advance on every successful page. highest is written to minCursor and
                // lowest to maxCursor, the same mapping the request uses.
                mVideoDetailAdapter.mCursorMgr.update(mainItem.maxCursor, mainItem.minCursor);
                hashMap.put("minCursor", mVideoDetailAdapter.mCursorMgr.highest);
                hashMap.put("maxCursor", mVideoDetailAdapter.mCursorMgr.lowest);
                // Example: with 24 items held and 12 returned, notifyItemRangeInserted(24, 12). If
                // itemInfos is null or empty, nothing is inserted, but the cursors above have
                // already moved.
                int oldSize = mList.size();
                List<WallPaperBean> infos = mainItem.itemInfos;
                if (infos != null && infos.size() > 0) {
                    mList.addAll(infos);
                    mVideoDetailAdapter.notifyItemRangeInserted(oldSize, mList.size() - oldSize);
                }

            }

            @Override
            public void onFailure(Call<MainDataBean> call, Throwable t) {

                // On failure the skeleton is hidden and loading is reset, but no adapter state is
                // set, mList is kept, and pageNum is not increased, so the logged page is the last
                // one that succeeded.
                if (mLoadingView.getVisibility() != View.GONE) {
                    mLoadingView.setVisibility(View.GONE);
                }

                mVideoDetailAdapter.resetIsloading();
                if (!isLoadMore) {
                    AnalyticsEvents.InstanceHolder.instance.logLoadListResult(false, "topic", typeCode);
                } else {
                    AnalyticsEvents.InstanceHolder.instance.logLoadNextPageResult(false, "topic", typeCode, pageNum);
                }
            }
        });

    }

    private void initOffer(MainItem mainItem) {
        // An offer needs both existsAd and a non-null itemInfoAd. The banner's visibility and the
        // adapter's flag follow this same value, and it runs only for first-page responses.
        boolean hasOffer = mainItem.existsAd && mainItem.itemInfoAd != null;
        showOrHideOffer(hasOffer);
        if (hasOffer) {
            TopicOffer topicOffer = mainItem.itemInfoAd;

            // Each text field is set only when the offer value is non-empty; otherwise the view
            // keeps the text it already had.
            if (!TextUtils.isEmpty(topicOffer.icon)) {
                ImageLoader2.Holder.INSTANCE.displayResizedNoCache(mIvOfferIcon, topicOffer.icon, 8);
            }

            if (!TextUtils.isEmpty(topicOffer.name)) {
                mTvOfferTitle.setText(topicOffer.name);
            }

            if (!TextUtils.isEmpty(topicOffer.describe)) {
                mTvOfferDesc.setText(topicOffer.describe);
            }

            if (!TextUtils.isEmpty(topicOffer.buttonDes)) {
                mTvInstall.setText(topicOffer.buttonDes);
            }

            // The drawable padding is always set, but a start drawable is added only when the
            // platform equals the one value checked below.
            mTvInstall.setCompoundDrawablePadding((int) AppContext.getApplication().getResources().getDimension(2131165598));

            if (TextUtils.equals(topicOffer.platform, "googleplay")) {
                Drawable drawable = AppContext.getApplication().getResources().getDrawable(2131231101);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mTvInstall.setCompoundDrawables(drawable, null, null, null);
            }

            // The click is debounced. It shows the loading dialog, opens the offer's link or
            // package through StoreNavigator, sets the dismiss listener after the dialog is shown,
            // and logs a click event with the offer code, topic code and advertising id.
            mFlBtnInstall.setOnClickListener(new ClickDebounceListener() {
                @Override
                public void onThrottledClick(View view) {
                   loadingDialog.show();
                    Application application = AppContext.getApplication();
                    StoreNavigator.openUrlWithFallback(application, topicOffer.linkUrl, topicOffer.packageName, new OfferOpenCallback(TopicWallPagerActivity.this));
                    loadingDialog.setOnDismissListener(new OfferDismissListener(TopicWallPagerActivity.this));
                    Bundle bundle = new Bundle();
                    bundle.putString("offer_code", topicOffer.code);
                    bundle.putString("topic_code", typeCode);
                    bundle.putString("gaid", AppConfig.advertisingId);
                    AnalyticsEvents.InstanceHolder.instance.logFirebaseEvent("topic_detail_offer_click",bundle);
                }
            });

            // A show event is logged every time initOffer finds an offer, which is once per
            // successful first-page load.
            Bundle bundle = new Bundle();
            bundle.putString("offer_code", topicOffer.code);
            bundle.putString("topic_code", typeCode);
            bundle.putString("gaid", AppConfig.advertisingId);
            AnalyticsEvents.InstanceHolder.instance.logFirebaseEvent("topic_detail_offer_show",bundle);
            mVideoDetailAdapter.setTopicOffer(mainItem.itemInfoAd);
        }
        // Called whether or not an offer exists, so a reload without an offer clears the flag in
        // the adapter.
        mVideoDetailAdapter.setHasOfferAD(hasOffer);
    }

    /**
     * The grid's top margin is switched between two dimension resources on every call, so the grid
     * sits below the banner when it is shown and moves up when it is hidden.
     */
    private void showOrHideOffer(boolean show) {
        mRlTopicOffer.setVisibility(show ? View.VISIBLE : View.GONE);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) wallpaperList.getLayoutParams();
        layoutParams.topMargin = (int) (show ? AppContext.getApplication().getResources().getDimension(2131165625) : AppContext.getApplication().getResources().getDimension(2131165314));
        wallpaperList.setLayoutParams(layoutParams);
    }

}
