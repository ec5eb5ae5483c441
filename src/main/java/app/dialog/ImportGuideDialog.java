/*
 * Dialog offering import choices. The constructor inflates the layout and hides the hint view. It
 * then wires each text view to a listener that dismisses the dialog and, if callback is set, opens
 * a guide list or requests storage permission. The cancel view, the root layout and a touch
 * outside only close it. show makes the window full width before showing.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prisanex.background.hd.R;

import app.ui.dialog.SafeDialog;

public class ImportGuideDialog extends SafeDialog {
    public Context context;

    public TextView titleView;
    public TextView hintView;
    public TextView confirmView;
    public TextView cancelView;
    public RelativeLayout rootLayout;
    /**
     * Null unless the caller sets it; with null, the option listeners only dismiss. When set, they
     * cast it to HomePageFragment.ImportGuideListener.
     */
    public ImportGuideCallback callback;

    public ImportGuideDialog(@NonNull Context context) {
        super(context, 2131886400);
        this.context = context;
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(2131492990);
        this.titleView = (TextView) this.findViewById(2131298074);
        this.hintView = (TextView) this.findViewById(R.id.tv_import_hint);
        // The hint view starts hidden, so its listener can fire only if the view is made visible
        // later.
        this.hintView.setVisibility(View.GONE);
        this.confirmView = (TextView) this.findViewById(R.id.tv_confirm);
        this.cancelView =  this.findViewById(R.id.tv_cancel);
        this.rootLayout = this.findViewById(2131297527);
        // The title, confirm and hint views open further steps; the cancel view and the root
        // layout only dismiss.
        this.rootLayout.setOnClickListener(new BackgroundDismissListener(this));
        this.setCanceledOnTouchOutside(true);
        this.titleView.setOnClickListener(new TikTokImportClickListener(this));
        this.confirmView.setOnClickListener(new StoragePermissionClickListener(this));
        this.hintView.setOnClickListener(new InstagramImportClickListener(this));
        this.cancelView.setOnClickListener(new DismissButtonListener(this));
    }

    @Override
    public void show() {
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        super.show();
    }

    public static interface ImportGuideCallback {
    }
}
