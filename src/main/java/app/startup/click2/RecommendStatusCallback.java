/*
 * Receives per-wallpaper status from a network call and copies the collection and purchase flags
 * onto the wallpapers of the holder's horizontal row. The response data maps uid strings to status
 * objects. The beans are changed in place, and nothing here refreshes a view.
 */
package app.startup.click2;

import android.text.TextUtils;

import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.main.adapter.LuckMainRecyclerViewAdapter.HorizontalMainViewHolder;
import com.prisanex.background.hd.usercenter.login.bean.CheckStatusResponse;

import java.util.List;
import java.util.Map;
import java.util.Set;

import network.api.ResultCallback;
import retrofit2.Call;
import retrofit2.Response;

public class RecommendStatusCallback implements ResultCallback<CheckStatusResponse> {
  public final HorizontalMainViewHolder owner;

  public RecommendStatusCallback(HorizontalMainViewHolder owner) {
    this.owner = owner;
  }

  @Override
  public void onSuccess(Call<CheckStatusResponse> call,
      Response<CheckStatusResponse> response) {
    // A missing body or data map returns early and leaves every bean unchanged.
    if (response.body() == null || response.body().data == null) {
      return;
    }
    Set<Map.Entry<String, CheckStatusResponse.StatusBean>> response1
        = response.body().data.entrySet();
    List<WallPaperBean> wallPaperBeans = owner.item.itemInfos;
    // Copy collection and purchase state onto the matching wallpapers by uid
    for (int i = 0; i < wallPaperBeans.size(); i++) {
      WallPaperBean bean = wallPaperBeans.get(i);
      if (bean != null && !TextUtils.isEmpty(bean.uid)) {
        // Each bean scans the whole entry set, and the break stops at the first key equal to its
        // uid. Null beans, empty uids and uids with no matching key keep their old flags.
        for (Map.Entry<String, CheckStatusResponse.StatusBean> entry : response1) {
          if (TextUtils.equals(bean.uid, entry.getKey())) {
            bean.isCollection = entry.getValue().isCollection;
            bean.isPurchase = entry.getValue().isPurchase;
            break;
          }
        }
      }
    }
  }

  /**
   * A failed call leaves all flags as they were.
   */
  @Override
  public void onFailure(Call<CheckStatusResponse> call, Throwable t) {

  }
}
