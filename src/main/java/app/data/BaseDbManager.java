package app.data;

import com.prisanex.background.hd.usercenter.login.bean.BackUpResult;

import app.base.AppContext;
import app.data.bean.DaoMaster;
import app.data.bean.DaoSession;
import app.data.db.DbOpenHelper;

/**
 * Base of the data managers: each opens its own database file (getDbName) with every table of
 * DaoMaster and reaches its DAOs through the session, as daoSession or as Database.
 */
public abstract class BaseDbManager {
    public final DaoSession daoSession;
    /** The same session; the managers write Database.xxxDao. */
    public final DaoSession Database;

    protected BaseDbManager() {
        DbOpenHelper helper = new DbOpenHelper(AppContext.getApp(), getDbName(), null);
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
        Database = daoSession;
    }

    public String getDbName() {
        return "wallpaper.db";
    }

    /** Applies a reply of the backup server for {@code data} to the local rows; managers that back up override it. */
    public <A> void onBackUpResult(BackUpResult result, A data, int type, boolean notify, ResultListener listener) {
    }

    /**
     * Reads the backup server's reply to an upload of {@code data}: with code 0 and at least one
     * stored row it hands the result to onBackUpResult, else tells the callback that {@code uid} failed.
     */
    public <A> void handleBackUpResponse(retrofit2.Response<String> response, String uid, A data, int type, boolean notify,
                                         ResultListener callback, ResultListener order) {
        BackUpResult result = response.body() == null ? null
                : new com.google.gson.Gson().fromJson(response.body(), BackUpResult.class);
        if (result != null && result.code == 0 && result.data != null && result.data.list != null
                && !result.data.list.isEmpty()) {
            onBackUpResult(result, data, type, notify, callback);
        } else if (callback != null) {
            callback.onResult(false, uid);
        }
    }

    public void restore(BackUpResult result, Object data, int type, boolean notify, ResultListener listener) {
        onBackUpResult(result, data, type, notify, listener);
    }

    /** Whether an operation on a record succeeded, with the uid it concerned (or an error text). */
    public interface ResultListener {
        void onResult(boolean success, String uid);
    }

    public interface ResultCallback extends ResultListener {
    }
}
