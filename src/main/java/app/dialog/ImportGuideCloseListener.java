/*
 * Click listener on the close icon of ImportGuideListDialog; a click dismisses that dialog.
 */
package app.dialog;

import android.view.View;

public class ImportGuideCloseListener implements View.OnClickListener {
    public final ImportGuideListDialog owner;

    public ImportGuideCloseListener(ImportGuideListDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public void onClick(View v) {
        this.owner.dismiss();
    }
}
