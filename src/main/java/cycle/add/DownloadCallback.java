/*
 * Receives the result of fetching a wallpaper file for AddToCycleTask. On success it notifies the
 * download holder tied to the listener, confirms with a toast and continues into addToCycleList
 * with the same bean and listener. On failure it only shows a download-failed toast.
 */
package cycle.add;

import com.blankj.utilcode.util.ToastUtils;
import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.bean.WallPaperBean;

import app.storage.prefs.FetchCallback;

import app.base.AppContext;
import app.wallpaper.main.core.preview.detail.callback.CallbackReceiver;
import app.wallpaper.main.core.preview.detail.callback.DownloadPresenterHolder;

/**
 * 从网络下载壁纸时的回调
 *
 */
public class DownloadCallback extends FetchCallback {
    public final CycleAddPresenter presenter;
    public final CycleAddContract.AddClickCallback listener;
    public final WallPaperBean bean;

    public DownloadCallback(CycleAddPresenter presenter, CycleAddContract.AddClickCallback listener, WallPaperBean bean) {
        this.presenter = presenter;
        this.listener = listener;
        this.bean = bean;
    }

    @Override
    public void onSuccess(String path) {
        // The listener must be a CallbackReceiver with a non-null presenterHolder, or the cast or
        // field access throws; a null downTaskHolder is simply skipped.
        DownloadPresenterHolder.DownTaskHolder lastHost = ((CallbackReceiver) listener).presenterHolder.downTaskHolder;
        if (null != lastHost) {
            lastHost.downFirst();
        }
        ToastUtils.showShort(AppContext.getContext().getResources().getString(R.string.s_set_as_cycle));
        presenter.addToCycleList(bean, listener);
    }

    @Override
    public void onFailure() {
        ToastUtils.showShort(AppContext.getContext().getResources().getString(R.string.s_download_failed));
    }
}
