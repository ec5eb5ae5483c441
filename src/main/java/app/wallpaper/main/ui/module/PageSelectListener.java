package app.wallpaper.main.ui.module;

import com.prisanex.background.hd.module.DetailWallPaperActivity;
import com.prisanex.background.hd.module.adapter.DetailWallPaperOperateAdapter;

/**
 * Lets the detail adapter tell its activity which page it has just made.
 */
public final class PageSelectListener implements DetailWallPaperOperateAdapter.SelectPageListener {
    public final DetailWallPaperActivity activity;

    public PageSelectListener(DetailWallPaperActivity activity) {
        this.activity = activity;
    }
}
