/*
 * Drives the account screen: it shows the user's nickname, avatar, diamond count and VIP expiry,
 * and opens the matching screen for each row. Login, logout and profile updates all go through
 * updateAvatar, which falls back to placeholders when there is no user. A CoinManager listener is
 * added in initView and removed in onDestroyView. Clicks pass through onClick to onIntervalClick,
 * where some rows require login first. onResume refreshes the red dots for new playlist items and
 * new works from stored preferences and logs a screen event.
 */
package com.prisanex.background.hd.usercenter.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.ui.BaseBusinessFragment2;
import com.prisanex.background.hd.discover.ui.activity.DramasFollowedActivity;
import com.prisanex.background.hd.setting.activity.FragmentWrapActivity;
import com.prisanex.background.hd.setting.activity.PlayListActivity;
import com.prisanex.background.hd.setting.activity.SettingActivity;
import com.prisanex.background.hd.setting.activity.UserInformationActivity;
import com.prisanex.background.hd.usercenter.login.LoginActivity;
import com.prisanex.background.hd.usercenter.ui.activity.LuckyCoinsActivity;

import app.base.AppContext;
import app.storage.prefs.AnalyticsEvents;
import app.storage.prefs.ImageLoader2;
import app.storage.prefs.SpUtils;
import app.data.CoinManager;
import app.data.bean.UserInfo;
import app.startup.AppConfig;
import app.ui.util.AppUtils;
import app.ui.comment.listener.UserDiamondsListener;
import app.wallpaper.util2.WallpaperUtils;
import lib.util.AsyncTaskRunner;

public class UserAccountFragment extends BaseBusinessFragment2 {

    public static final String TAG = UserAccountFragment.class.getSimpleName();

    /**
     * Preference key for the works red dot. onResume reads it, and opening the works row writes
     * false to it.
     */
    public static String WORKSRECOMMENDKEY = "works_recommend_key";

    @BindView(R.id.tv_nickname)
    public TextView mTvNickName;
    @BindView(R.id.iv_avatar)
    public ImageView mIvAvatar;
    @BindView(R.id.iv_setting_user)
    public ImageView mIvSetting;
    @BindView(R.id.rl_account)
    public RelativeLayout mRlAccount;
    @BindView(R.id.iv_vip)
    public ImageView mIvVip;
    @BindView(R.id.tv_vip_expires_time)
    public TextView mTvExpiresTime;
    @BindView(R.id.rl_unlock)
    public RelativeLayout mRlUnlock;
    @BindView(R.id.rl_collect)
    public RelativeLayout mRlCollect;
    @BindView(R.id.rl_history)
    public RelativeLayout mRlHistory;
    @BindView(R.id.rl_custom)
    public RelativeLayout mRlCustom;
    @BindView(R.id.rl_playlist)
    public RelativeLayout mRlPlaylist;
    @BindView(R.id.rl_drama_followed)
    public RelativeLayout mRLFollowedDrama;
    @BindView(R.id.rl_works)
    public RelativeLayout mRlWorks;
    @BindView(R.id.ll_upgrade)
    public LinearLayout mLlUpgrade;
    @BindView(R.id.ll_diamonds)
    public LinearLayout mLlUserDiamonds;
    @BindView(R.id.tv_diamonds)
    public TextView mTvUserDiamonds;
    @BindView(R.id.tv_playlist_switch)
    public TextView mTvPlayListSwitch;
    @BindView(R.id.iv_works_remand)
    public ImageView mIvWorksRemand;
    @BindView(R.id.iv_playlist_remand)
    public ImageView mIvPlayListRemand;
    @BindView(R.id.tv_works_quantity)
    public TextView mTvWorksQuantity;

    /**
     * Created and added to CoinManager in initView, and removed from CoinManager.listeners in
     * onDestroyView. The two must stay paired, so each view creation adds exactly one listener.
     */
    private CoinManager.CoinChangeListener onDiamondsChangeListener;

    /**
     * No arguments are needed; the empty Bundle only makes getArguments non-null.
     */
    public static UserAccountFragment newInstance() {
        Bundle b = new Bundle();
        UserAccountFragment userAccountFragment = new UserAccountFragment();
        userAccountFragment.setArguments(b);
        return userAccountFragment;
    }

