package com.prisanex.background.hd.setting.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.bean.event.DownloadCancelEvent;
import com.prisanex.background.hd.common.ui.BaseBusinessFragment;
import com.prisanex.background.hd.main.MainActivity;
import com.prisanex.background.hd.main.adapter.HistoryPaperAdapter;
import com.prisanex.background.hd.main.widget.IndicateTextView;
import com.prisanex.background.hd.main.widget.rtlviewpager.RtlViewPager;
import com.prisanex.background.hd.setting.fragment.favourite.Favourite4DFragment;
import com.prisanex.background.hd.setting.fragment.favourite.FavouriteFragment;
import com.prisanex.background.hd.setting.fragment.history.HistoryFragment;
import com.prisanex.background.hd.setting.fragment.works.WorksFragment;
import com.prisanex.background.hd.usercenter.login.LoginActivity;

import app.storage.prefs.AnalyticsEvents;
import app.data.bean.UserInfo;
import app.startup.click.ClickDebounceListener;
import app.startup.AppConfig;
import app.ui.util.AppUtils;
import app.download.DownloadEvent;
import com.blankj.utilcode.util.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Hosts up to three pages: first, second and 4D. resumeData rebuilds them from the subclass's
 * show*Tab answers.
 */
public abstract class BaseMgrFragment extends BaseBusinessFragment {

    public static final String TAG="BaseMgrFragment";
    private View nodataView;
    private boolean addTab;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ArrayList<String> titles = new ArrayList<>();
    private HistoryPaperAdapter mAdapter;

    private TabLayout mTabLayout;
    private RtlViewPager vpHistory;
    private ViewStub viewStubNoData;
    private ViewStub mStubLogin;
    /**
     * This page draws no title bar of its own (its host shows the title), so titleLayout stays null
     * and titleVisible has nothing to hide; both are kept for hosts that set them.
     */
    public boolean titleVisible = true;
    public RelativeLayout titleLayout;

    private ImageView mIvLoginClose;
    private TextView mTvLogin;

