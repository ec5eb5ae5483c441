package cycle.add;

import com.blankj.utilcode.util.ToastUtils;
import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.main.dialog.AutoCycleListFullDialog;

import app.data.AutoCycleDb;
import app.wallpaper.util2.WallpaperDownloadUtils;

import base.app.AppContext;
import e.d.a.b.r;

/**
 * 用于添加壁纸的异步任务
 *
 */
public class AddToCycleTask extends r.b_2<Long> {
    public final CycleAddPresenter presenter;
    public final CycleAddContract.AddClickCallback listener;
    public final WallPaperBean bean;

    public AddToCycleTask(CycleAddPresenter presenter, CycleAddContract.AddClickCallback listener, WallPaperBean bean) {
        this.presenter = presenter;
        this.listener = listener;
        this.bean = bean;
    }

    @Override
    public Long b() throws Throwable {
        return AutoCycleDb.Holder.INSTANCE.buildQuery(true).count();
    }

    @Override
    public void g(Throwable throwable) {
        ToastUtils.c(AppContext.getContext().getResources().getString(2131820592));
    }

    @Override
    public void h(Long count) {
        // Below 9 entries the add goes ahead; at 9 or more the full-list dialog is shown.
        if (count < 9L) {
            // Personalized wallpapers skip the download and are inserted directly.
            if (bean.isPersonalized) {
                presenter.addToCycleList(bean, listener);
            } else {
                // Non-personalized wallpapers need image data to download. Without it, only the
                // download-failed toast is shown.
                if (bean.wallpaper == null || bean.wallpaper.image == null) {
                    ToastUtils.c(AppContext.getContext().getResources().getString(R.string.s_download_failed));
                } else {
                    WallpaperDownloadUtils.fetchWallpaperFile(bean, new DownloadCallback(presenter, listener, bean));
                }
            }
        } else {
            AutoCycleListFullDialog.newInstance().show(presenter.fragmentManager, AutoCycleListFullDialog.TAG);
        }
    }
}
