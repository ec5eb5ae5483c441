/*
 * Wraps a DetailWallPaperOperateAdapter so the pair can be registered as the fragment's
 * wallpaper-bean change listener, and the class declares no methods of its own.
 */
package wallpaper.detail.binder;

import com.prisanex.background.hd.module.adapter.DetailWallPaperOperateAdapter;
import com.prisanex.background.hd.module.fragment.DetailWallPaperOperateFragment2;

public final class DetailAdapterCallback implements DetailWallPaperOperateFragment2.WallPaperBeanChangeListener {
    public final DetailWallPaperOperateAdapter adapter;

    public DetailAdapterCallback(DetailWallPaperOperateAdapter adapter) {
        this.adapter = adapter;
    }
}
