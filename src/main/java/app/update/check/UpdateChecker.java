/*
 * Receives the parsed update response. When an update exists and should be reminded, it builds an
 * UpdateDialog and displays it if the page is still alive. The context must be an Activity,
 * because it is cast before the try block, and any exception while building or showing is caught
 * and printed. Error responses do nothing.
 */
package app.update.check;

import android.app.Activity;
import android.content.Context;

import com.prisanex.background.hd.common.bean.UpdateInfo;
import com.prisanex.background.hd.common.bean.netbean.BaseNetModel;

import app.net.ActivityCallback;
import app.ui.dialog.UpdateDialog;

import okhttp3.Call;

public class UpdateChecker extends ActivityCallback<UpdateInfo> {
    public final Context context;

    public UpdateChecker(Activity activity, Class<UpdateInfo> cls, Context context) {
        super(activity, cls);
        this.context = context;
    }

    @Override
    public void onResult(UpdateInfo updateInfo) {
        UpdateInfo.DataBean dataBean;
        // Missing data, no update, no reminder, or a closed Activity each end here without
        // building a dialog.
        if (updateInfo == null
                || (dataBean = updateInfo.data) == null
                || !dataBean.hasUpdate
                || !dataBean.remind
                || ((Activity) context).isFinishing()
                || ((Activity) context).isDestroyed()) {
            return;
        }

        try {
            final UpdateDialog updateDialog = new UpdateDialog(context);
            // 强制更新如果用户关闭触摸和返回键关闭弹窗
            updateDialog.force = updateInfo.data.force;
            updateDialog.version = updateInfo.data.versionName;
            updateDialog.releaseNote = updateInfo.data.releaseNode;
            // show only builds the dialog; the actual display happens below.
            updateDialog.show();
            // 弹窗构建完成后，页面仍有效时才显示
            if (updateDialog.dialog != null) {
                Context dialogContext = updateDialog.context;
                // Checks the context again after building, so a page that closed in the meantime
                // gets no window.
                if (dialogContext != null && (!(dialogContext instanceof Activity)
                        || !((Activity) dialogContext).isDestroyed() && !((Activity) updateDialog.context).isFinishing())) {
                    updateDialog.dialog.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(BaseNetModel baseNetModel, Call call, Exception e) {

    }
}
