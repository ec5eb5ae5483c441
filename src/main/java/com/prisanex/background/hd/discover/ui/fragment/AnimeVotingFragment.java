/*
 * Shows a paged vertical list of anime entries that users can vote for, and sends votes for the
 * signed-in user. requestData builds a JSON request with the current cursor and hands a usable
 * page to composeData, which marks voted items off the main thread and then fills or extends the
 * adapter. Tapping a vote button either calls executeVoteAsync at once, or opens login and records
 * the intended vote in currentVoteAction. After login the first page reloads and
 * checkCurrentAction replays that vote. After a vote the server accepts, the count changes and
 * checkSwipe moves the row past neighbours whose order it now breaks.
 */
package com.prisanex.background.hd.discover.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.bean.MainItem;
import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.common.bean.netbean.MainDataBean;
import com.prisanex.background.hd.common.ui.BaseMaxLifeStartLazyBusinessFragment;
import com.prisanex.background.hd.discover.ui.adapter.AnimeVoteListAdapter;
import com.prisanex.background.hd.main.widget.LoadingView;
import com.prisanex.background.hd.search.widget.NetWorkErrorView;
import com.prisanex.background.hd.usercenter.login.LoginActivity;

import app.storage.prefs.AnalyticsEvents;
import app.ui.util.AppUtils;
import app.ui.util.UserDataKeys;
import app.net.auth.LoginNetHelper;
import app.backup.sync.LoginManager;
import app.data.bean.UserInfo;
import app.util.BundleUtils;
import lib.util.AsyncTaskRunner;
import app.base.AppContext;
import app.startup.AppConfig;
import app.search.footer.LoadMoreView2;
import okhttp3.RequestBody;
import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Response;
import network.api.ResultCallback;

import java.util.Collections;
import java.util.List;

public class AnimeVotingFragment extends BaseMaxLifeStartLazyBusinessFragment {

    private static final String TAG = AnimeVotingFragment.class.getSimpleName();
    /**
     * Request code for the login screen opened from a vote tap; onActivityResult matches on it to
     * decide what happens to the pending vote.
     */
    private static final int VOTE_LOGIN_REQUEST = 0x258;
    @BindView(R.id.recycler_vote_list)
    public RecyclerView recyclerVoteList;
    @BindView(R.id.loadingView)
    public LoadingView loadingView;
    @BindView(R.id.emptyPage)
    public View emptyPage;
    @BindView(R.id.vs_error_page)
    public ViewStub vsErrorPage;

    @BindView(R.id.tv_empty_tips)
    public TextView tvEmptyTips;
    @BindView(R.id.tv_btn_import)
    public TextView tvBtnImport;
    /**
     * Set once the ViewStub is inflated in showErrorPage; null until the first full-page error.
     */
    private View errorPage;
    private AnimeVoteListAdapter animeVoteListAdapter;
    /**
     * Builds request bodies and sends both the list and the vote calls; its calls are cancelled in
     * onDestroyView.
     */
    private LoginNetHelper wallPaperLoginNetHelper;

    /**
     * Paging cursors, cleared to empty on each first-page load and merged with each page's cursors
     * by pickMinMax; only minCursor is sent with the next request.
     */
    private String maxCursor;
    private String minCursor;

    /**
     * Tracks one vote started while logged out: the target uid and vote type are set on tap,
     * loginPending is set by a successful login result, and reset() marks it finished once the
     * vote is replayed, fails or login is cancelled. A fresh instance starts unfinished with
     * loginPending false, so nothing replays until a login result arrives.
     */
    private VoteAction currentVoteAction = new VoteAction() ;

    public AnimeVotingFragment() {
    }

