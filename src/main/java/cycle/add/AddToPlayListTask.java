/*
 * Builds one playlist row from a wallpaper, inserts it and emits it to the subscriber. The row
 * takes the bean's title, image and thumbnail data, download info and local path, and its
 * cycleIndex is the count before the insert. Two preference flags are set after the insert. When
 * the list already holds nine or more rows, the task emits an empty AutoCycleWallPaper with no
 * uid, which CycleAddPresenter reads as the list-is-full signal.
 */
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

    @Override
    public void subscribe(io.reactivex.FlowableEmitter emitter) {
        AutoCycleWallPaper variableTheme;
        if (!bean.isPersonalized) {
            // A non-personalized bean replaces its path with the one stored in the history record
            // found by uid, so the row below points at that file.
            bean.path = HistoryManager.getInstance().findByUid(bean.uid).path;
        }
        long total = AutoCycleManager.Holder.INSTANCE.buildQuery(true).count();
        // The count is checked again here, apart from AddToCycleTask, and the new row's cycleIndex
        // equals it; for example, 3 existing rows give index 3.
        if (total < 9L) {
            variableTheme = new AutoCycleWallPaper();
            variableTheme.timeStamp = System.currentTimeMillis();
            // Personalized entries are keyed by personalizedUid and keep the plain uid in realUid.
            variableTheme.uid = bean.isPersonalized ? bean.personalizedUid : bean.uid;
            variableTheme.realUid = bean.uid;
            variableTheme.kind = bean.kind;
            variableTheme.subTitle = bean.subTitle;
            variableTheme.title = bean.title;
            // Image and thumbnail fields are copied only when each part is present, and a missing
            // part leaves its row fields at their defaults.
            if (null != bean.wallpaper) {
                if (null != bean.wallpaper.image) {
                    variableTheme.url = bean.wallpaper.image.url;
                    variableTheme.height = bean.wallpaper.image.height;
                    variableTheme.width = bean.wallpaper.image.width;
                    variableTheme.rgb = bean.wallpaper.image.rgb;
                }
                if (null != bean.wallpaper.litimg) {
                    variableTheme.thumbnailUrl = bean.wallpaper.litimg.url;
                    variableTheme.thumbnailRgb = bean.wallpaper.litimg.rgb;
                    variableTheme.thumbnailHeight = bean.wallpaper.litimg.height;
                    variableTheme.thumbnailWidth = bean.wallpaper.litimg.width;
                }
            }
            if (null != bean.downloadInfo) {
                variableTheme.remoteUid = bean.downloadInfo.channel;
                variableTheme.downloadInfoId = bean.downloadInfo.localId;
            }
            variableTheme.resourceType = 0;
            variableTheme.wallPaperType = 0;
            variableTheme.path = bean.path;
            variableTheme.isPersinal = bean.isPersonalized;
            variableTheme.cycleIndex = total;
            AutoCycleManager autoCycleManager = AutoCycleManager.Holder.INSTANCE;
            variableTheme.userId = LoginManager.Holder.INSTANCE.getUserId();
            if (AppUtils.isLoggedIn()) {
                // The dataId key is set only when signed in. Otherwise it stays unset, while userId
                // is still recorded.
                variableTheme.dataId = UserDataKeys.userKey(variableTheme.uid, variableTheme.userId);
            }
            autoCycleManager.daoSession.autoCycleWallPaperDao.insert(variableTheme);
            // Stores the add time and a flag marking a new playlist addition in preferences.
            SpUtils.putValue("add_cycle_list", System.currentTimeMillis(), false);
            SpUtils.putValue("keyNewAdd2PlayList", Boolean.TRUE, false);
        } else {
            // This placeholder has no uid, which tells the subscriber the list is full.
            variableTheme = new AutoCycleWallPaper();
        }
        emitter.onNext(variableTheme);
        emitter.onComplete();
    }
}
