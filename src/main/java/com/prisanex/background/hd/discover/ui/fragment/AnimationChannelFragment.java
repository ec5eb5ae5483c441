/*
 * Shows one channel's anime groups in a two-column grid with paged loading, filled lazily when
 * startLoadData runs. Each request goes through WallpaperRepository.loadItems with the two cursors
 * and typeCode. Its response is passed to loadData, which replaces or appends items. The response
 * then goes to updateCursorAndTypeCode, whose cursors the next load-more request sends. Load-more
 * is driven by a listener given this fragment, which is why requestDataFromRemote is public. An
 * empty first page or any failure shows a network-error page whose reload button refreshes.
 * Tapping an item logs an event and opens AnimePlayActivity.
 */
package com.prisanex.background.hd.discover.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.bean.MainItem;
import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.common.bean.netbean.MainDataBean;
import com.prisanex.background.hd.common.ui.BaseMaxLifeStartLazyFragment;
import com.prisanex.background.hd.discover.ui.activity.AnimePlayActivity;
import com.prisanex.background.hd.discover.ui.adapter.AnimePageAdapter;
import com.prisanex.background.hd.discover.widget.AnimeListItemDivider;
import com.prisanex.background.hd.discover.widget.LoadEndSnapHelper;
import com.prisanex.background.hd.main.widget.LoadingView;

