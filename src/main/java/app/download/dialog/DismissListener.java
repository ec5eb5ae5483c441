package app.download.dialog;

import android.content.DialogInterface;

import com.blankj.utilcode.util.ToastUtils;
import com.prisanex.background.hd.R;

/**
 * Shows a toast only for type 1 (the download finished) or 0 (it failed). For the default -1 it
 * shows none. The callback always receives the current type.
 */
public final class DismissListener implements DialogInterface.OnDismissListener {
    public final ProgressDialog dialog;

    @Override
    public final void onDismiss(DialogInterface dialoginterface) {
        int type = dialog.type;
        if (type == 1) {
            ToastUtils.showLong(R.string.download_verify_tip);
        } else if (type == 0) {
            ToastUtils.showLong(R.string.download_fail_tip);
        }
        // Runs on every dismiss, whether from the close button or back, so the callback fires each
        // time.
        ProgressDialog.ResultCallback dismissListener = dialog.dismissListener;
        if (dismissListener != null)
            dismissListener.onResult(dialog.type);
    }

    public DismissListener(ProgressDialog progressDialog) {
        dialog = progressDialog;
    }
}
