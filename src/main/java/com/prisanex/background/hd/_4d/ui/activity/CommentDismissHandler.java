package com.prisanex.background.hd._4d.ui.activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.prisanex.background.hd._4d.ui.dialog.CommentDialog;
import com.prisanex.background.hd.common.bean.WallPaperBean;

/**
 * What CommentDialog.onDismiss needs to write its comment count back to the list row it was
 * opened from: the preview activity, the row's adapter and position, and the row's bean.
 */
public class CommentDismissHandler implements CommentDialog.DismissListener {
    public final Wallpaper4DPreviewActivity activity;
    public final BaseQuickAdapter adapter;
    public final int position;
    public final WallPaperBean bean;

    public CommentDismissHandler(Wallpaper4DPreviewActivity activity, BaseQuickAdapter adapter, int position, WallPaperBean bean) {
        this.activity = activity;
        this.adapter = adapter;
        this.position = position;
        this.bean = bean;
    }
}
