/*
 * Material-picker variant of the inherited adapter that, when the inherited sceneType is 3, turns
 * the first row and any row flagged isAddMaterialPos into an add-photo slot. A Uri passed to
 * addSelectorUri is stored on the first item as local content and shown there in place of the
 * add-photo icon. Other rows show their remote thumbnail, and the no-frame option is never
 * reported.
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

public class SelectMaterialAdapter extends AbsSelectMaterialAdapter {

  @Override
  public boolean isShowNoFrame() {
    return false;
  }

  public SelectMaterialAdapter(int layoutResId) {
    super(layoutResId);
  }

  /**
   * Sets isLocalData on the new content, which SelectBgAdapter's version does not do; an empty
   * list ignores the call.
   */
  @Override
  public void addSelectorUri(Uri uri) {
    if (getData().size() > 0) {
      MaterialBean materialBean = getData().get(0);
      MaterialContent materialContent = new MaterialContent();
      materialContent.localImage = uri;
      materialContent.isLocalData = true;
      materialBean.material = materialContent;
      notifyItemChanged(0);
    }
  }

  @Override
  public boolean isShowSelectPhoto() {
    return sceneType == 3;
  }

  @Override public void convert(@NonNull BaseViewHolder helper, MaterialBean item) {
    super.convert(helper, item);
    ImageView ivImg = helper.getView(R.id.iv_img);
    // With sceneType 3 at position 0, the add-photo icon is set, replaced by the stored Uri if
    // there is one, and no_frame_layout is made visible.
    if (isShowSelectPhoto() && (helper.getAdapterPosition() == 0 || item.isAddMaterialPos)) {
      ivImg.setImageResource(R.drawable.ic_4d_wallpaper_addphoto);
      if (item.material != null) {
        Uri localImage = item.material.localImage;
        if (localImage != null) {
          ImageLoader2.Holder.INSTANCE.displayImage(ivImg, localImage);
        }
      }
      helper.setVisible(R.id.no_frame_layout, true);
    } else {
      // Rows without content are left exactly as they were last bound.
      if (item.material != null) {
        ivImg.setImageBitmap(null);
        Image litimg = item.material.litimg;
        if(litimg != null && !TextUtils.isEmpty(litimg.url)){
          ImageLoader2.Holder.INSTANCE.displayUrl(ivImg,item.material.litimg.url);
        }

        helper.setGone(R.id.no_frame_layout, false);
      }
    }
  }
}
