package app.net.auth;

import com.prisanex.background.hd.usercenter.login.LoginDialogActivity;

import e.a0.a.a.k.model.ItemPosition;
import app.session.local.LocalUserStore;

    /**
     * Logs the user out: b saves the current user, and h posts an event and opens the login
     * screen.
     */
    public class LogoutTask extends e.d.a.b.r.b_2<Boolean> {
        /**
         * The request argument is not stored.
         */
        public LogoutTask(BaseApiRequest request) {
        }

        @Override
        public Boolean b() throws Throwable {
            LocalUserStore.LocalUserStoreHolder.instance.saveCurrentUser();
            return null;
        }

        @Override
        public void h(Boolean result) {
            // 发消息
            n.b.a.c_2.b().g(new ItemPosition(null, 20));
            LoginDialogActivity.launch(e.a.a.a0.d_2.m());
        }

    }
