/*
 * Shows a search's wallpaper results in a three-column grid through a SearchAdapter that shares
 * this fragment's items list. showResults may run before or after the view exists: it always
 * updates the list, keyword and extras, and touches the adapter and title only once they exist. On
 * resume, a banner ad is considered only when the fragment was created with "from" set to
 * "category"; onStop destroys the banner and drops the ad-cache wait listener. Back shows the
 * search input when the host is SearchActivity and otherwise finishes the activity. Load-more is
 * enabled and pull-to-refresh is disabled.
 */
package com.prisanex.background.hd.search.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.talvirio.sdk.Noxmobi;
import com.talvirio.sdk.ads.banner.ui.NoxBannerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.bean.TopicListType;
import com.prisanex.background.hd.common.bean.TopicOffer;
import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.main.adapter.RecycleGridDivider;
import com.prisanex.background.hd.search.SearchActivity;
import com.prisanex.background.hd.search.adapter.SearchAdapter;

import app.util.BundleUtils;
import app.storage.prefs.AnalyticsEvents;
import app.wallpaper.util2.WallpaperUtils;
import com.prisanex.app.core.download.bean.AdConfig;
import app.startup.AppConfig;
import shared.root.app.base.search.fragment.AdCacheWaitListener;
import shared.root.app.base.search.fragment.BannerShowListener;
import shared.root.app.base.search.fragment.SearchIconClickListener;
import shared.root.app.base.search.fragment.SearchItemListener;
import shared.root.app.base.search.fragment.SearchRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchResultFragment extends Fragment {

    public FrameLayout backLayout;
    public TextView titleView;
    public ImageView searchIcon;
    public RecyclerView contentList;
    public SearchAdapter adapter;
    public SmartRefreshLayout refreshLayout;
    public NoxBannerView bannerView;
    /**
     * The same list object is passed to the adapter in onViewCreated, so showResults changes it in
     * place instead of replacing it.
     */
    public ArrayList<TopicListType> items = new ArrayList<>();
    public int pageIndex = 1;
    public String keyword;
    public TopicOffer topicOffer;
    public HashMap<String, Object> extras = new HashMap<>();
    public String source;

    /**
     * The value stored under "from" is read back into source in onCreate and decides whether a
     * banner is considered.
     */
    public static SearchResultFragment newInstance(String from) {
        Bundle args = BundleUtils.bundleOf("from", from);
        SearchResultFragment fragment = new SearchResultFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Defaults to "" when the key is absent; with no arguments at all source stays null,
            // and TextUtils.equals then returns false, so no banner is shown.
            source = getArguments().getString("from", "");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_result, container, false);
        backLayout = view.findViewById(R.id.fl_search_result_back);
        titleView = view.findViewById(R.id.tv_search_result_title);
        searchIcon = view.findViewById(R.id.iv_search_result_search);
        contentList = view.findViewById(R.id.rv_search_result_content);
        refreshLayout = view.findViewById(R.id.smart_refresh_search_result);
        bannerView = view.findViewById(R.id.search_result_banner);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner path runs only for "category"; any other source, null included, skips it.
        if (TextUtils.equals("category", source)) {
            AdConfig adConfig = AppConfig.adConfig;
            // A banner is allowed when there is no ad config or its adState is 0, and then only if
            // banners are enabled and the view was found.
            if (adConfig == null || adConfig.adState == 0) {
                if (AppConfig.bannerEnabled && bannerView != null) {
                    // When an ad source is ready, the opportunity is logged with 1 and the banner
                    // shown. Otherwise it is logged with 0, the banner hidden, and
                    // AdCacheWaitListener registered to wait for the cache.
                    if (Noxmobi.getInstance().hasAvailableAdSource("")) {
                        AnalyticsEvents.InstanceHolder.instance.logIntOpportunity("", 1, 4);
                        bannerView.setVisibility(View.VISIBLE);
                        bannerView.show("", new BannerShowListener(this));
                    } else {
                        AnalyticsEvents.InstanceHolder.instance.logIntOpportunity("", 0, 4);
                        bannerView.setVisibility(View.GONE);
                        Noxmobi.getInstance().waitAdCacheForSuccess("", new AdCacheWaitListener(this));
                    }
                }
            }
        }
    }

    @Override
    public void onStop() {
        // Destroying the ad and removing the wait listener here means the next onResume starts the
        // banner check from scratch.
        super.onStop();
        if (bannerView != null) {
            bannerView.destroyAd();
        }
        Noxmobi.getInstance().removeWaitAdCacheListener("");
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click can arrive while the fragment is detached or the activity is finishing,
                // so the handler does nothing then.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (getActivity() instanceof SearchActivity) {
                    ((SearchActivity) getActivity()).showSearchInput();
                } else {
                    getActivity().finish();
                }
            }
        });

        searchIcon.setOnClickListener(new SearchIconClickListener(this));

        // Three columns; the adapter's span lookup widens a header to all 3.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 3);
        manager.getSpanSizeLookup().setSpanIndexCacheEnabled(true);
        contentList.setLayoutManager(manager);
        // The divider spacing is 9dp converted to pixels.
        contentList.addItemDecoration(new RecycleGridDivider((int) WallpaperUtils.dpToPixels(9.0F),
                0, 0, false));
        adapter = new SearchAdapter(items);
        contentList.setAdapter(adapter);
        // The listener is assigned after setAdapter; this works because the adapter reads its
        // listener field when a click happens.
        adapter.listener = new SearchItemListener(this);

        // showResults may have set keyword before the view existed, so the title is applied here
        // as well.
        if (!TextUtils.isEmpty(keyword)) {
            titleView.setText(keyword);
        }
        refreshLayout.setEnableLoadMore(true);
        // Only load-more is enabled; pull-to-refresh is turned off and the next page comes from
        // SearchRefreshListener.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(new SearchRefreshListener(this));
    }

    /**
     * Replaces the whole result set; for example, 20 items followed by a call with 5 leaves 5.
     * results must not be null, since addAll throws on a null collection. params replaces the
     * extras reference rather than merging into it.
     */
    public void showResults(String query, List<WallPaperBean> results, HashMap<String, Object> params) {
        this.keyword = query;
        this.extras = params;
        items.clear();
        items.addAll(results);
        // Before onViewCreated the adapter is null, and the new items reach the grid when the
        // adapter is created over this same list.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (titleView != null && !TextUtils.isEmpty(this.keyword)) {
            titleView.setText(this.keyword);
        }
    }
}
