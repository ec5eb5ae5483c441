/*
 * Binds sign-in task items to rows. Each row shows a title, a "+N" reward and an action button
 * whose look and enabled state come from the item's progress and reward status. A tap on the
 * button goes to handleTaskButtonClick. It asks the listener either to perform a task in progress
 * or to claim an unclaimed reward, and logs an analytics event for that action. With no listener
 * set, taps do nothing.
 */
package com.prisanex.background.hd.usercenter.ui.adapter;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.bean.SignInTaskBean;

import app.base.AppContext;
import app.startup.AppConfig;
import app.storage.prefs.AnalyticsEvents;

import java.util.Map;

public class TaskListAdapter extends BaseQuickAdapter<SignInTaskBean.DataBean.ItemBean.ItemDataBean, BaseViewHolder> {

    public static final String TAG = "TaskListAdapter";

    private TaskButtonClickListener taskButtonClickListener;
    /**
     * Passed unchanged as the last argument of receiveTaskReward when a reward is claimed.
     */
    private final String kind;

    public TaskListAdapter(String kind) {
        super(R.layout.item_task_list);
        this.kind = kind;
    }

    /**
     * There is only one listener, and a new call replaces the previous one.
     */
    public void addTaskButtonClickListener(TaskButtonClickListener taskButtonClickListener) {
        this.taskButtonClickListener = taskButtonClickListener;
    }

    /**
     * Status 1 gives the primary background, black text and the "claim" label. Status 2 gives the
     * accent background, white text and "start". Any other value shows the disabled "claimed"
     * style and disables the button, so it cannot be tapped.
     */
    public void setTaskStatus(int taskProgressStatus, TextView taskButton) {
        if (taskProgressStatus == 1) {
            taskButton.setBackground(AppContext.getContext().getDrawable(R.drawable.bg_btn_primary));
            taskButton.setTextColor(AppContext.getContext().getResources().getColor(R.color.black));
            taskButton.setText(AppContext.getContext().getString(R.string.claim));
            taskButton.setEnabled(true);
        } else if (taskProgressStatus == 2) {
            taskButton.setBackground(AppContext.getContext().getDrawable(R.drawable.bg_btn_accent));
            taskButton.setTextColor(AppContext.getContext().getResources().getColor(R.color.white));
            taskButton.setText(AppContext.getContext().getString(R.string.start));
            taskButton.setEnabled(true);
        } else {
            taskButton.setBackground(AppContext.getContext().getDrawable(R.drawable.shape_button_bg_sel_disable));
            taskButton.setTextColor(AppContext.getContext().getResources().getColor(R.color.silverChalice));
            taskButton.setText(AppContext.getContext().getString(R.string.claimed));
            taskButton.setEnabled(false);
        }

    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, SignInTaskBean.DataBean.ItemBean.ItemDataBean item) {
        TextView tv = helper.getView(R.id.tvTaskTitle);
        TextView tvCoinCount = helper.getView(R.id.tvCoinCount);
        TextView taskButton = helper.getView(R.id.taskButton);

        tv.setText(item.title);
        // Prefixes the reward number with a plus, so a number of 10 shows as "+10".
        tvCoinCount.setText(String.format("+%s", item.rewardGoods.number));

        // The listener is reset on every bind because rows are recycled. The lambda captures this
        // bind's item, so a reused row acts on its current item.
        taskButton.setOnClickListener(v -> handleTaskButtonClick(item, taskButton, v));
        // Progress 1 maps to style 1. Otherwise an unclaimed reward (receiveRewardStatus 0) maps
        // to 2 and anything else to 3. For example, progress 2 with reward status 0 gives style 2.
        int taskStatus;
        if (item.taskProgressStatus != 1) {
            if (item.receiveRewardStatus == 0) {
                taskStatus = 2;
            } else {
                taskStatus = 3;
            }
        } else {
            taskStatus = 1;
        }
        setTaskStatus(taskStatus, taskButton);
    }

    public void handleTaskButtonClick(SignInTaskBean.DataBean.ItemBean.ItemDataBean item, TextView taskButton, View v) {

        if (taskButtonClickListener == null) {
            return;
        }

        // An item in progress with a null itemInfoTaskKindVo skips this branch and is checked by
        // the reward branch instead.
        if (item.taskProgressStatus == 1 && item.itemInfoTaskKindVo != null) {
            String dataCode = getDataCode(item.itemInfoTaskKindVo.dataCodeVo);
            // Joins the event name and the item kind with an underscore. For example, "share" and
            // "daily" give "share_daily".
            String eventName = String.format("%s_%s", item.itemInfoTaskKindVo.eventName, item.itemInfoTaskKindVo.eventItemKind);
            taskButtonClickListener.performTask(eventName, dataCode);

            AnalyticsEvents analyticsEvents = AnalyticsEvents.Holder.INSTANCE;
            Bundle bundle = new Bundle();
            bundle.putString("taskKind", item.itemInfoTaskKindVo.taskKind);
            analyticsEvents.logFirebaseEvent("perform_task", bundle);

        } else if (item.receiveRewardStatus == 0 && item.rewardGoods != null) {
            // Claims from the list always pass isHeadTitle false and an empty pointType. The
            // analytics event is logged only when task kind info is present.
            taskButtonClickListener.receiveTaskReward(taskButton, false, "", item.itemUid, kind);
            if (item.itemInfoTaskKindVo != null) {
                AnalyticsEvents analyticsEvents = AnalyticsEvents.Holder.INSTANCE;
                Bundle bundle = new Bundle();
                bundle.putString("taskKind", item.itemInfoTaskKindVo.taskKind);
                analyticsEvents.logFirebaseEvent("receive_task_rewards", bundle);
            }
        }
    }

    /**
     * Returns the "android" entry. A null map, an empty map or a missing key gives "". A key
     * mapped to null returns null.
     */
    private String getDataCode(Map<String, String> dataCodeMap) {
        if (dataCodeMap == null || dataCodeMap.isEmpty()) {
            return "";
        }
        if (dataCodeMap.containsKey("android")) {
            return dataCodeMap.get("android");
        }
        return "";
    }

    /**
     * Callbacks that the host supplies to carry out a task or to claim its reward.
     */
    public interface TaskButtonClickListener {
        void performTask(String eventName, String dataCode);

        void receiveTaskReward(TextView taskButton, boolean isHeadTitle, String pointType, String itemUid, String kind);
    }
}
