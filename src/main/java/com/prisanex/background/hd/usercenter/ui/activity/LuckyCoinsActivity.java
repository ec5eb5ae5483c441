/*
 * Shows the lucky-coin screen: the user's profile and coin balance, a seven-day sign-in strip, a
 * server-driven task list, and reward dialogs that can offer a rewarded video. initView draws the
 * strip empty with the button enabled; when the user is logged in it also registers as a coin
 * listener and queries sign-in status, whose callback redraws the strip and sets the button.
 * onResume fetches the task list while the ReportManager uploaded flag is set, and initView sets
 * that flag, so a resume after it fetches the list. Sign-in, task rewards and ad rewards all go
 * through one LoginNetHelper, and coin totals pushed by CoinManager arrive through onChange.
 * Actions that need a login use request codes, so onActivityResult can resume the transactions or
 * sign-in action after a successful login.
 */
package com.prisanex.background.hd.usercenter.ui.activity;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.talvirio.sdk.Noxmobi;
import com.talvirio.sdk.export.listener.OnRewardedVideoShowListener;
import com.blankj.utilcode.util.ToastUtils;
import com.prisanex.background.hd.R;
import com.prisanex.background.hd._4d.ui.activity.ScenesSelectActivity;
import com.prisanex.background.hd.common.bean.RewardBean;
import com.prisanex.background.hd.common.bean.SignInDayBean;
import com.prisanex.background.hd.common.bean.SignInTaskBean;
import com.prisanex.background.hd.common.ui.BaseBusinessActivity2;
import com.prisanex.background.hd.livewallpaper.ui.activity.LiveHotChannelActivity;
import com.prisanex.background.hd.main.MainActivity;
import com.prisanex.background.hd.main.widget.LoadingView;
import com.prisanex.background.hd.module.CategoryDetailActivity;
import com.prisanex.background.hd.usercenter.login.LoginActivity;
import com.prisanex.background.hd.usercenter.ui.adapter.TaskListAdapter;

import app.storage.prefs.AnalyticsEvents;
import app.storage.prefs.ImageLoader2;
import app.ui.dialog.RewardDialog;
import app.data.CoinManager;
import app.data.bean.UserInfo;
import app.startup.AppConfig;
import app.ui.util.AppUtils;
import app.ui.util.UserDataKeys;
import app.ads.AdPreloader;
import app.net.auth.LoginNetHelper;
import app.report.ReportManager;
import app.ui.click.ActivityClickHandler;
import app.ui.click.IndexedCallback;
import app.ui.dialog2.ScrollTextDialog;
import app.base.AppContext;
import com.blankj.utilcode.util.GsonUtils;
import app.wallpaper.util2.WallpaperUtils;
import network.api.ResultCallback;

import retrofit2.Call;
import retrofit2.Response;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.List;
import java.util.Locale;

import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * 幸运币界面
 */
public class LuckyCoinsActivity extends BaseBusinessActivity2 implements CoinManager.CoinChangeListener {

    /**
     * Views are bound by ButterKnife because enableButterKnife returns true; flRoot gets a top
     * padding equal to the status bar height in initView.
     */
    @BindView(R.id.fl_root)
    public FrameLayout flRoot;
    @BindView(R.id.ivBack)
    public ImageView ivBack;
    @BindView(R.id.ivPointsRules)
    public ImageView ivPointsRules;
    @BindView(R.id.ivUserAvatar)
    public ImageView ivUserAvatar;
    @BindView(R.id.tvUserNickName)
    public TextView tvUserNickName;
    @BindView(R.id.tvExpiresTime)
    public TextView tvExpiresTime;
    @BindView(R.id.ivVipMark)
    public ImageView ivVipMark;
    @BindView(R.id.ivTransactions)
    public ImageView ivTransactions;
    /**
     * Visible only while the first sign-in status query runs; showOrHideLoading swaps it with the
     * rules and transactions icons.
     */
    @BindView(R.id.loading_in_app)
    public LoadingView loadingInApp;

    @BindView(R.id.ivCoins)
    public ImageView ivCoins;
    /**
     * Set from UserInfo.luckyCoins in updateUserInfo and from the pushed total in onChange, which
     * also shakes it with ivCoins.
     */
    @BindView(R.id.tvLuckyCoinsCount)
    public TextView tvLuckyCoinsCount;

