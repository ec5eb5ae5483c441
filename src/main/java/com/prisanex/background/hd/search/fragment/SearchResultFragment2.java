/*
 * Hosts the search results as two swipeable tabs, with still wallpapers at page 0 and live
 * wallpapers at page 1, under a title and back and search buttons. Arguments set by newInstance
 * are read in getArgumentsDataAndSaveInstance. initView uses the @BindView fields, which must be
 * bound before it runs, and builds both pages with the same keywords and kind. Tab clicks move the
 * pager, and every page change restyles the two tab labels and reports the matching page type to a
 * SearchActivity host.
 */
package com.prisanex.background.hd.search.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.ui.BaseFragment2;
import com.prisanex.background.hd.common.ui.NotifyTextView;
import com.prisanex.background.hd.search.SearchActivity;
import com.prisanex.background.hd.search.adapter.SearchVpAdapter;

import app.util.BundleUtils;

import java.util.ArrayList;

public class SearchResultFragment2 extends BaseFragment2 {

    /**
     * Public so that SearchResultFragment2_ViewBinding can assign each field directly; all of them
     * are null again after unbind.
     */
    @BindView(R.id.fl_search_result_back)
    public FrameLayout flSearchResultBack;
    @BindView(R.id.iv_search_result_search)
    public ImageView ivSearchResultSearch;
    @BindView(R.id.tv_search_result_title)
    public TextView tvSearchResultTitle;
    @BindView(R.id.tv_normal)
    public NotifyTextView tvNormal;
    @BindView(R.id.tv_dynamic)
    public NotifyTextView tvDynamic;
    @BindView(R.id.fl_normal)
    public FrameLayout flNormal;
    @BindView(R.id.fl_dynamic)
    public FrameLayout flDynamic;
    @BindView(R.id.vp2_search_result)
    public ViewPager2 vp2SearchResult;
    /**
     * Copied from the arguments; fromPage only decides the starting tab.
     */
    private String title;
    private String searchKeyWords;
    private String kind;
    private String fromPage;

    public static SearchResultFragment2 newInstance(String title, String searchKeyWords, String kind, String fromPage) {
        SearchResultFragment2 fragment = new SearchResultFragment2();
        Bundle args = BundleUtils.bundleOf("title", title, "searchKeyWords", searchKeyWords);
        args.putString("kind", kind);
        args.putString("fromPage", fromPage);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean enableButterKnife() {
        return true;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_search_result2;
    }

    /**
     * Makes exactly one tab look selected: true styles the still tab bold with its indicator and
     * the live tab plain without it, and false does the reverse.
     */
    private void setSelect(boolean isNormal) {
        if (isNormal) {
            tvNormal.setSelected(true);
            tvNormal.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tvNormal.showOrHideIndicate(true);

            tvDynamic.setSelected(false);
            tvDynamic.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tvDynamic.showOrHideIndicate(false);
        } else {
            tvNormal.setSelected(false);
            tvNormal.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tvNormal.showOrHideIndicate(false);

            tvDynamic.setSelected(true);
            tvDynamic.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tvDynamic.showOrHideIndicate(true);
        }
    }

    @Override
    public void getArgumentsDataAndSaveInstance(@Nullable Bundle arguments, @Nullable Bundle savedInstanceState) {
        super.getArgumentsDataAndSaveInstance(arguments, savedInstanceState);
        // Without arguments all four strings stay null, giving an empty title and null keywords to
        // both pages.
        if (arguments != null) {
            title = arguments.getString("title");
            searchKeyWords = arguments.getString("searchKeyWords");
            kind = arguments.getString("kind");
            fromPage = arguments.getString("fromPage");
        }
    }

    @Override
    public void initView(View view) {
        tvSearchResultTitle.setText(title);
        flSearchResultBack.setOnClickListener(this);
        ivSearchResultSearch.setOnClickListener(this);
        flNormal.setOnClickListener(this);
        flDynamic.setOnClickListener(this);

        // The order here fixes the page indexes that setSelect, the tab clicks and the PAGE_TYPE
        // mapping all assume: 0 is still, 1 is live.
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(SearchNormalFragment.newInstance(searchKeyWords, kind));
        fragments.add(SearchDynamicFragment.newInstance(searchKeyWords, kind));
        SearchVpAdapter searchVpAdapter = new SearchVpAdapter(this, fragments);
        vp2SearchResult.setAdapter(searchVpAdapter);
        vp2SearchResult.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Page 0 maps to PAGE_TYPE_MAIN and any other page to PAGE_TYPE_LIVE; hosts other
                // than SearchActivity get no report.
                setSelect(position == 0);
                if (getActivity() instanceof SearchActivity) {
                    ((SearchActivity) getActivity()).
                            setFromPage(position == 0 ? "PAGE_TYPE_MAIN" : "PAGE_TYPE_LIVE");
                }
            }
        });
        // Registered before this jump so the callback sees it; a start from the live page opens on
        // tab 1 without a scroll animation, and any other value stays on tab 0.
        if (TextUtils.equals(fromPage, "PAGE_TYPE_LIVE")) {
            vp2SearchResult.setCurrentItem(1, false);
        }
    }

    @Override
    public void onIntervalClick(View v) {
        super.onIntervalClick(v);
        switch (v.getId()) {
            // Back and search are forwarded only when the host is SearchActivity; elsewhere these
            // taps do nothing.
            case R.id.fl_search_result_back:
                if (getActivity() instanceof SearchActivity) {
                    ((SearchActivity) getActivity()).doBack();
                }
                break;
            case R.id.iv_search_result_search:
                if (getActivity() instanceof SearchActivity) {
                    ((SearchActivity) getActivity()).hideFragment();
                }
                break;
            case R.id.fl_normal:
                // Animated moves; the page callback then updates the tab styles.
                vp2SearchResult.setCurrentItem(0);
                break;
            case R.id.fl_dynamic:
                vp2SearchResult.setCurrentItem(1);
                break;
        }
    }
}
