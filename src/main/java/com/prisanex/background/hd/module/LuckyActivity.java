/*
 * Shows a one-hour countdown with a progress bar, plus a three-column grid of wallpapers supplied
 * by the shared LuckyTimer. initView sets up the grid and a placeholder "01:00:00" text, registers
 * this activity with the timer and asks it for the remaining time while a skeleton loader is
 * shown. onTimeChanged refreshes the text and progress on each tick, and onDataChanged fills the
 * grid from the first entry of the response. When the load fails or the data is empty, the
 * skeleton is replaced by a lazily inflated error view whose retry button repeats the request;
 * back and search taps are handled in onIntervalClick.
 */
package com.prisanex.background.hd.module;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.bean.SearchResultResponse;
import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.common.lucyBanner.view.ProgressView;
import com.prisanex.background.hd.common.ui.BaseActivity2;
import com.prisanex.background.hd.main.adapter.PicDetailAdapter;
import com.prisanex.background.hd.main.adapter.RecycleGridDivider;
import com.prisanex.background.hd.search.SearchActivity;
import com.prisanex.background.hd.search.widget.NetWorkErrorView;
import com.prisanex.background.hd.search.widget.SkeletonLoadingView;

import app.wallpaper.util2.WallpaperUtils;
import app.net.HttpClient;
import app.startup.AppConfig;
import app.startup.LuckyTimer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LuckyActivity extends BaseActivity2 implements LuckyTimer.TimerListener {
    @BindView(R.id.fl_back)
    public FrameLayout flBack;
    @BindView(R.id.iv_search)
    public ImageView ivSearch;
    @BindView(R.id.view_stub_no_data)
    public ViewStub viewStubNoData;
    @BindView(R.id.rv_lucky)
    public RecyclerView rvLuck;
    @BindView(R.id.tv_lucky)
    public TextView tvLucky;
    @BindView(R.id.progress_view)
    public ProgressView progressView;
    @BindView(R.id.lucky_loading_view)
    public SkeletonLoadingView loadingView;
    private NetWorkErrorView netWorkErrorView;
    private static final String TAG = "LuckyActivity";

    private PicDetailAdapter mAdapter;

    private ArrayList<WallPaperBean> mItemInfos = new ArrayList<>();

    /**
     * Splits a second count into zero-padded hours, minutes and seconds; for example 3725 gives
     * min 62, hours 1, minutes 2 and second 5, so the result is "01:02:05". Hours are not wrapped,
     * so 360000 seconds prints "100:00:00".
     */
    public static String formatTime(long seconds) {
        long min = seconds / 60;
        long hours = min / 60;
        long minutes = min % 60;
        long second = seconds % 60;

        StringBuffer sb = new StringBuffer();
        sb.append((hours) > 9 ? hours + "" : "0" + hours).append(":")
                .append(minutes > 9 ? minutes + "" : "0" + minutes).append(":")
                .append(second > 9 ? second + "" : "0" + second);

        return sb.toString();
    }

    /**
     * Hides any visible error view and shows the skeleton before asking the timer to fetch;
     * onDataChanged and onLoadDataFail both hide the skeleton again. This is also the error view's
     * retry action.
     */
    private void requestRecommendTimer() {
        if (netWorkErrorView != null) {
            netWorkErrorView.setVisibility(View.GONE);
        }
        loadingView.setVisibility(View.VISIBLE);
        LuckyTimer.Holder.INSTANCE.fetchRemainingTime();
    }

    /**
     * Puts the countdown into the string resource, then enlarges it by 1.1 and colours it black.
     * It is located with indexOf on the formatted text, so the spans cover exactly the inserted
     * time.
     */
    private void setDescText(String content) {
        String intro = String.format(getResources().getString(R.string.start_timer_dec), content);

        SpannableString spannableString = new SpannableString(intro);
        ForegroundColorSpan span = new ForegroundColorSpan(Color.BLACK);
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.1f);
        int index = intro.indexOf(content);
        int contentLength = content.length();
        spannableString.setSpan(sizeSpan, index, index + contentLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(span, index, index + contentLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvLucky.setText(spannableString);
    }

    /**
     * A ViewStub can be inflated only once, so the first call inflates it, keeps the result and
     * hooks up retry; later calls just make the kept view visible again.
     */
    private void showNoDataView() {
        if (netWorkErrorView == null) {
            netWorkErrorView = (NetWorkErrorView) viewStubNoData.inflate();
            netWorkErrorView.setOnNetWorkErrorListener(new NetWorkErrorView.OnNetWorkErrorListener() {
                @Override
                public void clickRetry() {
                    requestRecommendTimer();
                }
            });
        } else {
            netWorkErrorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initView() {
        super.initView();
        changeDarkStatusIcons(true);
        // Three columns laid out vertically, with a 9dp divider between cells.
        GridLayoutManager manager = new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false);
        rvLuck.setLayoutManager(manager);
        rvLuck.addItemDecoration(new RecycleGridDivider(((int) WallpaperUtils.dpToPx(9.0f)), false));
        // The adapter is built over mItemInfos, which onDataChanged refills in place.
        mAdapter = new PicDetailAdapter(this, mItemInfos, new HashMap<>());
        mAdapter.isShowLoadMoreItem(false);
        rvLuck.setAdapter(mAdapter);
        // Shows the full hour (01:00:00) and empty progress until the first timer tick arrives.
        setDescText(formatTime(3600));
        progressView.setProgress(0);
        // the timer keeps its listeners weakly
        LuckyTimer timer = LuckyTimer.Holder.INSTANCE;
        WeakReference reference = new WeakReference<>(this);
        timer.listeners.add(reference);
        // The request comes after registration with the timer, so this activity is already among
        // its listeners when results come back.
        requestRecommendTimer();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_lucky;
    }

    @Override
    public boolean enableButterKnife() {
        return true;
    }

    @Override
    public boolean enableTranslucentStatus() {
        return true;
    }


    @Override
    @OnClick
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onDataChanged(SearchResultResponse searchResultResponse) {
        loadingView.setVisibility(View.GONE);
        // A missing level anywhere in the response, or an empty list, ends in the error view and
        // leaves the grid as it was.
        if (searchResultResponse == null || searchResultResponse.data == null ||
                searchResultResponse.data.list == null || searchResultResponse.data.list.size() == 0 ||
                searchResultResponse.data.list.get(0) == null) {
            showNoDataView();
            return;
        }

        // Only the first list entry's itemInfos are shown.
        List<WallPaperBean> wallPaperBeans = searchResultResponse.data.list.get(0).itemInfos;
        if (wallPaperBeans == null || wallPaperBeans.size() == 0) {
            showNoDataView();
            return;
        }

        // Clears and refills the same list object that was passed to the adapter, then notifies
        // it.
        mItemInfos.clear();
        mItemInfos.addAll(wallPaperBeans);
        mAdapter.notifyDataSetChanged();
        // Replaces the shared recentKeywords with the uid of each displayed wallpaper, in grid
        // order.
        AppConfig.recentKeywords.clear();
        for (WallPaperBean bean : mItemInfos) {
            AppConfig.recentKeywords.add(bean.uid);
        }
    }

    @Override
    public void onDestroy() {
        // Cancels HTTP calls registered under this activity's TAG before the base teardown.
        HttpClient.getInstance().cancelByTag(TAG);
        super.onDestroy();
    }

    @Override
    public void onIntervalClick(View v) {
        super.onIntervalClick(v);
        switch (v.getId()) {
            case R.id.fl_back:
                finish();
                break;
            case R.id.iv_search:
                SearchActivity.launchSearchActivity(this, TAG, null, null, null);
                break;
        }
    }

    @Override
    public void onLoadDataFail() {
        loadingView.setVisibility(View.GONE);
        showNoDataView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onTimeChanged(long seconds) {
        // Zero or negative values are ignored, so the last positive time and progress stay on
        // screen.
        if (seconds > 0) {
            setDescText(formatTime(seconds));
            // Maps the elapsed seconds of the hour onto 0 to 100; for example, with 1800 seconds
            // left, (3600 - 1800) / 36 = 50.
            progressView.setProgress((int) ((3600f - seconds) / 36f));
        }
    }
}
