/*
 * When a dialog on UserInformationActivity is dismissed, refreshes the name label from
 * AppConfig.userInfo.
 */
package app.setting.listener;

import android.text.TextUtils;

import com.prisanex.background.hd.main.dialog.BaseDialogFragment;
import com.prisanex.background.hd.setting.activity.UserInformationActivity;

import app.data.bean.UserInfo;
import app.startup.AppConfig;

public final class UserInfoDismissListener implements BaseDialogFragment.DismissListener {
    public final UserInformationActivity activity;

    public UserInfoDismissListener(UserInformationActivity userInformationActivity) {
        this.activity = userInformationActivity;
    }

    @Override
    public final void onDismiss() {
        if (activity.tvName != null) {
            UserInfo userInfo = AppConfig.userInfo;
            // The label is left as it is when there is no user info or the nickname is empty, so
            // an empty nickname never clears the shown name.
            if (userInfo != null && !TextUtils.isEmpty(userInfo.nickname)) {
                activity.tvName.setText(AppConfig.userInfo.nickname);
            }
        }
    }
}
