package com.prisanex.background.hd.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd._4d.ui.fragment.Wallpaper4DFragment;
import com.prisanex.background.hd.common.ui.BaseBusinessActivity2;
import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.common.bean.netbean.DetailWallPaperBean;
import com.prisanex.background.hd.discover.ui.fragment.AnimeFragment;
import com.prisanex.background.hd.home.fragment.HomePageFragment;
import com.prisanex.background.hd.livewallpaper.ui.activity.LiveVideoActivity;
import com.prisanex.background.hd.notice.fragment.NoticeFragment;
import com.prisanex.background.hd.usercenter.ui.fragment.UserAccountFragment;

import app.cache.WallpaperCache;
import app.data.bean.UserInfo;
import e.a0.a.a.k.repository.WallpaperRepository;
import e.a0.a.a.k.model.LabelCount;
import app.net.ApiUrls;
import app.startup.AppConfig;
import app.update.check.UpdateChecker;
import network.api.ResultCallback;

import com.prisanex.background.hd.common.bean.UpdateInfo;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Call;
import retrofit2.Response;

/**
 * The main screen: a bottom bar of five tabs (home with the wallpaper feed, 4D, find, messages,
 * mine), each showing its fragment, an overlay for pages the side menu opens (history, favourites ...), and the unread
 * message count on the messages tab. Other screens open it on a tab with the launch2Open* helpers;
 * the open action they pass stays readable (getTempOpenAction) until the tab's page has used it.
 */
public class MainActivity extends BaseBusinessActivity2 {

    public static final String KEY_ACTION = "MainActivity.KEY_ACTION";
    public static final String ACTON_OPEN_HOME = "MainActivity.ACTON_OPEN_HOME";
    public static final String ACTON_OPEN_LIVE = "MainActivity.ACTON_OPEN_LIVE";
    public static final String ACTON_OPEN_4D_PREVIEW = "MainActivity.ACTON_OPEN_4D_PREVIEW";
    public static final String ACTON_OPEN_4D_WALL = "MainActivity.ACTON_OPEN_4D_WALL";
    public static final String ACTON_OPEN_DISCOVER = "MainActivity.ACTON_OPEN_DISCOVER";

    public static final int TAB_HOME = 0;
    public static final int TAB_4D = 1;
    public static final int TAB_FIND = 2;
    public static final int TAB_MSG = 3;
    public static final int TAB_MINE = 4;

    public View bottomBarLine;
    public LinearLayout llMainBottomBar;
    public ImageView icMainHome;
    public TextView tvMainHome;
    public LinearLayout llMainHome;
    public ImageView icMainMine;
    public TextView tvMainMine;
    public RelativeLayout llMainMine;
    public LinearLayout mLlMain4D;
    public ImageView mIv4D;
    public TextView mTv4D;
    public TextView mTvInfoNotice;
    public RelativeLayout mRlMainMsg;
    public ImageView mIvMsg;
    public TextView mTvMsg;
    public RelativeLayout mRlMainFind;
    public ImageView mIvFind;
    public TextView mTvFind;
    public ImageView mIvRedPoint;

    public DrawerLayout drawerLayout;
    public View overlayView;

    public final Fragment[] tabFragments = new Fragment[5];
    public int currentTab = -1;
    private int pendingTab = TAB_HOME;
    private String tempOpenAction;
    /** Unread likes, comments and system messages, as pushed. */
    private final int[] unread = new int[3];

    public static void launch2OpenHome(Context context) {
        launch(context, ACTON_OPEN_HOME);
    }

    public static void launch2OpenLive(Context context) {
        launch(context, ACTON_OPEN_LIVE);
    }

    public static void launch2Open4DWall(Context context) {
        launch(context, ACTON_OPEN_4D_WALL);
    }

    public static void launch2Open4DPreview(Context context) {
        launch(context, ACTON_OPEN_4D_PREVIEW);
    }

    public static void launch2OpenDisCover(Context context) {
        launch(context, ACTON_OPEN_DISCOVER);
    }

    private static void launch(Context context, String action) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(KEY_ACTION, action);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public boolean enableButterKnife() {
        return true;
    }

