/*
 * Shows the wallpapers of one category, passed in by the launching screen as a type code, title
 * and kind. initView shows the skeleton loader and calls requestCategoryData, which sends a paging
 * map to WallpaperRepository.loadRecommend. A successful reply with items advances the cursor
 * range, copies the first item's wallpapers and hands them, with the same map, to a
 * CateGoryFragment placed in fl_container. An empty or failed reply inflates the error view
 * instead, and its retry calls requestCategoryData again with the unchanged cursors. onDestroy
 * cancels the repository's requests.
 */
package com.prisanex.background.hd.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.bean.MainItem;
import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.common.bean.netbean.MainDataBean;
import com.prisanex.background.hd.common.ui.BaseActivity2;
import com.prisanex.background.hd.search.fragment.CateGoryFragment;
import com.prisanex.background.hd.search.widget.NetWorkErrorView;
import com.prisanex.background.hd.search.widget.SkeletonLoadingView;

import app.net.ApiUrls;
import app.storage.prefs.AnalyticsEvents;
import app.storage.prefs.StringRange;
import e.a0.a.a.k.repository.WallpaperRepository;
import network.api.ResultCallback;

import com.blankj.utilcode.util.GsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class CategoryDetailActivity extends BaseActivity2 {
    private static final String KEY_NAME = "key_topic_detail_name";
    private static final String KEY_KIND = "key_topic_detail_kind";
    private static final String KEY_TITLE = "key_topic_detail_title";
    private static final String TAG = "CategoryDetailActivity";
    /**
     * Category code from the KEY_NAME extra; it is sent as "typeCode" and is the fragment title
     * when the reply has no type name.
     */
    private String mTypeCode;

    @BindView(R.id.fl_back)
    public FrameLayout flBack;

    @BindView(R.id.fl_container)
    public FrameLayout flContainer;

    @BindView(R.id.rl_container)
    public RelativeLayout rlContainer;

    @BindView(R.id.tv_title)
    public TextView tvTitle;

    @BindView(R.id.skeleton_loading_root)
    public SkeletonLoadingView loadingView;

    @BindView(R.id.viewstub_no_data)
    public ViewStub viewStubNoData;

    /**
     * Stays null until the first error, when viewStubNoData is inflated; showOrHideNetWorkError
     * only toggles its visibility after that.
     */
    private NetWorkErrorView netWorkErrorView;


    /**
     * Holds the paging bounds; its lowest value is always sent as "maxCursor" and its highest as
     * "minCursor".
     */
    private StringRange cursorMgr = new StringRange();


    private WallpaperRepository commonWallpaperNetHelper;
    /**
     * One map reused for every request and passed to the fragment, so cursor keys written after a
     * reply are what the fragment receives.
     */
    private HashMap<String, Object> paramHashMap = new HashMap<>();

    @Override
    public boolean enableButterKnife() {
        return true;
    }

    @Override
    public boolean enableTranslucentStatus() {
        return true;
    }


    /**
     * Makes a separate copy of a wallpaper by writing it to JSON and reading it back, so the
     * fragment's list does not hold the response's own objects.
     */
    private WallPaperBean copyBean(WallPaperBean info) {
        String tempInfo = GsonUtils.toJson(info);
        return GsonUtils.fromJson(tempInfo, WallPaperBean.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ac_category_detail;
    }


    private String mKind;
    private String mTitle;

    /**
     * Same extras as startActivity, but started with startActivityForResult so the caller receives
     * a result under requestCode.
     */
    public static void launchActivityWithResult(Activity context, int requestCode, String topic, String kind, String title) {
        Intent intent = new Intent(context, CategoryDetailActivity.class);
        intent.putExtra(KEY_NAME, topic);
        intent.putExtra(KEY_KIND, kind);
        intent.putExtra(KEY_TITLE, title);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public void getIntentData(@NonNull Intent data) {
        super.getIntentData(data);
        mTypeCode = data.getStringExtra(KEY_NAME);
        mKind = data.getStringExtra(KEY_KIND);
        mTitle = data.getStringExtra(KEY_TITLE);
    }

    @Override
    public void initView() {
        super.initView();
        changeDarkStatusIcons(true);
        loadingView.setVisibility(View.VISIBLE);
        // A null or empty title extra keeps whatever text the layout gives tv_title.
        if (!TextUtils.isEmpty(mTitle)) {
            tvTitle.setText(mTitle);
        }
        // The repository has to exist before requestCategoryData, which uses it at once.
        commonWallpaperNetHelper = new WallpaperRepository();
        requestCategoryData();
    }

    private void requestCategoryData() {
        // Rewritten on every call, so a retry resends the current cursors; after a failure these
        // are unchanged.
        paramHashMap.put("size", 24);
        paramHashMap.put("typeCode", mTypeCode);
        paramHashMap.put("maxCursor", cursorMgr.lowest);
        paramHashMap.put("minCursor", cursorMgr.highest);
        paramHashMap.put("key_wallPaper_url", ApiUrls.recommendUrl);

        showOrHideNetWorkError(false);
        commonWallpaperNetHelper.loadRecommend(paramHashMap, new ResultCallback<MainDataBean>() {
            @Override
            public void onSuccess(Call<MainDataBean> call, Response<MainDataBean> response) {
                loadingView.setVisibility(View.GONE);
                MainDataBean bean = response.body();
                // Needs a first list entry with at least one wallpaper; any missing level shows
                // the error view, and no analytics event is logged in that case.
                if (bean != null && bean.data != null && bean.data.list != null && bean.data.list.size() != 0 && bean.data.list.get(0) != null && bean.data.list.get(0).itemInfos != null && bean.data.list.get(0).itemInfos.size() != 0) {
                    MainItem item = bean.data.list.get(0);
                    // The reply's cursors are stored first and then written back into the map
                    // before the map goes to the fragment.
                    cursorMgr.update(item.maxCursor, item.minCursor);
                    paramHashMap.put("maxCursor", cursorMgr.lowest);
                    paramHashMap.put("minCursor", cursorMgr.highest);
                    List<WallPaperBean> infoList = item.itemInfos;
                    List<WallPaperBean> tempList = new ArrayList<>();
                    for (WallPaperBean info : infoList) {
                        tempList.add(copyBean(info));
                    }

                    CateGoryFragment cateGoryFragment = new CateGoryFragment();
                    String title = "";
                    // An empty typeName falls back to the code; for typeName "" and code "abc" the
                    // title is "abc".
                    if (!TextUtils.isEmpty(item.typeName)) {
                        title = item.typeName;
                    } else {
                        title = mTypeCode;
                    }
                    // The offer is attached only when the flag and the ad item are both present.
                    if (item.existsAd && item.itemInfoAd != null) {
                        cateGoryFragment.setTopicOffer(item.itemInfoAd);
                    }
                    cateGoryFragment.setData(title, tempList, paramHashMap);
                    showFragment(cateGoryFragment);

                    AnalyticsEvents.InstanceHolder.instance.logLoadListResult(true, "category", mTypeCode);
                } else {
                    showOrHideNetWorkError(true);
                }
            }

            @Override
            public void onFailure(Call<MainDataBean> call, Throwable t) {
                loadingView.setVisibility(View.GONE);
                showOrHideNetWorkError(true);

                AnalyticsEvents.InstanceHolder.instance.logLoadListResult(false, "category", mTypeCode);
            }
        });
    }

    /**
     * Hides rl_container and shows fl_container, then replaces whatever fragment fl_container
     * held.
     */
    private void showFragment(Fragment fragment) {
        if (flContainer.getVisibility() != View.VISIBLE) {
            flContainer.setVisibility(View.VISIBLE);
        }
        rlContainer.setVisibility(View.GONE);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        fragmentTransaction.addToBackStack(null).replace(R.id.fl_container, fragment);
        // commitAllowingStateLoss lets the commit go through even if the reply arrives after the
        // activity saved its state, where commit would throw.
        fragmentTransaction.show(fragment).commitAllowingStateLoss();
    }

    public static void startActivity(Context context, String topic, String kind, String title) {
        Intent intent = new Intent(context, CategoryDetailActivity.class);
        intent.putExtra(KEY_NAME, topic);
        intent.putExtra(KEY_KIND, kind);
        intent.putExtra(KEY_TITLE, title);
        context.startActivity(intent);
    }

    /**
     * Showing inflates the stub only once; later calls toggle visibility, so the retry listener is
     * set once.
     */
    private void showOrHideNetWorkError(boolean isShow) {
        if (isShow) {
            if (netWorkErrorView == null) {
                netWorkErrorView = (NetWorkErrorView) viewStubNoData.inflate();
                netWorkErrorView.setOnNetWorkErrorListener(CategoryDetailActivity.this::requestCategoryData);
            } else if (netWorkErrorView.getVisibility() != View.VISIBLE) {
                netWorkErrorView.setVisibility(View.VISIBLE);
            }
        } else {
            if (netWorkErrorView != null && netWorkErrorView.getVisibility() != View.GONE) {
                netWorkErrorView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    @OnClick(R.id.fl_back)
    public void onClick(View view) {
        // The click handling itself is left to the base class; onIntervalClick finishes on
        // fl_back.
        super.onClick(view);
    }

    @Override
    public void onIntervalClick(View view) {
        super.onIntervalClick(view);
        if (view.getId() == R.id.fl_back) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Closes the screen without calling super, so the back-stack entry added in showFragment
        // is never popped by the back key.
        finish();
    }

    @Override
    public void onDestroy() {
        // Cancels requests still held by the repository before the activity is torn down.
        if (commonWallpaperNetHelper != null) {
            commonWallpaperNetHelper.cancelAll();
        }
        super.onDestroy();
    }
}
