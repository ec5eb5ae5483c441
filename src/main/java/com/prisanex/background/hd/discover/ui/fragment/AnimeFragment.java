/*
 * Shows the anime screen: a header card for one featured series and a tabbed pager of channels,
 * both filled from a single remote item list. initView offsets the top bar and creates the
 * repository that requestDataFromRemote later uses, so initView must run before any load. The
 * response is split by each item's position string: the banner entry feeds updateHeadData and the
 * stored headWallPaperBean that the big thumbnail opens, while the channel entry builds the pager
 * adapter and the tab styling. Failed and empty responses both end in the same inflated error
 * page, whose reload button repeats the request.
 */
package com.prisanex.background.hd.discover.ui.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.bean.MainItem;
import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.common.bean.event.RCChangeEvent;
import com.prisanex.background.hd.common.bean.netbean.MainDataBean;
import com.prisanex.background.hd.common.ui.BaseMaxLifeStartLazyFragment;
import com.prisanex.background.hd.discover.model.GroupBean;
import com.prisanex.background.hd.discover.model.StatusBean;
import com.prisanex.background.hd.discover.ui.activity.AnimePlayActivity;
import com.prisanex.background.hd.discover.ui.activity.WishListActivity;
import com.prisanex.background.hd.discover.ui.adapter.AnimationChannelAdapter;
import com.prisanex.background.hd.main.widget.IndicateTextView;
import com.prisanex.background.hd.main.widget.LoadingView;
import com.prisanex.background.hd.main.widget.rtlviewpager.RtlViewPager;

import app.storage.prefs.AnalyticsEvents;
import app.storage.prefs.ImageLoader2;
import e.a0.a.a.k.repository.WallpaperRepository;
import app.startup.click.ClickDebounceListener;
import app.base.AppContext;
import app.wallpaper.util2.WallpaperUtils;
import network.api.ResultCallback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Response;

public class AnimeFragment extends BaseMaxLifeStartLazyFragment {
    /**
     * 一级栏目
     */
    public static final String COLLECTION_CHANNEL = "collection_channel";

    /**
     * Position string of the item whose first bean becomes the header card.
     */
    public static final String BANNER_POSITION = "collection_list_banner";

    private static final String TAG = AnimeFragment.class.getSimpleName();

    @BindView(R.id.llTopBar)
    public LinearLayout llTopBar;

    @BindView(R.id.loading_anime)
    public LoadingView loadingAnime;

    @BindView(R.id.vs_net_error)
    public ViewStub vsNetError;

    @BindView(R.id.iv_wish_list)
    public ImageView ivWishList;

    @BindView(R.id.iv_thumb_big)
    public ImageView ivThumbBig;

    @BindView(R.id.tv_drama_title)
    public TextView tvDramaTitle;

    @BindView(R.id.tv_drama_desc)
    public TextView tvDramaDesc;

    @BindView(R.id.tv_views_count)
    public TextView tvViewsCount;

    @BindView(R.id.tv_sub_title)
    public TextView tvSubTitle;

    @BindView(R.id.rtlViewPager)
    public RtlViewPager rtlViewPager;

    @BindView(R.id.tabLayoutDrama)
    public TabLayout tabLayoutDrama;

    @BindView(R.id.iv_exclusive_vip)
    public LinearLayout ivExclusiveVip;

    /**
     * Inflated from vsNetError on the first error. It is null before that and again after
     * onDestroyView, so a new view hierarchy inflates its own stub.
     */
    private View mErrorPage;

    /**
     * Created in initView and used by every load; onDestroyView cancels its pending calls.
     */
    private WallpaperRepository commonWallpaperNetHelper;
    /**
     * Set only by updateHeadData from the banner item; while it is null, taps on the big thumbnail
     * do nothing.
     */
    private WallPaperBean headWallPaperBean;

