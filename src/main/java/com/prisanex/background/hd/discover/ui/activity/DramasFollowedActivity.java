/*
 * Shows the logged-in user's followed dramas as a paged vertical list, with skeleton, empty and
 * network-error states. initView sets up the toolbar and adapter, then requestData(true) fetches
 * the first page of 15 items. The adapter's load-more callback calls requestData(false), and
 * updateFlagId keeps the paging cursor mFlagId that both paths share. Tapping a row opens
 * AnimePlayActivity, while the row's more button opens FollowDramaDialog, whose cancel action
 * sends an unfollow request and removes the row once the request succeeds. Follow changes from
 * EventBus are buffered in dramaFollowsEvents and applied only in onResume, and removing the last
 * row switches to the empty page through an adapter data observer.
 */
package com.prisanex.background.hd.discover.ui.activity;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.bean.ChannelInfoBean;
import com.prisanex.background.hd.common.bean.ShortVideoCategoryBean;
import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.common.ui.BaseActivity2;
import com.prisanex.background.hd.discover.model.UserFollowsDramas;
import com.prisanex.background.hd.discover.model.event.DramaFollowsEvent;
import com.prisanex.background.hd.discover.ui.adapter.DramaFollowedAdapter;
import com.prisanex.background.hd.discover.ui.dialog.FollowDramaDialog;
import com.prisanex.background.hd.main.MainActivity;
import com.prisanex.background.hd.search.widget.SkeletonLoadingView;

import app.backup.sync.LoginManager;
import app.net.auth.LoginNetHelper;
import app.data.bean.UserInfo;
import app.startup.click.ClickDebounceListener;
import app.search.footer.LoadMoreView2;
import network.api.ResultCallback;
import app.base.AppContext;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import retrofit2.Response;

/**
 * 用户关注的动漫
 */
public class DramasFollowedActivity extends BaseActivity2 {

    private static final String TAG = DramasFollowedActivity.class.getSimpleName();
    
    @BindView(R.id.tv_title)
    public TextView mTvTitle;//标题
    @BindView(R.id.iv_back)
    public ImageView mIvBack;
    @BindView(R.id.skeleton_loading_view)
    public SkeletonLoadingView mSkeletonLoadingView;
    @BindView(R.id.rl_toolbar)
    public RelativeLayout mRlToolbar;
    @BindView(R.id.recycler_view)
    public RecyclerView mRecyclerView;
    @BindView(R.id.vs_empty)
    public ViewStub mVsEmpty;
    @BindView(R.id.vs_net_error)
    public ViewStub mVsNetError;
    /**
     * Network helper for both list paging and unfollow requests; onDestroy cancels its pending
     * calls.
     */
    private LoginNetHelper wallPaperLoginNetHelper;
    private DramaFollowedAdapter dramaFollowedAdapter;
    /**
     * Inflated empty-state view, null until the first showEmptyPage, so the stub is inflated only
     * once.
     */
    private View emptyView;
    /**
     * Inflated error page, null until the first error; a later successful load hides it.
     */
    private View mErrorPage;
    /**
     * Paging cursor sent with each list request. It is null until a response carries a pageInfo,
     * and it is never set to "end", because that value stops load-more instead.
     */
    private String mFlagId;
    /**
     * Follow changes received while this screen may be in the background; notifyItemListChange
     * applies and clears them on resume.
     */
    private Set<DramaFollowsEvent> dramaFollowsEvents;

