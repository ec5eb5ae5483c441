/*
 * Turns the user-info response into a merged local user. On success it takes the value under
 * "data" in the body and parses it into a WallPaperUserInfo. It then hands that to a UserInfoTask
 * on the IO pool. On failure with a listener, it closes the activity's loading dialog and falls
 * back to the guest user.
 */
package app.backup.sync;

import app.session.local.LocalUserStore;
import app.startup.AppConfig;
import com.prisanex.background.hd.usercenter.login.LoginActivityListener;
import com.prisanex.background.hd.usercenter.login.bean.WallPaperUserInfo;
import app.base.AppContext;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ThreadUtils;
import network.api.ResultCallback;
import retrofit2.Call;
import retrofit2.Response;

public class LoginInfoCallback implements ResultCallback<String> {
    public final LoginManager manager;
    public final LoginManager.LoginListener callback;

    public LoginInfoCallback(LoginManager manager, LoginManager.LoginListener callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Call<String> call, Response<String> response) {
        String data = AppContext.getString(response.body(), "data");
        WallPaperUserInfo info = GsonUtils.fromJson(data, WallPaperUserInfo.class);
        // Only parsing runs on the callback thread; merging and database writes run on the IO
        // pool.
        ThreadUtils.executeByIo(new UserInfoTask(manager, info, callback));
    }

    @Override
    public void onFailure(Call<String> call, Throwable e) {
        // handleAuthResult builds this callback with a null listener, so a failed fetch there
        // changes nothing. A non-null listener must be a LoginActivityListener, or the cast
        // throws.
        if (callback != null) {
            ((LoginActivityListener) callback).activity.loadingDialog.dismiss();
            // Cleared first because saveCurrentUser goes through saveUser, which makes the guest
            // both AppConfig.userInfo and the only stored user flagged current.
            AppConfig.userInfo = null;
            LocalUserStore.LocalUserStoreHolder.instance.saveCurrentUser();
        }
    }
}
