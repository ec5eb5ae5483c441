/*
 * Lists the topic history items held in UserData.Holder.INSTANCE.mainItem in a vertical
 * RecyclerView with custom dividers. If there is nothing to show, it displays a no-data image
 * instead. A click on the back view goes through onClick to the base class, and onIntervalClick
 * finishes the activity for the fl_back id.
 */
package com.prisanex.background.hd.module;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.bean.MainItem;
import com.prisanex.background.hd.common.ui.BaseActivity2;
import com.prisanex.background.hd.main.adapter.TopicHistoryAdapter;

import app.startup.UserData;

public class TopicHistoryActivity extends BaseActivity2 {
    @BindView(R.id.fl_back)
    public FrameLayout flBack;
    @BindView(R.id.rcv_topic_history)
    public RecyclerView rcvTopicHistory;
    @BindView(R.id.iv_no_data)
    public ImageView ivNoData;

    @Override
    public int getLayoutId() {
        return R.layout.activity_topic_history;
    }

    @Override
    public boolean enableButterKnife() {
        return true;
    }

    /**
     * Each of the three missing-data cases (no mainItem, null itemInfos or an empty list) shows
     * ivNoData and returns before the RecyclerView gets a layout manager or adapter.
     */
    @Override
    public void initView() {
        super.initView();

        MainItem mainItem = UserData.Holder.INSTANCE.mainItem;
        if (mainItem == null || mainItem.itemInfos == null || mainItem.itemInfos.isEmpty()) {
            ivNoData.setVisibility(View.VISIBLE);
            return;
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        TopicHistoryAdapter adapter = new TopicHistoryAdapter(this, mainItem.itemInfos);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        // Replaces the divider's default drawable with the app's own divider_main_wallpaper.
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.divider_main_wallpaper));

        rcvTopicHistory.setLayoutManager(layoutManager);
        rcvTopicHistory.addItemDecoration(dividerItemDecoration);
        rcvTopicHistory.setAdapter(adapter);
    }

    /**
     * This method is bound to fl_back and only forwards to the base class. The id switch lives in
     * onIntervalClick.
     */
    @OnClick(R.id.fl_back)
    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onIntervalClick(View v) {
        super.onIntervalClick(v);
        switch (v.getId()) {
            case R.id.fl_back:
                finish();
                break;
        }
    }

    @Override
    public boolean enableTranslucentStatus() {
        return true;
    }

    @Override
    public boolean isAlive() {
        return super.isAlive();
    }


}
