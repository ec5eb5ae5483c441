package com.prisanex.background.hd.livewallpaper.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.bean.WallPaperBean;

import app.util.BundleUtils;
import app.base.AppContext;

import java.util.List;

/**
 * Splits a list of category beans into pages of eight. Each page is a new four-column RecyclerView
 * grid backed by a HotGridAdapter over that page's sublist view. The page view itself is the
 * object the pager tracks, which is added to the container when created and removed when
 * destroyed.
 */
public class HotViewPagerAdapter extends PagerAdapter {
    private Context context;
    private List<WallPaperBean> list;
    private int maxWidth;

    public HotViewPagerAdapter(Context context, List<WallPaperBean> list) {
        this.context = context;
        this.list = list;
        // The tile width is worked out once here from the dp_76 dimension, eight items and four
        // columns against the screen width, and is shared by all pages.
        int maxWidthPx = (int)(context.getResources().getDimension(R.dimen.dp_76));
        this.maxWidth = BundleUtils.calcItemWidth(maxWidthPx, 8, AppContext.getScreenWidth(), 4);
    }

    @Override
    public int getCount() {
        // A null or empty list gives no pages.
        if (list == null || list.isEmpty()) {
            return 0;
        }
        int pageSize = 8;
        // The count rounds up: 17 items give 2 full pages plus 1 for the remaining 1, making 3; 16
        // give exactly 2; 5 give 0 full pages, so the else branch makes it 1.
        int pageCount = list.size() / pageSize;
        int left = list.size() % pageSize;
        if (pageCount > 0) {
            if (left != 0) {
                pageCount ++;
            }
        } else {
            pageCount = 1;
        }
        return pageCount;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // instantiateItem returns the RecyclerView itself, so identity is the match test.
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        RecyclerView recyclerView = new RecyclerView(context);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
        recyclerView.setLayoutManager(layoutManager);
        int pageSize = 8;
        // Page 1 of 17 items covers indices 8 to 15, and page 2 is cut at the list size to cover
        // only index 16.
        int endIndex = Math.min((position + 1) * pageSize, list.size());
        // subList is a view of the backing list rather than a copy.
        List<WallPaperBean> subList = list.subList(position * pageSize, endIndex);
        removeAllItemDivider(recyclerView);
        recyclerView.setAdapter(new HotGridAdapter(context, subList, maxWidth));
        container.addView(recyclerView);
        return recyclerView;
    }

    private void removeAllItemDivider(RecyclerView recyclerView) {
        int count = recyclerView.getItemDecorationCount();
        for (int i = 0; i < count; i++) {
            recyclerView.removeItemDecorationAt(i);
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View)object);
    }
}
