/*
 * Shows a pager of wallpaper categories with a matching tab strip, built once from a MainItem's
 * itemInfos, and keeps track of which page's RecyclerView is current. bindData creates a
 * MainBottomPagerAdapter and hands it the same viewList map that the page listener,
 * getCurrentBottomRecycleView and postEventBottom later read by page position. The page-change
 * listener restyles the tab titles through setSelectd and updates mCurrentRecyclerView. The
 * hasbind flag lets bindData build the pager only once per holder.
 */
package com.prisanex.background.hd.main.adapter.holder;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.bean.MainItem;
import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.main.adapter.MainBottomPagerAdapter;
import com.prisanex.background.hd.main.widget.BottomChildView;
import com.prisanex.background.hd.main.widget.BottomRecycleView;
import com.prisanex.background.hd.main.widget.IndicateTextView;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainTopViewHolder extends RecyclerView.ViewHolder {


    private MainBottomPagerAdapter mMainBottomPagerAdapter;
    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    private List<WallPaperBean> mainItems;
    /**
     * Page position to page RecyclerView; the map is shared with the pager adapter, and every
     * lookup here reads from it.
     */
    private HashMap<Integer, RecyclerView> viewList;
    public BottomRecycleView mCurrentRecyclerView;
    /**
     * Set before the null check in bindData, so a first call with null data still blocks every
     * later bind.
     */
    public boolean hasbind = false;

    public MainTopViewHolder(View itemView) {
        super(itemView);
        mViewPager = itemView.findViewById(R.id.vp_bottom);
        mTabLayout = itemView.findViewById(R.id.tl_bottom);
        viewList = new HashMap<>();
    }

    /**
     * Walks every tab up to the adapter count and inflates layout_tab_txt as the tab view if it
     * has none. Each title comes from mainItems.get(i).typeName, so this needs bindData to have
     * run with non-null data. For example, with 4 tabs and position 2, tab 2 becomes selected,
     * bold and 16sp with its indicator shown, while tabs 0, 1 and 3 become 15sp, normal weight,
     * with no indicator.
     */
    private void setSelectd(int position) {
        if (mViewPager != null && mTabLayout != null) {
            for (int i = 0; i < mMainBottomPagerAdapter.getCount(); i++) {
                TabLayout.Tab tab = mTabLayout.getTabAt(i);
                if (tab != null) {
                    if (tab.getCustomView() == null) {
                        tab.setCustomView(R.layout.layout_tab_txt);
                    }
                    IndicateTextView tvTitle = tab.getCustomView().findViewById(R.id.tab_txt_tv2);
                    tvTitle.setText(mainItems.get(i).typeName);
                    if (i == position) {
                        tvTitle.setSelected(true);
                        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                        tvTitle.setTypeface(null, Typeface.BOLD);
                        tvTitle.showOrHideIndicate(true);
                    } else {
                        tvTitle.setSelected(false);
                        tvTitle.setTypeface(null, Typeface.NORMAL);
                        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                        tvTitle.showOrHideIndicate(false);
                    }
                }
            }
        }
    }

    public final void bindData(MainItem data) {
        if (hasbind) {
            return;
        }
        hasbind = true;
        if (data != null) {
            // Entries are cleared before the new adapter receives the map.
            viewList.clear();
            mainItems = data.itemInfos;
            // The current page is read before setAdapter and restored after the tabs are rebuilt.
            int position = mViewPager.getCurrentItem();
            mMainBottomPagerAdapter = new MainBottomPagerAdapter(mainItems, viewList);
            mViewPager.setAdapter(mMainBottomPagerAdapter);
            // setupWithViewPager recreates the tabs from the adapter, so the tab styling below has
            // to run after it.
            mTabLayout.setupWithViewPager(mViewPager);
            mViewPager.addOnPageChangeListener(mListener);
            mViewPager.setCurrentItem(position);
            // Applies the tab styling with tab 0 as the selected tab.
            setSelectd(0);
        }
    }


    /**
     * Kept in a field so that bindData can register this listener on the pager.
     */
    public ViewPager.OnPageChangeListener mListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            setSelectd(position);
            if (!getViewList().isEmpty()) {
                // HashMap.get returns null when no view is stored for this position, which leaves
                // mCurrentRecyclerView null.
                mCurrentRecyclerView = (BottomRecycleView) getViewList().get(position);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Nullable
    public final BottomRecycleView getCurrentBottomRecycleView() {
        // Falls back to page 0's view when no page has been selected yet. It returns null when the
        // map is empty or has no entry for page 0.
        if (mCurrentRecyclerView == null && !getViewList().isEmpty()) {
            mCurrentRecyclerView = (BottomRecycleView) getViewList().get(0);
        }
        return mCurrentRecyclerView;
    }

    public final Map<Integer, RecyclerView> getViewList() {
        return viewList;
    }

    /**
     * Calls postEvent on each stored page view that is a BottomChildView and skips the rest. The
     * order follows HashMap iteration, not page order.
     */
    public void postEventBottom() {
        if (!getViewList().isEmpty()) {
            Collection<RecyclerView> views = getViewList().values();
            for (RecyclerView view : views) {
                if (view instanceof BottomChildView) {
                    ((BottomChildView) view).postEvent();
                }
            }
        }
    }
}
