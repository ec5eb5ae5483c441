/*
 * Insets items of a two-column grid. The parity of the adapter position picks the column, and the
 * item gets half the spacing only on the side facing the other column. The vertical insets come
 * from two dimension resources read once in the constructor, and right-to-left layouts swap the
 * horizontal sides.
 */
package com.prisanex.background.hd.discover.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisanex.background.hd.R;

import app.storage.prefs.ScreenUtils;
import app.util.BundleUtils;

/**
 * 两列网格：按位置奇偶分配左右间距，上下间距固定
 */
public class AnimeListItemDivider extends RecyclerView.ItemDecoration {
    private int space;
    private int topSpace;
    private int bottomSpace;

    public AnimeListItemDivider(int space) {
        this.space = space;
        // Read only here, so the top and bottom insets keep these values for the decorator's
        // lifetime.
        topSpace   = (int) BundleUtils.getDimen(R.dimen.common_padding_top);
        bottomSpace = (int) BundleUtils.getDimen(R.dimen.common_padding_bottom);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        GridLayoutManager gridLayoutManager = (GridLayoutManager) parent.getLayoutManager();
        int count = parent.getChildCount();
        if (gridLayoutManager !=null){
            int spanCount  = gridLayoutManager.getSpanCount();
            int half       = space / 2;
            int position   = parent.getChildAdapterPosition(view);
            // With space 20 in a left-to-right layout, position 0 gets (0, top, 10, bottom) and
            // position 1 gets (10, top, 0, bottom), leaving 20 between the columns and nothing at
            // the outer edges. A negative position yields -1 from the remainder and takes the else
            // branch.
            if(position % 2 == 1) {
                    outRect.set(ScreenUtils.isRtl()? 0 :half, topSpace,ScreenUtils.isRtl()? half : 0, bottomSpace);
            }else {
                    outRect.set(ScreenUtils.isRtl() ? half : 0, topSpace,ScreenUtils.isRtl() ? 0 : half,  bottomSpace);
            }
        }
    }
}
