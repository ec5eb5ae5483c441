/*
 * Handler for the title view of ImportGuideDialog. It dismisses the dialog, then, if a callback is
 * set, opens the guide list with type 0 through the home page fragment and logs an analytics
 * event.
 */
package app.dialog;

import android.view.View;

import com.prisanex.background.hd.home.fragment.HomePageFragment;

import app.storage.prefs.AnalyticsEvents;

public final class TikTokImportClickListener implements View.OnClickListener {
    public final ImportGuideDialog dialog;

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        ImportGuideDialog.ImportGuideCallback callback = dialog.callback;
        if (callback != null) {
            ((HomePageFragment.ImportGuideListener) callback).homePageFragment.showGuideDialog(0);
            AnalyticsEvents.InstanceHolder.instance.logFirebaseEventNoParams("click_live_import_tiktok");
        }
    }

    public TikTokImportClickListener(ImportGuideDialog dialog) {
        this.dialog = dialog;
    }
}