    /**
     * Tapping this area opens login only when the user is logged out; when logged in the tap does
     * nothing.
     */
    @BindView(R.id.ivAvatarInfoBg)
    public ImageView ivAvatarInfoBg;

    /**
     * Holds seven day cells with 8dp Space views between them; initSignInView clears and rebuilds
     * it on every call.
     */
    @BindView(R.id.llSignInDay)
    public LinearLayout llSignInDay;
    @BindView(R.id.tvSignInButton)
    public TextView tvSignInButton;

    /**
     * Receives a new layout manager and a new TaskListAdapter each time updateTaskUI renders a
     * task group.
     */
    @BindView(R.id.rcvTaskList)
    public RecyclerView rcvTaskList;
    public static final int defaultValue = 0;
    /**
     * Created in initView and released in onDestroy; every sign-in, task list and reward request
     * in this class goes through it.
     */
    private LoginNetHelper wallPaperLoginNetHelper;
    /**
     * Assigned in updateTaskUI; receiveAward calls setTaskStatus on it for non-ad rewards that are
     * not header claims.
     */
    private TaskListAdapter taskListAdapter;

    /**
     * The two request codes tell onActivityResult which login-gated action to resume once login
     * succeeds.
     */
    final private int TRANSACTIONS_REQUEST_CODE = 20001;
    final private int SIGN_IN_REQUEST_CODE = 20002;

