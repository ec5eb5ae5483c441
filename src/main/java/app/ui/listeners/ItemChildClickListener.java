/*
 * Routes clicks on child views of a BaseQuickAdapter item in Wallpaper4DParticularPreview by view
 * id. One id opens comments for the tapped wallpaper, one starts a report and one publishes the
 * work.
 */
package app.ui.listeners;

import android.view.View;

import app.ui.util.AppUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.prisanex.background.hd._4d.ui.activity.Wallpaper4DParticularPreview;
import com.prisanex.background.hd.common.bean.WallPaperBean;

public final class ItemChildClickListener implements BaseQuickAdapter.OnItemChildClickListener {
    public final Wallpaper4DParticularPreview preview;

    public ItemChildClickListener(Wallpaper4DParticularPreview preview) {
        this.preview = preview;
    }

    @Override
    public final void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Opening comments requires AppUtils.requireLogin to return true. If the id matches but
        // that check fails, the else-if branches test other ids, which cannot match the same id,
        // so nothing happens.
        if (view.getId() == 2131297040 && AppUtils.requireLogin(Wallpaper4DParticularPreview.class.getSimpleName())) {
            WallPaperBean bean = (WallPaperBean) adapter.getData().get(position);
            if (bean != null) {
                preview.openCommentByUid(adapter, position, bean, null, "actionOpenComment");
            }
        } else if (view.getId() == 2131297073) {
            // Reporting passes 901 and "report" to requireLoginForResult; doReportAction runs only
            // when that call returns true.
            if (AppUtils.requireLoginForResult(preview, 901, "report")) {
                preview.doReportAction(position);
            }
        } else if (view.getId() == 2131297036) {
            // Publishing has no login check here.
            preview.publishWorks(position);
        }
    }
}
