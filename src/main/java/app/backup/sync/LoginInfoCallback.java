package app.backup.sync;

import app.session.local.LocalUserStore;
import app.startup.AppConfig;
import com.prisanex.background.hd.usercenter.login.LoginActivityListener;
import com.prisanex.background.hd.usercenter.login.bean.WallPaperUserInfo;
import e.a.a.a0.AppContext;
import e.d.a.b.f_2;
import e.d.a.b.r;
import network.api.ResultCallback;
import o.d_2;
import o.x;

public class LoginInfoCallback implements ResultCallback<String> {
    public final LoginManager manager;
    public final LoginManager.LoginListener callback;

    public LoginInfoCallback(LoginManager manager, LoginManager.LoginListener callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onSuccess(d_2<String> call, x<String> response) {
        // Parses the "data" field of the response into WallPaperUserInfo and passes it to
        // UserInfoTask with the same listener.
        String data = AppContext.getString(response.b, "data");
        WallPaperUserInfo info = f_2.a(data, WallPaperUserInfo.class);
        r.b(new UserInfoTask(manager, info, callback));
    }

    @Override
    public void onFailure(d_2<String> call, Throwable e) {
        // Runs only with a listener, which must be a LoginActivityListener. It closes the loading
        // dialog, drops the logged-in user and stores the guest as current.
        if (callback != null) {
            ((LoginActivityListener) callback).activity.loadingDialog.dismiss();
            AppConfig.userInfo = null;
            LocalUserStore.LocalUserStoreHolder.instance.saveCurrentUser();
        }
    }
}
