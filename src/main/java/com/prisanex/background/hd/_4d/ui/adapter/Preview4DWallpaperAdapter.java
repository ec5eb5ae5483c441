/*
 * Drives a paged list of 4D wallpaper previews, each bound to a Wallpaper4DViewHolder built with
 * three display flags fixed at construction. A holder is started and added to an inherited holder
 * list when attached, then paused, destroyed and removed from that list when detached, so the list
 * follows the holders currently attached. getCurrentData asks the linear layout manager for the
 * single item filling the view.
 */
package com.prisanex.background.hd._4d.ui.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.prisanex.background.hd.R;
import com.prisanex.background.hd._4d.ui.adapter.viewholder.Wallpaper4DViewHolder;
import com.prisanex.background.hd.common.bean.WallPaperBean;

public class Preview4DWallpaperAdapter extends AbsPreview4DAdapter<WallPaperBean, Wallpaper4DViewHolder> {

    public static final String TAG = "Preview4DWallpaperAdapter";
    /**
     * Display flags passed unchanged to every holder made by createBaseViewHolder.
     */
    private boolean editPublish;
    private boolean showReport;
    private boolean showPublish;

    public Preview4DWallpaperAdapter(boolean editPublish, boolean showReport, boolean showPublish) {
        super(R.layout.item_wallpaper_4d_preview);
        this.editPublish = editPublish;
        this.showReport = showReport;
        this.showPublish =showPublish;
    }

    /**
     * Returns null when there is no RecyclerView or its layout manager is not a
     * LinearLayoutManager.
     */
    public WallPaperBean getCurrentData() {
        if (getRecyclerView() != null) {
            RecyclerView.LayoutManager layoutManager = getRecyclerView().getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                int firstVisibleItemPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                int lastVisibleItemPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                // Equal first and last fully visible positions mean one page fills the view: 3 and
                // 3 returns item 3, while mid-swipe they differ, say 3 and 4, and null is
                // returned.
                if (firstVisibleItemPosition == lastVisibleItemPosition) {
                    return getItem(firstVisibleItemPosition);
                }
            }
        }
        return null;
    }



    /**
     * Calls onCreate and records the holder in the inherited list so it can be reached while
     * attached.
     */
    @Override
    public void onHolderAttach(BaseViewHolder holder) {
        if (holder instanceof Wallpaper4DViewHolder) {
            Wallpaper4DViewHolder viewHolder = (Wallpaper4DViewHolder) holder;
            viewHolder.onCreate();
            absWallpaper4DViewHolders.add(viewHolder);

        }

    }

    /**
     * Pauses before destroying, then drops the holder from the list, undoing what onHolderAttach
     * did.
     */
    @Override
    public void onHolderDetach(BaseViewHolder holder) {
        super.onHolderDetach(holder);
        if (holder instanceof Wallpaper4DViewHolder) {
            Wallpaper4DViewHolder absWallpaper4DViewHolder = (Wallpaper4DViewHolder) holder;
            absWallpaper4DViewHolder.onPause();
            absWallpaper4DViewHolder.onDestroy();
            absWallpaper4DViewHolders.remove(holder);
        }
    }

    @Override
    public void convert(@NonNull Wallpaper4DViewHolder helper, WallPaperBean item) {
        helper.bindData(item);
    }


    /**
     * The last argument is the negation of the Boolean stored under the _tagIsLoadMore_ tag, so a
     * view tagged true gets false.
     */
    @Override
    public Wallpaper4DViewHolder createBaseViewHolder(View view) {
        return new Wallpaper4DViewHolder(view,editPublish,showReport,showPublish,!((boolean)view.getTag(R.id._tagIsLoadMore_)));
    }
}
