package cycle.add;

import com.prisanex.background.hd.common.bean.WallPaperBean;

import app.backup.sync.LoginManager;
import app.data.AutoCycleManager;
import app.data.HistoryManager;
import app.data.bean.AutoCycleWallPaper;
import app.storage.prefs.SpUtils;
import app.ui.util.AppUtils;
import app.ui.util.UserDataKeys;

/**
 * 添加至轮询列表的异步任务
 *
 */
public final class AddToPlayListTask implements io.reactivex.FlowableOnSubscribe {
    public final WallPaperBean bean;

    public AddToPlayListTask(WallPaperBean bean) {
        this.bean = bean;
    }

    /**
     * Inserts a playlist entry and emits it. If the list already holds 9 or more entries, it
     * inserts nothing and emits an entry with a null uid. CycleAddPresenter reads that null uid as
     * "list full".
     */
    @Override
    public void subscribe(io.reactivex.FlowableEmitter emitter) {
        AutoCycleWallPaper variableTheme;
        if (!bean.isPersonalized) {
            // Non-personalized wallpapers must have a history record for their uid. A missing
            // record throws here, and the error reaches onError.
            bean.path = HistoryManager.getInstance().findByUid(bean.uid).path;
        }
        long total = AutoCycleManager.Holder.INSTANCE.buildQuery(true).count();
        // The count is checked again here because the list can change after AddToCycleTask checks
        // it.
        if (total < 9L) {
            variableTheme = new AutoCycleWallPaper();
            variableTheme.createTime = System.currentTimeMillis();
            // Personalized entries are keyed by personalizedUid and keep the plain uid in baseUid.
            variableTheme.uid = bean.isPersonalized ? bean.personalizedUid : bean.uid;
            variableTheme.baseUid = bean.uid;
            variableTheme.kind = bean.kind;
            variableTheme.subTitle = bean.subTitle;
            variableTheme.title = bean.title;
            if (null != bean.wallpaper) {
                if (null != bean.wallpaper.image) {
                    variableTheme.imageUrl = bean.wallpaper.image.url;
                    variableTheme.imageHeight = bean.wallpaper.image.height;
                    variableTheme.imageWidth = bean.wallpaper.image.width;
                    variableTheme.imageRgb = bean.wallpaper.image.rgb;
                }
                if (null != bean.wallpaper.litimg) {
                    variableTheme.litUrl = bean.wallpaper.litimg.url;
                    variableTheme.litRgb = bean.wallpaper.litimg.rgb;
                    variableTheme.litHeight = bean.wallpaper.litimg.height;
                    variableTheme.litWidth = bean.wallpaper.litimg.width;
                }
            }
            if (null != bean.downloadInfo) {
                variableTheme.channel = bean.downloadInfo.channel;
                variableTheme.localId = bean.downloadInfo.localId;
            }
            variableTheme.status = 0;
            variableTheme.retryCount = 0;
            variableTheme.path = bean.path;
            variableTheme.isPersonalized = bean.isPersonalized;
            // The 0-based position puts the new entry last. With 3 existing entries it gets
            // sortOrder 3.
            variableTheme.sortOrder = total;
            AutoCycleManager autoCycleManager = AutoCycleManager.Holder.INSTANCE;
            variableTheme.userId = LoginManager.Holder.INSTANCE.getUserId();
            if (AppUtils.isSignedIn()) {
                // The userKey is set only when signed in. Otherwise it stays unset, while userId
                // is still recorded.
                variableTheme.userKey = UserDataKeys.buildKey(variableTheme.uid, variableTheme.userId);
            }
            autoCycleManager.daoSession.autoCycleWallPaperDao.insert(variableTheme);
            SpUtils.putValue("add_cycle_list", System.currentTimeMillis(), false);
            SpUtils.putValue("keyNewAdd2PlayList", Boolean.TRUE, false);
        } else {
            variableTheme = new AutoCycleWallPaper();
        }
        emitter.onNext(variableTheme);
        emitter.onComplete();
    }
}
