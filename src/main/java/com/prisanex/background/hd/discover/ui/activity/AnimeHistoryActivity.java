/*
 * Shows the user's anime watch history as a paged vertical list, fetched by posting a page size
 * and a cursor to the repository's getAnimeHistory call. initView sets up the toolbar, adapter and
 * load-more listener, then starts a refresh. requestData serves both the first page (isRefresh
 * true) and later pages (false), and its callback chooses between showing rows, the empty page,
 * the end of the list and an error. The loading view, empty page and lazily inflated error page
 * share the screen, and the state methods switch their visibility. Tapping a row opens
 * AnimePlayActivity with that item's details.
 */
package com.prisanex.background.hd.discover.ui.activity;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.bean.ChannelInfoBean;
import com.prisanex.background.hd.common.bean.MainItem;
import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.common.bean.netbean.MainDataBean;
import com.prisanex.background.hd.common.ui.BaseActivity2;
import com.prisanex.background.hd.discover.ui.adapter.AnimeHistoryAdapter;
import com.prisanex.background.hd.main.widget.LoadingView;

import app.base.AppContext;
import e.a0.a.a.k.repository.WallpaperRepository;
import app.search.footer.LoadMoreView2;
import app.ui.util.UserDataKeys;
import network.api.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Response;

public class AnimeHistoryActivity extends BaseActivity2 {

    private static final String TAG = AnimeHistoryActivity.class.getSimpleName();

    /**
     * Starting an activity from an Application context needs FLAG_ACTIVITY_NEW_TASK, so the flag
     * is added only in that case; an Activity context starts the screen in the caller's task.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, AnimeHistoryActivity.class);
        if(context instanceof Application){
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @BindView(R.id.toolbar_layout)
    public View toolbarLayout;
    @BindView(R.id.iv_back)
    public ImageView mIvBack;
    @BindView(R.id.tv_title)
    public TextView mTvTitle;
    @BindView(R.id.recycler_aminelist)
    public RecyclerView mRecyclerAmimeList;
    @BindView(R.id.collect_empty_page)
    public View EmptyPage;
    @BindView(R.id.tv_empty_page_tips)
    public TextView tvEmptyPageTips;
    @BindView(R.id.tv_empty_import)
    public TextView tvEmptyImport;
    @BindView(R.id.loading_layout)
    public LoadingView loadingView;
    @BindView(R.id.vs_net_error)
    public ViewStub mVsNetError;

    /**
     * Null until the first error: showErrorPage inflates mVsNetError on demand and keeps the
     * result here, so the other state methods check for null before hiding it.
     */
    private View errorPage;
    private AnimeHistoryAdapter adapter;
    /**
     * Created in initView and released in onDestroy; requestData requires it to be non-null.
     */
    private WallpaperRepository commonWallpaperNetHelper;

    /**
     * Paging cursors taken from the last response, both reset to empty on refresh; only minCursor
     * is sent with a request, while maxCursor is kept to merge with the next response.
     */
    private String maxCursor = "";
    private String minCursor = "";

    /**
     * 獲取觀看歷史紀錄
     *
     * @param isRefresh 是否从头刷新
     */
    private void requestData(boolean isRefresh) {
        // A refresh drops both cursors so the request carries no cursor, and switches to the
        // loading state.
        if (isRefresh) {
            minCursor = maxCursor = "";
            onLoadingUi();
        }
        // Throws NullPointerException if called before initView has created the repository.
        Objects.requireNonNull(commonWallpaperNetHelper);
        HashMap<String, Object> params = new HashMap<>();
        // Pages hold 24 items; after a refresh, the next load-more sends the minCursor merged from
        // the first response instead of the empty string.
        params.put("size", 24);
        params.put("minCursor", minCursor);
        okhttp3.RequestBody requestBody = commonWallpaperNetHelper.buildRequestBody(params);
        commonWallpaperNetHelper.enqueue(commonWallpaperNetHelper.api.getAnimeHistory(requestBody),
                new ResultCallback<MainDataBean>() {
                    @Override
                    public void onSuccess(Call<MainDataBean> call, Response<MainDataBean> response) {
                        // Only the first MainItem of data.list is read; this branch needs a body,
                        // data and list that are all non-null, with at least one entry.
                        if (response.body() != null && response.body().data != null && response.body().data.list != null && response.body().data.list.size() > 0) {
                            MainItem mainItem = response.body().data.list.get(0);
                            // UserDataKeys.pickMinMax combines the stored cursors with the
                            // returned ones; its first value becomes maxCursor and its second
                            // becomes minCursor. The cursors are updated even when itemInfos turns
                            // out to be empty.
                            Pair pair = UserDataKeys.pickMinMax(maxCursor, minCursor,
                                    mainItem.maxCursor, mainItem.minCursor);
                            maxCursor = (String) pair.first;
                            minCursor = (String) pair.second;

                            // No items: on refresh this is an empty history, and on load-more it
                            // ends the list.
                            if (mainItem.itemInfos.size() == 0) {
                                if (isRefresh) {
                                    showEmptyPage();
                                } else {
                                    onListEnd();
                                }
                                return;
                            }

                            // A refresh replaces every row; a load-more appends, then marks the
                            // footer complete so the next scroll to the end can ask for another
                            // page.
                            if (isRefresh) {
                                adapter.replaceData(mainItem.itemInfos);
                            } else {
                                adapter.addData(mainItem.itemInfos);
                                adapter.loadMoreComplete();
                            }
                            loadingView.setState(10003);
                            loadingView.setVisibility(View.GONE);

                        } else if (response.body() != null && response.body().data != null && response.body().data.list != null) {
                            if (isRefresh) {
                                showEmptyPage();
                            } else {
                                onListEnd();
                            }
                        } else {
                            if (isRefresh) {
                                showErrorPage();
                            } else {
                                onLoadMoreError();
                            }
                        }

                    }

                    @Override
                    public void onFailure(Call<MainDataBean> call, Throwable t) {
                        // A network failure takes the same split between refresh and load-more as
                        // a malformed response.
                        if (isRefresh) {
                            showErrorPage();
                        } else {
                            onLoadMoreError();
                        }
                    }

                });
    }

