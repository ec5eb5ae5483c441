/*
 * Adds spacing around the items of a RecyclerView grid. The constructor fixes a horizontal gap and
 * reads top and bottom padding from dimension resources. getItemOffsets then gives the item at
 * adapter position 0 no inset, and alternates the full and half side gaps by odd or even position,
 * mirrored under right-to-left layout.
 */
package com.prisanex.background.hd.livewallpaper.wediget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.storage.prefs.ScreenUtils;
import app.util.BundleUtils;

public class LiveWallpaperItemDivider extends RecyclerView.ItemDecoration {

    // item divider difference
    private int space;

    // item paddingTop
    private int topSpace;
    // item paddingBottom
    private int bottomSpace;

    public LiveWallpaperItemDivider(int space) {
        this.space = space;
        topSpace = (int) (BundleUtils.getDimension(2131165586));
        bottomSpace = (int) (BundleUtils.getDimension(2131165631));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        if (layoutManager != null) {
            int spanCount = layoutManager.getSpanCount();
            int halfSpace = space / 2;

            int itemPosition = parent.getChildAdapterPosition(view);

            // Position 0 gets no inset, and so does NO_POSITION (-1), which a view not yet bound
            // to the adapter returns.
            if (itemPosition < 1) {
                outRect.set(0, 0, 0, 0);
                return;
            }

            // singular line
            if (itemPosition % 2 == 1) {
                outRect.set(ScreenUtils.isRtl() ? halfSpace : space, topSpace, ScreenUtils.isRtl() ? space : halfSpace, bottomSpace);
            } else {
                // even line
                outRect.set(ScreenUtils.isRtl() ? space : halfSpace, topSpace, !ScreenUtils.isRtl() ? space : halfSpace, bottomSpace);
            }
        }
    }
}
