/*
 * Handles the server reply to one favourite's backup upload. It parses the JSON body and, when the
 * reply reports success with a list, passes the returned entries and the favourite to an IO task
 * that stores the server's sync id locally.
 */
package app.backup.sync;

import com.prisanex.background.hd.usercenter.login.bean.BackUpResult;

import app.data.bean.FavouriteWallPager;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ThreadUtils;

import network.api.ResultCallback;

import retrofit2.Call;
import retrofit2.Response;

public class BackUpCallback implements ResultCallback<String> {
    public final BackupManager owner;
    public final FavouriteWallPager item;

    public BackUpCallback(BackupManager owner, FavouriteWallPager item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onSuccess(Call<String> call, Response<String> response) {
        if (response.body() != null) {
            BackUpResult result = GsonUtils.fromJson(response.body(), BackUpResult.class);
            // A non-zero code or any missing level of data ends handling silently, and failures
            // are ignored too.
            if (result != null && result.code == 0 && result.data != null && result.data.list != null) {
                ThreadUtils.executeByIo(new BackUpSyncIdTask(owner, result.data.list, item));
            }
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
    }
}
