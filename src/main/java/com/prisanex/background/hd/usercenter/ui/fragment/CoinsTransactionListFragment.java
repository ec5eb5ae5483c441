/*
 * Shows a paged list of coin transactions for the current user, either income or spending as
 * chosen by the type argument, with loading, empty and error states. startLoadData sends a refresh
 * request, and the adapter's load-more listener calls requestData(false) for each further page.
 * Each request carries the stored cursors and a reward property, signed with the user's id and
 * token. The callback updates the cursors and replaces or appends adapter data, but changes the
 * page state only for a refresh. Callbacks ignore responses once the fragment is no longer alive,
 * and pending calls are cancelled in onDestroyView.
 */
package com.prisanex.background.hd.usercenter.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.prisanex.background.hd.common.bean.TransactionTaskBean;
import com.prisanex.background.hd.common.ui.BaseMaxLifeStartLazyFragment;
import com.prisanex.background.hd.main.widget.LoadingView;
import com.prisanex.background.hd.usercenter.ui.adapter.TransactionsListAdapter;

import app.data.bean.UserInfo;
import app.startup.AppConfig;
import app.startup.click.ClickDebounceListener;
import app.net.auth.LoginNetHelper;
import app.search.footer.LoadMoreView2;
import network.api.ResultCallback;

