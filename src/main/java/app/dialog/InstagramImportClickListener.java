/*
 * Handler for the hint view of ImportGuideDialog. It dismisses the dialog, then, if a callback is
 * set, opens the guide list with type 1 through the home page fragment and logs an analytics
 * event.
 */
package app.dialog;

import android.view.View;

import com.prisanex.background.hd.home.fragment.HomePageFragment;

import app.storage.prefs.AnalyticsEvents;

public final class InstagramImportClickListener implements View.OnClickListener {
    public final ImportGuideDialog dialog;

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        ImportGuideDialog.ImportGuideCallback callback = dialog.callback;
        if (callback != null) {
            ((HomePageFragment.ImportGuideListener) callback).homePageFragment.showGuideDialog(1);
            AnalyticsEvents.InstanceHolder.instance.logFirebaseEventNoParams("click_live_import_instagram");
        }
    }

    public InstagramImportClickListener(ImportGuideDialog dialog) {
        this.dialog = dialog;
    }
}