    @Override
    public int getLayoutRes() {
        return 2131493045;
    }

    /**
     * A non-null user fills in the nickname, avatar, diamonds and VIP expiry. Null restores the
     * placeholder nickname, default avatar and "0" diamonds, and uses expiry 0. The VIP icon and
     * expiry text are shown only when formatUpdateDate returns a non-empty string for that expiry.
     */
    private void updateAvatar(UserInfo userInfo) {
        long updateDate = 0;
        if (userInfo != null) {
            mTvNickName.setText(userInfo.nickName);
            String loaderTag = ImageLoader2.TAG;
            ImageLoader2.Holder.INSTANCE.displayWithPlaceholder(mIvAvatar, userInfo.avatar, 2131231050);
            mTvUserDiamonds.setText(String.valueOf(userInfo.diamonds));
            updateDate = userInfo.vipExpiresTime;
        } else {
            mTvNickName.setText(2131820874);
            mIvAvatar.setImageResource(2131231050);
            mTvUserDiamonds.setText("0");
        }
        String dateString = WallpaperUtils.formatUpdateDate(updateDate);
        if (TextUtils.isEmpty(dateString)) {
            mIvVip.setVisibility(View.GONE);
            mTvExpiresTime.setVisibility(View.GONE);
        } else {
            mIvVip.setVisibility(View.VISIBLE);
            mTvExpiresTime.setText(dateString);
            mTvExpiresTime.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void doOnLogin(UserInfo userInfo) {
        updateAvatar(userInfo);
    }

    @Override
    public void doOnLogOut() {
        updateAvatar(null);
    }

    @Override
    public void doOnUpdate(UserInfo userInfo) {
        updateAvatar(userInfo);
    }

    @Override
    public boolean enableButterKnife() {
        return true;
    }

    @Override
    public void initView(View root) {
        // Pushes the settings icon down by the status bar height so it sits below the status bar.
        // The cast assumes the icon's parent uses margin layout params.
        int statusBarHeight = AppContext.getStatusBarHeight();
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mIvSetting.getLayoutParams();
        params.topMargin = statusBarHeight;
        mIvSetting.setLayoutParams(params);

        onDiamondsChangeListener = new UserDiamondsListener(this);
        // The followed-drama row is shown only when the app config flag is on.
        mRLFollowedDrama.setVisibility(AppConfig.showFollowedDrama ? View.VISIBLE : View.GONE);
        CoinManager.getInstance().addListener(onDiamondsChangeListener);
        // The stored user is shown only while logged in; otherwise the placeholders are used.
        updateAvatar(AppUtils.isLoggedIn() ?
                AppConfig.userInfo :
                null);
    }

    /**
     * Each id listed here has a case in onIntervalClick. This method only hands the view to the
     * base class's onClick.
     */
    @OnClick({2131296837, 2131296942, 2131296987, 2131296988, 2131296991, 2131296992,
            2131297003, 2131297011, 2131297012, 2131297092, 2131297093, 2131298312})
    @Override
    public void onClick(View view) {
        super.onClick(view);
    }

    @Override
    public void onIntervalClick(View view) {
        // Rows guarded by requireLogin open their screen and log their event only when it returns
        // true. The other rows open at once.
        switch (view.getId()) {
            case 2131297092:
                LuckyCoinsActivity.launch(getLifecycleActivity());
                AnalyticsEvents.Holder.INSTANCE.logFirebaseEventNoParams("click_user_account_diamonds");
                break;
            case 2131297093:
                WallpaperUtils.openSubscriptionPage(1);
                AnalyticsEvents.Holder.INSTANCE.logFirebaseEventNoParams("click_user_account_subscribe");
                break;
            case 2131297011:
                if (AppUtils.requireLogin("unlock")) {
                    FragmentWrapActivity.launch(getLifecycleActivity(), 3);
                    AnalyticsEvents.Holder.INSTANCE.logFirebaseEventNoParams("click_user_account_unlocked");
                }
                break;
            case 2131296987:
                if (AppUtils.requireLogin("collect")) {
                    FragmentWrapActivity.launch(getLifecycleActivity(), 2);
                    AnalyticsEvents.Holder.INSTANCE.logFirebaseEventNoParams("click_user_account_collect");
                }
                break;
            case 2131297003:
                PlayListActivity.launch(getLifecycleActivity());
                AnalyticsEvents.Holder.INSTANCE.logFirebaseEventNoParams("click_user_account_playlist");
                break;
            case 2131296988:
                FragmentWrapActivity.launch(getLifecycleActivity(), 1);
                AnalyticsEvents.Holder.INSTANCE.logFirebaseEventNoParams("click_user_account_custom");
                break;
            case 2131296991:
                if (AppUtils.requireLogin("followedDrama")) {
                    DramasFollowedActivity.launch(getContext());
                    AnalyticsEvents.Holder.INSTANCE.logFirebaseEventNoParams("click_user_account_drama");
                }
                break;
            case 2131297012:
                if (AppUtils.requireLogin("works")) {
                    FragmentWrapActivity.launch(getLifecycleActivity(), 4);
                    // Writing false here means the next onResume hides the works red dot.
                    SpUtils.putValue(WORKSRECOMMENDKEY, Boolean.FALSE, false);
                    AnalyticsEvents.Holder.INSTANCE.logFirebaseEventNoParams("click_user_account_works");
                }
                break;
            case 2131296992:
                // Returns early only when the user is logged in, this is not the first login, and
                // requireLogin returns false. A logged-out user skips this check and opens history
                // directly.
                if (!AppUtils.isFirstLogin() && AppUtils.isLoggedIn() && !AppUtils.requireLogin("history")) {
                    return;
                }
                FragmentWrapActivity.launch(getLifecycleActivity(), 0);
                AnalyticsEvents.Holder.INSTANCE.logFirebaseEventNoParams("click_user_account_history");
                break;
            case 2131296837:
                // The avatar opens login with its own source tag when logged out, and the profile
                // screen otherwise.
                if (!AppUtils.isLoggedIn()) {
                    LoginActivity.launch(getLifecycleActivity(), "UserAccountFragmentAvatar");
                    return;
                }
                startActivity(new Intent(getLifecycleActivity(), UserInformationActivity.class));
                break;
            case 2131298312:
                // Tapping the nickname does something only when logged out; a logged-in tap is
                // ignored.
                if (!AppUtils.isLoggedIn()) {
                    LoginActivity.launch(getLifecycleActivity(), "UserAccountFragmentLogin");
                    AnalyticsEvents.Holder.INSTANCE.logFirebaseEventNoParams("click_user_account_signin");
                }
                break;
            case 2131296942:
                SettingActivity.launch(getLifecycleActivity());
                AnalyticsEvents.Holder.INSTANCE.logFirebaseEventNoParams("click_user_account_setting");
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The playlist flag is read on a background task. The result may come back after the view
        // is gone, so onSuccess first checks isAlive, and a null result counts as false.
        AsyncTaskRunner.execute(new AsyncTaskRunner.TaskCallback<Boolean>() {
            @Override
            public Boolean doInBackground() throws Throwable {
                return SpUtils.getBoolean2("keyNewAdd2PlayList", false);
            }

            @Override
            public void onSuccess(final Boolean newAdd) {
                if (!isAlive()) return;
                mIvPlayListRemand.setVisibility(newAdd != null && newAdd ? View.VISIBLE : View.INVISIBLE);
            }
        });
        // The works flag is read directly on the calling thread, unlike the playlist flag above.
        mIvWorksRemand.setVisibility(SpUtils.getBoolean2(WORKSRECOMMENDKEY, false) ?
                View.VISIBLE : View.INVISIBLE);
        AnalyticsEvents.Holder.INSTANCE.logFirebaseEventNoParams("mine_subs_show");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the listener from the manager's public list so CoinManager stops holding this
        // fragment after its view is destroyed.
        CoinManager.getInstance().listeners.remove(onDiamondsChangeListener);
    }

}
