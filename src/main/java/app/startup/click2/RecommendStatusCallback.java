package app.startup.click2;

import android.text.TextUtils;

import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.main.adapter.LuckMainRecyclerViewAdapter.HorizontalMainViewHolder;
import com.prisanex.background.hd.usercenter.login.bean.CheckStatusResponse;

import java.util.List;
import java.util.Map;
import java.util.Set;

import network.api.ResultCallback;
import o.d_2;
import o.x;

/**
 * Updates collection and purchase flags on the slot's wallpapers in place; it does not redraw
 * anything itself.
 */
public class RecommendStatusCallback implements ResultCallback<CheckStatusResponse> {
  public final HorizontalMainViewHolder owner;

  public RecommendStatusCallback(HorizontalMainViewHolder owner) {
    this.owner = owner;
  }

  @Override
  public void onSuccess(d_2<CheckStatusResponse> call,
      x<CheckStatusResponse> response) {
    // A missing body or data map leaves every bean unchanged.
    if (response.b == null || response.b.data == null) {
      return;
    }
    Set<Map.Entry<String, CheckStatusResponse.StatusBean>> response1
        = response.b.data.entrySet();
    // itemInfos must be non-null; it is iterated directly.
    List<WallPaperBean> wallPaperBeans = owner.mPartSlotItem.itemInfos;
    // Copy collection and purchase state onto the matching wallpapers by uid
    for (int i = 0; i < wallPaperBeans.size(); i++) {
      WallPaperBean bean = wallPaperBeans.get(i);
      // Null beans and beans with an empty uid are skipped.
      if (bean != null && !TextUtils.isEmpty(bean.uid)) {
        for (Map.Entry<String, CheckStatusResponse.StatusBean> entry : response1) {
          if (TextUtils.equals(bean.uid, entry.getKey())) {
            bean.isCollection = entry.getValue().isCollection;
            bean.isPurchase = entry.getValue().isPurchase;
            // Map keys are unique, so no later entry can match.
            break;
          }
        }
      }
    }
  }

  /**
   * Failures are ignored; the flags keep their previous values.
   */
  @Override
  public void onFailure(d_2<CheckStatusResponse> call, Throwable t) {

  }
}