    private void onLoadingUi() {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.setState(10000);
        EmptyPage.setVisibility(View.GONE);
        if (errorPage != null) {
            errorPage.setVisibility(View.GONE);
        }
    }

    /**
     * 显示错误界面
     */
    private void showErrorPage() {
        loadingView.setState(10002);
        loadingView.setVisibility(View.GONE);
        EmptyPage.setVisibility(View.GONE);
        EmptyPage.setVisibility(View.GONE);
        // Inflating a ViewStub removes it from its parent, so a non-null parent means it has not
        // been inflated yet; the retry button is wired once here and runs a full refresh.
        if (errorPage == null && mVsNetError.getParent() != null) {
            errorPage = mVsNetError.inflate();
            errorPage.findViewById(R.id.btn_error_retry).setOnClickListener(v -> requestData(true));
        }

        if (errorPage != null) {
            errorPage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示空界面
     */
    private void showEmptyPage() {
        loadingView.setState(10001);
        loadingView.setVisibility(View.GONE);
        if (errorPage != null) {
            errorPage.setVisibility(View.GONE);
        }
        EmptyPage.setVisibility(View.VISIBLE);
    }

    /**
     * Used when a request returns no further items; the adapter marks load-more as ended and the
     * rows already loaded stay.
     */
    private void onListEnd() {
        loadingView.setState(10001);
        loadingView.setVisibility(View.GONE);
        adapter.loadMoreEnd();
    }

    /**
     * A failed page fetch marks the footer as failed through loadMoreFail, keeping the rows
     * already loaded.
     */
    private void onLoadMoreError() {
        loadingView.setState(10001);
        loadingView.setVisibility(View.GONE);
        adapter.loadMoreFail();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_anime_history;
    }

    @Override
    public boolean enableButterKnife() {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before initView has created the repository.
        if (commonWallpaperNetHelper != null) {
            commonWallpaperNetHelper.release();
        }
    }

    @Override
    public boolean enableTranslucentStatus() {
        return true;
    }

    @Override
    public void initView() {
        super.initView();
        commonWallpaperNetHelper = new WallpaperRepository();
        // Moves the toolbar down by the status bar height from AppContext, since this screen asks
        // for a translucent status bar.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) toolbarLayout.getLayoutParams();
        lp.topMargin = AppContext.getStatusBarHeight();
        toolbarLayout.setLayoutParams(lp);
        changeDarkStatusIcons(true);
        tvEmptyImport.setVisibility(View.GONE);
        mTvTitle.setText(R.string.anime_history);

        mRecyclerAmimeList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AnimeHistoryAdapter();
        adapter.setLoadMoreView(new LoadMoreView2());
        mRecyclerAmimeList.setAdapter(adapter);
        // Runs after the layout manager and adapter are set, so disableLoadMoreIfNotFullPage can
        // inspect the list and keep load-more off when the first page does not fill it.
        adapter.disableLoadMoreIfNotFullPage(mRecyclerAmimeList);
        adapter.setOnLoadMoreListener(() -> requestData(false), mRecyclerAmimeList);
        adapter.setOnItemClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                // The adapter's rows are WallPaperBean items, so the tapped row is read by
                // position and cast.
                WallPaperBean wallPaperBean = (WallPaperBean) AnimeHistoryActivity.this.adapter.getData().get(position);
                if (wallPaperBean != null) {
                    ChannelInfoBean channelInfo = wallPaperBean.channelInfo;
                    // Passes the item's id, kinds, title, group text and image, and statistics
                    // (the total, play and item counts cast from long to int) to the player;
                    // missing channel info falls back to an empty avatar and author name.
                    AnimePlayActivity.launch(AnimeHistoryActivity.this,
                            wallPaperBean.uid,
                            wallPaperBean.kind,
                            wallPaperBean.itemKind.kind,
                            wallPaperBean.title,
                            wallPaperBean.group.description,
                            wallPaperBean.statistics.subCountLong,
                            wallPaperBean.group.synopsis,
                            wallPaperBean.group.image.url,
                            wallPaperBean.statistics.commentCountLong,
                            wallPaperBean.getSerializeStatus().code,
                            (int)wallPaperBean.statistics.itemTotalLong,
                            (int)wallPaperBean.statistics.playCountLong,
                            (int)wallPaperBean.statistics.totalLong,
                            (ArrayList) wallPaperBean.categories,
                            channelInfo!=null?channelInfo.avatar:"",channelInfo!=null?channelInfo.authorName:"");
                }
            }
        });
        // The first page loads as a refresh once the views and adapter exist.
        requestData(true);
    }

    /**
     * Receives clicks forwarded by the binding's debounced back-button listener and passes them to
     * the base class.
     */
    @OnClick
    @Override
    public void onClick(View view) {
        super.onClick(view);
    }

    /**
     * Closes the screen when the back icon is clicked; other ids get only the base handling.
     */
    @Override
    public void onIntervalClick(View view) {
        super.onIntervalClick(view);
        int i = view.getId();
        if (i == R.id.iv_back) {
            finish();

        }
    }
}