    /**
     * The arguments bundle carries no keys.
     */
    public static AnimeFragment newInstance() {
        Bundle args = new Bundle();
        AnimeFragment fragment = new AnimeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragemnt_anime;
    }

    @Override
    public boolean enableButterKnife() {
        return true;
    }

    @Override
    public boolean enableEventBus() {
        return true;
    }

    @Override
    public void initView(View view) {
        // Pushes the top bar down by the status bar height so it is laid out below the status bar
        // rather than under it.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) llTopBar.getLayoutParams();
        // 设置状态栏的高度
        marginLayoutParams.topMargin = AppContext.getStatusBarHeight();
        llTopBar.setLayoutParams(marginLayoutParams);
        // Must exist before requestDataFromRemote runs, since that method calls it without a null
        // check.
        commonWallpaperNetHelper = new WallpaperRepository();

        initListener();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending loads are cancelled together with the view they would fill.
        if (commonWallpaperNetHelper != null) {
            commonWallpaperNetHelper.cancelAll();
        }
        // The inflated error page belonged to the old view; clearing it lets showErrorPage inflate
        // from the next view's stub.
        mErrorPage = null;
    }

    private void initListener() {
        ivWishList.setOnClickListener(new ClickDebounceListener() {
            @Override
            public void onThrottledClick(View view) {
                WishListActivity.launch(getLifecycleActivity());
                AnalyticsEvents.InstanceHolder.instance.logFirebaseEventNoParams("open_anime_wish_list");
            }
        });
        // Visibility depends on WallpaperUtils.isRewardEnabled at this moment; onRCConfigChanged
        // checks it again later.
        setExclusiveVip();
        ivThumbBig.setOnClickListener(new ClickDebounceListener() {
            @Override
            public void onThrottledClick(View view) {
                if (null != headWallPaperBean) {
                    jump2PlayActivity(headWallPaperBean);
                }
            }
        });
    }

    /**
     * Logs the group id, then starts AnimePlayActivity with the bean's fields flattened into
     * arguments. When channelInfo is missing, avatar and author are sent as empty strings; when
     * statistics is missing, every count is sent as 0. The long counters are cast to int for the
     * launch. group, group.image and itemKind are dereferenced without checks, so the bean must
     * carry them.
     */
    private void jump2PlayActivity(WallPaperBean wallPaperBean){
        Bundle bundle = new Bundle();
        bundle.putString("groupId", wallPaperBean.uid);
        AnalyticsEvents.InstanceHolder.instance.logFirebaseEvent("click_jump_anime_detail", bundle);

        String avatarUrl = "";
        String authorName = "";
        if (null != wallPaperBean.channelInfo) {
            avatarUrl = wallPaperBean.channelInfo.avatar;
            authorName = wallPaperBean.channelInfo.authorName;
        }

        long followCount = 0;
        long commentCount = 0;
        long currentTotal = 0;
        long playCount = 0;
        long finalTotal = 0;
        if (null != wallPaperBean.statistics) {
            followCount = wallPaperBean.statistics.subCountLong;
            commentCount = wallPaperBean.statistics.commentCountLong;
            currentTotal = wallPaperBean.statistics.itemTotalLong;
            playCount = wallPaperBean.statistics.playCountLong;
            finalTotal = wallPaperBean.statistics.totalLong;
        }

        AnimePlayActivity.launch(getLifecycleActivity(), wallPaperBean.uid, wallPaperBean.kind, wallPaperBean.itemKind.kind,
                wallPaperBean.group.title, wallPaperBean.group.description,
                followCount, wallPaperBean.group.synopsis,
                wallPaperBean.group.image.url, commentCount,wallPaperBean.getSerializeStatus().code,
                (int)currentTotal, (int) playCount, (int) finalTotal, (ArrayList)wallPaperBean.categories, avatarUrl, authorName);
    }

