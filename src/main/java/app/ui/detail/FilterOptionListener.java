/*
 * Option-click listener for the filter list that keeps the detail fragment it was made for. The
 * class body defines no methods of its own.
 */
package app.ui.detail;

import com.prisanex.background.hd.module.adapter.FiltersOptionsAdapter;
import com.prisanex.background.hd.module.fragment.DetailWallPaperOperateFragment2;

/**
 * 滤镜功能 点击
 */
public  final class FilterOptionListener implements FiltersOptionsAdapter.OnOptionClickListener {

    public final DetailWallPaperOperateFragment2 fragment;

    public FilterOptionListener(DetailWallPaperOperateFragment2 fragment) {
        this.fragment = fragment;
    }

}
