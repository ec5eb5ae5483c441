/*
 * Runnable that makes the holder's share layout visible only when visible is true and the device
 * runs API 23 (Android M) or later. In every other case it sets the layout to GONE, which also
 * frees its space.
 */
package app.ui.holder.listeners;

import android.os.Build;
import android.view.View;

import com.prisanex.background.hd._4d.ui.adapter.viewholder.Wallpaper4DViewHolder;

public final class ShareVisibilityRunnable implements Runnable {
    public final boolean visible;
    public final Wallpaper4DViewHolder holder;

    public ShareVisibilityRunnable(Wallpaper4DViewHolder holder, boolean visible) {
        this.holder = holder;
        this.visible = visible;
    }

    @Override
    public final void run() {
        holder.mLlShare.setVisibility(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && visible ? View.VISIBLE : View.GONE);
    }
}
