/*
 * Opens the wallpaper detail screen for a tile in a grid section. It passes the tile's image view,
 * the params map and the whole section's wallpaper list, and first writes the tapped position into
 * the map.
 */
package app.startup.click2;

import android.app.Activity;
import android.view.View;

import com.prisanex.background.hd.main.adapter.PartGridLayoutAdapter.PartItemHolder;

import app.wallpaper.util2.WallpaperUtils;

import java.util.HashMap;

public class PartGridClickListener implements  View.OnClickListener{
    public final PartItemHolder owner;
    public final HashMap params;
    public final int position;

    public PartGridClickListener(PartItemHolder owner, HashMap params, int position) {
        this.owner = owner;
        this.params = params;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // This writes into the map given at construction. A later click replaces the position
        // stored under this key in that same map.
        params.put("key_wallPaper_postion", position);
        WallpaperUtils.openWallpaperDetail((Activity) owner.itemView.getContext(),
            owner.picture,
            params
            ,owner.adapter.mainItem.itemInfos
            , false);

    }
}
