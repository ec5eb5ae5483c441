/*
 * Adapter callback fired when the list asks for more items; it forwards to the fragment's
 * requestData with false as the argument.
 */
package app.livewallpaper.callback;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.prisanex.background.hd.livewallpaper.ui.fragments.LiveWallpaperFragment;

public final class LoadMoreListener implements BaseQuickAdapter.RequestLoadMoreListener {
    public final LiveWallpaperFragment fragment;

    public LoadMoreListener(LiveWallpaperFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onLoadMoreRequested() {
        fragment.requestData(false);
    }
}