import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class CoinsTransactionListFragment extends BaseMaxLifeStartLazyFragment {

    public static final String TYPE_EXPENDITURE = "expenditure";
    public static final String TYPE_INCOME = "income";
    /**
     * Key under which newInstance stores the type and getArgumentsDataAndSaveInstance reads it
     * back.
     */
    public static final String KET_TYPE = "ketType";

    @BindView(2131297500)
    public RecyclerView recyclerView;

    @BindView(2131297117)
    public LoadingView loadingView;

    @BindView(2131298096)
    public TextView tvEmptyTips;

    @BindView(2131298428)
    public ViewStub mVsErrorPage;

    /**
     * Created only when the error page is first shown; it stays null until then.
     */
    private View errorPageView;

    private TransactionsListAdapter transactionsListAdapter;
    private LoginNetHelper wallPaperLoginNetHelper;

    /**
     * Both cursors are null until the first non-empty response arrives, and upDateCursor is the
     * only place that changes them.
     */
    public String maxCursor;
    public String minCursor;

    /**
     * Only TYPE_INCOME selects income. Any other value, including null when no type was passed, is
     * treated as expenditure by getRewardProp.
     */
    private String type;

    @Override
    public boolean enableButterKnife() {
        return true;
    }


    /**
     * Passing the type through the arguments Bundle keeps it available when Android recreates the
     * fragment.
     */
    public static CoinsTransactionListFragment newInstance(String type) {
        Bundle bundle = new Bundle();
        bundle.putString(KET_TYPE, type);
        CoinsTransactionListFragment fragment = new CoinsTransactionListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public int getLayoutRes() {
        return 2131493025;
    }

    @Override
    public void getArgumentsDataAndSaveInstance(@Nullable Bundle arguments, @Nullable Bundle savedInstanceState) {
        super.getArgumentsDataAndSaveInstance(arguments, savedInstanceState);
        if (arguments != null) {
            type = arguments.getString(KET_TYPE);
        }
    }

    @Override
    public void initView(View root) {
        // One helper serves every request this view sends, so onDestroyView can cancel all of them
        // together.
        wallPaperLoginNetHelper = new LoginNetHelper();

        transactionsListAdapter = new TransactionsListAdapter();
        transactionsListAdapter.setLoadMoreView(new LoadMoreView2());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        transactionsListAdapter.bindToRecyclerView(recyclerView);
        // Load-more starts switched off. The listener below fetches the next page with isRefresh
        // false, which leaves the page state alone.
        transactionsListAdapter.setEnableLoadMore(false);
        transactionsListAdapter.enableLoadMoreEndClick(true);
        transactionsListAdapter.setOnLoadMoreListener(() -> {
            requestData(false);
        }, recyclerView);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (wallPaperLoginNetHelper != null) {
            wallPaperLoginNetHelper.cancelAll();
        }
    }

    @Override
    public void startLoadData() {
        loadingView.setVisibility(View.VISIBLE);
        requestData(true);
    }

    private void requestData(boolean isRefresh) {
        if (isRefresh) {
            showPageStatus("loading_page");
        }
        // userInfo is read without a null check, so a user must be set in AppConfig before any
        // load.
        UserInfo userInfo = AppConfig.userInfo;
        String userId = userInfo.userId;
        String token = userInfo.token;
        String rewardProp = getRewardProp();
        // A refresh drives the loading, empty, normal and error page states. A load-more request
        // reports only through the adapter's end, complete and fail calls.
        ResultCallback<TransactionTaskBean> callback = new ResultCallback<TransactionTaskBean>() {
            @Override
            public void onSuccess(Call<TransactionTaskBean> call, Response<TransactionTaskBean> response) {
                if (!isAlive()) {
                    return;
                }
                TransactionTaskBean transactionTaskBean = response.body();
                // A null body, null data, a null list or an empty list all count as no more data.
                // A refresh then shows the empty page, and both kinds of request mark load-more as
                // ended.
                if (transactionTaskBean == null || transactionTaskBean.data == null || transactionTaskBean.data.itemInfos == null || transactionTaskBean.data.itemInfos.isEmpty()) {
                    if (isRefresh) {
                        showPageStatus("empty_page");
                    }
                    transactionsListAdapter.loadMoreEnd();
                } else {
                    TransactionTaskBean.DataBean data = transactionTaskBean.data;
                    // Cursors are updated before the items are shown, so the next load-more
                    // request sends the bounds of this page.
                    upDateCursor(data.maxCursor, data.minCursor);
                    if (isRefresh) {
                        showPageStatus("normal");
                        transactionsListAdapter.setNewData(data.itemInfos);
                        // After the first page, load-more stays off when the items do not fill the
                        // screen.
                        transactionsListAdapter.disableLoadMoreIfNotFullPage();
                    } else {
                        transactionsListAdapter.addData(data.itemInfos);
                        transactionsListAdapter.loadMoreComplete();

                    }
                }
            }

            @Override
            public void onFailure(Call<TransactionTaskBean> call, Throwable t) {
                if (!isAlive()) {
                    return;
                }
                if (isRefresh) {
                    showPageStatus("error_page");
                }
                transactionsListAdapter.loadMoreFail();
            }
        };
        try {
            JSONObject params = new JSONObject();
            // With org.json, putting a null value removes the key, so the first request sends no
            // cursors and only rewardProperty.
            params.put("maxCursor", maxCursor);
            params.put("minCursor", minCursor);
            params.put("rewardProperty", rewardProp);
            String paramsJson = params.toString();
            // The paging parameters are signed with the user's credentials and a timestamp
            RequestBody requestBody = wallPaperLoginNetHelper.createRequestBody(
                    wallPaperLoginNetHelper.buildSignedParams(userId, token, System.currentTimeMillis(), paramsJson), false);
            // If no body is produced, nothing is sent and neither callback runs, so a refresh
            // stays on the loading page.
            if (requestBody != null) {
                wallPaperLoginNetHelper.enqueue(wallPaperLoginNetHelper.apiService.getTransactionDetails(requestBody), callback);
            }
        } catch (Exception e) {
            // JSON or signing exceptions are printed and swallowed, with the same effect as a
            // missing body.
            e.printStackTrace();
        }
    }

    private String getRewardProp() {
        // TextUtils.equals accepts null, so a missing type returns "reduce" without an exception.
        if (TextUtils.equals(type, TYPE_INCOME)) {
            return "add";
        } else {
            return "reduce";
        }
    }

    private void showErrorPage(int visibility) {
        // A ViewStub loses its parent once inflated, so this check stops a second inflate.
        // errorPageView holds the result.
        if (errorPageView == null && mVsErrorPage.getParent() != null) {
            errorPageView = mVsErrorPage.inflate();
            View ivRefresh = errorPageView.findViewById(2131298239);
            ivRefresh.setOnClickListener(new ClickDebounceListener() {
                @Override
                public void onThrottledClick(View v) {
                    // Retrying from the error page is a full refresh, which brings back the
                    // loading state.
                    requestData(true);
                }
            });
        }
        if (errorPageView != null) {
            errorPageView.setVisibility(visibility);
        }
    }


    /**
     * Any status string other than these four changes nothing.
     */
    private void showPageStatus(String pageStatus) {
        if (TextUtils.equals(pageStatus, "normal")) {
            loadingView.setVisibility(View.INVISIBLE);
            tvEmptyTips.setVisibility(View.INVISIBLE);
            showErrorPage(View.INVISIBLE);
        } else if (TextUtils.equals(pageStatus, "loading_page")) {
            loadingView.setVisibility(View.VISIBLE);
            tvEmptyTips.setVisibility(View.INVISIBLE);
            showErrorPage(View.INVISIBLE);
        } else if (TextUtils.equals(pageStatus, "empty_page")) {
            loadingView.setVisibility(View.INVISIBLE);
            tvEmptyTips.setVisibility(View.VISIBLE);
            showErrorPage(View.INVISIBLE);
        } else if (TextUtils.equals(pageStatus, "error_page")) {
            loadingView.setVisibility(View.INVISIBLE);
            tvEmptyTips.setVisibility(View.INVISIBLE);
            showErrorPage(View.VISIBLE);
        }
    }

    private void upDateCursor(String maxCursor, String minCursor) {
        // Keeps the larger max cursor. A new value replaces the stored one when it is longer, or as
        // long and sorts after it; for example, stored "99" and new "100" is taken since 2 < 3 characters.
        // An empty new value never replaces a non-empty stored one.
        if (TextUtils.isEmpty(this.maxCursor) || (!TextUtils.isEmpty(maxCursor) && (this.maxCursor.length() < maxCursor.length() || (this.maxCursor.length() == maxCursor.length() && this.maxCursor.compareTo(maxCursor) < 0)))) {
            // An empty stored value always takes the new one, even if the new one is also empty or
            // null.
            this.maxCursor = maxCursor;
        }
        // This mirrors the max cursor rule: a new value replaces the stored min cursor when it is
        // shorter, or as long and sorts before it.
        if (TextUtils.isEmpty(this.minCursor) || (!TextUtils.isEmpty(minCursor) && (this.minCursor.length() > minCursor.length() || (this.minCursor.length() == minCursor.length() && this.minCursor.compareTo(minCursor) > 0)))) {
            // For example, stored "100" and new "99" gives "99", because 2 characters is fewer
            // than 3.
            this.minCursor = minCursor;
        }
    }
}
