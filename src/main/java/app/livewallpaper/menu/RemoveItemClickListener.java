/*
 * Menu item listener that removes the bound wallpaper bean from the database through the custom
 * video list adapter.
 */
package app.livewallpaper.menu;

import android.view.MenuItem;

import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.common.ui.BaseViewHolder;
import com.prisanex.background.hd.livewallpaper.ui.adapter.CustomVideoListAdapter;

public final class RemoveItemClickListener implements MenuItem.OnMenuItemClickListener {
    public final CustomVideoListAdapter owner;
    public final WallPaperBean bean;
    public final BaseViewHolder holder;

    public RemoveItemClickListener(CustomVideoListAdapter owner, WallPaperBean bean, BaseViewHolder holder) {
        this.owner = owner;
        this.bean = bean;
        this.holder = holder;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        // The position is read from the holder at click time, so it reflects any shifts in the
        // list since the row was bound.
        owner.removeFromDb(bean, holder.getAdapterPosition());
        // Returning true marks the click as consumed.
        return true;
    }
}
