/*
 * Opens the category detail screen for one grid item and logs a category event. The item is read
 * from items at click time, so the list must still hold a WallPaperBean at position; its uid, kind
 * and title go to CategoryDetailActivity, and its typeCode is the event value.
 */
package e.a0.a.a.c.presenter;

import android.view.View;

import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.common.ui.GridPicLinearLayout;
import com.prisanex.background.hd.module.CategoryDetailActivity;

import app.storage.prefs.AnalyticsEvents;

import java.util.List;

public final class CategoryClickListener implements View.OnClickListener {

    public final GridPicLinearLayout gridLayout;
    public final List items;
    public final int position;

    public CategoryClickListener(GridPicLinearLayout gridLayout, List items, int position) {
        this.gridLayout = gridLayout;
        this.items = items;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        WallPaperBean bean = (WallPaperBean) items.get(position);
        CategoryDetailActivity.startActivity(gridLayout.getContext(), bean.uid, bean.kind, bean.title);
        AnalyticsEvents.InstanceHolder.instance.logEvent("category", bean.typeCode);
    }
}
