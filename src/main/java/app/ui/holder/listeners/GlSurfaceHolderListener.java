/*
 * Recordable listener for GlSurface4DView. It holds the Wallpaper4DViewHolder given at
 * construction, and its body declares nothing else.
 */
package app.ui.holder.listeners;

import com.prisanex.background.hd._4d.ui.adapter.viewholder.Wallpaper4DViewHolder;
import com.prisanex.background.hd._4d.widget.GlSurface4DView;

public final class GlSurfaceHolderListener implements GlSurface4DView.RecordableListener {

    public final Wallpaper4DViewHolder holder;

    public GlSurfaceHolderListener(Wallpaper4DViewHolder holder) {
        this.holder = holder;
    }
}
