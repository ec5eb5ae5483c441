/*
 * System-share callback for Share4Dialog that keeps the Wallpaper4DViewHolder passed in; no
 * callback method is declared in this body.
 */
package app.ui.holder.listeners;

import com.prisanex.background.hd._4d.ui.adapter.viewholder.Wallpaper4DViewHolder;
import com.prisanex.background.hd._4d.ui.dialog.Share4Dialog;

public final class ShareDialogListener implements Share4Dialog.SystemShareCallback {

    public final Wallpaper4DViewHolder holder;

    public ShareDialogListener(Wallpaper4DViewHolder holder) {
        this.holder = holder;
    }
}
