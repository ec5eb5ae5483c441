/*
 * Shows a four-column grid of wallpapers for one type code read from the intent. onCreate sets the
 * layout, binds views, runs initView to read the code, wire the back and search buttons and create
 * the repository, then calls requestData. requestData sends app, region, language, version, size
 * and type code to loadRecommend; a reply with at least one list entry takes its first item,
 * reorders its wallpapers with resetData and feeds them to SelfGridAdapter. Failures, empty
 * replies and a missing wallpaper list show an error view whose retry calls requestData again.
 */
package com.prisanex.background.hd.module;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.bean.MainItem;
import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.common.bean.netbean.MainDataBean;
import com.prisanex.background.hd.common.ui.BaseActivity;
import com.prisanex.background.hd.main.adapter.RecycleGridDivider;
import com.prisanex.background.hd.module.self.SelfGridAdapter;
import com.prisanex.background.hd.search.SearchActivity;
import com.prisanex.background.hd.search.widget.NetWorkErrorView;
import com.prisanex.background.hd.search.widget.SkeletonLoadingView;

import app.startup.AppConfig;
import e.a0.a.a.k.repository.WallpaperRepository;
import network.api.ResultCallback;

import app.wallpaper.util2.WallpaperUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class DIYWallpaperActivity extends BaseActivity {

    @BindView(R.id.rl_self_list)
    public RecyclerView rlSelfList;
    @BindView(R.id.fl_btn_back)
    public FrameLayout btnBack;
    @BindView(R.id.tv_top_title)
    public TextView tvTitle;
    @BindView(R.id.btn_search)
    public ImageButton btnSearch;

    @BindView(R.id.loading_view)
    public SkeletonLoadingView mLoadingView;

    @BindView(R.id.vb_error)
    public ViewStub vbError;

    /**
     * Null until the first error inflates vbError; after that showOrHideNetWorkError only changes
     * its visibility.
     */
    private NetWorkErrorView netWorkErrorView;

    private WallpaperRepository commonWallpaperNetHelper;

    private String typeCode;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_self);
        // Bound against the decor view, so the views must exist after setContentView above.
        ButterKnife.bind(this, getWindow().getDecorView());
        // Must run before requestData, since it sets typeCode and creates the repository the
        // request uses.
        initView();
        setStatusBarColor(Color.WHITE);
        requestData();
    }

    private void initView() {
        Intent intent = getIntent();
        typeCode = intent.getStringExtra("key_topic_typec0de");
        btnBack.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        commonWallpaperNetHelper = new WallpaperRepository();
    }

    private void requestData() {
        // Built fresh on each call, so a retry resends the same parameters with the current
        // AppConfig values.
        HashMap<String, Object> paramHashMap = new HashMap<>();
        paramHashMap.put("appId", "YOUR_APP_ID");
        paramHashMap.put("regionCode", AppConfig.ipRegionCode);
        paramHashMap.put("languageCode", AppConfig.languageCode);
        paramHashMap.put("version", AppConfig.versionName);
        paramHashMap.put("size", 20);
        paramHashMap.put("typeCode", typeCode);
        // A retry after an error shows the skeleton loader again while the request is pending.
        if (mLoadingView.getVisibility() != View.VISIBLE) {
            mLoadingView.setVisibility(View.VISIBLE);
        }
        showOrHideNetWorkError(false);
        commonWallpaperNetHelper.loadRecommend(paramHashMap, new ResultCallback<MainDataBean>() {
            @Override
            public void onSuccess(Call<MainDataBean> call, Response<MainDataBean> response) {
                if (mLoadingView.getVisibility() != View.GONE) {
                    mLoadingView.setVisibility(View.GONE);
                }

                MainDataBean dataBean = response.body();
                // Only the list is checked here. When the first item's itemInfos is null,
                // resetData returns null and the error view is shown instead of the grid.
                if (dataBean == null || dataBean.data == null || dataBean.data.list == null || dataBean.data.list.isEmpty()) {
                    showOrHideNetWorkError(true);
                } else {
                    rlSelfList.setVisibility(View.VISIBLE);
                    MainItem item = dataBean.data.list.get(0);
                    // Only the first list entry is used; its type is set before the entry's
                    // wallpapers are reordered.
                    item.type = 7;
                    // An empty typeName leaves the title text unchanged.
                    if (!TextUtils.isEmpty(item.typeName)) {
                        tvTitle.setText(item.typeName);
                    }
                    List<WallPaperBean> fListBeans = resetData(item);
                    if (fListBeans != null) {
                        initTopicData(fListBeans);
                    } else {
                        rlSelfList.setVisibility(View.GONE);
                        showOrHideNetWorkError(true);
                    }
                }
            }

            @Override
            public void onFailure(Call<MainDataBean> call, Throwable t) {
                if (mLoadingView.getVisibility() != View.GONE) {
                    mLoadingView.setVisibility(View.GONE);
                }
                showOrHideNetWorkError(true);
            }
        });
    }

    private void initTopicData(List<WallPaperBean> fListBeans) {
        // Four columns, vertical, not reversed.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        rlSelfList.setLayoutManager(gridLayoutManager);
        SelfGridAdapter homeReMenAdapter = new SelfGridAdapter(this, fListBeans);
        // 8 dp of spacing is converted to pixels before being given to the divider, with position
        // 0 treated as the header.
        RecycleGridDivider recycleGridDivider = new RecycleGridDivider((int) WallpaperUtils.dpToPx(8.0F), false);
        recycleGridDivider.setHeaderPos(0);
        rlSelfList.addItemDecoration(recycleGridDivider);
        rlSelfList.setAdapter(homeReMenAdapter);
    }

    /**
     * Moves the "senior_channel" items to the front of the list.
     */
    private List<WallPaperBean> resetData(MainItem item) {
        // Null means there is nothing to show, and the caller then hides the grid and shows the
        // error view.
        if (item == null || item.itemInfos == null) {
            return null;
        }
        // An empty list is returned as is, so the grid is built with no items.
        if (item.itemInfos.isEmpty()) {
            return item.itemInfos;
        }

        List<WallPaperBean> specialList = new ArrayList<>();
        // Both groups keep their order: [A, B(senior), C, D(senior)] becomes [B, D, A, C].
        for (WallPaperBean info : item.itemInfos) {
            if ("senior_channel".equals(info.subPosition)) {
                specialList.add(info);
            }
        }
        // Removing through the iterator avoids a ConcurrentModificationException, and it also
        // leaves the item's own itemInfos without the senior_channel entries, here [A, C].
        for (Iterator<WallPaperBean> it = item.itemInfos.iterator(); it.hasNext(); ) {
            WallPaperBean info = it.next();
            if ("senior_channel".equals(info.subPosition)) {
                it.remove();
            }
        }
        specialList.addAll(item.itemInfos);
        return specialList;
    }

    private void showOrHideNetWorkError(boolean isShow) {
        if (isShow) {
            if (netWorkErrorView == null) {
                netWorkErrorView = (NetWorkErrorView) vbError.inflate();
                netWorkErrorView.setOnNetWorkErrorListener(DIYWallpaperActivity.this::requestData);
            } else if (netWorkErrorView.getVisibility() != View.VISIBLE) {
                netWorkErrorView.setVisibility(View.VISIBLE);
            }
        } else {
            if (netWorkErrorView != null && netWorkErrorView.getVisibility() != View.GONE) {
                netWorkErrorView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Back closes the screen; search opens SearchActivity with this screen's name as the source
     * and the other arguments null.
     */
    @Override
    public void onNoDoubleClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.fl_btn_back:
                finish();
                break;
            case R.id.btn_search:
                SearchActivity.launchSearchActivity(this, "DiyWallPaperActivity", null, null, null);
                break;
            default:
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Requests still held by the repository are cancelled after the base class has finished
        // its own teardown.
        if (commonWallpaperNetHelper != null) {
            commonWallpaperNetHelper.cancelAll();
        }
    }
}
