/*
 * Album-share callback for Share4Dialog that holds the Wallpaper4DViewHolder given at
 * construction; the body declares no callback method.
 */
package app.ui.holder.listeners;

import com.prisanex.background.hd._4d.ui.adapter.viewholder.Wallpaper4DViewHolder;
import com.prisanex.background.hd._4d.ui.dialog.Share4Dialog;

public final class ShareDialogCallback implements Share4Dialog.AlbumShareCallback {

    public final Wallpaper4DViewHolder holder;

    public ShareDialogCallback(Wallpaper4DViewHolder holder) {
        this.holder = holder;
    }
}
