/*
 * Forwards a click on the quit dialog's cancel button to the dialog's own negative-button handler,
 * passing the clicked view and the dialog itself.
 */
package app.ui.quitdialog;

import android.view.View;

import com.prisanex.background.hd.module.dialog.QuiteOperateDialog;

/**
 * 退出弹窗取消按钮点击
 */
public final class QuitDialogCancelListener implements View.OnClickListener {

    public final QuiteOperateDialog quitDialog;

    public QuitDialogCancelListener(QuiteOperateDialog quitDialog) {
        this.quitDialog = quitDialog;
    }


    @Override
    public final void onClick(View v) {
        quitDialog.onNegativeButtonClick(v, quitDialog);
    }
}
