/*
 * Binds local personalized 4D wallpapers into preview holders and runs their lifecycle as holders
 * attach and detach. Attached holders are resumed and tracked in absWallpaper4DViewHolders;
 * detached ones are paused, destroyed and dropped from it.
 */
package com.prisanex.background.hd._4d.ui.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseViewHolder;
import com.prisanex.background.hd.R;
import com.prisanex.background.hd._4d.ui.adapter.viewholder.Wallpaper4DLocalViewHolder;

import app.data.bean.PersonalizedPaper;

public class Preview4DLocalWallpaperAdapter
        extends AbsPreview4DAdapter<PersonalizedPaper, Wallpaper4DLocalViewHolder> {

    public static final String TAG = "Preview4DLocalWallpaperAdapter";

    public Preview4DLocalWallpaperAdapter() {
        super(R.layout.view_small_wall_paper_4d);
    }

    @Override
    public void onHolderAttach(BaseViewHolder holder) {
        if (holder instanceof Wallpaper4DLocalViewHolder) {
            Wallpaper4DLocalViewHolder viewHolder = (Wallpaper4DLocalViewHolder) holder;
            viewHolder.onResume();
            absWallpaper4DViewHolders.add(viewHolder);
        }
    }

    @Override
    public void onHolderDetach(BaseViewHolder holder) {
        if (holder instanceof Wallpaper4DLocalViewHolder) {
            Wallpaper4DLocalViewHolder viewHolder = (Wallpaper4DLocalViewHolder) holder;
            viewHolder.onPause();
            viewHolder.onDestroy();
            absWallpaper4DViewHolders.remove(holder);
        }
    }

    @Override
    public void convert(@NonNull Wallpaper4DLocalViewHolder helper, PersonalizedPaper item) {
        // Each bind passes the whole item to the holder, which draws it itself.
        helper.bindData(item);
    }

    @Override
    public Wallpaper4DLocalViewHolder createBaseViewHolder(View view) {
        // getItemView tags every view with whether it is the load-more footer; only the other
        // views hold a wallpaper.
        boolean loading = !(Boolean) view.getTag(R.id._tagIsLoadMore_);
        // The flag passed on is true for every view that is not the load-more footer.
        return new Wallpaper4DLocalViewHolder(view, loading);
    }

}