import app.storage.prefs.AnalyticsEvents;
import e.a0.a.a.k.repository.WallpaperRepository;
import com.prisanex.background.hd.discover.ui.fragment2.AnimationChannelLoadMoreListener;
import app.search.footer.LoadMoreView2;
import app.startup.click.ClickDebounceListener;
import app.util.BundleUtils;
import network.api.ResultCallback;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class AnimationChannelFragment extends BaseMaxLifeStartLazyFragment {

    private AnimePageAdapter animePageAdapter;
    private WallpaperRepository commonWallpaperNetHelper;
    private View mErrorPage;


    @BindView(R.id.rcvAnimationChannel)
    public RecyclerView rcvAnimationChannel;
    @BindView(R.id.loadingAnimationChannel)
    public LoadingView loadingAnimationChannel;
    @BindView(R.id.vsNetworkError)
    public ViewStub vsNetworkError;

    /**
     * Paging cursors: cleared to "" on every refresh and then widened by each successful response.
     */
    private String maxCursor;
    private String minCursor;
    private String typeCode;
    private static final String KEY_TYPE_CODE = "key_type_code";

    @Override
    public boolean enableButterKnife() {
        return true;
    }

    @Override
    public void getArgumentsDataAndSaveInstance(@Nullable Bundle argumentsBundle, @Nullable Bundle savedInstanceState) {
        // typeCode comes from the arguments set by newInstance; without them it stays null until a
        // response sets it.
        if (argumentsBundle != null) {
            typeCode = argumentsBundle.getString(KEY_TYPE_CODE);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_animation_channel;
    }

    @Override
    public void initView(View rootView) {
        // A new repository is made for each view; onDestroyView cancels its pending calls.
        commonWallpaperNetHelper = new WallpaperRepository();
        rcvAnimationChannel.setLayoutManager(new GridLayoutManager(getContext(), 2));
        animePageAdapter = new AnimePageAdapter();
        new LoadEndSnapHelper(animePageAdapter).attachToRecyclerView(rcvAnimationChannel);
        animePageAdapter.bindToRecyclerView(rcvAnimationChannel);
        animePageAdapter.setLoadMoreView(new LoadMoreView2());
        animePageAdapter.setEnableLoadMore(true);

        // Existing decorations are removed first so the grid carries exactly one dp_7 divider, not
        // one per initView call.
        removeAllItemDivider();
        rcvAnimationChannel.addItemDecoration(new AnimeListItemDivider((int) getResources().getDimension(R.dimen.dp_7)));

        initListener();
    }

    @Override
    public void startLoadData() {
        requestDataFromRemote(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        firstResume = true;
        if (commonWallpaperNetHelper != null) {
            //取消网络请求
            commonWallpaperNetHelper.cancelAll();
        }
        // The error page belonged to the destroyed view; clearing it lets the next view inflate
        // its own stub.
        mErrorPage = null;
    }

    private void initListener() {
        //item点击事件
        animePageAdapter.setOnItemClickListener((adapter, view, position) -> {
            // getItem can yield null for a position outside the data, so such taps are ignored.
            WallPaperBean wallPaperBean = animePageAdapter.getItem(position);
            if (wallPaperBean != null) {
                jump2PlayActivity(wallPaperBean);
            }
        });

        //load more
        animePageAdapter.setOnLoadMoreListener(new AnimationChannelLoadMoreListener(this), rcvAnimationChannel);
    }

    private void jump2PlayActivity(WallPaperBean wallPaperBean) {
        Bundle data = new Bundle();
        data.putString("groupId", wallPaperBean.uid);
        AnalyticsEvents.Holder.INSTANCE.logFirebaseEvent("click_jump_anime_detail", data);

        String avatarUrl = "";
        String userName = "";
        if (wallPaperBean.channelInfo != null) {
            avatarUrl = wallPaperBean.channelInfo.avatar;
            userName = wallPaperBean.channelInfo.authorName;
        }

        // Counts default to 0 when the bean has no statistics.
        long subCount = 0;
        long commentCount = 0;
        long updateCount = 0;
        long followCount = 0;
        long maxItemCount = 0;

        if (wallPaperBean.statistics != null) {
            subCount = wallPaperBean.statistics.subCountLong;
            commentCount = wallPaperBean.statistics.commentCountLong;
            maxItemCount = wallPaperBean.statistics.itemTotalLong;
            updateCount = wallPaperBean.statistics.playCountLong;
            followCount = wallPaperBean.statistics.totalLong;
        }

        AnimePlayActivity.launch(getLifecycleActivity(), wallPaperBean.uid, wallPaperBean.kind, wallPaperBean.itemKind.kind, wallPaperBean.group.title,
                wallPaperBean.group.description, subCount, wallPaperBean.group.synopsis, wallPaperBean.group.image.url, commentCount, wallPaperBean.getSerializeStatus().code
                , (int) maxItemCount, (int)updateCount, (int)followCount, (ArrayList) wallPaperBean.categories, avatarUrl, userName);
    }

    private void removeAllItemDivider() {
        int count = rcvAnimationChannel.getItemDecorationCount();
        // Removing from the last index down keeps the remaining indices valid as items are
        // removed.
        for (int i = count - 1; i >= 0; i--) {
            rcvAnimationChannel.removeItemDecorationAt(i);
        }
    }

    /**
     * An empty refresh shows the error page, while an empty load-more calls loadMoreEnd to stop
     * further paging. Otherwise a refresh replaces the data and turns load-more off when the page
     * does not fill the screen, and a load-more appends and marks the load complete.
     */
    private void loadData(boolean isRefresh, List<WallPaperBean> list) {
        if (list == null || list.isEmpty()) {
            if (isRefresh) {
                showEmptyPage();
            } else {
                animePageAdapter.loadMoreEnd();
            }
        } else {
            if (isRefresh) {
                animePageAdapter.setNewData(list);
                animePageAdapter.disableLoadMoreIfNotFullPage();
            } else {
                animePageAdapter.addData(list);
                animePageAdapter.loadMoreComplete();
            }
        }
    }

    private void showEmptyPage() {
        showErrorPage();
    }

    /**
     * Inflates the ViewStub once per view and attaches the reload click then; later calls only
     * make it visible.
     */
    private void showErrorPage() {
        if (mErrorPage == null) {
            // A ViewStub leaves its parent once inflated, so a null parent here means no stub is
            // left to inflate; nothing is shown.
            if (vsNetworkError.getParent() == null) {
                return;
            }
            mErrorPage = vsNetworkError.inflate();
            mErrorPage.findViewById(R.id.recyclerview_click_to_reload_imageview).setOnClickListener(new ClickDebounceListener() {
                @Override
                public void onThrottledClick(View v) {
                    //点击刷新
                    requestDataFromRemote(true);
                }
            });
        }

        if (mErrorPage != null) {
            mErrorPage.setVisibility(View.VISIBLE);
        }
    }

    private void showLoading(boolean isShow) {
        if (isShow) {
            loadingAnimationChannel.setVisibility(View.VISIBLE);
            loadingAnimationChannel.setState(10000);
        } else {
            loadingAnimationChannel.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Refresh (true) restarts from the first page with the loading view; false fetches the next
     * page using the stored cursors.
     */
    public void requestDataFromRemote(boolean isRefresh) {
        if (mErrorPage != null) {
            mErrorPage.setVisibility(View.INVISIBLE);
        }

        // Empty cursors make updateCursorAndTypeCode accept whatever the new first page returns.
        if (isRefresh) {
            maxCursor = "";
            minCursor = "";
            showLoading(true);
        }

        commonWallpaperNetHelper.loadItems(maxCursor, minCursor, typeCode, new ResultCallback<MainDataBean>() {
            @Override
            public void onSuccess(Call<MainDataBean> call, Response<MainDataBean> response) {
                // Replies arriving after the fragment is gone are dropped so no detached view is
                // touched.
                if (!isAlive()) return;

                showLoading(false);

                MainDataBean body = response.body();
                // A missing body, data, list or first entry is treated like an empty page.
                if (body == null || body.data == null || body.data.list == null || body.data.list.size() <= 0 || response.body().data.list.get(0) == null) {
                    loadData(isRefresh, null);

                } else {
                    // Only the first MainItem of the response is used; any others are ignored.
                    MainItem mainItem = response.body().data.list.get(0);
                    if (mainItem != null) {
                        loadData(isRefresh, mainItem.itemInfos);
                        updateCursorAndTypeCode(mainItem.maxCursor, mainItem.minCursor, mainItem.typeCode);
                    }
                }
            }

            @Override
            public void onFailure(Call<MainDataBean> call, Throwable t) {
                if (!isAlive()) return;
                showLoading(false);
                // Any failure, refresh or load-more, marks load-more failed and shows the error
                // page with its reload button.
                animePageAdapter.loadMoreFail();
                showErrorPage();
            }
        });
    }

    /**
     * 更新两个游标以及 当前栏目的typeCode
     */
    public void updateCursorAndTypeCode(String maxCursor, String minCursor, String typeCode) {
        // maxCursor only moves forward: it is taken when empty, or when the incoming one is longer
        // or, at equal length, sorts higher, e.g. "99" to "100". An empty incoming value never replaces a set one.
        if (TextUtils.isEmpty(this.maxCursor) || (!TextUtils.isEmpty(maxCursor) && (this.maxCursor.length() < maxCursor.length() || (this.maxCursor.length() == maxCursor.length() && this.maxCursor.compareTo(maxCursor) < 0)))) {
            this.maxCursor = maxCursor;
        }

        // minCursor only moves backward, mirroring maxCursor: shorter or, at equal length,
        // lower-sorting values win, e.g. "100" to "99".
        if (TextUtils.isEmpty(this.minCursor) || (!TextUtils.isEmpty(minCursor) && (this.minCursor.length() > minCursor.length() || (this.minCursor.length() == minCursor.length() && this.minCursor.compareTo(minCursor) > 0)))) {
            this.minCursor = minCursor;
        }

        // An empty typeCode from the server keeps the one from the arguments or an earlier
        // response.
        if (!TextUtils.isEmpty(typeCode)) {
            this.typeCode = typeCode;
        }
    }

    /**
     * The typeCode is stored under KEY_TYPE_CODE and read back in getArgumentsDataAndSaveInstance.
     */
    public static AnimationChannelFragment newInstance(String typeCode) {
        Bundle bundle = BundleUtils.newStringBundle(KEY_TYPE_CODE, typeCode);
        AnimationChannelFragment fragment = new AnimationChannelFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
