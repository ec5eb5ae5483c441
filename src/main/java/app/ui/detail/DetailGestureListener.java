/*
 * Keeps the owning wallpaper detail fragment for GestureDetectorView gesture events. The class
 * body defines no methods of its own.
 */
package app.ui.detail;

import com.prisanex.background.hd.module.fragment.DetailWallPaperOperateFragment2;
import com.prisanex.background.hd.module.widget.GestureDetectorView;

/**
 * 壁纸详情 手势事件
 */
public  final class DetailGestureListener implements GestureDetectorView.OperateListener {
    public final DetailWallPaperOperateFragment2 fragment;

    public DetailGestureListener(DetailWallPaperOperateFragment2 fragment) {
        this.fragment = fragment;
    }

}
