/*
 * Records wallpapers the user has bought or unlocked, locally in a greenDAO table and on the
 * server. requestPurchase uploads a purchase and passes the reply to handleBackUpResponse.
 * unlockAndPurchase calls the unlock endpoint, refreshes the coin balance and, on an "ok" result,
 * saves a record on an IO thread through UnlockPurchaseCallback. onBackUpResult builds and saves
 * the same kind of record from a backup reply. Both save paths add the wallpaper uid to
 * AppConfig.blockedKeywords and go through savePurchase, which updates the current user's existing
 * row for that uid rather than adding another.
 */
package app.data;

import app.base.AppContext;
import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.data.table.PurchaseWallPaperDao;
import com.prisanex.background.hd.usercenter.login.bean.BackUpResult;
import com.prisanex.background.hd.usercenter.login.bean.UnlockResponse;

import app.backup.sync.LoginManager;
import app.data.bean.UserInfo;
import app.data.bean.WallPaperRecord;
import app.net.auth.LoginNetHelper;
import app.startup.AppConfig;
import app.ui.util.AppUtils;
import app.ui.util.UserDataKeys;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ThreadUtils;

import org.greenrobot.greendao.query.QueryBuilder;

import network.api.HttpCallback;

import retrofit2.Call;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PurchaseManager extends BaseDbManager {
    public static PurchaseManager instance;
    public final PurchaseWallPaperDao purchaseDao;
    /**
     * Network helper used for both the purchase upload and the unlock request.
     */
    public LoginNetHelper purchaseApi;

    public static PurchaseManager getInstance() {
        if (instance == null) {
            synchronized ("PurchaseManager") {
                if (instance == null) {
                    instance = new PurchaseManager();
                }
            }
        }
        return instance;
    }

    public PurchaseManager() {
        purchaseDao = Database.purchaseWallPaperDao;
        purchaseApi = new LoginNetHelper();
    }

    /**
     * greenDAO joins top-level conditions with AND, so this yields the owner filter AND (syncId =
     * "" OR syncId IS NULL), newest TimeStamp first.
     */
    public List<WallPaperRecord> getUnsynced() {
        QueryBuilder<WallPaperRecord> builder = buildQuery(true);
        builder.whereOr(PurchaseWallPaperDao.Properties.SyncId.eq(""),
                PurchaseWallPaperDao.Properties.SyncId.isNull());
        builder.orderDesc(PurchaseWallPaperDao.Properties.TimeStamp);
        return builder.list();
    }

    /**
     * Always returns a new modifiable list, newest first; it is empty when the user has no
     * records.
     */
    public ArrayList<WallPaperRecord> getHistory() {
        ArrayList<WallPaperRecord> list = new ArrayList<>();
        QueryBuilder<WallPaperRecord> builder = buildQuery(true);
        builder.orderDesc(PurchaseWallPaperDao.Properties.TimeStamp);
        List<WallPaperRecord> historyWallPapers = builder.list();
        if (historyWallPapers.size() > 0) {
            list.addAll(historyWallPapers);
        }
        return list;
    }

    /**
     * With filterUser false every row matches. On first login rows owned by the current, guest or
     * empty id match; otherwise only the current id.
     */
    public QueryBuilder<WallPaperRecord> buildQuery(boolean filterUser) {
        QueryBuilder<WallPaperRecord> builder = Database.purchaseWallPaperDao.queryBuilder();
        if (filterUser) {
            if (AppUtils.isFirstLogin()) {
                builder.where(PurchaseWallPaperDao.Properties.UserId.in(LoginManager.InstanceHolder.instance.
                        getUserIdOrDefault(), LoginManager.InstanceHolder.instance.getGuestUserId(), ""));
            } else {
                builder.where(PurchaseWallPaperDao.Properties.UserId.eq(LoginManager.InstanceHolder.instance.
                        getUserIdOrDefault()));
            }
        }
        return builder;
    }

    @Override
    public String getDbName() {
        return "purchase.db";
    }

    @Override
    public <A> void onBackUpResult(BackUpResult result, A data, int dataType, boolean notify,
                                   ResultListener callback) {
        // Building and saving the record run off the caller's thread; the listener is only reached
        // from onSuccess or onFail.
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<WallPaperRecord>() {

            @Override
            public WallPaperRecord doInBackground() throws Throwable {
                // For any other data type nothing is saved and null is returned, so onSuccess
                // skips the listener.
                if (data instanceof WallPaperBean) {
                    // The uid is added before the write, so it stays listed even if saving later
                    // throws.
                    AppConfig.blockedKeywords.add(((WallPaperBean) data).uid);
                    WallPaperRecord history = new WallPaperRecord();
                    history.createTime = System.currentTimeMillis();
                    history.thumbPath = ((WallPaperBean) data).title;
                    history.wallPaperUid = ((WallPaperBean) data).uid;
                    if (((WallPaperBean) data).wallpaper != null &&
                            ((WallPaperBean) data).wallpaper.image != null) {
                        history.title = ((WallPaperBean) data).wallpaper.image.url;
                    }
                    if (((WallPaperBean) data).price != null) {
                        history.type = ((WallPaperBean) data).price.unitPrice;
                    }
                    // Only the first entry of the backup reply is read. An empty list throws here,
                    // and the failure reaches onFail, which reports false.
                    history.url = result.data.list.get(0).dataId;
                    history.syncId = result.data.list.get(0).syncId;
                    history.wallPaperType = dataType;

                    // savePurchase may merge into an existing row; the id it returns is set on
                    // this record either way.
                    history.setLocalId(PurchaseManager.getInstance().savePurchase(history));
                    return history;
                }
                return null;
            }

            @Override
            public void onFail(Throwable t) {
                if (callback != null) {
                    callback.onResult(false, null);
                }
            }

            @Override
            public void onSuccess(WallPaperRecord data) {
                if (data != null && callback != null) {
                    callback.onResult(true, data.wallPaperUid);
                }

            }
        });
    }

    /**
     * Writes the current user id into localPath. When logged in, it also replaces url with a key
     * built from the wallpaper uid and the account unionId.
     */
    public final void fillCommonFields(WallPaperRecord history) {
        history.localPath = LoginManager.InstanceHolder.instance.getUserId();
        if (AppUtils.isLoggedIn()) {
            // Key the record to the logged-in account
            history.url = UserDataKeys.vipKey(history.wallPaperUid, AppConfig.userInfo.unionId);
        }
    }

    /**
     * Example: saving uid W when the current user already has W refreshes that row's createTime,
     * type, thumbPath and title and rewrites it. The new record's syncId and wallPaperType are not
     * copied. Without a match the new record is written after fillCommonFields.
     */
    public long savePurchase(WallPaperRecord record) {
        WallPaperRecord existed = findByUid(record.wallPaperUid);
        if (existed != null) {
            existed.createTime = System.currentTimeMillis();
            existed.wallPaperUid = record.wallPaperUid;
            existed.type = record.type;
            existed.thumbPath = record.thumbPath;
            existed.title = record.title;
            fillCommonFields(existed);
            return purchaseDao.insertOrReplace(existed);
        } else {
            fillCommonFields(record);
            return purchaseDao.insertOrReplace(record);
        }
    }

    /**
     * The search stays within the current owner filter, so another user's row with the same uid is
     * not found. With duplicates the first row listed is returned.
     */
    public WallPaperRecord findByUid(String uid) {
        QueryBuilder<WallPaperRecord> builder = buildQuery(true);
        builder.where(PurchaseWallPaperDao.Properties.Uid.eq(uid));
        List<WallPaperRecord> list = builder.build().list();
        return list.size() > 0 ? list.get(0) : null;
    }

    /**
     * Does nothing unless requireLogin reports a login. Only a successful HTTP reply is acted on,
     * by passing it to handleBackUpResponse.
     */
    public void requestPurchase(final WallPaperBean wallPaper, final int type, final ResultCallback callback,
                                final ResultListener order) {
        if (AppUtils.requireLogin("PurchaseManager")) {
            //登陆后上传购买数据
            LoginManager loginManager = LoginManager.InstanceHolder.instance;
            LoginNetHelper api = this.purchaseApi;
            // Token and openId are read at call time, so the request carries the account that was
            // current when it was made.
            String accessToken = loginManager.getCurrentUser().accessToken;
            String openId = loginManager.getCurrentUser().openId;
            String purchaseType = String.valueOf(type);
            String uid = wallPaper.uid;
            HttpCallback<String> httpCallback = new HttpCallback<String>() {
                @Override
                public void onSuccess(Call<String> call, Response<String> response) {
                    handleBackUpResponse(response, wallPaper.uid, wallPaper, type,
                            false, callback, null);
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                }
            };
            HashMap<String, String> params = new HashMap<>();
            params.put("clientId", "YOUR_CLIENT_ID");
            params.put("dataType", "user_purchase_v2");
            params.put("accessToken", accessToken);
            params.put("openId", openId);
            params.put("data", api.buildPurchaseData(purchaseType, uid, false));
            api.uploadUserData(params, httpCallback);
        }
    }

    /**
     * The callback hears success as soon as the server reports "ok", before the local record is
     * saved.
     */
    public void unlockAndPurchase(final WallPaperBean wallPaper, final int type, final ResultCallback callback, final ResultListener listener) {
        if (AppUtils.requireLogin("unLockAndPurchase")) {
            //登陆后解锁上传购买数据
            UserInfo currentUser = LoginManager.InstanceHolder.instance.getCurrentUser();
            purchaseApi.unlock(currentUser.accessToken, currentUser.openId,
                    String.valueOf(type), wallPaper.uid, new HttpCallback<String>() {
                        @Override
                        public void onSuccess(Call<String> call, final Response<String> response) {
                            String json = response.body();

                            // Code 0 means the server handled the unlock; the outcome itself is in
                            // the nested data.
                            int result = AppContext.getJsonInt(json, "code");
                            if (result == 0) {
                                UnlockResponse lk = GsonUtils.fromJson(json, UnlockResponse.class);
                                // lk.data holds JSON text of its own, so it is parsed a second
                                // time. The result is kept in lk.dataJson, which
                                // UnlockPurchaseCallback reads.
                                UnlockResponse.DataBean resultBean = GsonUtils.fromJson(lk.data, UnlockResponse.DataBean.class);
                                if (resultBean != null) {
                                    lk.dataJson = resultBean;
                                    // On "ok" the coin balance is set from points and the uid is
                                    // recorded. The record is then saved on an IO thread with no
                                    // listener.
                                    if (TextUtils.equals("ok", lk.dataJson.result)) {
                                        CoinManager.getInstance().updateCoins(lk.dataJson.points);
                                        AppConfig.blockedKeywords.add(wallPaper.uid);

                                        ThreadUtils.executeByIo(new UnlockPurchaseCallback(PurchaseManager.this,
                                                wallPaper, lk, type, null));
                                        if (callback != null) {
                                            callback.onResult(true, wallPaper.uid);
                                        }
                                    } else {
                                        // An empty result still refreshes the balance from points
                                        // and reports failure with the uid.
                                        if (TextUtils.isEmpty(lk.dataJson.result)) {
                                            CoinManager.getInstance().updateCoins(lk.dataJson.points);
                                            if (callback != null) {
                                                callback.onResult(false, wallPaper.uid);
                                            }
                                        }
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.onResult(false, null);
                                    }
                                }

                            } else {
                                // Code 1 also shows a short toast. Every nonzero code reports
                                // failure with a null uid.
                                if (result == 1) {
                                    ToastUtils.showShort(2131821085);
                                }
                                if (callback != null) {
                                    callback.onResult(false, null);
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            if (callback != null) {
                                callback.onResult(false, null);
                            }
                        }
                    });
        } else {
            // Without a login the callback is told of failure straight away.
            callback.onResult(false, null);
        }
    }
}
