/*
 * Opens LuckyActivity from the grid's context when AppUtils.isValidClick returns true for the key
 * GridPicLinearLayout. It logs a category event with value lucky on every click, including ones
 * the check rejects.
 */
package e.a0.a.a.c.presenter;

import android.content.Intent;
import android.view.View;

import com.prisanex.background.hd.common.ui.GridPicLinearLayout;
import com.prisanex.background.hd.module.LuckyActivity;

import app.storage.prefs.AnalyticsEvents;
import app.ui.util.AppUtils;

public final class LuckyClickListener implements View.OnClickListener {

    public final GridPicLinearLayout gridLayout;

    public LuckyClickListener(GridPicLinearLayout gridLayout) {
        this.gridLayout = gridLayout;
    }

    @Override
    public final void onClick(View view) {
        if (AppUtils.isValidClick("GridPicLinearLayout")) {
            gridLayout.getContext().startActivity(new Intent(gridLayout.getContext(), LuckyActivity.class));
        }
        AnalyticsEvents.InstanceHolder.instance.logEvent("category", "lucky");
    }
}