    /**
     * Selected page index. It survives rebuilds and is reapplied by resumeData.
     */
    private int pos = 0;
    private boolean refreshOnResume = false;
    private boolean showDynamic;
    private boolean showNormal;
    private boolean show4D;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadEvent(DownloadEvent event) {

        // Events with taskId -1 are ignored.
        if (event.taskId==-1L) {
            return;
        }

        // Only code 0 in a HistoryFragment reacts. If a dynamic page is present, the rebuild is
        // deferred to the next onResume. Otherwise it happens now.
        if (event.code == 0) {
            if (this instanceof HistoryFragment) {
                BaseDynamicFragment dynamicFragment = getCurDynamicFragment();
                if (dynamicFragment == null) {
                    resumeData();
                } else {
                    refreshOnResume = true;
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveCancelEvent(DownloadCancelEvent event) {
        // A cancel always defers the rebuild to the next onResume.
        refreshOnResume = true;
    }

    private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Reselecting the current page does nothing, and no analytics event is sent.
            if (pos == position) {
                return;
            }

            pos = position;


            // resumeData may have just cleared both lists, so tabs are only restyled when pos is
            // in range of both.
            if (pos < fragments.size() && pos < titles.size()) {
                setSelectd(position);
            }

            if (BaseMgrFragment.this instanceof HistoryFragment) {
                // The event name depends only on whether pos is 0.
                AnalyticsEvents.InstanceHolder.instance.logFirebaseEventNoParams(pos == 0 ? "load_history_image_wallpaper_success" : "load_history_live_wallpaper_success");
            } else if (BaseMgrFragment.this instanceof FavouriteFragment) {
                AnalyticsEvents.InstanceHolder.instance.logFirebaseEventNoParams(pos == 0 ? "load_favourite_image_wallpaper_success" : "load_favourite_live_wallpaper_success");
            }  else if (BaseMgrFragment.this instanceof WorksFragment) {
                AnalyticsEvents.InstanceHolder.instance.logFirebaseEventNoParams(pos == 0 ? "click_my_publish" : "click_my_draft");
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_mgr_layout, container, false);
        mTabLayout = rootView.findViewById(R.id.tabLayout);

        vpHistory = rootView.findViewById(R.id.vp_liveWallpaper);
        vpHistory.setOffscreenPageLimit(2);
        viewStubNoData = rootView.findViewById(R.id.view_empty_stub);
        mStubLogin = rootView.findViewById(R.id.stub_login);

        vpHistory.setOffscreenPageLimit(2);

        initLoginView();

        initializeData();

        return rootView;
    }

    private void initLoginView() {
        // Skipped when the user is logged in, when AppConfig.isVip is set, or when the stub was
        // already inflated (inflating removes it from its parent).
        if (AppUtils.isLoggedIn() || AppConfig.isVip || !(mStubLogin.getParent() instanceof ViewGroup))
            return;

        View view = mStubLogin.inflate();
        mIvLoginClose = view.findViewById(R.id.user_login_close);
        mTvLogin = view.findViewById(R.id.tv_login);
        mTvLogin.setOnClickListener(new ClickDebounceListener() {
            @Override
            public void onThrottledClick(View v) {
                LoginActivity.launch(getContext(), TAG);
            }
        });
        mIvLoginClose.setOnClickListener(new ClickDebounceListener() {
            @Override
            public void onThrottledClick(View v) {
                mStubLogin.setVisibility(View.GONE);
                // Setting AppConfig.isVip makes later initLoginView calls return early.
                AppConfig.isVip = true;
            }
        });
    }

    @Override
    public void doOnLogOut() {
        if (!AppConfig.isVip) {
            initLoginView();
            mStubLogin.setVisibility(View.VISIBLE);
        }
        resumeData();
    }

    @Override
    public void doOnLogin(UserInfo userInfo) {
        mStubLogin.setVisibility(View.GONE);
        resumeData();
    }

    private void initializeData() {
        mAdapter = new HistoryPaperAdapter(getChildFragmentManager(), fragments);
        vpHistory.setAdapter(mAdapter);
        vpHistory.addOnPageChangeListener(mPageChangeListener);
    }

    public void onTabClicked(int position, View view) {
        vpHistory.setCurrentItem(position);

        if (this instanceof HistoryFragment) {
            AnalyticsEvents.InstanceHolder.instance.logFirebaseEventNoParams(position == 0 ? "click_history_tab_live_wallpaper" : "click_history_tab_image_wallpaper");
        } else if (this instanceof FavouriteFragment) {
            // Positions other than 0 to 2 log nothing.
            switch (position) {
                case  0:
                    AnalyticsEvents.InstanceHolder.instance.logFirebaseEventNoParams("click_favourite_tab_live");
                    break;
                case  1:
                    AnalyticsEvents.InstanceHolder.instance.logFirebaseEventNoParams("click_favourite_tab_image");
                    break;
                case  2:
                    AnalyticsEvents.InstanceHolder.instance.logFirebaseEventNoParams("click_favourite_tab_4d_wallpaper");
                    break;
            }
        }

    }
    private void setSelectd(int position) {

        if (vpHistory == null || mTabLayout == null) {
            return;
        }

        // Tabs are created once per view lifetime, counted from fragments.size() at that moment, and
        // created again whenever the page count no longer matches the tab count.
        if (!addTab || mTabLayout.getTabCount() != fragments.size()) {
            addTab = true;

            mTabLayout.removeAllTabs();
            for (int i = 0; i < fragments.size(); i++) {
                mTabLayout.addTab(mTabLayout.newTab());
            }
        }

        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tabAt = mTabLayout.getTabAt(i);
            if (null == tabAt) {
                continue;
            }

            // The custom view and its click listener are attached once per tab, and the listener
            // captures index i. A null parent returns from the method, so the remaining tabs are
            // not styled either.
            if (tabAt.getCustomView()==null) {
                tabAt.setCustomView(R.layout.item_my_wallpaper_tab);
                ViewParent parent = tabAt.getCustomView().getParent();
                if (parent == null) {
                    return;
                }

                final int pos = i;
                ((View) parent).setOnClickListener(v -> onTabClicked(pos, v));
            }

            IndicateTextView textView = tabAt.getCustomView().findViewById(R.id.tv_tabTitle);
            textView.setVisibility(View.VISIBLE);
            if (i < titles.size()) {
                textView.setText(titles.get(i));
            }

            // The selected tab is 16sp bold with its indicator shown. The others are 15sp normal
            // with the indicator hidden.
            if (i == position) {
                textView.setSelected(true);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                textView.setTypeface(null, Typeface.BOLD);
                textView.showOrHideIndicate(true);
            } else {
                textView.setSelected(false);
                textView.setTypeface(null, Typeface.NORMAL);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                textView.showOrHideIndicate(false);
            }
        }
    }

    /**
     * Removes only BaseNormalFragment and BaseDynamicFragment children. commitAllowingStateLoss
     * lets this run even after the state has been saved.
     */
    private void destoryChildManager() {
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        for (Fragment fragment : fragments) {
            if (fragment instanceof BaseNormalFragment) {
                transaction.remove(fragment);
            } else if (fragment instanceof BaseDynamicFragment) {
                transaction.remove(fragment);
            }
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Returns the first dynamic page among the current pages, or null if there is none.
     */
    private BaseDynamicFragment getCurDynamicFragment() {
        for (int index = 0; index < fragments.size(); index++) {
            Fragment fragment = fragments.get(index);
            if (fragment instanceof BaseDynamicFragment) {
                return (BaseDynamicFragment) fragment;
            }
        }

        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Reset so that setSelectd builds tabs and showNoData inflates the empty view again for the
        // next view.
        addTab = false;
        nodataView = null;
    }

    public abstract boolean showFirstTab();

    public abstract boolean showSecondTab();

    public boolean showThirdTab() {
        return false;
    }

    public int getFirstPageTitleRes() { return R.string.str_live_wallpaper; }

    public int getSecondPageTitleRes() { return R.string.str_Image_Wallpaper; }

    public int getThirdPageTitleRes() { return R.string.str_4d_wallpaper; }

    public abstract AbsFirstTabFragment getFirstFragment();

    public abstract AbsSecondTabFragment getSecondFragment();

    public Favourite4DFragment get4DFragment() { return null; }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        resumeData();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (refreshOnResume) {
            refreshOnResume = false;
            resumeData();
        }
    }

    /**
     * Order matters here. Child pages are removed first, the show flags are computed off the main
     * thread, and then the lists and the pager are rebuilt on success.
     */
    public void resumeData() {

        if (!isAdded() || isRemoving() || isDetached()) {
            return;
        }

        destoryChildManager();

        if (nodataView != null) {
            nodataView.setVisibility(View.GONE);
        }

        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Object>() {
            @Override
            public Object doInBackground() throws Throwable {
                // These run on a background thread, so subclass showFirstTab, showSecondTab and
                // showThirdTab must be callable off the main thread.
                showDynamic = showSecondTab();
                showNormal = showFirstTab();
                show4D = showThirdTab();

                return null;
            }

            @Override
            public void onSuccess(Object o) {

                // A null adapter means onCreateView has not run yet, so there is no pager to fill.
                if (mAdapter == null)
                    return;

                // The lists are cleared before the lifecycle check, so a fragment that has left
                // ends up with no pages.
                fragments.clear();
                titles.clear();

                if (!isAdded() || isRemoving() || isDetached()) {
                    return;
                }

                if (showNormal) {
                    fragments.add(getFirstFragment());
                    titles.add(getResources().getString(getFirstPageTitleRes()));
                }
                if (showDynamic) {
                    fragments.add(getSecondFragment());
                    titles.add(getResources().getString(getSecondPageTitleRes()));
                }
                if (show4D) {
                    fragments.add(get4DFragment());
                    titles.add(getResources().getString(getThirdPageTitleRes()));
                }

                // The adapter is set again so the pager rebuilds from the refilled list.
                // setCurrentItem then clamps pos to the new page count.
                vpHistory.setAdapter(mAdapter);
                vpHistory.setCurrentItem(pos);

                if (fragments.size() == 0) {
                    BaseMgrFragment.this.showNoData();
                }

                // A single page hides the tab strip. Otherwise the strip is shown and restyled for
                // pos.
                if (fragments.size() == 1) {
                    mTabLayout.setVisibility(View.GONE);
                } else {
                    mTabLayout.setVisibility(View.VISIBLE);
                    setSelectd(pos);
                }
            }
        });
    }

    /**
     * The stub is inflated only on the first call for each view. Later calls just show the inflated
     * view.
     */
    private void showNoData() {
        if (nodataView != null) {
            nodataView.setVisibility(View.VISIBLE);
            return;
        }
        nodataView = viewStubNoData.inflate();
        TextView tv_empty_title = nodataView.findViewById(R.id.tv_empty_title);
        TextView tv_open_live = nodataView.findViewById(R.id.tv_open_live);

        tv_empty_title.setText(R.string.str_empty_my_wallpaper);
        tv_open_live.setText(R.string.str_open_live);
        tv_open_live.setOnClickListener(new ClickDebounceListener() {
            @Override
            public void onThrottledClick(View v) {
                MainActivity.launch2OpenHome(getContext());
            }
        });
    }

    @Override
    public void onDestroy() {
        // The listener added in initializeData is removed here.
        vpHistory.removeOnPageChangeListener(mPageChangeListener);
        super.onDestroy();
    }
}
