/*
 * Shared base for page loaders. load checks the flagId parameter and ends paging locally when it
 * is "end". Any other string goes to the subclass's fetch, and toWallPapers turns response entries
 * into wallpaper beans.
 */
package app.page.loader.impl;

import android.text.TextUtils;

import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.usercenter.login.bean.DataListResponse;

import app.data.loader.DataLoader;
import app.net.auth.LoginNetHelper;
import app.page.loader.PageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BasePageLoader implements PageLoader {
  /**
   * The same map is handed to the callback on every result, and each later result clears and
   * refills it.
   */
  public HashMap<String, String> paramMap = new HashMap<>();
  public LoginNetHelper repository = new LoginNetHelper();

  @Override
  public void load(Map<String, Object> params, DataLoader.Callback callback) {
    Object flagId = params.get("flagId");
    // A missing or non-string flagId returns without calling the callback at all.
    if (!(flagId instanceof String)) return;
    String id = (String) flagId;
    // The end marker is answered with an empty list and the same marker, so no request is made.
    if (TextUtils.equals(id, "end")) {
      paramMap.clear();
      paramMap.put("flagId", id);
      callback.onLoaded(new ArrayList<WallPaperBean>(), paramMap);
      return;
    }
    fetch(params, callback);
  }

  public abstract void fetch(Map<String, Object> params, DataLoader.Callback callback);

  public List<WallPaperBean> toWallPapers(List<DataListResponse.ListBean> datas) {
    ArrayList<WallPaperBean> wallPaperBeans = new ArrayList<>();
    for (DataListResponse.ListBean hot : datas) {
      // Entries without a detail are skipped, so the result can be shorter than the input.
      if (hot.detail != null) {
        wallPaperBeans.add(hot.detail);
      }
    }
    return wallPaperBeans;
  }
}
