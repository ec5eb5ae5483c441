/*
 * Receives the bitmap from a filter run and installs it in the detail fragment. It stores the
 * bitmap as the operated one, redraws the gesture view, updates the top bar label, and closes the
 * loading dialog. Each run gets its own subscriber, which carries that filter's index and option.
 */
package app.ui.detail;

import android.graphics.Bitmap;

import com.prisanex.background.hd.module.adapter.FiltersOptionsAdapter;
import com.prisanex.background.hd.module.fragment.DetailWallPaperOperateFragment2;
import com.prisanex.background.hd.module.widget.GestureDetectorView;

import io.reactivex.subscribers.DisposableSubscriber;

/**
 * 滤镜处理完毕后事件订阅
 */
public class FilterOperateSubscriber extends DisposableSubscriber<Bitmap> {

    public final DetailWallPaperOperateFragment2 fragment;
    public final int filterIndex;
    public final FiltersOptionsAdapter.OptionItem filterOption;

    public FilterOperateSubscriber(DetailWallPaperOperateFragment2 fragment, int filterIndex, FiltersOptionsAdapter.OptionItem option) {
        this.fragment = fragment;
        this.filterIndex = filterIndex;
        this.filterOption = option;
    }

    @Override
    public void onNext(Bitmap bitmap) {
        fragment.mOperatedBitmap = bitmap;
        GestureDetectorView detailsView = fragment.mIvDetailsView;
        // postInvalidate schedules the redraw from whichever thread delivers onNext.
        detailsView.bitmap = bitmap;
        detailsView.postInvalidate();
        // Index 0 clears startFilterOperate, and any other index sets it.
        fragment.startFilterOperate = (filterIndex == 0 ? false : true);
        fragment.upDataTopOperateBar(filterOption.label);
        fragment.mLastOperateFilterName = filterOption.label;
        // Unlike onError, this dismissal does not compare filterPos with this run's index.
        if (fragment.isAlive()) {
            fragment.loadingDialog.dismiss();
        }
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e) {
        // Dismisses the loading dialog only while the fragment is alive. A run ended for a newer
        // filter leaves the dialog to that newer run.
        if (fragment.isAlive() && fragment.filterPos == filterIndex) {
            fragment.loadingDialog.dismiss();
        }
    }

}
