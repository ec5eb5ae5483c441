/*
 * Forwards a click on the quit dialog's confirm button to the dialog's own positive-button
 * handler, passing the clicked view and the dialog itself.
 */
package app.ui.quitdialog;

import android.view.View;

import com.prisanex.background.hd.module.dialog.QuiteOperateDialog;

/**
 * 退出弹窗确定按钮点击
 */
public final class QuitDialogOkListener implements View.OnClickListener {

    public final QuiteOperateDialog quitDialog;

    public QuitDialogOkListener(QuiteOperateDialog quitDialog) {
        this.quitDialog = quitDialog;
    }


    @Override
    public final void onClick(View v) {
        quitDialog.onPositiveButtonClick(v, quitDialog);
    }
}
