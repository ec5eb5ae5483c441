/*
 * Saves a wallpaper unlock as a local purchase record on a background thread, built from the
 * wallpaper and the parsed unlock response. It reads unlockResponse.dataJson, which
 * unlockAndPurchase fills before running it. The saved wallpaper uid is reported through an
 * optional listener.
 */
package app.data;

import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.usercenter.login.bean.UnlockResponse;

import app.data.bean.WallPaperRecord;

import com.blankj.utilcode.util.ThreadUtils;

public class UnlockPurchaseCallback extends ThreadUtils.SimpleTask<WallPaperRecord> {
    public final WallPaperBean wallpaperBean;
    public final UnlockResponse unlockResponse;
    public final int unlockType;
    public final BaseDbManager.ResultListener callback;

    /**
     * The listener may be null; both result callbacks then do nothing.
     */
    public UnlockPurchaseCallback(PurchaseManager manager, WallPaperBean wallpaper, UnlockResponse lk, int type,
                                  BaseDbManager.ResultListener listener) {
        this.wallpaperBean = wallpaper;
        this.unlockResponse = lk;
        this.unlockType = type;
        this.callback = listener;
    }

    @Override
    public WallPaperRecord doInBackground() throws Throwable {
        WallPaperRecord history = new WallPaperRecord();
        history.createTime = System.currentTimeMillis();
        history.thumbPath = wallpaperBean.title;
        history.wallPaperUid = wallpaperBean.uid;
        if (wallpaperBean.wallpaper != null && wallpaperBean.wallpaper.image != null) {
            history.title = wallpaperBean.wallpaper.image.url;
        }
        if (wallpaperBean.price != null) {
            history.type = wallpaperBean.price.unitPrice;
        }
        // dataJson must already be set, or this line throws and the task ends in onFail.
        history.url = unlockResponse.dataJson.dataId;
        history.syncId = String.valueOf(unlockResponse.dataJson.syncId);
        history.wallPaperType = unlockType;

        // savePurchase merges by uid for the current user, so the id set here can belong to an
        // older row.
        history.setLocalId(PurchaseManager.getInstance().savePurchase(history));
        return history;
    }

    @Override
    public void onFail(Throwable t) {
        if (callback != null) {
            callback.onResult(false, null);
        }
    }

    @Override
    public void onSuccess(WallPaperRecord data) {
        // A null record or a missing listener means no callback.
        if (data != null && callback != null) {
            callback.onResult(true, data.wallPaperUid);
        }
    }

}
