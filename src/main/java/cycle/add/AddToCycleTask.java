/*
 * Counts the playlist entries on an IO thread, then decides on success how a wallpaper gets added.
 * Personalized beans go straight to the presenter, other beans first need their image file
 * fetched, and a full list shows a dialog instead. The presenter, callback and bean are passed on
 * unchanged to either DownloadCallback or addToCycleList.
 */
package cycle.add;

import com.blankj.utilcode.util.ToastUtils;
import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.main.dialog.AutoCycleListFullDialog;

import app.data.AutoCycleManager;
import app.wallpaper.util2.WallpaperUtils;

import app.base.AppContext;
import com.blankj.utilcode.util.ThreadUtils;

/**
 * 用于添加壁纸的异步任务
 *
 */
public class AddToCycleTask extends ThreadUtils.SimpleTask<Long> {
    public final CycleAddPresenter presenter;
    public final CycleAddContract.AddClickCallback listener;
    public final WallPaperBean bean;

    public AddToCycleTask(CycleAddPresenter presenter, CycleAddContract.AddClickCallback listener, WallPaperBean bean) {
        this.presenter = presenter;
        this.listener = listener;
        this.bean = bean;
    }

    @Override
    public Long doInBackground() throws Throwable {
        // The task result is the row count of the query built with true, and any exception thrown
        // here reaches onFail.
        return AutoCycleManager.Holder.INSTANCE.buildQuery(true).count();
    }

    @Override
    public void onFail(Throwable throwable) {
        ToastUtils.showShort(AppContext.getContext().getResources().getString(2131820592));
    }

    @Override
    public void onSuccess(Long count) {
        // The list holds at most nine entries, so a count of 8 still adds one, while 9 or more
        // opens the full-list dialog.
        if (count < 9L) {
            if (bean.isPersonalized) {
                presenter.addToCycleList(bean, listener);
            } else {
                // A non-personalized bean without image data can't be fetched, so it only gets a
                // download-failed toast.
                if (bean.wallpaper == null || bean.wallpaper.image == null) {
                    ToastUtils.showShort(AppContext.getContext().getResources().getString(R.string.s_download_failed));
                } else {
                    WallpaperUtils.fetchWallpaperFile(bean, new DownloadCallback(presenter, listener, bean));
                }
            }
        } else {
            AutoCycleListFullDialog.newInstance().show(presenter.fragmentManager, AutoCycleListFullDialog.TAG);
        }
    }
}
