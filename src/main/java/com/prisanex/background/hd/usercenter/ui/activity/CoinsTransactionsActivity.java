/*
 * Shows coin transactions as two swipeable pages, one list fragment built with "income" and one
 * with "expenditure", and keeps two tab headers styled to match the visible page. initView builds
 * the fragments, gives them to the page adapter and then adds a page-change listener that restyles
 * the tabs. A tap on a tab header only moves the pager, and the listener does the restyling.
 * Clicks on back, feedback and the two headers are handled by view id in onIntervalClick.
 */
package com.prisanex.background.hd.usercenter.ui.activity;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.ui.BaseActivity2;
import com.prisanex.background.hd.common.ui.BaseFragment2;
import com.prisanex.background.hd.common.ui.NotifyTextView;
import com.prisanex.background.hd.main.widget.rtlviewpager.RtlViewPager;
import com.prisanex.background.hd.setting.activity.FeedbackActivity;
import com.prisanex.background.hd.usercenter.ui.adapter.CoinsTransactionsPageAdapter;
import com.prisanex.background.hd.usercenter.ui.fragment.CoinsTransactionListFragment;

import java.util.ArrayList;
import java.util.List;

public class CoinsTransactionsActivity extends BaseActivity2 {
    @BindView(R.id.tvTitle)
    public TextView mTvTitle;
    @BindView(R.id.llNtfIncome)
    public LinearLayout llNtfIncome;
    @BindView(R.id.llNtfExpenditure)
    public LinearLayout llNtfExpenditure;
    @BindView(R.id.ntfIncome)
    public NotifyTextView ntfIncome;
    @BindView(R.id.ntfExpenditure)
    public NotifyTextView ntfExpenditure;
    @BindView(R.id.rtl_viewpager)
    public RtlViewPager rtlViewPager;

    public static void launch(Context context) {
        Intent intent = new Intent(context, CoinsTransactionsActivity.class);
        // An Application context has no task of its own to start the activity in, so NEW_TASK is
        // added only in that case. An Activity context starts it in the current task.
        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * List order sets the page index: income is 0 and expenditure is 1. selectTab and
     * onIntervalClick rely on those same indices.
     */
    private List<BaseFragment2> getFragmentList() {
        List<BaseFragment2> fragmentList = new ArrayList<>();
        CoinsTransactionListFragment incomeFragment = CoinsTransactionListFragment.newInstance("income");
        CoinsTransactionListFragment expenditureFragment = CoinsTransactionListFragment.newInstance("expenditure");
        fragmentList.add(incomeFragment);
        fragmentList.add(expenditureFragment);
        return fragmentList;
    }
    private void jump2FeedBack() {
        FeedbackActivity.launchForCoins(this);
    }

    /**
     * Only positions 0 and 1 have a style. Any other value leaves both headers as they are.
     */
    private void selectTab(int current) {
        switch (current) {
            case 0:
                selectTabStyle(ntfIncome, true);
                selectTabStyle(ntfExpenditure, false);
                break;
            case 1:
                selectTabStyle(ntfIncome, false);
                selectTabStyle(ntfExpenditure, true);
                break;
            default:
                break;
        }
    }
    /**
     * Selected state, bold text and the indicator are always switched together, so a header never
     * shows only part of the selected look.
     */
    private void selectTabStyle(NotifyTextView ntf, boolean selected) {
        ntf.setSelected(selected);
        ntf.getPaint().setFakeBoldText(selected);
        ntf.showOrHideIndicate(selected);
    }

    @Override
    public void initView() {
        super.initView();
        changeDarkStatusIcons(true);
        // The listener is added only after the adapter is set, so page 0's header is styled here
        // directly instead of waiting for a page change.
        selectTab(0);
        CoinsTransactionsPageAdapter coinsTransactionsPageAdapter = new CoinsTransactionsPageAdapter(getSupportFragmentManager(), getFragmentList());
        rtlViewPager.setAdapter(coinsTransactionsPageAdapter);
        rtlViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                selectTab(position);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_coins_transactions;
    }

    @Override
    public boolean enableTranslucentStatus() {
        return true;
    }

    @Override
    public boolean enableButterKnife() {
        return true;
    }

    @OnClick
    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onIntervalClick(View v) {
        super.onIntervalClick(v);
        // Header taps call setCurrentItem with the same indices as getFragmentList. The
        // page-change listener then updates the tab styles.
        int vId = v.getId();
        if (vId == R.id.ivBack) {
            finish();
        } else if (vId == R.id.ivFeedback) {
            jump2FeedBack();
        } else if (vId == R.id.llNtfIncome) {
            rtlViewPager.setCurrentItem(0);
        } else if (vId == R.id.llNtfExpenditure) {
            rtlViewPager.setCurrentItem(1);
        }
    }
}