    @Override
    public void getIntentData(@NonNull Intent intent) {
        String action = intent.getStringExtra(KEY_ACTION);
        String messageAction = intent.getStringExtra("messageAction");
        String wallpaperId = intent.getStringExtra("KEY_WALLPAPER_ID");
        int tab = -1;
        if (!TextUtils.isEmpty(messageAction)) {
            // Push messages 201-203 (likes, comments, system) open the messages tab on that list.
            if ("201".equals(messageAction) || "202".equals(messageAction) || "203".equals(messageAction)) {
                tempOpenAction = messageAction;
                tab = TAB_MSG;
            }
        } else if (ACTON_OPEN_4D_WALL.equals(action) || ACTON_OPEN_4D_PREVIEW.equals(action)) {
            tempOpenAction = action;
            tab = TAB_4D;
        } else if (ACTON_OPEN_DISCOVER.equals(action)) {
            tab = TAB_FIND;
        } else if (ACTON_OPEN_LIVE.equals(action)) {
            tempOpenAction = action;
            tab = TAB_HOME;
        } else if (ACTON_OPEN_HOME.equals(action)) {
            tab = TAB_HOME;
        } else if (!TextUtils.isEmpty(wallpaperId) && intent.getBooleanExtra("KEY_TO_DYNAMIC_PAGE", false)) {
            // A tapped push (NotificationActivity) names a live wallpaper: the live page, and that
            // wallpaper over it.
            tempOpenAction = ACTON_OPEN_LIVE;
            tab = TAB_HOME;
            openPushedWallpaper(wallpaperId);
        }
        if (tab < 0) {
            return;
        }
        if (currentTab < 0) {
            pendingTab = tab;
        } else {
            hideOverlay();
            selectTab(tab);
        }
    }

