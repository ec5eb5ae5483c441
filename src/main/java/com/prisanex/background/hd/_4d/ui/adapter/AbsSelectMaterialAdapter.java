/*
 * Base adapter for a grid of selectable materials. It keeps one selected row in currentSelectPos
 * and mirrors it in each item's isSelected flag, and it downloads the selected material's image on
 * a background task before the caller moves on. upDataSelectBg moves the selection, while
 * setNewData and convert re-derive the index from the flags. onNextClicked resets the retry
 * counter and then calls onMaterialSelectAndDownLoad, which reports the outcome through
 * SelectCallback. Subclasses supply the photo-picker and no-frame checks.
 */
package com.prisanex.background.hd._4d.ui.adapter;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prisanex.background.hd.R;
import com.prisanex.background.hd._4d.model.Material;
import com.prisanex.background.hd.common.bean.WallPaperPrice;

import app.storage.prefs.ImageLoader2;
import lib.util.AsyncTaskRunner;

import java.util.List;

public abstract class AbsSelectMaterialAdapter extends BaseQuickAdapter<Material.MaterialBean, BaseViewHolder> {

    public static final String TAG = "AbsSelectMaterialAdapter";

    public int sceneType;

    /**
     * Index of the selected row in getData(), or -1 when none is known; convert, setNewData and
     * upDataSelectBg all write it.
     */
    public int currentSelectPos = -1;

    /**
     * Row whose loading indicator is shown while its image downloads; -1 when no download is in
     * flight.
     */
    public int loadingPos = -1;

    /**
     * Download attempts since the last onNextClicked; once it passes 3 the retry chain ends.
     */
    private int loadPicTime = 0;

    public AbsSelectMaterialAdapter(int sceneType) {
        super(R.layout.item_select_material);
        this.sceneType = sceneType;
    }

    public boolean inPicLoading() {
        return loadingPos != -1;
    }

    //下载素材图片
    public void onMaterialSelectAndDownLoad(SelectCallback callback) {
        if (currentSelectPos == -1) {
            return;
        }
        //多次下载图片失败，放弃重试
        if (loadPicTime > 3) {
            loadPicTime = 0;
            if (callback != null) {
                callback.onFailure();
                loadingPos = -1;
            }
            return;
        }

        if (currentSelectPos < 0 || currentSelectPos >= getData().size()) {
            if (callback != null) {
                callback.onFailure();
                loadingPos = -1;
            }
            return;
        }

        Material.MaterialBean materialBean = getData().get(currentSelectPos);

        if (materialBean != null) {
            Material.MaterialContent material = materialBean.material;
            if (material != null) {
                // Local materials need no download and succeed at once.
                if (material.isLocalData) {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                    return;
                }
                if (material.image == null) {
                    return;
                }
                String url = material.image.url;

                final View loadingView =
                        getViewByPosition(currentSelectPos, R.id.iv_loading);
                if (loadingView != null) {
                    loadingView.setVisibility(View.VISIBLE);
                }
                // Set before the task starts, so a rebind while it runs shows the indicator for
                // this row.
                loadingPos = currentSelectPos;
                loadPicTime++;
                // The bitmap is loaded off the main thread. onResult either finishes with it or
                // re-enters this method to retry, and loadPicTime bounds the retries.
                AsyncTaskRunner.execute(new AsyncTaskRunner.TaskCallback() {
                    @Override
                    public Object runInBackground() throws Throwable {
                        String cacheDirectory = ImageLoader2.cacheDirectory;
                        Bitmap loadBitmapFromCache =
                                ImageLoader2.Holder.INSTANCE.loadBitmapOnce(url);
                        return loadBitmapFromCache;
                    }

                    @Override
                    public void onResult(Object object) {
                        Bitmap loadedBitmap = (Bitmap) object;
                        if (loadedBitmap != null) {
                            if (loadingView != null) {
                                loadingView.setVisibility(View.GONE);
                            }
                            if (callback != null) {
                                callback.onSuccess();
                                loadingPos = -1;
                            }
                        } else {
                            if (loadingView != null) {
                                loadingView.setVisibility(View.GONE);
                            }
                            // The retry re-reads currentSelectPos, so if the selection changes
                            // during a download, the newly selected row is the one retried.
                            onMaterialSelectAndDownLoad(callback);
                        }
                    }
                });
                return;
            }
        }
        // Reached when the bean or its material content is missing; type 1 items succeed without
        // any image.
        if (materialBean != null && materialBean.materialType == 1) {
            if (callback != null) {
                callback.onSuccess();
            }
        }
    }

    public abstract void addSelectorUri(Uri uri);

    public abstract boolean isShowSelectPhoto();


    public void onNextClicked(SelectCallback callback) {
        // Gives the selected material a fresh retry budget before downloading.
        loadPicTime = 0;
        onMaterialSelectAndDownLoad(callback);
    }

    public abstract boolean isShowNoFrame();

    @Override
    public void setNewData(@Nullable List<Material.MaterialBean> data) {
        super.setNewData(data);
        // An index into the old list does not carry over; a selection preset in the new list
        // (guide mode presets index 1) is kept.
        currentSelectPos = -1;
        for (int i = 0; data != null && i < data.size(); i++) {
            if (data.get(i).isSelected) {
                currentSelectPos = i;
                break;
            }
        }
    }


    @Override
    public void convert(@NonNull final BaseViewHolder helper, Material.MaterialBean item) {
        helper.getAdapterPosition();
        helper.setVisible(R.id.tv_spot, item.materialType != 0);
        helper.setVisible(R.id.iv_selected, item.isSelected);
        // Only the row being downloaded shows the indicator, so recycled rows don't inherit it.
        helper.setVisible(R.id.iv_loading, loadingPos == helper.getAdapterPosition());
        WallPaperPrice price = item.price;
        // The VIP badge shows only for the price code material_price_vip; items without a price
        // hide it.
        helper.setVisible(R.id.tv_vip, price != null ?
                TextUtils.equals(price.code, "material_price_vip") : false);
        // Binding a flagged item adopts its position as the selection.
        if (item.isSelected) {
            currentSelectPos = helper.getAdapterPosition();
        }
    }

    /**
     * Moves the selection to selectPosition by clearing the old item's flag and mask and then
     * setting the new one. Masks change directly only on views that exist; for off-screen rows
     * only the flags change, and convert shows them on the next bind.
     */
    public void upDataSelectBg(int selectPosition) {
        if (getData() != null && getData().size() == 0) return;
        // With no known selection, this looks for a flagged item from index 1 on; index 0 is not
        // scanned.
        if (currentSelectPos == -1) {
            for (int i = 1; i < getData().size(); i++) {
                if (getData().get(i).isSelected) {
                    currentSelectPos = i;
                    break;
                }
            }
        }
        if (currentSelectPos != -1) {
            getData().get(currentSelectPos).isSelected = false;
            View oldSelectedMask = getViewByPosition(currentSelectPos, R.id.iv_selected);
            if (oldSelectedMask != null) {
                oldSelectedMask.setVisibility(View.INVISIBLE);
            }
        }
        View selectedMask =
                getViewByPosition(selectPosition, R.id.iv_selected);
        if (selectedMask != null) {
            selectedMask.setVisibility(View.VISIBLE);
        }
        getData().get(selectPosition).isSelected = true;
        currentSelectPos = selectPosition;
    }

    /**
     * Outcome of onMaterialSelectAndDownLoad: success once the image is available or not needed,
     * failure after an out-of-range index or exhausted retries.
     */
    public interface SelectCallback {
        //加载素材成功
        void onSuccess();

        //加载素材失败
        void onFailure();
    }
}
