/*
 * Background-picker variant of the inherited material adapter that never offers the select-photo
 * slot and reports the no-frame option only when the inherited sceneType is 3. A picked Uri is
 * stored as the content of the first item, and each row shows its selection mark and remote
 * thumbnail.
 */
package com.prisanex.background.hd._4d.ui.adapter;

import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseViewHolder;
import com.prisanex.background.hd.R;
import com.prisanex.background.hd._4d.model.Material.MaterialBean;
import com.prisanex.background.hd._4d.model.Material.MaterialContent;
import com.prisanex.background.hd.common.bean.Image;

import app.storage.prefs.ImageLoader2;

public class SelectBgAdapter extends AbsSelectMaterialAdapter {

  public SelectBgAdapter(int layoutResId) {
    super(layoutResId);
  }

  /**
   * Replaces the first item's content with a new MaterialContent holding only the Uri, without
   * setting isLocalData; an empty list ignores the call.
   */
  @Override
  public void addSelectorUri(Uri uri) {
    if (getData().size() > 0) {
      MaterialBean materialBean = getData().get(0);
      MaterialContent materialContent = new MaterialContent();
      materialContent.localImage = uri;
      materialBean.material = materialContent;
      notifyItemChanged(0);
    }
  }


  @Override
  public boolean isShowSelectPhoto() {
    return false;
  }

  @Override
  public boolean isShowNoFrame() {
    return sceneType == 3;
  }

  @Override public void convert(@NonNull BaseViewHolder helper, MaterialBean item) {
    super.convert(helper, item);
    ImageView ivImg = helper.getView(R.id.iv_img);
    // Hides no_frame_layout on every row bound here.
    helper.setGone(R.id.no_frame_layout, false);
    helper.setVisible(R.id.iv_select, item.isSelected);
    if (item.material != null) {
      // Clears the previous bitmap first so a recycled view shows no old image while the URL loads
      // or when there is no URL.
      ivImg.setImageBitmap(null);
      Image litimg = item.material.litimg;
      if(litimg != null && !TextUtils.isEmpty(litimg.url)){
        ImageLoader2.Holder.INSTANCE.displayUrl(ivImg,item.material.litimg.url);
      }
    } else {
      // Without content, only rows with materialType 1 are cleared; other rows keep the image the
      // view already had.
      if (item.materialType == 1){
        ivImg.setImageBitmap(null);
      }
    }
  }
}
