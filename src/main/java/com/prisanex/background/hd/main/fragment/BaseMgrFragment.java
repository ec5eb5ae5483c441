/*
 * Hosts up to two child list pages, a dynamic one and a photo one, behind a TabLayout bound to an
 * RtlViewPager, along with a title, an optional login bar and an empty-state view. onCreateView
 * binds the views and gives the shared fragments list to the pager adapter. onViewCreated then
 * calls reloadTabs, which removes old children, asks the subclass on a background thread which
 * tabs have content, and rebuilds the lists and tab strip on success. Download, cancel and
 * favourite events mostly set needsRefresh, and onResume turns that flag into a reload.
 */
package com.prisanex.background.hd.main.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.bean.event.DownloadCancelEvent;
import com.prisanex.background.hd.common.bean.event.RefreshFavourite;
import com.prisanex.background.hd.common.ui.BaseBusinessFragment;
import com.prisanex.background.hd.main.adapter.HistoryPaperAdapter;
import com.prisanex.background.hd.main.fragment.favourite.FavouriteFragment;
import com.prisanex.background.hd.main.fragment.history.HistoryFragment;
import com.prisanex.background.hd.main.login.LoginActivity;
import com.prisanex.background.hd.main.widget.IndicateTextView;
import com.prisanex.background.hd.main.widget.rtlviewpager.RtlViewPager;

import com.blankj.utilcode.util.ThreadUtils;
import app.storage.prefs.AnalyticsEvents;
import app.wallpaper.util2.WallpaperUtils;
import e.a0.a.a.k.model.ItemPosition;
import app.download.DownloadEvent;
import lib.wallpaper.app.core.global.AppState;
import lib.wallpaper.app.core.global.listener.BaseClickListener;
import lib.wallpaper.app.core.main.helper.MenuClickListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的 - 下载和收藏列表页面
 *
 * 两个Tab页面 (2个Child Fragment) : 动态和图片
 */
public abstract class BaseMgrFragment extends BaseBusinessFragment {

    /**
     * These view references are bound in onCreateView and stay null until then; reloadTabs and the
     * lifecycle methods use them without checks.
     */
    public TabLayout tabLayout;
    public RtlViewPager viewPager;
    public FrameLayout menuContainer;
    public ViewStub contentStub;
    public RelativeLayout titleContainer;
    public TextView titleView;
    /**
     * Built once in onCreateView over the fragments list itself, so clearing and refilling that
     * list changes what the pager is asked for; onSuccess in reloadTabs returns early while this
     * is still null.
     */
    public HistoryPaperAdapter adapter;
    public ViewStub loginStub;
    public TextView loginButton;
    public ImageView loginCloseButton;

    /**
     * Pages and titles are kept index-aligned: reloadTabs adds the dynamic page and its title
     * first, then the photo page and its title.
     */
    public ArrayList<Fragment> fragments = new ArrayList<>();
    public ArrayList<String> tabTitles = new ArrayList<>();

    /**
     * Index of the selected page; it survives reloads and is passed back to setCurrentItem after
     * the tabs are rebuilt.
     */
    public int currentTab = 0;
    public View emptyView;

    /**
     * Written on a background thread in reloadTabs and read in its onSuccess callback.
     */
    public boolean hasDynamicTab;
    public boolean hasPhotoTab;

    /**
     * Read once in onCreateView to show or hide the title bar, so it has to be set before the view
     * is created.
     */
    public boolean titleVisible = true;

    // 是否需要刷新Tab
    public boolean needsRefresh = false;

