/*
 * Size-click listener for the custom wallpaper size list that keeps the detail fragment it was
 * made for. The class body defines no methods of its own.
 */
package app.ui.detail;

import com.prisanex.background.hd.module.adapter.EditSizeAdapter;
import com.prisanex.background.hd.module.fragment.DetailWallPaperOperateFragment2;

/**
 * 自定义壁纸尺寸
 */
public  final class EditSizeListener implements EditSizeAdapter.OnSizeClickListener {

    public final DetailWallPaperOperateFragment2 fragment;

    public EditSizeListener(DetailWallPaperOperateFragment2 fragment) {

        this.fragment = fragment;
    }

}
