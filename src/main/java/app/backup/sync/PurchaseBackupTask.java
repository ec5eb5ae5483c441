/*
 * Gathers purchase records, stamps each with a user-bound key, saves them, and serialises them
 * into a JSON array that onSuccess uploads as the purchase backup. With local set, it reads the
 * whole purchase history; otherwise it reads only records not yet synced.
 */
package app.backup.sync;

import android.text.TextUtils;

import app.data.PurchaseManager;
import app.data.bean.WallPaperRecord;
import app.startup.AppConfig;
import app.ui.util.AppUtils;
import app.ui.util.UserDataKeys;

import com.blankj.utilcode.util.ThreadUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

import org.json.JSONException;

public class PurchaseBackupTask extends ThreadUtils.SimpleTask {

    public final BackupManager owner;
    public final boolean local;
    public final String syncType;
    public final String extra;
    public PurchaseBackupTask(BackupManager owner, boolean local, String syncType, String extra) {
        this.owner = owner;
        this.local = local;
        this.syncType = syncType;
        this.extra = extra;
    }

    @Override
    public Object doInBackground() throws Throwable {
            List<WallPaperRecord> purchases;
            if (local) {
                purchases = PurchaseManager.getInstance().getHistory();
            } else {
                purchases = PurchaseManager.getInstance().getUnsynced();
            }
            for (WallPaperRecord item : purchases) {
                // The key is stored in url and is derived only for a logged-in user whose id has
                // no hyphen and equals the record's localPath. Other records keep their url, with
                // null turned into an empty string.
                if (AppUtils.isLoggedIn() && !AppConfig.userInfo.userId.contains("-") && TextUtils.equals(AppConfig.userInfo.userId, item.localPath)) {
                    item.url = UserDataKeys.vipKey(item.wallPaperUid, AppConfig.userInfo.userId);
                } else {
                    if (item.url == null)
                        item.url = "";
                }

            }
            PurchaseManager.getInstance().daoSession.wallPaperRecordDao.updateInTx(purchases);
            // Nothing is uploaded for an empty list, because null is returned and onSuccess
            // ignores empty results.
            if (purchases.size() > 0) {
                return buildBackupJson(owner, purchases);
            }
        return null;
    }

    private static String buildBackupJson(BackupManager owner, List<WallPaperRecord> bean) {
        JSONArray array = new JSONArray();
        JSONObject json;
        for (WallPaperRecord item : bean) {
            json = new JSONObject();
            try {
                // Each entry sends the wallpaper uid, the orientation field as status, and the
                // wallpaper type. A failed put is only logged, and the entry is still added.
                json.put("wuid", item.wallPaperUid);
                json.put("status", item.orientation);
                json.put("wallPaperType", item.wallPaperType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            array.put(json);
        }
        return array.toString();
    }

    @Override
    public void onSuccess(Object o) {
        String result = (String) o;
        if (!TextUtils.isEmpty(result)) {
            owner.uploadData("user_purchase_v2", syncType, extra, false, result, false, -1);
        }
    }
}