    /**
     * Opens the subscription page with argument 2 and logs its own event; the VIP button's
     * listener logs a second event after this returns.
     */
    private void jumpSubsFragment() {
        WallpaperUtils.openSubscriptionPage(2);
        AnalyticsEvents.InstanceHolder.instance.logFirebaseEventNoParams("click_anime_exclusive_vip");
    }

    /**
     * Called only from setSelect when a page change made the selection, with the tab's text as the
     * channel name.
     */
    private void sendFirebaseEvent(String channelName) {
        Bundle params = new Bundle();
        params.putString("channelName", channelName);
        AnalyticsEvents.InstanceHolder.instance.logFirebaseEvent("anime_tab_switch", params);
    }

    /**
     * Shows the VIP entry and attaches its listener only when rewards are enabled, and hides it
     * otherwise. It runs at init and again on region changes, so a repeat call replaces the
     * listener.
     */
    private void setExclusiveVip() {
        if (WallpaperUtils.isRewardEnabled()) {
            ivExclusiveVip.setVisibility(View.VISIBLE);
            ivExclusiveVip.setOnClickListener(new ClickDebounceListener() {
                @Override
                public void onThrottledClick(View view) {
                    jumpSubsFragment();
                    AnalyticsEvents.InstanceHolder.instance.logFirebaseEventNoParams("click_animation_subs");
                }
            });
        } else {
            ivExclusiveVip.setVisibility(View.GONE);
        }
    }


    /**
     * Restyles the first tabCount tabs: the tab at position gets the selected look, 16sp bold with
     * the indicator, and the rest get 15sp normal without it. Tabs without text are skipped, and
     * each tab's custom view is inflated once, then reused. Example: position 1 and tabCount 3
     * restyle tab 1 as selected and tabs 0 and 2 as plain; with simulateClick true it also logs
     * tab 1's text.
     */
    private void setSelect(int position, int tabCount, boolean simulateClick) {
        if (null == tabLayoutDrama) {
            // 未初始化
            return;
        }
        for (int i = 0; i < tabCount; i++) {
            TabLayout.Tab tab = tabLayoutDrama.getTabAt(i);
            if (tab == null) {
                continue;
            }
            if (tab.getText() == null) {
                continue;
            }
            if (tab.getCustomView() == null) {
                tab.setCustomView(R.layout.item_indexer_tab_layout);
            }
            // The tab text is copied into the custom view on every call because the custom view,
            // not the default label, shows the text.
            IndicateTextView tvTabContent = tab.getCustomView().findViewById(R.id.tv_name);
            tvTabContent.setText(tab.getText());
            if (i == position) {
                // 选中
                tvTabContent.setSelected(true);
                tvTabContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                tvTabContent.setTypeface(null, Typeface.BOLD);
                tvTabContent.showOrHideIndicate(true);
                if (simulateClick) {
                    // 打点
                    sendFirebaseEvent(tab.getText().toString());
                }
            } else {
                // No select
                tvTabContent.setSelected(false);
                tvTabContent.setTypeface(null, Typeface.NORMAL);
                tvTabContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                tvTabContent.showOrHideIndicate(false);
            }
        }
    }

    @Subscribe
    public void onRCConfigChanged(RCChangeEvent rcChangeEvent) {
        // A null event, or any action other than the region change, is ignored.
        if (null == rcChangeEvent) {
            return;
        }
        if (TextUtils.equals(rcChangeEvent.action, RCChangeEvent.ACTION_FIND_REGION_CHANGE)) {
            setExclusiveVip();
        }
    }

    @Override
    public void startLoadData() {
        requestDataFromRemote();
    }

    /**
     * An empty response uses the same error page and reload button as a failed request.
     */
    private void showEmptyPage() {
        showErrorPage();
    }