    /**
     * Keeps currentTab in step with page changes and restyles the tabs; the scroll callbacks are
     * left empty.
     */
    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Selecting the page that is already current does nothing, so there is no duplicate
            // restyle or analytics event.
            if (currentTab == position)
                return;
            currentTab = position;
            // Styling reads both lists by index, so it only runs when the position fits in each of
            // them.
            if (currentTab < fragments.size() && currentTab < tabTitles.size()) {
                updateTabStyles(BaseMgrFragment.this, position);
            }
            // The event name depends on the concrete subclass and on whether index 0 is selected;
            // other subclasses log nothing.
            if (BaseMgrFragment.this instanceof HistoryFragment) {
                AnalyticsEvents.InstanceHolder.instance.logFirebaseEventNoParams(currentTab == 0 ? "load_history_live_wallpaper_success" : "load_history_image_wallpaper_success");
            } else if (BaseMgrFragment.this instanceof FavouriteFragment) {
                AnalyticsEvents.InstanceHolder.instance.logFirebaseEventNoParams(currentTab == 0 ? "load_favourite_live_wallpaper_success" : "load_favourite_image_wallpaper_success");
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Static so both the tab click handler and the page listener can call it with the owning
     * fragment. For each tab it installs the tab_item custom view if missing, sets the title, and
     * applies the selected look (16sp bold with indicator) or the normal look (15sp, no
     * indicator). Nothing happens until onCreateView has bound the pager and tabs.
     */
    public static void updateTabStyles(BaseMgrFragment fragment, int currentPosition) {
        if (fragment.viewPager == null || fragment.tabLayout == null) {
            return;
        }
        for (int i = 0; i < fragment.tabLayout.getTabCount(); i++) {
            TabLayout.Tab tabAt = fragment.tabLayout.getTabAt(i);
            if (tabAt == null) {
                continue;
            }

            // Tabs recreated by setupWithViewPager start without a custom view, so after each
            // reload the view and its click listener are installed again; on later calls they are
            // reused.
            if (tabAt.getCustomView() == null) {
                tabAt.setCustomView(R.layout.tab_item);
                ViewParent customViewParent = tabAt.getCustomView().getParent();
                if (customViewParent == null) {
                    // If the tab view has no parent, the method stops here and any later tabs keep
                    // their previous style.
                    return;
                }
                // The listener sits on the parent tab view so a tap anywhere on the tab switches
                // pages; the page listener then restyles, and the tap logs a click event keyed on
                // the tab index.
                View customView = (View) customViewParent;
                final int tabIndex = i;
                customView.setOnClickListener(v -> {
                    fragment.viewPager.setCurrentItem(tabIndex);
                    if (fragment instanceof HistoryFragment) {
                        AnalyticsEvents.InstanceHolder.instance.logFirebaseEventNoParams(tabIndex == 0 ? "click_history_tab_live_wallpaper" : "click_history_tab_image_wallpaper");
                    } else if (fragment instanceof FavouriteFragment) {
                        AnalyticsEvents.InstanceHolder.instance.logFirebaseEventNoParams(tabIndex == 0 ? "click_favourite_tab_live" : "click_favourite_tab_image");
                    }
                });
            }
            IndicateTextView indicateTextView = tabAt.getCustomView().findViewById(R.id.tv_tab);
            // The title is only set when tabTitles has an entry for this tab; otherwise the old
            // text stays.
            if (i < fragment.tabTitles.size()) {
                indicateTextView.setText(fragment.tabTitles.get(i));
            }
            if (i == currentPosition) {
                indicateTextView.setSelected(true);
                indicateTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                indicateTextView.setTypeface(null, Typeface.BOLD);
                // showIndicate is a plain field, so postInvalidate requests a redraw that picks up
                // the change.
                indicateTextView.showIndicate = true;
                indicateTextView.postInvalidate();
            } else {
                indicateTextView.setSelected(false);
                indicateTextView.setTypeface(null, Typeface.NORMAL);
                indicateTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                indicateTextView.showIndicate = false;
                indicateTextView.postInvalidate();
            }
        }
    }

    /**
     * Shows the login bar while the user is logged out and has not closed it, then rebuilds the
     * tabs in every case.
     */
    @Override
    public void refreshLoginState() {
        // A visible ViewStub inflates itself, so a logged-in user gets no bar here.
        if (!AppState.loginTipDismissed && !WallpaperUtils.isLoggedIn()) {
            showLoginBar();
            // After inflation the stub passes visibility to the inflated bar, so this re-shows a
            // bar that onLoginEvent hid.
            loginStub.setVisibility(View.VISIBLE);
        }
        reloadTabs();
    }

    /**
     * Inflates the login bar at most once: inflate detaches the stub from its parent, so the
     * parent check makes later calls return early. Logged-in users and a closed tip are also
     * skipped.
     */
    public final void showLoginBar() {
        if (WallpaperUtils.isLoggedIn() || AppState.loginTipDismissed || loginStub.getParent() == null) {
            return;
        }
        View loginBar = loginStub.inflate();
        loginCloseButton = (ImageView) loginBar.findViewById(R.id.iv_login_bottom_close);
        loginButton = (TextView) loginBar.findViewById(R.id.tv_login);
        loginButton.setOnClickListener(new BaseClickListener() {
            @Override
            public void onClicked(View v) {
                LoginActivity.start(getContext());
            }
        });
        loginCloseButton.setOnClickListener(new BaseClickListener() {
            @Override
            public void onClicked(View v) {
                // Hiding the bar and setting the shared AppState flag stops both this method and
                // refreshLoginState from showing it again.
                loginStub.setVisibility(View.GONE);
                AppState.loginTipDismissed = true;
            }
        });
    }

    /**
     * Rebuilds both pages from scratch. Old page children are removed and the empty view is
     * hidden. The subclass content checks then run on a CPU thread, and onSuccess refills
     * fragments and tabTitles, re-binds the adapter and tab strip, and chooses between two tabs, a
     * single page or the empty view.
     */
    public void reloadTabs() {
        // 防止在执行这个方法时，Fragment不是显示状态
        if (isAdded() == false || isRemoving() || isDetached()) {
            return;
        }
        titleView.setText(getTitleResId());
        // 删除原有的
        List<Fragment> currentFragments = getChildFragmentManager().getFragments();
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Only children of the two page types are removed; any other child fragment stays
        // attached.
        for (Fragment fragment : currentFragments) {
            if (fragment instanceof BaseNormalFragment) {
                transaction.remove(fragment);
            } else if (fragment instanceof BaseDynamicFragment) {
                transaction.remove(fragment);
            }
        }
        // commitAllowingStateLoss lets the removal go through even after the fragment's state was
        // saved, in which case the change is not part of that saved state.
        transaction.commitAllowingStateLoss();

        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        // The two content checks run off the main thread; ThreadUtils delivers onSuccess on the
        // main thread, where the views are touched.
        ThreadUtils.executeByCpu(new ThreadUtils.SimpleTask<Object>() {
            @Override
            public Object doInBackground() throws Throwable {
                hasDynamicTab = hasDynamicContent();
                hasPhotoTab = hasPhotoContent();
                return null;
            }

            @Override
            public void onSuccess(Object o) {
                if (adapter == null) {
                    return;
                }
                // The lists are cleared before the attachment check, so if the fragment was
                // detached in the meantime they are left empty.
                fragments.clear();
                tabTitles.clear();

                // 防止在执行这个方法时，Fragment不是显示状态
                if (isAdded() == false || isRemoving() || isDetached()) {
                    return;
                }

                // Order fixes the indexes: with both kinds present, dynamic is 0 and photo is 1;
                // with only one kind, that page is 0.
                if (hasDynamicTab) {
                    fragments.add(createDynamicFragment());
                    tabTitles.add(getResources().getString(R.string.download_title_dynamic));
                }
                if (hasPhotoTab) {
                    fragments.add(createNormalFragment());
                    tabTitles.add(getResources().getString(R.string.download_title_photos));
                }
                // Setting the adapter again makes the pager re-read the refilled list, and
                // setupWithViewPager rebuilds the tabs from the adapter.
                viewPager.setAdapter(adapter);
                tabLayout.setupWithViewPager(viewPager);
                viewPager.setCurrentItem(currentTab);

                // With no pages, the empty layout is inflated from contentStub the first time and
                // only re-shown afterwards, because a ViewStub can be inflated once.
                if (fragments.size() == 0) {
                    if (emptyView != null) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView = contentStub.inflate();
                    }
                }

                // The strip only appears with exactly two pages. For example, photos alone give
                // one page, so the strip is hidden and updateTabStyles is not called.
                if (fragments.size() != 2) {
                    tabLayout.setVisibility(View.GONE);
                } else {
                    tabLayout.setVisibility(View.VISIBLE);
                    updateTabStyles(BaseMgrFragment.this, currentTab);
                }
            }
        });
    }

