/*
 * Lazily created singleton that sends a report of fbc, fbclid and the package name for the
 * logged-in user. A successful request sets uploaded.
 */
package app.report;

import app.net.auth.LoginNetHelper;
import app.startup.AppConfig;
import app.ui.util.AppUtils;
import network.api.ResultCallback;
import retrofit2.Call;
import retrofit2.Response;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * 用户信息上报
 */
public class ReportManager {

    /**
     * Declared volatile so the double-checked locking in getInstance publishes a fully built
     * instance.
     */
    public volatile static ReportManager instance;
    public boolean uploaded;
    public final LoginNetHelper api;
    public Map<String,String> params;

    public ReportManager(){
        api = new LoginNetHelper();
        params = new HashMap<>();
    }

    public static ReportManager getInstance() {
        // Only the first null check without the lock is lock-free; the second, inside the lock,
        // stops two threads each creating an instance.
        if (instance == null){
            synchronized (ReportManager.class){
                if (instance == null){
                    instance = new ReportManager();
                }
            }
        }
        return instance;
    }


    public void reportEvent(String fbc, String fbclid, String packageName){
        // Guests send nothing, and uploaded keeps its value.
        if (!AppUtils.isLoggedIn()) {
            return;
        }
        api.sendReport(AppConfig.userInfo.accessToken, AppConfig.userInfo.openId, fbc, fbclid,
                packageName, new ResultCallback<String>() {
                    @Override
                    public void onSuccess(Call<String> call, Response<String> response) {
                        // Only a success sets the flag; failures leave it as it was, and nothing
                        // here resets it.
                        uploaded = true;
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable e) {
                    }
                });
    }
}
