package app.backup.sync;

import com.prisanex.background.hd.usercenter.login.bean.BackUpResult;

import app.data.bean.FavouriteWallPager;

import e.d.a.b.f_2;
import e.d.a.b.r;

import network.api.ResultCallback;

import o.d_2;
import o.x;

/**
 * Handles the response to a favourite backup. Failures are ignored.
 */
public class BackUpCallback implements ResultCallback<String> {
    public final BackupManager owner;
    public final FavouriteWallPager item;

    public BackUpCallback(BackupManager owner, FavouriteWallPager item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onSuccess(d_2<String> call, x<String> response) {
        if (response.b != null) {
            BackUpResult result = f_2.a((String) response.b, BackUpResult.class);
            // Only code 0 with a non-null list starts the sync-id update. A null body does
            // nothing.
            if (result != null && result.code == 0 && result.data != null && result.data.list != null) {
                r.b(new BackUpSyncIdTask(owner, result.data.list, item));
            }
        }
    }

    @Override
    public void onFailure(d_2<String> call, Throwable t) {
    }
}
