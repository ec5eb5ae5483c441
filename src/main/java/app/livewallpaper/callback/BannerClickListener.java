/*
 * Banner click listener for the live wallpaper fragment: the clicked position picks an entry from
 * the item's list, and that entry's type name, thumbnail and type code open the banner detail
 * screen.
 */
package app.livewallpaper.callback;

import android.view.View;

import com.prisanex.background.hd.common.bean.MainItem;
import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.livewallpaper.ui.activity.LiveBannerDetailActivity;
import com.prisanex.background.hd.livewallpaper.ui.fragments.LiveWallpaperFragment;

import app.ui.callback.ItemClickListener;

public final class BannerClickListener implements ItemClickListener {
    public final LiveWallpaperFragment fragment;
    public final MainItem item;

    public BannerClickListener(LiveWallpaperFragment fragment, MainItem item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public final void onItemClick(int position, View view) {
        // The position indexes item.itemInfos directly, so it must lie within that list's bounds.
        WallPaperBean bean = item.itemInfos.get(position);
        LiveBannerDetailActivity.launch(fragment.getContext(), bean.typeName, bean.thumbnail, bean.typeCode);
    }
}