    public static void launch(Context context) {
        Intent intent = new Intent(context, LuckyCoinsActivity.class);
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, so the
        // flag is added only for an Application context.
        if (context instanceof Application) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        // Translucent status is enabled, so the root is padded by the status bar height to keep
        // content below it, and light mode gives dark status bar icons.
        AppContext.setStatusBarLightMode(this, true);
        flRoot.setPadding(0, AppContext.getStatusBarHeight(), 0, 0);
        wallPaperLoginNetHelper = new LoginNetHelper();
        // Preloading the rewarded video lets the sign-in dialog find an available ad source and
        // offer the watch-ad option.
        AdPreloader.getInstance().preloadRewardedVideo();
        initListener();
        //签到
        initSignInView(-1);
        // Until the status query answers, the strip shows no checked day and the button stays
        // enabled; a logged-out user keeps this state.
        canSignIn(true);

        // The flag is read and cleared in onResume, so setting it here makes the following resume
        // request the task list.
        ReportManager.getInstance().uploaded = true;
        // Only a logged-in user gets the coin listener, the loading view and the status query; the
        // query callback hides the loading view, and a logged-out user gets the placeholder header
        // right away.
        if (AppUtils.isLoggedIn()) {
            CoinManager.getInstance().addListener(this);
            showOrHideLoading(true);
            checkSignInStatus(false);
            updateUserInfo(AppConfig.userInfo);
        } else {
            updateUserInfo(null);
            showOrHideLoading(false);
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the network helper and removes this activity from CoinManager's listener list
        // so no more coin updates reach it.
        wallPaperLoginNetHelper.release();
        CoinManager.getInstance().listeners.remove(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_lucky_coins;
    }

    /**
     * Rebuilds the strip for day 1 to 7, each cell labelled +10 times its day (day 3 shows +30),
     * and selects the cells up to signInDays. With 0 or -1 no cell is selected, and any value of 7
     * or more selects all seven; selected cells also show their left and right connector lines.
     */
    private void initSignInView(int signInDays) {

        llSignInDay.removeAllViews();
        for (int i = 1; i <= 7; i++) {
            // Inflated against llSignInDay for its layout params but not attached, because the
            // cell is added explicitly after its state is set.
            View signInBgView = LayoutInflater.from(this).inflate(R.layout.view_sign_in_day, llSignInDay, false);
            TextView signInDay = signInBgView.findViewById(R.id.tv_sign_in_day);
            ImageView pointsIcon = signInBgView.findViewById(R.id.iv_points_icon);
            TextView signInPoints = signInBgView.findViewById(R.id.tv_sign_in_points);
            View vLineLeft = signInBgView.findViewById(R.id.view_line_left);
            View vLineRight = signInBgView.findViewById(R.id.view_line_right);

            signInDay.setText(String.format(getResources().getString(R.string.lucky_coins_sign_in_day), i));
            signInPoints.setText(String.format(Locale.getDefault(), "+%d", 10 * i));

            if (i <= signInDays) {
                signInBgView.setSelected(true);
                signInDay.setSelected(true);
                signInPoints.setSelected(true);
                pointsIcon.setSelected(true);
                vLineLeft.setVisibility(View.VISIBLE);
                vLineRight.setVisibility(View.VISIBLE);
            } else {
                signInBgView.setSelected(false);
                signInDay.setSelected(false);
                signInPoints.setSelected(false);
                pointsIcon.setSelected(false);

                vLineLeft.setVisibility(View.INVISIBLE);
                vLineRight.setVisibility(View.INVISIBLE);
            }
            llSignInDay.addView(signInBgView);
            // A spacer goes only between cells, so the row ends up with seven cells and six 8dp
            // gaps.
            if (i != 7) {
                Space space = new Space(this);
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams((int) WallpaperUtils.dpToPx(8), ViewGroup.LayoutParams.MATCH_PARENT);
                llSignInDay.addView(space, params);
            }
        }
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
    public void onChange(long newCoins) {
        if (tvLuckyCoinsCount != null) {
            tvLuckyCoinsCount.setText(String.valueOf(newCoins));
            shakeAnim();
        }
    }

    @Override
    public void doOnLogin(UserInfo userInfo) {
        updateUserInfo(userInfo);
        requestTaskList();
        CoinManager.getInstance().addListener(this);
    }

    @Override
    public void onIntervalClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.ivPointsRules:
                new ScrollTextDialog(this).show();
                break;
            case R.id.ivTransactions:
                // When this returns false the action is not run now; onActivityResult launches the
                // transactions screen after a successful login with the same request code.
                if (AppUtils.requireLoginForResult(this, TRANSACTIONS_REQUEST_CODE, "transactions")) {
                    CoinsTransactionsActivity.launch(this);
                }
                break;
            case R.id.ivAvatarInfoBg:
                if (!AppUtils.isLoggedIn()) {
                    LoginActivity.launch(AppContext.getTopActivity(), "luckyCoinsUserInfo");
                }
                break;
            case R.id.tvSignInButton:
                // As with transactions, a false result defers sign-in; after login,
                // onActivityResult re-checks status before calling startSignIn.
                if (AppUtils.requireLoginForResult(this, SIGN_IN_REQUEST_CODE, "signIn")) {
                    startSignIn();
                }
                break;
        }
    }

    private void initListener() {
        ivBack.setOnClickListener(this);
        tvSignInButton.setOnClickListener(this);
        ivPointsRules.setOnClickListener(this);
        ivTransactions.setOnClickListener(this);
        ivAvatarInfoBg.setOnClickListener(this);
    }

    /**
     * A null user shows the avatar placeholder, the login prompt as the name and a zero balance,
     * and leaves expireTime at 0. The VIP look depends only on formatVipExpireTime: an empty
     * result gives a white name and hides the expiry text and VIP mark, any other result gives a
     * gold name and shows both.
     */
    private void updateUserInfo(@Nullable UserInfo userInfo) {
        long expireTime = 0;
        if (userInfo != null) {
            ImageLoader2.InstanceHolder.instance.displayWithPlaceholder(ivUserAvatar, userInfo.avatar, R.drawable.sign_up_avatar);
            tvUserNickName.setText(userInfo.nickName);
            tvLuckyCoinsCount.setText(String.valueOf(userInfo.luckyCoins));
            expireTime = userInfo.vipExpireTime;
        } else {
            ivUserAvatar.setImageResource(R.drawable.sign_up_avatar);
            tvUserNickName.setText(R.string.common_login);
            tvLuckyCoinsCount.setText("0");
        }

        String timeFormat = WallpaperUtils.formatVipExpireTime(expireTime);
        if (TextUtils.isEmpty(timeFormat)) {
            tvUserNickName.setTextColor(getResources().getColor(R.color.white));
            tvExpiresTime.setVisibility(View.GONE);
            ivVipMark.setVisibility(View.GONE);
        } else {
            tvUserNickName.setTextColor(getResources().getColor(R.color.text_color_gold));
            tvExpiresTime.setVisibility(View.VISIBLE);
            ivVipMark.setVisibility(View.VISIBLE);
            tvExpiresTime.setText(timeFormat);
        }
    }

    /**
     * Reads uid and token from AppConfig.userInfo, so it is only reached after a login check. On
     * success it parses the "data" field into a SignInDayBean, redraws the strip, shows the reward
     * dialog, logs the reached day and disables the button.
     */
    private void startSignIn() {
        AnalyticsEvents.InstanceHolder.instance.logFirebaseEventNoParams("click_signIn");
        wallPaperLoginNetHelper.signIn(AppConfig.userInfo.uid, AppConfig.userInfo.token, new ResultCallback<String>() {
            @Override
            public void onSuccess(Call<String> call, Response<String> response) {
                String decipher = AppContext.getJsonField(response.body(), "data");
                SignInDayBean dayBean = GsonUtils.fromJson(decipher, SignInDayBean.class);
                initSignInView(dayBean.signInDays);
                //展示弹窗
                String signInDaysPoint = String.valueOf(dayBean.signInDays * 10);
                showRewardDialog(getResources().getString(R.string.lucky_signIn_title),
                        getResources().getString(R.string.lucky_signIn_content),
                        signInDaysPoint, true, dayBean.points);
                Bundle bundle = new Bundle();
                bundle.putInt("signInDay", dayBean.signInDays);
                AnalyticsEvents.InstanceHolder.instance.logFirebaseEvent("continuous_signIn_success", bundle);
                canSignIn(false);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A failure after the activity has died is dropped so no toast is shown for a
                // closed screen.
                if (!isAlive()) {
                    return;
                }
                ToastUtils.showShort(R.string.net_error);
            }
        });
    }

    /**
     * 签到checkBox点击回调。
     *
     * @param dialog         dialog本身。
     * @param isCheckbox     用户是否选中：观看广告。
     */
    public void onRewardDialogConfirm(int points, RewardDialog dialog, boolean isCheckbox) {
        if (isCheckbox) {
            showRewardAd(points);
        }
        dialog.dismiss();
    }

    /**
     * Only sign-in dialogs can offer an ad, and only when the ad SDK reports an available source
     * for the rewarded placement. In that case the confirm text becomes the watch-ad label, the
     * checkbox starts checked and the video icon is shown; task header dialogs always keep the
     * plain button. The isAdPlaying value is handed to both the click handler and the dismiss
     * callback.
     */
    private void showRewardDialog(String title, String content, String points, boolean isSignIn, int isAdPlaying) {
        String buttonName = getResources().getString(R.string.lucky_get_it);
        //当有广告时,显示广告文案按钮
        boolean hasAd = false;

        if (isSignIn && Noxmobi.getInstance().hasAvailableAdSource("YOUR_REWARDED_PLACEMENT_ID")) {
            hasAd = true;
            buttonName = getResources().getString(R.string.lucky_watch_ad);
        }
        RewardDialog rewardDialog = new RewardDialog(LuckyCoinsActivity.this);
        TextView tvRewardTitle = rewardDialog.findViewById(R.id.tv_reward_title);
        tvRewardTitle.setText(title);
        TextView tvRewardContent = rewardDialog.findViewById(R.id.tv_reward_content);
        tvRewardContent.setText(content);
        TextView tvPoint = rewardDialog.findViewById(R.id.tv_point);
        // The points string gets a plus sign in front, so "40" is shown as +40.
        tvPoint.setText(String.format(Locale.getDefault(), "+%s", points));

        // set checkbox init status
        rewardDialog.defaultChecked = hasAd;
        ImageView ivVideo = rewardDialog.findViewById(R.id.iv_video);
        ivVideo.setVisibility(!hasAd ? View.GONE : View.VISIBLE);
        rewardDialog.callback = new ActivityClickHandler(this, isAdPlaying, rewardDialog);

        TextView tvConfirm = rewardDialog.findViewById(R.id.tv_confirm);
        tvConfirm.setText(buttonName);
        rewardDialog.show();
        rewardDialog.dismissCallback = new IndexedCallback(isAdPlaying);
    }


    // controls signIn button text.
    private void canSignIn(boolean canSignIn) {
        tvSignInButton.setEnabled(canSignIn);
        tvSignInButton.setSelected(canSignIn);
        if (canSignIn) {
            tvSignInButton.setText(getResources().getString(R.string.lucky_coins_sign_in));
        } else {
            tvSignInButton.setText(getResources().getString(R.string.lucky_coins_signed));
        }
    }

    // rewarded videoAd.
    private void showRewardAd(long points) {
        AnalyticsEvents.InstanceHolder.instance.logIntOpportunity("YOUR_REWARDED_PLACEMENT_ID", 1, 5);
        Noxmobi.getInstance().showRewardedVideoAd("YOUR_REWARDED_PLACEMENT_ID", new RewardVideoListener(this, points));
    }

    /**
     * Static with a WeakReference so that holding the listener does not keep the activity
     * reachable. onRewardedVideoRewarded sets rewarded, and onRewardedVideoClose reads it to
     * choose the close action.
     */
    public static class RewardVideoListener implements OnRewardedVideoShowListener {
        public final WeakReference<LuckyCoinsActivity> activityRef;
        public final long points;
        public boolean rewarded;

        public RewardVideoListener(LuckyCoinsActivity activity, long points) {
            activityRef = new WeakReference<LuckyCoinsActivity>(activity);
            this.points = points;
        }

        @Override
        public void onRewardedVideoStart() {
            AnalyticsEvents.InstanceHolder.instance.logRewardAdShow(UserDataKeys.randomId(), false);
        }

        @Override
        public void onRewardedVideoPlaying() {

        }

        @Override
        public void onRewardedVideoClick() {

        }

        @Override
        public void onRewardedVideoClose() {
            // With rewarded set and the activity still alive, the reward is claimed from the
            // server as an ad mission; otherwise the stored points are passed to
            // CoinManager.updateCoins.
            LuckyCoinsActivity activity = activityRef.get();
            if (rewarded && activity != null) {
                activity.receiveAdReward();
            } else {
                CoinManager.getInstance().updateCoins(points);
            }
        }

        @Override
        public void onRewardedVideoFinish() {

        }

        @Override
        public void onRewardedVideoRewarded(String s) {
            rewarded = true;
        }

        @Override
        public void onRewardedVideoError(int i, String s) {

        }
    }

    //查询签到
    private void checkSignInStatus(boolean isStartSignIn) {
        wallPaperLoginNetHelper.querySignInStatus(AppConfig.userInfo.uid, AppConfig.userInfo.token, new ResultCallback<String>() {
            @Override
            public void onSuccess(Call<String> call, Response<String> response) {
                String decipher = AppContext.getJsonField(response.body(), "data");
                SignInDayBean dayBean = GsonUtils.fromJson(decipher, SignInDayBean.class);
                initSignInView(dayBean.signInDays);

                if (isStartSignIn) {
                    if (!dayBean.signInStatus) {
                        return;
                    }
                    startSignIn();
                } else {
                    canSignIn(dayBean.signInStatus);
                    showOrHideLoading(false);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (!isAlive()) {
                    return;
                }
                // Only the initial query showed the loading view, so only that path hides it on
                // failure.
                if (!isStartSignIn) {
                    showOrHideLoading(false);
                }
            }
        });
    }

    /**
     * The icons use INVISIBLE rather than GONE so the header keeps its layout while the loading
     * view is shown.
     */
    private void showOrHideLoading(boolean show) {
        if (show) {
            loadingInApp.setVisibility(View.VISIBLE);

            ivPointsRules.setVisibility(View.INVISIBLE);
            ivTransactions.setVisibility(View.INVISIBLE);
        } else {
            loadingInApp.setVisibility(View.INVISIBLE);

            ivPointsRules.setVisibility(View.VISIBLE);
            ivTransactions.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The flag lives on a shared singleton and is cleared after use, so each set of the flag
        // causes one task list fetch here.
        if (ReportManager.getInstance().uploaded) {
            requestTaskList();
            ReportManager.getInstance().uploaded = false;
        }
    }

    /**
     * A logged-out user sends empty uid and token, so the task list is still requested. Only the
     * first entry with showData true is rendered; an empty or null list, or a failure, leaves the
     * current list untouched.
     */
    private void requestTaskList() {
        String uid = "";
        String token = "";
        if (AppUtils.isLoggedIn()) {
            uid = AppConfig.userInfo.uid;
            token = AppConfig.userInfo.token;
        }
        wallPaperLoginNetHelper.getTaskList(uid, token, new ResultCallback<SignInTaskBean>() {
            @Override
            public void onSuccess(Call<SignInTaskBean> call, Response<SignInTaskBean> response) {
                List<SignInTaskBean.DataBean> data = response.body().data;
                if (data == null || data.isEmpty()) {
                    return;
                }
                for (SignInTaskBean.DataBean datum : data) {
                    if (!datum.showData) {
                        continue;
                    }
                    updateTaskUI(datum);
                    break;
                }
            }

            @Override
            public void onFailure(Call<SignInTaskBean> call, Throwable t) {
            }
        });
    }

    /**
     * Returns without changing anything when item, itemData or subItemData is missing or empty.
     * Otherwise it builds the header for the entry's position, attaches it to a new adapter before
     * setAdapter, then loads the sub-items.
     */
    private void updateTaskUI(SignInTaskBean.DataBean data) {
        if (data.item == null) {
            return;
        }
        if (data.item.itemData == null) {
            return;
        }
        if (data.item.itemData.subItemData == null || data.item.itemData.subItemData.isEmpty()) {
            return;
        }
        String kind = data.item.kind;
        SignInTaskBean.DataBean.ItemBean.ItemDataBean taskItemData = data.item.itemData;

        View headerView = fillHeadView(data.position, taskItemData);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rcvTaskList.setLayoutManager(linearLayoutManager);
        taskListAdapter = new TaskListAdapter(kind);

        if (headerView != null) {
            taskListAdapter.addHeaderView(headerView);
        }
        rcvTaskList.setAdapter(taskListAdapter);
        taskListAdapter.setNewData(taskItemData.subItemData);

        // Forwards the adapter's button events to this activity's performTask and
        // receiveTaskReward.
        taskListAdapter.addTaskButtonClickListener(new TaskListAdapter.TaskButtonClickListener() {
            @Override
            public void performTask(String eventName, String dataCode) {
                LuckyCoinsActivity.this.performTask(eventName, dataCode);
            }

            @Override
            public void receiveTaskReward(TextView taskButton, boolean isHeadTitle, String pointType, String itemUid, String kind) {
                LuckyCoinsActivity.this.receiveTaskReward(taskButton, isHeadTitle, pointType, itemUid, kind);
            }

            public void onTaskButtonClick(int position, String taskButtonStatus, String taskDescribe, String itemInfoPointType, String itemInfoTitle, String itemInfoUid, String itemInfoKind, TextView taskButtonView) {
                // Status "0" or "2" opens the task's destination; status "1" claims the reward
                // with pointType "0"; any other status does nothing.
                switch (taskButtonStatus) {
                    case "0":
                    case "2":
                        //任务进入, 监听返回当前页不执行任何操作
                        performTask(taskDescribe, itemInfoPointType);
                        break;
                    case "1":
                        //任务已完成,判断任务ID领取奖励
                        receiveTaskReward(taskButtonView, false, "0", itemInfoUid, itemInfoKind);
                        break;
                }
            }
        });

        //当前新手任务已完成但还没领取奖励  获取奖励
        if (taskItemData.taskProgressStatus == 2 && taskItemData.receiveRewardStatus == 0 && TextUtils
                .equals(data.position, "new_user_task")) {
            String itemInfoUID = taskItemData.itemUid;

            //领取新手任务奖励
            String points = "0";
            SignInTaskBean.DataBean.ItemBean.ItemDataBean.RewardGoodsBean rewardGoods = taskItemData.rewardGoods;
            if (rewardGoods != null) {
                // The points shown in that dialog come from rewardGoods.number, or "0" when there
                // are no reward goods.
                points = String.valueOf(rewardGoods.number);
            }
            receiveTaskReward(null, true, points, itemInfoUID, kind);
        }
    }

    /**
     * 填充条目headView
     *
     * @param position         栏位标志
     * @param itemInfoItemData ItemInfoBean
     * @return View
     */
    private View fillHeadView(String position, SignInTaskBean.DataBean.ItemBean.ItemDataBean itemInfoItemData) {
        // Position "new_user_task" gets the header with title, description, reward and progress,
        // "daily_task" gets a title-only header, and any other position returns null so no header
        // is added.
        View headView = null;
        if (TextUtils.equals(position, "new_user_task")) {
            headView = View.inflate(this, R.layout.recyclerview_header1, null);
            TextView headViewTvTitle = headView.findViewById(R.id.tv_group_name_header1);
            TextView headViewTvDes = headView.findViewById(R.id.tv_phase_header1);
            TextView tvProgress = headView.findViewById(R.id.tv_progress_header1);
            ProgressBar progressBar = headView.findViewById(R.id.pb_progress_header1);
            TextView tvPoint = headView.findViewById(R.id.tv_point);

            headViewTvTitle.setText(itemInfoItemData.title);
            headViewTvDes.setText(itemInfoItemData.description);
            tvPoint.setText(
                    String.format(Locale.getDefault(), "+%d",
                            itemInfoItemData.rewardGoods != null ? itemInfoItemData.rewardGoods.number : 0));

            SignInTaskBean.DataBean.ItemBean.ItemDataBean.ItemInfoTaskKindVoBean taskKindVo = itemInfoItemData.itemInfoTaskKindVo;
            // Checking total against zero prevents a division by zero. For 1 of 4 the ratio is
            // 0.25, rounded half up to two decimals, giving a progress of 25.
            if (taskKindVo != null && taskKindVo.total != 0) {
                tvProgress.setText(String
                        .format(Locale.getDefault(), "%d/%d", taskKindVo.number,
                                taskKindVo.total));

                int progress = taskKindVo.number;
                int total = taskKindVo.total;
                float percentage = (float) progress / total;
                BigDecimal decimal = new BigDecimal(percentage);
                progressBar.setProgress((int) (decimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() * 100));
            }
        } else if (TextUtils.equals(position, "daily_task")) {
            headView = View.inflate(this, R.layout.recyclerview_header2, null);
            TextView headViewTvTitle = headView.findViewById(R.id.tv_group_name_header2);
            headViewTvTitle.setText(itemInfoItemData.title);
        }
        return headView;
    }

    /**
     * Requires a login, then maps the task event name to a screen; an empty categoryId is replaced
     * by that group's default category, and an unknown event name opens nothing. Static wallpaper
     * events open a category detail screen, dynamic wallpaper events open the live channel, and
     * the 4D events open the 4D wall or the scene picker.
     */
    public final void performTask(String jumpType, String categoryId) {
        if (!AppUtils.requireLogin("itemTask")) {
            return;
        }
        switch (jumpType) {
            case "event_collect_wallpaper":
            case "event_set_lock_wallpaper_wallpaper":
            case "event_set_table_wallpaper_wallpaper":
            case "event_share_wallpaper":
            case "event_download_wallpaper": {
                String title = getResources().getString(R.string.cannot_replace_wallpaper);
                categoryId = TextUtils.isEmpty(categoryId) ? "luck_wallpaper_all_category_games" : categoryId;
                CategoryDetailActivity.startActivity(this, categoryId, "information_show_type", title);
            }
            break;
            case "event_download_dynamic_wallpaper":
            case "event_collect_dynamic_wallpaper": {
                //动态壁纸进入直接执行跳转操作
                String title = getResources().getString(R.string.cannot_replace_live_wallpaper);
                categoryId = TextUtils.isEmpty(categoryId) ? "luck_wallpaper_all_livewallpaper_anime" : categoryId;
                LiveHotChannelActivity.launch(this, categoryId, title);
            }
            break;
            case "event_ad_unlock_dynamic_wallpaper":
            case "event_lucky_unlock_dynamic_wallpaper": {
                String title = getResources().getString(R.string.cannot_replace_vip_wallpaper);
                categoryId = TextUtils.isEmpty(categoryId) ? "luck_wallpaper_all_livewallpaper_premuim" : categoryId;
                LiveHotChannelActivity.launch(this, categoryId, title);
            }
            break;
            case "event_lucky_unlock_wallpaper":
            case "event_ad_unlock_wallpaper": {
                String title = getResources().getString(R.string.cannot_replace_vip_wallpaper);
                categoryId = TextUtils.isEmpty(categoryId) ? "luck_wallpaper_all_senior_channel_not_free" : categoryId;
                CategoryDetailActivity.startActivity(this, categoryId, "information_show_type", title);
            }
            break;
            case "event_collect_wallpaper_4d":
                MainActivity.launch2Open4DWall(this);
                break;
            case "event_make_publish_wallpaper_4d":
            case "event_publish_wallpaper_4d":
                //直接打开 4D制作页面
                ScenesSelectActivity.launch(this);
                break;
        }
    }

    /**
     * 锁定taskButtonView;当获取数据成功之后,更新View
     * <p>
     * 更新积分,和任务状态
     */
    public final void receiveTaskReward(TextView taskButtonView, boolean isHeadTitle, String pointType,
                                        String itemId, String kind) {
        // Task rewards are sent as mission type "2" with the task's item id and kind.
        receiveAward(taskButtonView, isHeadTitle, pointType, false, itemId, kind);
    }

    private void receiveAdReward() {
        // Ad rewards use mission type "1" with empty item id and kind, and no button to lock.
        receiveAward(null, false, "", true, "", "");
    }

    /**
     * Requires a login, disables the task button while the request runs, and enables it again on
     * success or failure. The JSON body with itemId, missionType and kind is wrapped with uid,
     * token and the current time. A response without data changes nothing; a header claim shows
     * the congratulation dialog with pointType as the amount, and any other claim shows a toast
     * and pushes the server's points to CoinManager.
     */
    private void receiveAward(TextView taskButtonView, boolean isHeadTitle, String pointType,
                              boolean isAd, String itemId, String kind) {
        if (!AppUtils.requireLogin("AdOrTaskReward")) {
            return;
        }
        setViewEnable(taskButtonView, false);
        String uid = AppConfig.userInfo.uid;
        String token = AppConfig.userInfo.token;

        ResultCallback<RewardBean> callback = new ResultCallback<RewardBean>() {
            @Override
            public void onSuccess(Call<RewardBean> call, Response<RewardBean> response) {
                setViewEnable(taskButtonView, true);

                RewardBean body = response.body();
                if (body != null && body.data != null) {
                    if (isHeadTitle) {
                        showRewardDialog(getResources().getString(R.string.congratulation),
                                getResources().getString(R.string.lucky_coins_auto_receive_reward),
                                pointType, false, body.data.points);
                        AnalyticsEvents.InstanceHolder.instance.logFirebaseEventNoParams("receive_novice_task_rewards");
                    } else {
                        if (!isAd) {
                            //设置任务完成
                            taskListAdapter.setTaskStatus(3, taskButtonView);
                        }
                        ToastUtils.showShort(R.string.lucky_coins_receive_reward_successfully);
                        CoinManager.getInstance().updateCoins(body.data.points);
                    }
                }
            }

            @Override
            public void onFailure(Call<RewardBean> call, Throwable t) {
                setViewEnable(taskButtonView, true);
            }
        };
        try {
            JSONObject params = new JSONObject();
            params.put("itemId", itemId);
            params.put("missionType", isAd ? "1" : "2");
            params.put("kind", kind);
            String paramsJson = params.toString();
            RequestBody requestBody = wallPaperLoginNetHelper.createBody(
                    wallPaperLoginNetHelper.wrapParams(uid, token, System.currentTimeMillis(), paramsJson), false);
            // When no body is created, no request is sent.
            if (requestBody != null) {
                wallPaperLoginNetHelper.enqueue(wallPaperLoginNetHelper.apiService.receiveReward(requestBody), callback, true, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null is allowed because ad claims and automatic header claims have no button.
     */
    private void setViewEnable(View view, boolean enabled) {
        if (view == null)
            return;

        view.setEnabled(enabled);
    }

    /**
     * Shakes the coin icon and count sideways between -25 and +25 pixels: 90 ms per pass, reversed
     * and repeated 8 times, gives 9 passes or about 810 ms. Each view gets its own animation
     * object, and fillAfter false leaves both at their resting position.
     */
    private void shakeAnim() {
        if (tvLuckyCoinsCount == null || ivCoins == null) {
            return;
        }
        TranslateAnimation anim = new TranslateAnimation(-25, 25, 0, 0);
        TranslateAnimation anim2 = new TranslateAnimation(-25, 25, 0, 0);
        anim.setDuration(90);
        anim.setFillAfter(false);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(8);
        anim2.setDuration(90);
        anim2.setFillAfter(false);
        anim2.setRepeatMode(Animation.REVERSE);
        anim2.setRepeatCount(8);
        ivCoins.startAnimation(anim);
        tvLuckyCoinsCount.startAnimation(anim2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful login resumes an action: transactions reopen directly, and sign-in
        // first re-queries status with isStartSignIn true, so a user who already signed in today
        // is not signed in again.
        if (resultCode == LoginActivity.RESULT_CODE_LOGIN_SUCCESS) {
            if (requestCode == TRANSACTIONS_REQUEST_CODE) {
                CoinsTransactionsActivity.launch(this);
            } else if (requestCode == SIGN_IN_REQUEST_CODE) {
                checkSignInStatus(true);
            }
        }
    }

}
