/*
 * Emits whether a wallpaper is already in the playlist by scanning every stored row for a matching
 * uid. The key is personalizedUid for personalized beans and uid otherwise, which matches how
 * AddToPlayListTask keys its rows. A null bean emits false.
 */
package cycle.add;

import android.text.TextUtils;

import com.prisanex.background.hd.common.bean.WallPaperBean;

import app.data.AutoCycleManager;
import app.data.bean.AutoCycleWallPaper;

import java.util.List;

/**
 * 检查壁纸是否添加至轮询的异步任务
 *
 */
public final class CheckAddedTask implements io.reactivex.FlowableOnSubscribe {
    public final WallPaperBean bean;

    public CheckAddedTask(WallPaperBean bean) {
        this.bean = bean;
    }

    @Override
    public void subscribe(io.reactivex.FlowableEmitter emitter) {
        boolean result;
        if (null != bean) {
            List<AutoCycleWallPaper> list = AutoCycleManager.Holder.INSTANCE.getWallPapers();
            result = false;
            for (AutoCycleWallPaper item : list) {
                // TextUtils.equals treats two nulls as equal, so a null key matches a row whose
                // uid is null.
                if (TextUtils.equals(item.uid, bean.isPersonalized ? bean.personalizedUid : bean.uid)) {
                    result = true;
                    break;
                }
            }
        } else {
            result = false;
        }
        emitter.onNext(result);
        emitter.onComplete();
    }
}