    public static AnimeVotingFragment newInstance() {
        Bundle args = new Bundle();
        AnimeVotingFragment fragment = new AnimeVotingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void startLoadData() {
        // Lazy first load: a full reload with the loading view and a cursor reset.
        requestData(true);
    }

    @Override
    public void doOnLogin(UserInfo userInfo) {
        // Reloading after login picks up the new token and the user's voted list, and the
        // first-page result runs checkCurrentAction to replay a vote tapped before login.
        requestData(true);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_anime_voting;
    }

    @Override
    public void initView(View view) {
        tvEmptyTips.setText(R.string.no_data_available_now);
        tvBtnImport.setVisibility(View.GONE);
        wallPaperLoginNetHelper = new LoginNetHelper();
        recyclerVoteList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        animeVoteListAdapter = new AnimeVoteListAdapter();
        animeVoteListAdapter.bindToRecyclerView(recyclerVoteList);
        animeVoteListAdapter.setLoadMoreView(new LoadMoreView2());
        // Scrolling to the end requests the next page without the loading view and keeps the
        // cursors.
        animeVoteListAdapter.setOnLoadMoreListener(() -> requestData(false), recyclerVoteList);
        animeVoteListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
        animeVoteListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                WallPaperBean wallPaperBean = (WallPaperBean) adapter.getData().get(position);
                // Only the vote button reacts; taps elsewhere in the row do nothing.
                if (view.getId() == R.id.tv_support) {
                    // 是否已登录
                    boolean isLogin = AppUtils.isLoggedIn();
                    if (isLogin) {
                        // A selected button means the user has voted, so the tap withdraws with
                        // state 0; otherwise it votes with state 2. executeVoteAsync flips the
                        // button only after the server accepts.
                        executeVoteAsync(view, position, !view.isSelected() ? 2 : 0, wallPaperBean);
                        AnalyticsEvents.InstanceHolder.instance.logFirebaseEventNoParams("click_vote_anime");
                    } else {
                        // Logged out: open login for a result and remember the vote. The pending
                        // type is always 2, a vote, whatever the button shows.
                        LoginActivity.launchWithResult(AnimeVotingFragment.this, VOTE_LOGIN_REQUEST, TAG);
                        currentVoteAction.finished = false;
                        currentVoteAction.voteType = 2;
                        currentVoteAction.targetUid = wallPaperBean.uid;
                    }
                }
            }
        });
    }

    /**
     * showLoading true is a first-page load: it shows the loading view and clears both cursors.
     * false is a load-more that keeps them. Each outcome maps either to the full-page states or to
     * the adapter's load-more footer.
     */
    private void requestData(boolean showLoading) {
        if (showLoading) {
            onLoadingUi();
            maxCursor = "";
            minCursor = "";
        }
        UserInfo userInfo = LoginManager.InstanceHolder.instance.getCurrentUser();
        // userInfo is read only when logged in; otherwise token and userId are sent as empty
        // strings.
        String token = AppUtils.isLoggedIn() ? userInfo.token : "";
        String userId = AppUtils.isLoggedIn() ? userInfo.userId : "";
        ResultCallback<MainDataBean> callback = new ResultCallback<MainDataBean>() {

            @Override
            public void onSuccess(Call<MainDataBean> call, Response<MainDataBean> response) {
                loadingView.setVisibility(View.GONE);
                // A page counts as data only when body, data and list exist, the list is non-empty
                // and its first entry has items; only that first MainItem is used.
                if (response.body() != null && response.body().data != null &&
                        response.body().data.list != null && response.body().data.list.size() > 0) {
                    if (response.body().data.list.get(0) != null &&
                            response.body().data.list.get(0).itemInfos != null &&
                            response.body().data.list.get(0).itemInfos.size() > 0) {
                        MainItem mainItem = response.body().data.list.get(0);
                        List<WallPaperBean> data = mainItem.itemInfos;
                        List<String> votedList = response.body().data.isVotedList;
                        // 选择最大、最小的游标
                        Pair<String, String> pair = UserDataKeys.pickMinMax(maxCursor, minCursor,
                                mainItem.maxCursor, mainItem.minCursor);
                        // The pair's first value becomes maxCursor and its second becomes
                        // minCursor.
                        maxCursor = pair.first;
                        minCursor = pair.second;
                        composeData(showLoading, data, votedList);
                    } else {
                        // A list that exists but yields no items means no more data: the empty
                        // page on a first load, the footer end on a load-more. A missing body,
                        // data or list is treated as an error.
                        if (response.body() != null && response.body().data != null &&
                                response.body().data.list != null) {
                            if (showLoading) {
                                showEmptyPage();
                            } else {
                                onLoadMoreEnd();
                            }
                        } else {
                            if (showLoading) {
                                showErrorPage();
                            } else {
                                onLoadMoreError();
                            }
                        }
                    }
                } else {
                    // Same split as above, for an empty or missing list.
                    if (response.body() != null && response.body().data != null &&
                            response.body().data.list != null) {
                        if (showLoading) {
                            showEmptyPage();
                        } else {
                            onLoadMoreEnd();
                        }
                    } else {
                        if (showLoading) {
                            showErrorPage();
                        } else {
                            onLoadMoreError();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<MainDataBean> call, Throwable t) {
                // Network failure: the full error page with retry on a first load, or a failed
                // footer on a load-more.
                if (showLoading) {
                    showErrorPage();
                } else {
                    onLoadMoreError();
                }
            }
        };
        try {
            // 组装投票列表的请求参数
            JSONObject params = new JSONObject();
            // Only minCursor goes into the request; it is empty right after requestData(true)
            // cleared it. Each page asks for 24 items.
            params.put("minCursor", minCursor);
            params.put("regionCode", AppConfig.regionCode);
            params.put("languageCode", AppConfig.languageCode);
            params.put("operatingSystem", "android");
            params.put("version", AppConfig.versionName);
            params.put("appId", "YOUR_APP_ID");
            params.put("size", 24);
            // buildRequestContent wraps the token, userId, current time in milliseconds and JSON
            // params. A null body skips the call, so no callback runs and the UI stays as it was
            // set above.
            RequestBody body = wallPaperLoginNetHelper.createRequestBody(
                    wallPaperLoginNetHelper.buildRequestContent(token, userId, System.currentTimeMillis(), params.toString()), false);
            if (body != null) {
                wallPaperLoginNetHelper.enqueue(wallPaperLoginNetHelper.apiService.getAnimeVoteList(body), callback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Full-page loading state: hides the empty page and the error stub, and also hides errorPage
     * directly once it has been inflated.
     */
    private void onLoadingUi() {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.setState(10000);
        emptyPage.setVisibility(View.GONE);
        vsErrorPage.setVisibility(View.GONE);
        if (errorPage != null) {
            errorPage.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean enableButterKnife() {
        return true;
    }

    /**
     * Marks which items the user has voted on, on a pool thread, then applies the list to the
     * adapter in onResult.
     */
    private void composeData(boolean showLoading, List<WallPaperBean> data, List<String> votedList) {
        AsyncTaskRunner.TaskCallback call = new AsyncTaskRunner.TaskCallback() {

            @Override
            public Object call() throws Throwable {
                // With no voted list, the server's isVote values are kept. Otherwise each item is
                // reset, and set true only if its uid is in votedList. Example: votedList [a] and
                // items a, b end as true, false.
                if (votedList != null && votedList.size() > 0) {
                    for (WallPaperBean bean : data) {
                        bean.isVote = false;
                        for (String uid : votedList) {
                            if (TextUtils.equals(bean.uid, uid)) {
                                bean.isVote = true;
                                break;
                            }
                        }
                    }
                }
                return data;
            }

            @Override
            public void onResult(Object result) {

                // First page: replace the data and replay any pending vote. Later pages: append.
                List<WallPaperBean> data = (List<WallPaperBean>) result;
                if (showLoading) {
                    animeVoteListAdapter.replaceData(data);
                    checkCurrentAction(data);
                } else {
                    animeVoteListAdapter.addData(data);
                }
                animeVoteListAdapter.loadMoreComplete();
            }

        };
        // Runs call() on the pool returned for type -8 and delivers its return value to onResult.
        AsyncTaskRunner.execute(AsyncTaskRunner.getPoolByType(-8), call);
    }

    /**
     * Replays a vote tapped before login, once the reloaded first page is in the adapter. It runs
     * only for an unfinished action that has loginPending set and a target uid, and it stays
     * pending if that uid is not on the first page. If the item already has the wanted state
     * (isVote true for type 2), no call is made. index counts rows so the vote call can find the
     * row's views by position.
     */
    private void checkCurrentAction(List<WallPaperBean> data) {
        if (this.currentVoteAction.finished || !this.currentVoteAction.loginPending || this.currentVoteAction.targetUid == null) {
            return;
        }
        int index = 0;
        for (WallPaperBean paper : data) {
            if (!TextUtils.equals(paper.uid, this.currentVoteAction.targetUid)) {
                index++;
                continue;
            }
            if(paper.isVote != (this.currentVoteAction.voteType == 2)) {
                executeVoteAsync(null, index, this.currentVoteAction.voteType, paper);
            }
            break;
        }
    }

    /**
     * Sends voteState 2 (vote) or 0 (withdraw) for the current user; the caller must have ensured
     * login, since userInfo is dereferenced. The item and the row's views change only when the
     * response code is 0.
     */
    private void executeVoteAsync(@Nullable View view, int position, int voteState, WallPaperBean wallPaperBean) {
        UserInfo userInfo = LoginManager.InstanceHolder.instance.getCurrentUser();
        wallPaperLoginNetHelper.voteAsync(userInfo.token, userInfo.userId, wallPaperBean.uid, "wish_wall:drama_vote",
                String.valueOf(voteState), new ResultCallback<String>() {
                    @Override
                    public void onSuccess(Call<String> call, Response<String> response) {
                        // A body whose code is not 0, or that has no code (read as -1), is a
                        // failure and only shows a toast.
                        if (AppContext.getInt(response.body(), "code", -1) == 0) {
                            wallPaperBean.isVote = voteState == 2;
                            // view is the tapped button. It is null on a replay after login, so
                            // the button is looked up by position, and it may be absent if that
                            // row is not bound.
                            if (view != null) {
                                view.setSelected(!view.isSelected());
                                ((TextView) view).setText(!view.isSelected() ? R.string.vote : R.string.voted);
                            } else {
                                View viewByPosition = animeVoteListAdapter.getViewByPosition(position, R.id.tv_support);
                                if (viewByPosition != null) {
                                    viewByPosition.setSelected(!viewByPosition.isSelected());
                                    ((TextView) viewByPosition).setText(!viewByPosition.isSelected() ? R.string.vote : R.string.voted);
                                }
                            }
                            View viewByPosition = animeVoteListAdapter.getViewByPosition(position, R.id.tv_vote_count);
                            // Votes add one; withdrawals subtract one but never go below 0.
                            // Example: 0 with a withdrawal stays 0. The label changes only
                            // while the count view is bound.
                            long voteCount = wallPaperBean.statistics.voteCountLong;
                            if (wallPaperBean.isVote) {
                                wallPaperBean.statistics.voteCountLong = ++voteCount;
                            } else if (voteCount > 0) {
                                wallPaperBean.statistics.voteCountLong = --voteCount;
                            }
                            if (viewByPosition instanceof TextView) {
                                ((TextView)viewByPosition).setText(AppUtils.formatString(BundleUtils.getString(R.string.vote_date_count), voteCount));
                            }
                            // With the new count, move the row up after a vote or down after a
                            // withdrawal.
                            checkSwipe(position, wallPaperBean.isVote, wallPaperBean);
                        } else {
                            ToastUtils.showShort(R.string.opt_fail);
                        }
                        // Any answer, success or not, ends a pending replayed vote, so it is not
                        // sent again on the next reload.
                        if (!currentVoteAction.finished) {
                            currentVoteAction.reset();
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        // A failed call also ends the pending vote, so it is not replayed.
                        if (!currentVoteAction.finished) {
                            currentVoteAction.reset();
                        }
                        ToastUtils.showShort(R.string.opt_fail);
                    }

                });
    }

    /**
     * Moves the item at position toward its place. After a vote it swaps with the row above while
     * its count is at least that row's; after a withdrawal it swaps with the row below while its
     * count is smaller. Example: counts 5, 4, 4, and the last row is voted up to 5. It swaps above
     * the 4, then above the 5, because equal counts move it up, and ends at index 0. Recursion
     * stops at either end of the list or once the order holds.
     */
    private void checkSwipe(int position, boolean voteState, WallPaperBean wallPaperBean) {
        if (voteState) {
            if (position >= 1) {
                WallPaperBean current = animeVoteListAdapter.getData().get(position);
                WallPaperBean preBean = animeVoteListAdapter.getData().get(position - 1);
                if (current.statistics.voteCountLong >= preBean.statistics.voteCountLong) {
                    swipeTwoItem(position -1, position);
                    checkSwipe(position - 1, voteState, preBean);
                }
            }
        } else {
            if (position < animeVoteListAdapter.getData().size() - 1) {
                WallPaperBean current = animeVoteListAdapter.getData().get(position);
                WallPaperBean nextBean = animeVoteListAdapter.getData().get(position + 1);
                if (current.statistics.voteCountLong < nextBean.statistics.voteCountLong) {
                    swipeTwoItem(position, position+1);
                    checkSwipe(position + 1, voteState, nextBean);
                }
            }
        }
    }

    private void showEmptyPage() {
        loadingView.setVisibility(View.GONE);
        vsErrorPage.setVisibility(View.GONE);
        emptyPage.setVisibility(View.VISIBLE);
    }

    /**
     * A ViewStub can be inflated only once; after that getParent() is null, so later calls reuse
     * errorPage. The retry listener reloads the first page.
     */
    private void showErrorPage() {
        loadingView.setVisibility(View.GONE);
        emptyPage.setVisibility(View.GONE);
        if (errorPage == null && vsErrorPage.getParent() != null) {
            errorPage = vsErrorPage.inflate();
            if (errorPage instanceof NetWorkErrorView) {
                ((NetWorkErrorView) errorPage).setOnNetWorkErrorListener(() -> {
                    requestData(true);
                });
            }
        }
        if (errorPage != null) {
            errorPage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A load-more failure keeps the list and shows the adapter's failed footer.
     */
    private void onLoadMoreError() {
        loadingView.setVisibility(View.GONE);
        emptyPage.setVisibility(View.GONE);
        vsErrorPage.setVisibility(View.GONE);
        animeVoteListAdapter.loadMoreFail();
    }

    private void onLoadMoreEnd() {
        loadingView.setVisibility(View.GONE);
        emptyPage.setVisibility(View.GONE);
        vsErrorPage.setVisibility(View.GONE);
        animeVoteListAdapter.loadMoreEnd();
    }

    /**
     * Swaps two adjacent rows in the adapter's list, animates the move, rebinds both rows so their
     * contents refresh, then passes the pair to the adapter's swipeRank.
     */
    private void swipeTwoItem(int first, int second) {
        Collections.swap(animeVoteListAdapter.getData(), first, second);
        animeVoteListAdapter.notifyItemMoved(first, second);
        animeVoteListAdapter.notifyItemRangeChanged(first, 2);
        this.animeVoteListAdapter.swipeRank(first, second);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the loading animation and cancels the helper's calls when the view goes away.
        loadingView.stopAnimation();
        if (wallPaperLoginNetHelper != null) {
            wallPaperLoginNetHelper.cancelAll();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 200 from login marks the pending vote as ready; checkCurrentAction replays
        // it when doOnLogin's reload arrives. A cancelled login drops it. Other result codes leave
        // the action unchanged.
        if (requestCode == VOTE_LOGIN_REQUEST && resultCode == 200) {
            if (!this.currentVoteAction.finished) {
                this.currentVoteAction.loginPending = true;
            }
        } else if (requestCode == VOTE_LOGIN_REQUEST && resultCode == Activity.RESULT_CANCELED) {
            this.currentVoteAction.reset();
        }
    }

    /**
     * One pending vote, shared by the tap handler, onActivityResult, checkCurrentAction and the
     * vote callbacks.
     */
    public static class VoteAction {
        public boolean loginPending;
        public boolean finished;
        public int voteType;
        public String targetUid;

        /**
         * Marks the action finished and clears its type and uid; loginPending is left as it is, so
         * finished alone blocks a replay.
         */
        public void reset() {
            this.finished = true;
            this.voteType = -1;
            this.targetUid = "";
        }
    }
}
