/*
 * Click listener that dismisses its ImportGuideListDialog; the dialog attaches it to its mask
 * view, so a tap on the mask closes the list.
 */
package app.dialog;

import android.view.View;

public class ImportGuideBackgroundListener implements View.OnClickListener {
    public final ImportGuideListDialog owner;

    public ImportGuideBackgroundListener(ImportGuideListDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public void onClick(View v) {
        this.owner.dismiss();
    }
}