    /** Fetches the pushed live wallpaper and opens it in the live video screen, as a push's (TYPE_FCM). */
    private void openPushedWallpaper(String wallpaperId) {
        new WallpaperRepository().loadItemDetail(wallpaperId, null, null, new ResultCallback<DetailWallPaperBean>() {
            @Override
            public void onSuccess(Call<DetailWallPaperBean> call, Response<DetailWallPaperBean> response) {
                DetailWallPaperBean detail = response.body();
                if (!isAlive() || detail == null || detail.data == null || detail.data.list == null
                        || detail.data.list.isEmpty() || detail.data.list.get(0).item == null) {
                    return;
                }
                String key = String.valueOf(System.currentTimeMillis());
                List<WallPaperBean> wallpapers = new ArrayList<>();
                wallpapers.add(detail.data.list.get(0).item);
                WallpaperCache.wallpapers.put(key, wallpapers);
                LiveVideoActivity.launch(MainActivity.this, 0, key, LiveVideoActivity.TYPE_FCM);
            }

            @Override
            public void onFailure(Call<DetailWallPaperBean> call, Throwable t) {
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        drawerLayout = findViewById(R.id.drawer_layout);
        overlayView = findViewById(R.id.fl_main_overlay);
        FragmentManager fm = getSupportFragmentManager();
        for (int i = 0; i < tabFragments.length; i++) {
            tabFragments[i] = fm.findFragmentByTag(tabTag(i));
        }
        selectTab(pendingTab);
        checkUpdate();
    }

    /** Asks the server whether a newer version exists; UpdateChecker shows the update dialog. */
    private void checkUpdate() {
        long versionCode;
        try {
            versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (Exception e) {
            versionCode = 0;
        }
        HttpUrl url = HttpUrl.parse(ApiUrls.FEED_HOST + "api/app/update?versionCode=" + versionCode);
        if (url == null) {
            return;
        }
        Request request = new Request.Builder().url(url).build();
        new OkHttpClient().newCall(request).enqueue(new UpdateChecker(this, UpdateInfo.class, this));
    }

    private static String tabTag(int index) {
        return "main_tab_" + index;
    }

    private Fragment newTabFragment(int index) {
        switch (index) {
            case TAB_4D:
                return Wallpaper4DFragment.newInstance();
            case TAB_FIND:
                return AnimeFragment.newInstance();
            case TAB_MSG:
                return NoticeFragment.newInstance();
            case TAB_MINE:
                return UserAccountFragment.newInstance();
            default:
                return HomePageFragment.newInstance();
        }
    }

    /**
     * Shows the tab's fragment, creating it on first use, and hides the others. Only the shown one
     * may resume, so the lazy pages load when they are first shown.
     */
    public void selectTab(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < tabFragments.length; i++) {
            Fragment fragment = tabFragments[i];
            if (i == index || fragment == null) {
                continue;
            }
            transaction.hide(fragment);
            transaction.setMaxLifecycle(fragment, Lifecycle.State.STARTED);
        }
        Fragment target = tabFragments[index];
        if (target == null) {
            target = newTabFragment(index);
            tabFragments[index] = target;
            transaction.add(R.id.fl_main_container, target, tabTag(index));
        }
        transaction.show(target);
        transaction.setMaxLifecycle(target, Lifecycle.State.RESUMED);
        transaction.commitNowAllowingStateLoss();
        currentTab = index;
        updateBottomBar();
    }

    private void updateBottomBar() {
        setTabSelected(currentTab == TAB_HOME, icMainHome, tvMainHome);
        setTabSelected(currentTab == TAB_4D, mIv4D, mTv4D);
        setTabSelected(currentTab == TAB_FIND, mIvFind, mTvFind);
        setTabSelected(currentTab == TAB_MSG, mIvMsg, mTvMsg);
        setTabSelected(currentTab == TAB_MINE, icMainMine, tvMainMine);
    }

    private void setTabSelected(boolean selected, ImageView icon, TextView text) {
        icon.setSelected(selected);
        text.setSelected(selected);
        text.setTextColor(selected ? getResources().getColor(R.color.brand_dark_9_100) : 0xFF666666);
    }

    @Override
    public void onIntervalClick(View v) {
        int id = v.getId();
        hideOverlay();
        if (id == R.id.ll_main_home) {
            selectTab(TAB_HOME);
        } else if (id == R.id.ll_main_4d) {
            selectTab(TAB_4D);
        } else if (id == R.id.rl_main_find) {
            selectTab(TAB_FIND);
        } else if (id == R.id.rl_main_msg) {
            selectTab(TAB_MSG);
        } else if (id == R.id.ll_main_mine) {
            selectTab(TAB_MINE);
        }
    }

    public String getTempOpenAction() {
        return tempOpenAction;
    }

    public void onTempOpenActionFinish() {
        tempOpenAction = null;
    }

    /**
     * A pushed unread count (RemoteMessagingService): kept per kind, handed to the messages page if
     * it is open, and their sum shown on the messages tab.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLabelCount(LabelCount labelCount) {
        int kind = "201".equals(labelCount.action) ? 0 : "202".equals(labelCount.action) ? 1 : "203".equals(labelCount.action) ? 2 : -1;
        if (kind < 0) {
            return;
        }
        unread[kind] = labelCount.count;
        Fragment fragment = tabFragments[TAB_MSG];
        if (fragment instanceof NoticeFragment) {
            NoticeFragment notice = (NoticeFragment) fragment;
            if (kind == 0) {
                notice.setNoticeLikeCount(labelCount.count);
            } else if (kind == 1) {
                notice.setNoticeCommentCount(labelCount.count);
            } else {
                notice.setNoticeSystemCount(labelCount.count);
            }
        }
        setNoticeCount(unread[0] + unread[1] + unread[2]);
    }

    /** Shows the unread message count on the messages tab; 0 hides it. */
    public void setNoticeCount(int count) {
        if (count > 0) {
            mTvInfoNotice.setText(count > 99 ? "99+" : String.valueOf(count));
            mTvInfoNotice.setVisibility(View.VISIBLE);
        } else {
            mTvInfoNotice.setVisibility(View.GONE);
        }
    }

    /** Closes any page over the tabs and shows the home tab. */
    public void showHomePage() {
        hideOverlay();
        selectTab(TAB_HOME);
    }

    /** Shows a page over the tabs, e.g. history or favourites from the side menu. */
    public void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_main_overlay, fragment)
                .commitNowAllowingStateLoss();
        overlayView.setVisibility(View.VISIBLE);
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        }
    }

    private void hideOverlay() {
        if (overlayView == null || overlayView.getVisibility() != View.VISIBLE) {
            return;
        }
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_main_overlay);
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commitNowAllowingStateLoss();
        }
        overlayView.setVisibility(View.GONE);
    }

    /**
     * Re-reads the signed-in user for the mine tab: the red point shows when redPoint is set,
     * and openMine switches to the tab.
     */
    public void refreshUserState(boolean redPoint, boolean openMine) {
        mIvRedPoint.setVisibility(redPoint ? View.VISIBLE : View.GONE);
        Fragment mine = tabFragments[TAB_MINE];
        if (mine instanceof UserAccountFragment && AppConfig.userInfo != null) {
            ((UserAccountFragment) mine).doOnUpdate(AppConfig.userInfo);
        }
        if (openMine) {
            hideOverlay();
            selectTab(TAB_MINE);
        }
    }

    @Override
    public void doOnLogin(UserInfo userInfo) {
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else if (overlayView != null && overlayView.getVisibility() == View.VISIBLE) {
            hideOverlay();
        } else {
            super.onBackPressed();
        }
    }
}