    /**
     * Binds the views, shows the login bar if due, and builds the adapter over the shared
     * fragments list; onViewCreated loads the tabs afterwards. EventBus registration is guarded
     * because the view can be created again while the fragment is still registered.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View parent = inflater.inflate(R.layout.fragment_history, container, false);
        tabLayout = (TabLayout) parent.findViewById(R.id.tab_layout_history);
        viewPager = (RtlViewPager) parent.findViewById(R.id.view_paper_history);
        menuContainer = (FrameLayout) parent.findViewById(R.id.fl_history_menu);
        contentStub = (ViewStub) parent.findViewById(R.id.view_stub_history);
        titleContainer = (RelativeLayout) parent.findViewById(R.id.rl_history_title_container);
        titleView = (TextView) parent.findViewById(R.id.tv_history_title);
        loginStub = parent.findViewById(R.id.viewstub_login_bottom);

        titleContainer.setVisibility(titleVisible ? View.VISIBLE : View.GONE);
        showLoginBar();
        adapter = new HistoryPaperAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(pageChangeListener);
        menuContainer.setOnClickListener(new MenuClickListener(this));
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return parent;
    }

    @Override
    public void onDestroy() {
        // Undoes the page listener and EventBus registration made in onCreateView, and relies on
        // viewPager having been bound there.
        viewPager.removeOnPageChangeListener(pageChangeListener);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadEvent(DownloadEvent event) {
        // Only events with a downloadId other than -1 and a state of 0 get past these checks, and
        // only HistoryFragment acts on them. If no dynamic page exists yet, the tabs are rebuilt
        // at once; otherwise needsRefresh defers the rebuild to onResume.
        if (event.downloadId == -1L) {
            return;
        }
        if (event.state != 0) {
            return;
        }

        if (this instanceof HistoryFragment) {
            BaseDynamicFragment dynamicFragment = null;
            for (int i = 0; i < fragments.size(); i++) {
                Fragment fragment = fragments.get(i);
                if (fragment instanceof BaseDynamicFragment) {
                    dynamicFragment = (BaseDynamicFragment) fragment;
                    break;
                }
            }
            if (dynamicFragment == null) {
                reloadTabs();
            } else {
                needsRefresh = true;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveCancelEvent(DownloadCancelEvent event) {
        // Any cancel event marks the page stale; the reload happens on the next onResume.
        needsRefresh = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshFavourite(RefreshFavourite favourite) {
        int refreshType = favourite.refreshType;
        // Only refresh types 1 and 2 mark the page stale; other values are ignored.
        if (refreshType == 1 || refreshType == 2) {
            needsRefresh = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needsRefresh) {
            // The flag is cleared before reloading, so any number of events since the last resume
            // cause a single rebuild.
            needsRefresh = false;
            reloadTabs();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        reloadTabs();
    }

    /**
     * Subclasses supply the two page fragments, the content checks that reloadTabs calls off the
     * main thread, and the title string.
     */
    public abstract BaseNormalFragment createNormalFragment();

    public abstract BaseDynamicFragment createDynamicFragment();

    public abstract boolean hasDynamicContent();

    public abstract boolean hasPhotoContent();

    @StringRes
    public abstract int getTitleResId();

    @Override
    public void onLoginEvent(ItemPosition loginResultEvent) {
        // A login result hides the bar and rebuilds the tabs.
        loginStub.setVisibility(View.GONE);
        reloadTabs();
    }
}