    /**
     * Hides an earlier error page and shows the loader, then loads the item list with three empty
     * arguments. On success the loader is hidden and each list item is dispatched by position; a
     * null body, data or list, or an empty list, shows the error page instead. On failure nothing
     * happens if the fragment is no longer alive; otherwise the error page appears. The error
     * page's reload button calls this again.
     */
    public void requestDataFromRemote() {
        if (null != mErrorPage) {
            mErrorPage.setVisibility(View.GONE);
        }
        loadingAnime.setVisibility(View.VISIBLE);
        loadingAnime.setState(10000);
        commonWallpaperNetHelper.loadItems("", "", "", new ResultCallback<MainDataBean>() {
            @Override
            public void onSuccess(Call<MainDataBean> call, Response<MainDataBean> response) {
                loadingAnime.setVisibility(View.GONE);
                if (null != response.body() && null != response.body().data && null != response.body().data.list &&
                        response.body().data.list.size() > 0) {
                    for (MainItem item : response.body().data.list) {
                        if (item != null && TextUtils.equals(item.position, BANNER_POSITION)) {
                            List<WallPaperBean> wallPaperBeans = item.itemInfos;
                            if (null != wallPaperBeans && !wallPaperBeans.isEmpty()) {
                                // Only the first banner bean is used. The request's cache-token
                                // header goes along so it can be logged if that bean has no
                                // statistics.
                                updateHeadData(wallPaperBeans.get(0), call.request().header("cache-token"));
                            }
                        } else if (item != null && TextUtils.equals(item.position, COLLECTION_CHANNEL)) {
                            List<WallPaperBean> wallPaperBeans = item.itemInfos;
                            // One page per channel bean. The tabs are bound to the pager, tab 0 is
                            // styled without logging, and later page selections restyle the tabs
                            // and log the switch.
                            AnimationChannelAdapter recommendChannelAdapter = new AnimationChannelAdapter(getChildFragmentManager(), wallPaperBeans);
                            // Keeps up to two pages on each side of the current one alive.
                            rtlViewPager.setOffscreenPageLimit(2);
                            rtlViewPager.setAdapter(recommendChannelAdapter);
                            tabLayoutDrama.setupWithViewPager(rtlViewPager);
                            setSelect(0, wallPaperBeans.size(), false);
                            rtlViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                                @Override
                                public void onPageSelected(int position) {
                                    super.onPageSelected(position);
                                    setSelect(position, wallPaperBeans.size(), true);
                                }
                            });
                        }
                    }
                } else {
                    showEmptyPage();
                }
            }

            @Override
            public void onFailure(Call<MainDataBean> call, Throwable t) {
                if (!isAlive()) {
                    // 对象已经销毁，请求回调不用处理
                    return;
                }
                loadingAnime.setVisibility(View.GONE);
                showErrorPage();
            }
        });
    }

    /**
     * Fills the header card from one bean and stores that bean for the thumbnail click; a null
     * bean leaves both unchanged. The image and title are set only when group is present. Missing
     * statistics leave the three counters at 0 for the status and view texts and, when a cache
     * token exists, log the token in parts.
     */
    private void updateHeadData(WallPaperBean wallPaperBean, String cacheToken) {
        if (wallPaperBean == null) {
            return;
        }
        this.headWallPaperBean = wallPaperBean;
        GroupBean group = wallPaperBean.group;
        if (null != group) {
            ImageLoader2.InstanceHolder.instance.displayImage(ivThumbBig, group.backgroundImage.url);
            tvDramaTitle.setText(group.title);
        }
        long currentTotal = 0;
        long playCount = 0;
        long finalTotal = 0;
        if (null == wallPaperBean.statistics) {
            if (!TextUtils.isEmpty(cacheToken)) {
                Bundle bundle = new Bundle();
                // Example: a 250-character token is logged as cacheToken0 and cacheToken1 of 98
                // characters each plus cacheToken2 of 54; a token of exactly 98 characters stays
                // whole as cacheToken0.
                int index = 0;
                // The token is stored in 98-character parts under cacheToken0, cacheToken1, ...
                while (cacheToken.length() > 98) {
                    bundle.putString("cacheToken" + index, cacheToken.substring(0, 98));
                    cacheToken = cacheToken.substring(98);
                    index++;
                }
                bundle.putString("cacheToken" + index, cacheToken);
                AnalyticsEvents.InstanceHolder.instance.logFirebaseEvent("animate_statistics_empty", bundle);
            }
        } else {
            currentTotal = wallPaperBean.statistics.itemTotalLong;
            playCount = wallPaperBean.statistics.playCountLong;
            finalTotal = wallPaperBean.statistics.totalLong;
        }

        // The counters are cast to int for the status text, which combines the serialize status
        // code with the current and final item totals.
        tvDramaDesc.setText(WallpaperUtils.getSerializeStatusText(wallPaperBean.getSerializeStatus().code, (int) currentTotal, (int) finalTotal));
        //ViewsCount · Category（Romance）
        String category = "";
        if (null != wallPaperBean.category) {
            category = wallPaperBean.category.categoryName;
        }
        // views comes from String.format over the formatted play count. With views and category
        // both non-empty the text reads views, a middle dot, then category; otherwise whichever is
        // non-empty is shown, and when both are empty the view keeps its previous text.
        String views = String.format(AppContext.getContext().getString(R.string.playlet_views), WallpaperUtils.formatCount(playCount));
        if (!TextUtils.isEmpty(views) && !TextUtils.isEmpty(category)) {
            tvViewsCount.setText(String.format("%s · %s", views, category));
        } else if (!TextUtils.isEmpty(views)) {
            tvViewsCount.setText(views);
        } else if (!TextUtils.isEmpty(category)) {
            tvViewsCount.setText(category);
        }

        // RAW/EN Sub
        StatusBean captionStatus = wallPaperBean.captionStatus;
        // Caption and dubbing names are joined as caption/dubbing when both are present. Otherwise
        // whichever name is non-empty is shown alone, caption first, and the view is hidden when
        // neither has a name. Example: caption RAW with an empty dubbing name shows RAW.
        StatusBean dubbingStatus = wallPaperBean.dubbingStatus;
        if (null != captionStatus && null != dubbingStatus) {
            if (!TextUtils.isEmpty(captionStatus.name) && !TextUtils.isEmpty(dubbingStatus.name)) {
                tvSubTitle.setText(String.format("%s/%s", captionStatus.name, dubbingStatus.name));
            } else if (!TextUtils.isEmpty(captionStatus.name)) {
                tvSubTitle.setText(String.format("%s", captionStatus.name));
            } else if (!TextUtils.isEmpty(dubbingStatus.name)) {
                tvSubTitle.setText(String.format("%s", dubbingStatus.name));
            } else {
                tvSubTitle.setVisibility(View.GONE);
            }
        } else {
            if (null != captionStatus && !TextUtils.isEmpty(captionStatus.name)) {
                tvSubTitle.setText(String.format("%s", captionStatus.name));
            } else if (null != dubbingStatus && !TextUtils.isEmpty(dubbingStatus.name)) {
                tvSubTitle.setText(String.format("%s", dubbingStatus.name));
            } else {
                tvSubTitle.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The stub is inflated once per view. After that it has no parent, and the kept mErrorPage is shown
     * again instead.
     */
    private void showErrorPage() {
        if (!isAlive()) {
            // 对象已经销毁，请求回调不用处理
            return;
        }
        // 出现网络加载错误
        if (null == mErrorPage && vsNetError.getParent() != null) {
            mErrorPage = vsNetError.inflate();
            // The reload button reruns the full load, which first hides this page again.
            mErrorPage.findViewById(R.id.reload).setOnClickListener(new ClickDebounceListener() {
                @Override
                public void onThrottledClick(View view) {
                    // 网络调用失败，重新请求网络数据
                    requestDataFromRemote();
                }
            });
        }
        if (null != mErrorPage) {
            mErrorPage.setVisibility(View.VISIBLE);
        }
    }
}