    @Override
    public boolean enableTranslucentStatus() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_dramas_followed;
    }

    @Override
    public void initView() {
        super.initView();
        dramaFollowsEvents = new HashSet<>();
        wallPaperLoginNetHelper = new LoginNetHelper();
        mTvTitle.setText(R.string.personal_watch_dramas);
        //调整标题栏的上边距
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) mRlToolbar.getLayoutParams();
        marginLayoutParams.topMargin = AppContext.getStatusBarHeight();
        mRlToolbar.setLayoutParams(marginLayoutParams);
        changeDarkStatusIcons(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter must exist before requestData runs, since the request callbacks call
        // setNewData, addData and the load-more methods on it.
        initAdapter();
    
        requestData(true);
    }

    @Override
    public boolean enableEventBus() {
        return true;
    }

    @Override
    public boolean enableButterKnife() {
        return true;
    }

    @Override
    @OnClick(R.id.iv_back)
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onIntervalClick(View view) {
        super.onIntervalClick(view);
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 取消关注
     */
    public final void cancelFollow(int position, WallPaperBean bean) {
        // Sends an unfollow request for bean.uid as the current user. The row is removed only when
        // the body's JSON code is 0 and the activity is still alive. A non-null body with any
        // other code is ignored, and a transport failure shows a toast and leaves the list as it
        // is.
        LoginManager loginManager = LoginManager.Holder.INSTANCE;
        UserInfo userInfo = loginManager.getCurrentUser();
        wallPaperLoginNetHelper.updateDramaFollow(userInfo.token,
                userInfo.uid, bean.uid,"0",
                new ResultCallback<String>() {
                    @Override
                    public void onSuccess(retrofit2.Call<String> call, Response<String> response) {
                        String rawReponse = response.body();
                        if(rawReponse != null) {
                            int code = AppContext.getJsonInt(rawReponse,"code");
                            if(code == 0 && isAlive()) {
                                // The position is passed on, but upDateItemRemoved finds the bean
                                // again, since earlier removals may have shifted the rows while
                                // the request was in flight.
                                upDateItemRemoved(position, bean);
                            }
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<String> call, Throwable throwable) {
                        ToastUtils.showShort(R.string.follow_operate_exception);
                    }
                });
    }

    private void initAdapter() {
        dramaFollowedAdapter = new DramaFollowedAdapter(this);
        dramaFollowedAdapter.bindToRecyclerView(mRecyclerView);
        dramaFollowedAdapter.setLoadMoreView(new LoadMoreView2());
        dramaFollowedAdapter.setEnableLoadMore(true);

        dramaFollowedAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                WallPaperBean item = dramaFollowedAdapter.getItem(position);
                if (item != null) {
                    // Author avatar and name fall back to empty strings when the item has no
                    // channelInfo.
                    String authorCover = "";
                    String authorName = "";
                    ChannelInfoBean channelInfo = item.channelInfo;
                    if (channelInfo != null) {
                        authorCover = channelInfo.avatar;
                        authorName = channelInfo.authorName;
                    }
                    AnimePlayActivity.launch(DramasFollowedActivity.this, item.uid,
                            item.kind, item.itemKind.kind, item.group.title, item.group.description, item.statistics.subCountLong,
                            item.group.synopsis, item.group.image.url, item.statistics.commentCountLong,
                            item.getSerializeStatus().code, (int)item.statistics.itemTotalLong, (int) item.statistics.playCountLong
                            , (int) item.statistics.totalLong, (ArrayList<ShortVideoCategoryBean>) item.categories,
                            authorCover, authorName);
                }
            }
        });

        dramaFollowedAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the more icon inside a row opens the operation dialog; other child clicks
                // are ignored.
                if (view.getId() == R.id.iv_more) {
                    WallPaperBean item = dramaFollowedAdapter.getItem(position);
                    if (item != null)
                    showOperateBottomBoard(position, item);
                }
            }
        });

        dramaFollowedAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                requestData(false);
            }
        }, mRecyclerView);

        // Removals from cancelFollow or notifyItemListChange can empty the list. This observer
        // catches that case and shows the empty page, which requestData itself does only when the
        // first page comes back empty.
        dramaFollowedAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                super.onItemRangeRemoved(positionStart, itemCount);
                if (dramaFollowedAdapter.getItemCount() == 0) {
                    showEmptyPage();
                }
            }
        });
    }

    /**
     * 展示操作面板
     *
     * @param position
     * @param bean
     */
    private void showOperateBottomBoard(final int position, WallPaperBean bean) {
        FollowDramaDialog dialog = FollowDramaDialog.newInstance();
        // The listener captures this row's position and bean, so the dialog's cancel action
        // unfollows exactly this item.
        dialog.setOnCancelFollowedListener(new FollowDramaDialog.OnCancelFollowedListener() {
            @Override
            public void cancelFollow() {
                DramasFollowedActivity.this.cancelFollow(position, bean);
            }
        });
        dialog.show(getSupportFragmentManager(),FollowDramaDialog.TAG);
    }

    /**
     * 当页面不存在其他数据
     */
    private void showEmptyPage() {
        // After inflate, a ViewStub is detached from its parent, so this check together with
        // emptyView limits inflation to one time; later calls only change visibility.
        if (emptyView == null && mVsEmpty.getParent() != null) {
            emptyView = mVsEmpty.inflate();
            TextView textView = emptyView.findViewById(R.id.tv_discovery_hint);
            TextView tvLogin = emptyView.findViewById(R.id.tv_login);
            textView.setText(R.string.drama_follows_empty);
            tvLogin.setText(R.string.dramas_to_follow);
            tvLogin.setOnClickListener(new ClickDebounceListener() {
                @Override
                public void onThrottledClick(View v) {
                    // The action button opens the main screen's discover section, where the user
                    // can find dramas to follow.
                    MainActivity.launch2OpenDisCover(DramasFollowedActivity.this);
                }
            });
        }
        mVsEmpty.setVisibility(View.VISIBLE);
    }

    /**
     * 当页面出现网络异常
     */
    private void showErrorPage() {
        // The first call inflates the error stub and wires retry to a full refresh; later calls
        // just make the existing page visible again.
        if (mErrorPage == null) {
            if (mVsNetError != null && mVsNetError.getParent() != null) {
                mErrorPage = mVsNetError.inflate();
                mErrorPage.findViewById(R.id.tv_retry).setOnClickListener(new ClickDebounceListener() {
                    @Override
                    public void onThrottledClick(View v) {
                        // Retry passes isRefresh true, so the result replaces the list or shows
                        // the empty or error page instead of appending.
                        requestData(true);
                    }
                });
                mVsNetError.setVisibility(View.VISIBLE);
            }
        } else {
            mVsNetError.setVisibility(View.VISIBLE);
            mErrorPage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 删除已经取消关注的动漫
     *
     * @param bean
     */
    private void upDateItemRemoved(int location, WallPaperBean bean) {
        // Matching uses indexOf, that is the bean's equals, and does nothing when the item is
        // already gone, for example after notifyItemListChange removed it first.
        int index = dramaFollowedAdapter.getData().indexOf(bean);
        if (index >= 0) {
            dramaFollowedAdapter.remove(index);
        }
    }

    /**
     * 请求数据
     *
     * @param isRefresh
     */
    private void requestData(boolean isRefresh) {
        // Shows the skeleton, asks for up to 15 items after the current mFlagId cursor, and hides
        // the skeleton on every outcome. A refresh replaces the data or shows the empty page,
        // while a load-more appends or ends paging. A failure shows the error page on a refresh
        // and marks load-more as failed otherwise.
        mSkeletonLoadingView.setVisibility(View.VISIBLE);
        LoginManager loginManager = LoginManager.Holder.INSTANCE;
        UserInfo userInfo = loginManager.getCurrentUser();
        wallPaperLoginNetHelper.getFollowedDramas(userInfo.token, userInfo.uid, 15, mFlagId,
                new ResultCallback<UserFollowsDramas>() {
                    @Override
                    public void onSuccess(retrofit2.Call<UserFollowsDramas> call, Response<UserFollowsDramas> response) {
                        // Success needs an HTTP success status, a body, code 0 and non-null data;
                        // any other response is handled like a failure in the else branch.
                        if (response.isSuccessful() && response.body() != null && response.body().code == 0 && response.body().data != null) {
                            mSkeletonLoadingView.setVisibility(View.GONE);
                            if (mErrorPage != null) {
                                mErrorPage.setVisibility(View.GONE);
                            }
                            UserFollowsDramas.DataBean data = response.body().data;
                            List<WallPaperBean> list = data.list;
                            if (isRefresh) {
                                if (list != null && list.size() > 0) {
                                    dramaFollowedAdapter.setNewData(list);
                                } else {
                                    showEmptyPage();
                                }
                            } else {
                                if (list != null && !list.isEmpty()) {
                                    dramaFollowedAdapter.addData(list);
                                } else {
                                    dramaFollowedAdapter.loadMoreEnd();
                                }
                            }
                            // The cursor is updated after both refresh and load-more, so the next
                            // request continues from this page.
                            updateFlagId(data.pageInfo);
                        } else {
                            mSkeletonLoadingView.setVisibility(View.GONE);
                            if (isRefresh) {
                                showErrorPage();
                            } else {
                                dramaFollowedAdapter.loadMoreFail();
                            }
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<UserFollowsDramas> call, Throwable throwable) {
                        mSkeletonLoadingView.setVisibility(View.GONE);
                        if (isRefresh) {
                            showErrorPage();
                        } else {
                            dramaFollowedAdapter.loadMoreFail();
                        }
                    }
                });
    }

    private void updateFlagId(UserFollowsDramas.PageInfoBean pageInfo) {
        // A null pageInfo leaves both the cursor and the load-more state untouched. For example,
        // flagId "end" stops further loading, while any other value such as "abc" is stored and
        // sent with the next load-more.
        if (pageInfo != null) {
            if (TextUtils.equals(pageInfo.flagId, "end")) {
                dramaFollowedAdapter.loadMoreEnd();
            } else {
                mFlagId = pageInfo.flagId;
                dramaFollowedAdapter.loadMoreComplete();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels in-flight list and unfollow calls when the screen is destroyed.
        if (wallPaperLoginNetHelper != null) {
            wallPaperLoginNetHelper.cancelAll();
        }
        if(dramaFollowedAdapter != null) {
            dramaFollowedAdapter.onHostDestroy();
        }
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, DramasFollowedActivity.class);
        // Starting an activity from an Application context requires FLAG_ACTIVITY_NEW_TASK,
        // because there is no calling task to join.
        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @org.greenrobot.eventbus.Subscribe
    public void onFollowsChange(DramaFollowsEvent event) {
        // HashSet.add keeps an existing equal element, so removing it first lets the newest event
        // replace an older equal one.
        dramaFollowsEvents.remove(event);
        dramaFollowsEvents.add(event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Buffered follow changes are applied on every resume, which covers changes made on
        // screens opened from here.
        notifyItemListChange();
    }

    private void notifyItemListChange() {
        try {
            if (dramaFollowsEvents.size() > 0) {
                Iterator<DramaFollowsEvent> iterator = dramaFollowsEvents.iterator();
                while (iterator.hasNext()) {
                    DramaFollowsEvent event = iterator.next();
                    // Only unfollow events, where sub is false, change this list; follow events
                    // are dropped when the set is cleared, so no rows are added here.
                    if (!event.sub) {
                        List<WallPaperBean> data = dramaFollowedAdapter.getData();
                        for (int i = 0; i < data.size(); i++) {
                            WallPaperBean dramaWallPaper = data.get(i);
                            // Each row whose uid equals the event's groupId is removed.
                            if (TextUtils.equals(dramaWallPaper.uid, event.groupId)) {
                                dramaFollowedAdapter.remove(i);
                                //因为在适配器内部，数据改变后，有自动刷新，这里就没有算法的进行主动刷新
                            }
                        }
                    }
                }
                // The set is cleared only after the loop finishes. If an exception is thrown, it
                // is swallowed, the clear is skipped, and the remaining events stay for the next
                // resume.
                dramaFollowsEvents.clear();
            }
        } catch (Exception ignore) {

        }
    }
}
