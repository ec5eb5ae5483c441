/*
 * Implements the auto-change wallpaper adapter's item-click interface and holds the
 * PlayListActivity; it declares no methods of its own.
 */
package app.setting.listener;

import com.prisanex.background.hd.setting.activity.PlayListActivity;
import com.prisanex.background.hd.setting.adapter.AutoChangeWallpaperAdapter;

public final class ItemClickListener implements AutoChangeWallpaperAdapter.ItemClickListener {
    public final PlayListActivity activity;

    public ItemClickListener(PlayListActivity playListActivity) {
        this.activity = playListActivity;
    }
}
