/*
 * Follow-up page loader that requests more data for the given flagId and maps the reply to the
 * callback the same way the first-page loader does. Data yields wallpapers, or an empty list, with
 * the next flagId in paramMap. No body, no data, or a request failure ends in onFailure.
 */
package app.page.loader.impl;

import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.usercenter.login.bean.DataListResponse;

import app.data.loader.DataLoader;
import network.api.ResultCallback;
import retrofit2.Call;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Map;

public class NextPageLoader extends BasePageLoader {

  @Override public void fetch(Map<String, Object> params,
      final DataLoader.Callback callback) {
    // Only the flagId from the previous page is sent, with no numeric argument as in the
    // first-page request.
    repository.requestMoreDataList((String) params.get("flagId"),
        new ResultCallback<DataListResponse>() {
          @Override public void onSuccess(
              Call<DataListResponse> call,
              Response<DataListResponse> response) {
            paramMap.clear();
            DataListResponse model = response.body();
            if (model != null && model.data != null) {
              String flagId = model.data.pageInfo.flagId;
              paramMap.put("flagId", flagId);
              // An empty or absent list is still a success, so the caller gets the new flagId even
              // with no items.
              if (model.data.list != null && model.data.list.size() > 0) {
                callback.onLoaded(toWallPapers(model.data.list),
                    paramMap);
              } else {
                callback.onLoaded(new ArrayList<WallPaperBean>(),
                    paramMap);
              }
            } else {
              callback.onFailure();
            }
          }

          @Override public void onFailure(
              Call<DataListResponse> call, Throwable t) {
            // After a failed request, paramMap holds no flagId.
            paramMap.clear();
            callback.onFailure();
          }
        });
  }
}
