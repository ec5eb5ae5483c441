/*
 * Shared negative-button handler for the confirm dialog. It dismisses the dialog and then logs the
 * click_quit_dialog_cancel analytics event. One INSTANCE serves every dialog because the class
 * holds no fields.
 */
package app.ui.detail;

import android.view.View;

import app.storage.prefs.AnalyticsEvents;

import com.prisanex.background.hd.main.dialog.BaseDialogFragment;

/**
 * 二次确认弹窗取消操作回调
 */
public  final class DismissDialogAction implements BaseDialogFragment.NegativeButtonListener {

    public static final DismissDialogAction INSTANCE = new DismissDialogAction();

    @Override
    public final void onButtonClick(View v, BaseDialogFragment dialog) {
        dialog.dismiss();
        AnalyticsEvents.InstanceHolder.instance.logFirebaseEventNoParams("click_quit_dialog_cancel");
    }
}
