/*
 * Shows the live-wallpaper screen: a collapsing app bar whose header plays a muted preview video
 * from an intent URL, and below it a two-page pager with a remote fragment at position 0 and a
 * custom fragment at position 1. onCreate wires the window, toolbar, video, app-bar listener,
 * pager, tabs and a delayed first-run guide, in that order. The app-bar listener then swaps icon
 * colours and pauses or resumes the video as the header collapses or returns. Tapping the
 * toolbar's more item dismisses the guide, records that in preferences and opens the import
 * dialog. Import events from EventBus either flag the custom tab or reload its fragment, depending
 * on which page is current.
 */
package com.prisanex.background.hd.module;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.text.TextUtilsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.PermissionUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.bean.event.ImportVideoEvent;
import com.prisanex.background.hd.common.ui.BaseActivity;
import com.prisanex.background.hd.common.ui.NotifyTextView;
import com.prisanex.background.hd.global.WallpaperApplication;
import com.prisanex.background.hd.main.fragment.dynamic.CustomFragment;
import com.prisanex.background.hd.main.fragment.dynamic.RemoteDynamicFragment;
import com.prisanex.background.hd.main.player.DynamicWallPaperVideoView;
import com.prisanex.background.hd.main.player.MainPageVideoController;
import com.prisanex.background.hd.main.widget.rtlviewpager.RtlViewPager;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.bumptech.glide.Glide;
import app.base.AppContext;
import app.storage.prefs.AnalyticsEvents;
import shared.wallpaper.app.core.common.util.TabHelper;
import shared.wallpaper.app.core.common.util.guide.GuideHelper;
import shared.wallpaper.app.core.common.util.guide.shape.ArrowOffset;
import shared.wallpaper.app.core.media.UrlUtils;
import shared.wallpaper.app.core.ui.dialog.ImportDialog;
import com.prisanex.background.hd.ui.dialog.LoadingDialog;
import app.ui.listener.AppBarStateListener;
import app.storage.prefs.ImportVideoPermissionCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DynamicWallPaperActivity extends BaseActivity {

    @BindView(R.id.toolbar_dynamic)
    public Toolbar toolbar;
    @BindView(R.id.toolbar_layout)
    public CollapsingToolbarLayout toolbarLayout;
    @BindView(R.id.app_bar)
    public AppBarLayout appBar;
    @BindView(R.id.video_view_dynamic)
    public DynamicWallPaperVideoView mVideoView;
    @BindView(R.id.tab_layout_dynamic)
    public TabLayout mTabLayout;
    @BindView(R.id.view_paper_dynamic)
    public RtlViewPager mViewPaper;
    @BindView(R.id.parenet_view)
    public CoordinatorLayout guideView;
    // Message 111 shows the first-run guide
    public Handler handler = new Handler() {
        // Runs on the main thread because the Handler binds to the looper of the thread that
        // creates the activity.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 111) {
                showGuide(DynamicWallPaperActivity.this);
            }
        }
    };

    /**
     * Set by showGuide; onOptionsItemSelected uses its non-null state as a sign the guide was
     * built before it tries to dismiss it.
     */
    public View highlightView;

    /**
     * Replaced in onCreate by the intent extra, which may be null; every read goes through
     * TextUtils.isEmpty, which covers both null and "".
     */
    public String liveUrl = "";

    public String thumbnailUrl;
    /**
     * Replaced only when absent or not showing (see showProgressDialog); onDestroy dismisses it if
     * still showing.
     */
    public LoadingDialog progressDialog;
    // 导入框
    public ImportDialog importDialog;
    public String topicType;

    public GuideHelper guideHelper;
    /**
     * Last selected pager position; pageChangeListener uses it to log only real tab changes, and
     * onReceiveImportEvent uses it to choose between flagging and reloading.
     */
    public int currentTabIndex = 0;
    /**
     * Resolved from the application's resources when the activity is constructed; index 0 and 1
     * must match pager positions 0 and 1.
     */
    public String[] tabTitles = new String[]{
            WallpaperApplication.instance.getResources().getString(R.string.dynamic_wallpaper_feature),
            WallpaperApplication.instance.getResources().getString(R.string.dynamic_wallpaper_custom)
    };

    public TabHelper tabHelper;

    /**
     * Created lazily in getItem and kept so import events can reach the custom fragment. getItem
     * runs only when the FragmentManager has no fragment for that position, so after a state
     * restore these fields can stay null; every use is null-checked.
     */
    public RemoteDynamicFragment remoteFragment;
    public CustomFragment customFragment;

    /**
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page reach RESUMED; the other
     * page stays at STARTED.
     */
    public FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        @NonNull
        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                if (remoteFragment == null) {
                    remoteFragment = new RemoteDynamicFragment();
                }
                return remoteFragment;
            } else {
                if (customFragment == null) {
                    customFragment = new CustomFragment();
                }
                return customFragment;
            }
        }

        @Override
        public int getCount() {
            // Must stay 2: getItem maps 0 to the remote fragment and every other position to the
            // custom one, and tabTitles has two entries.
            return 2;
        }
    };
    /**
     * Logs a tab event only when the page really changes. Example: currentTabIndex 0, user swipes
     * to page 1, so click_live_tab_custom is logged and the index becomes 1; a later select of
     * page 1 logs nothing.
     */
    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            if (position == 0) {
                if (currentTabIndex != 0) {
                    AnalyticsEvents.InstanceHolder.instance.logFirebaseEventNoParams("click_live_tab_featured");
                }
            } else {
                if (currentTabIndex != 1) {
                    AnalyticsEvents.InstanceHolder.instance.logFirebaseEventNoParams("click_live_tab_custom");
                }
            }
            currentTabIndex = position;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Static and given the activity explicitly, as the handler calls it after an 800 ms delay. It
     * needs guideHelper, which onCreate sets before sending message 111. RTL is taken from the
     * configuration locale so the guide can mirror its arrow.
     */
    public static void showGuide(DynamicWallPaperActivity activity) {
        boolean isRtl = TextUtilsCompat.getLayoutDirectionFromLocale(activity.getResources().getConfiguration().locale) ==
                View.LAYOUT_DIRECTION_RTL;
        // Inflated against guideView with attachToRoot false; guideHelper decides where the view
        // is placed.
        activity.highlightView = LayoutInflater.from(activity).inflate(R.layout.highlight_view_dynamic_wallpaper, activity.guideView, false);
        TextView highlightText = activity.highlightView.findViewById(R.id.tv_highlight);
        highlightText.setText(R.string.highligjt_dynamic_prompt);
        // Anchors on the whole toolbar; null only when the binding has not set it.
        View menuItemView = activity.toolbar == null ? null : activity.toolbar;
        if (menuItemView != null) {
            // The arrow shift is 37dp converted to pixels, so the offset scales with screen
            // density.
            final int moveX = ConvertUtils.dp2px(37.0F);
            activity.guideHelper.showGuide(activity.guideView,
                    menuItemView, activity.highlightView,
                    new ArrowOffset(moveX), isRtl);
        }
    }

    /**
     * Avoids stacking dialogs: a new one is made only when the field is null or the current one is
     * not showing.
     */
    public static void showProgressDialog(DynamicWallPaperActivity activity, int type) {
        if (activity.progressDialog == null || !activity.progressDialog.isShowing()) {
            activity.progressDialog = new LoadingDialog(activity, type);
            activity.progressDialog.show();
        }
    }

    /**
     * 导入弹框
     */
    public void showImportDialog() {
        // A fresh dialog is built on every call, replacing the previous reference; the anonymous
        // listener overrides nothing, so every callback keeps its default.
        importDialog = new ImportDialog(this);
        importDialog.listener = new ImportDialog.Listener() {
        };
        importDialog.show();
        AnalyticsEvents.InstanceHolder.instance.logFirebaseEventNoParams("click_live_import_entry");
    }

    /**
     * 读写权限
     *
     * @param activity    DynamicWallPaperActivity
     * @param requestCode 请求码
     */
    public static void requestStoragePermission(DynamicWallPaperActivity activity, int requestCode) {
        // "STORAGE" is the storage permission-group name used by PermissionUtils; the callback
        // receives the activity and requestCode to act on the result.
        String[] permissions = {"STORAGE"};
        PermissionUtils permissionUtils = PermissionUtils.permission(permissions);
        permissionUtils.callback(new ImportVideoPermissionCallback(activity, requestCode));
        permissionUtils.request();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Window flags are set before super.onCreate and setContentView so the content draws
        // behind a transparent status bar from the first frame.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        super.onCreate(savedInstanceState);
        // (0, 0) turns off the enter transition animation.
        this.overridePendingTransition(0, 0);
        setContentView(R.layout.activity_dynamic_wallpaper);
        // Must run before any bound view is used; setSupportActionBar on the next line already
        // needs toolbar.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbarLayout.setContentScrimColor(Color.WHITE);
        toolbarLayout.setStatusBarScrimColor(Color.WHITE);
        toolbarLayout.setTitle(getString(R.string.live_wallpaper));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        liveUrl = getIntent().getStringExtra("key_live_url");
        thumbnailUrl = getIntent().getStringExtra("key_thumbnail_url");
        // Stored here; no other shown method reads it.
        topicType = getIntent().getStringExtra("key_topic_typec0de");
        // 设置封面
        if (!TextUtils.isEmpty(thumbnailUrl)) {
            Glide.with(this)
                    .load(thumbnailUrl)
                    .into(mVideoView.getImageThumb());
        }
        // Posted so the player is set up after mVideoView is attached and laid out, not during
        // onCreate.
        mVideoView.post(() -> {
            if (!TextUtils.isEmpty(liveUrl)) {
                String realUrl = UrlUtils.getPlayUrl(liveUrl);
                MainPageVideoController controller = new MainPageVideoController<>(DynamicWallPaperActivity.this);
                // isAlive is checked because the runnable runs later, and Glide.with on a
                // destroyed activity throws.
                if (!TextUtils.isEmpty(thumbnailUrl) && isAlive()) {
                    String backgroundColor = "0x98A2B0";
                    ColorDrawable placeholder;
                    if (TextUtils.isEmpty(backgroundColor)) {
                        Log.e("Test", " empty color");
                        placeholder = null;
                    } else {
                        placeholder = new ColorDrawable();
                        placeholder.setColor(Color.parseColor("#98A2B0"));
                    }
                    Glide.with(DynamicWallPaperActivity.this)
                            .load(thumbnailUrl)
                            .placeholder(placeholder)
                            .into(controller.getVideoThumbView());
                }
                mVideoView.setVideoController(controller);
                mVideoView.setUrl(realUrl);
                mVideoView.setScaleType(1006);
                mVideoView.setPlayRepeatType(2002);
                // start comes before setMute(true) here; both act on the player just configured
                // with the controller and URL.
                mVideoView.start();
                mVideoView.setMute(true);
            }
        });
        // Reacts to three app-bar states: expanded gets white icons and no light status bar,
        // collapsed gets black icons, a light status bar and a paused video, and the middle state
        // resumes the video. menuItemMore is looked up lazily because onCreateOptionsMenu may not
        // have run yet, leaving optionsMenu null on early callbacks.
        appBar.addOnOffsetChangedListener(new AppBarStateListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, AppBarState state) {

                if (state == AppBarState.EXPANDED) {
                    // 展开状态
                    if (menuItemMore == null && optionsMenu != null) {
                        menuItemMore = optionsMenu.findItem(R.id.dynamic_more);
                    }
                    if (menuItemMore != null) {
                        menuItemMore.setIcon(R.drawable.ic_import_more);
                    }
                    toolbar.setNavigationIcon(R.drawable.ic_back_white);
                    AppContext.setLightStatusBar(DynamicWallPaperActivity.this, false);
                } else {
                    if (state == AppBarState.COLLAPSED) {
                        // 折叠状态
                        if (menuItemMore == null && optionsMenu != null) {
                            menuItemMore = optionsMenu.findItem(R.id.dynamic_more);
                        }
                        if (menuItemMore != null) {
                            menuItemMore.setIcon(R.drawable.ic_import_mote_black);
                        }
                        toolbar.setNavigationIcon(R.drawable.ic_back_black);
                        if (mVideoView != null && mVideoView.isPlaying()) {
                            mVideoView.pause();
                        }
                        AppContext.setLightStatusBar(DynamicWallPaperActivity.this, true);
                    } else if (state == AppBarState.STATUS_BAR_MIDDLE) {
                        if (mVideoView != null && !mVideoView.isPlaying()) {
                            mVideoView.resume();
                        }
                    }
                }
            }
        });
        // 设置视图适配器
        mViewPaper.setAdapter(pagerAdapter);
        // textBinder fills each tab from tabTitles; the length check guards against a position
        // past the array.
        tabHelper = new TabHelper(mTabLayout, mViewPaper);
        tabHelper.textBinder = (tab, textView, position) -> {
            if (tabTitles.length > position) {
                textView.setText(tabTitles[position]);
            }
        };
        // setupWithViewPager builds the tabs from the adapter, so the custom-view loop below must
        // come after it.
        tabHelper.tabLayout.setupWithViewPager(tabHelper.viewPager);
        tabHelper.tabLayout.addOnTabSelectedListener(tabHelper.onTabSelectedListener);
        // Give every tab the notify-capable custom view; the first tab starts bold
        for (int position = 0; position < tabHelper.tabLayout.getTabCount(); position++) {
            TabLayout.Tab tab = tabHelper.tabLayout.getTabAt(position);
            // getCustomView is still checked, since the loop only styles a tab whose custom view
            // exists.
            tab.setCustomView(R.layout.tab_item_notify);
            if (tab.getCustomView() != null) {
                NotifyTextView textView = tab.getCustomView().findViewById(R.id.tv_tab);
                TabHelper.TextBinder textBinder = tabHelper.textBinder;
                if (textBinder != null) {
                    textBinder.bind(tab, textView, position);
                }
                // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the text is 15sp; style 1 below is
                // Typeface.BOLD and 0 is Typeface.NORMAL.
                textView.setTextSize(2, 15.0F);
                textView.setDrawNotify(false);
                if (position == 0) {
                    textView.setSelected(true);
                    textView.setTypeface(null, 1);
                    textView.postInvalidate();
                } else {
                    textView.setSelected(false);
                    textView.setTypeface(null, 0);
                    textView.postInvalidate();
                }
            }
        }
        mViewPaper.addOnPageChangeListener(pageChangeListener);
        guideHelper = new GuideHelper();
        // The preference defaults to true, so the guide is scheduled on every launch until
        // onOptionsItemSelected stores false.
        if (SPStaticUtils.getBoolean("sp_key_first_show_guide", true)) {
            handler.sendEmptyMessageDelayed(111, 800);
        }
        // Guarded because registering an already registered subscriber throws in EventBus.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Set in onCreateOptionsMenu, which can run after onCreate; the app-bar listener and
     * menuItemMore lookup tolerate it being null.
     */
    public Menu optionsMenu;
    public MenuItem menuItemMore;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.optionsMenu = menu;
        getMenuInflater().inflate(R.menu.menu_dynamic, menu);
        return true;
    }

    /**
     * Undoes what onCreate set up: clears the tab binder and listener and releases the player. It
     * also dismisses open dialogs so no window outlives the activity, removes a pending 111 so
     * showGuide can't run on a dead activity, and unregisters from EventBus, all before
     * super.onDestroy.
     */
    @Override
    public void onDestroy() {
        if (tabHelper != null) {
            tabHelper.textBinder = null;
            if (tabHelper.tabLayout != null) {
                tabHelper.tabLayout.removeOnTabSelectedListener(tabHelper.onTabSelectedListener);
            }
        }
        if (mVideoView != null) {
            mVideoView.release();
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (importDialog != null && importDialog.isShowing()) {
            importDialog.dismiss();
        }
        if (handler != null) {
            handler.removeMessages(111);
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        mViewPaper.removeOnPageChangeListener(pageChangeListener);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.dynamic_more) {
            // The ternary compare is just findGuide(toolbar) != null; with highlightView set, it
            // means the guide is currently shown on the toolbar.
            if (highlightView != null && guideHelper != null && (guideHelper.findGuide(toolbar) == null ? 0 : 1) != 0) {
                guideHelper.dismissGuide(toolbar);
                // Stored only here, so the guide keeps reappearing until the user taps the more
                // item while it is shown.
                SPStaticUtils.put("sp_key_first_show_guide", false);
            }
            showImportDialog();
        }
        // Returns true for every item, so the framework does no further handling of any menu
        // selection.
        return true;
    }

    @Override
    public void onPause() {
        // The video is paused before super.onPause so playback stops as the activity leaves the
        // foreground.
        if (mVideoView != null && mVideoView.isPlaying()) {
            mVideoView.pause();
        }
        super.onPause();
    }

    /**
     * Delivered on the main thread, so tab views and fragment fields can be touched directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveImportEvent(ImportVideoEvent event) {
        // On the first page the custom list is not visible: its tab gets a notify mark and the
        // fragment is flagged to reload later. On the custom page the list is reloaded at once.
        if (currentTabIndex == 0) {
            if (mTabLayout.getTabCount() == 2) {
                // getCustomView relies on the onCreate loop having set tab_item_notify on tab 1;
                // the tab count check keeps getTabAt(1) in range.
                NotifyTextView textView = mTabLayout.getTabAt(1)
                        .getCustomView().findViewById(R.id.tv_tab);
                if (textView != null) {
                    textView.setDrawNotify(true);

                }
            }
            if (customFragment != null) {
                customFragment.needsReload = true;
            }
        } else {
            if (customFragment != null) {
                customFragment.loadWallPapers();
            }
        }
    }

    @Override
    public void onResume() {
        // Resumes only a video that is not playing, undoing the pause from onPause or from a
        // collapsed app bar.
        if (mVideoView != null && !mVideoView.isPlaying()) {
            mVideoView.resume();
        }
        super.onResume();
    }
}
