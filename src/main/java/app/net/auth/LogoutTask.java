package app.net.auth;

import app.base.AppContext;
import com.prisanex.background.hd.usercenter.login.LoginDialogActivity;

import e.a0.a.a.k.model.ItemPosition;
import app.session.local.LocalUserStore;

    /**
     * Logs the user out: doInBackground saves the current user, and onSuccess posts an event and
     * opens the login screen.
     */
    public class LogoutTask extends com.blankj.utilcode.util.ThreadUtils.SimpleTask<Boolean> {
        /**
         * The request argument is not stored.
         */
        public LogoutTask(BaseApiRequest request) {
        }

        @Override
        public Boolean doInBackground() throws Throwable {
            LocalUserStore.LocalUserStoreHolder.instance.saveCurrentUser();
            return null;
        }

        @Override
        public void onSuccess(Boolean result) {
            // 发消息
            org.greenrobot.eventbus.EventBus.getDefault().post(new ItemPosition(null, 20));
            LoginDialogActivity.launch(AppContext.getApp());
        }

    }
